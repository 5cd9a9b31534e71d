package com.priridex.xcel.services.http;

import com.priridex.xcel.models.responses.Address;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Client for the address lookup host: the addresses at a house number and post code. The host
 * answers 400 when it finds no address, and the caller then asks for the address by hand.
 */
public class GetAddressApi {

    interface GetAddressApiPaths {
        @GET("find/{postcode}/{house_no}")
        Call<Address> getAddress(@Path("house_no") String houseNo, @Path("postcode") String postcode);
    }

    private final GetAddressApiPaths paths;

    public GetAddressApi() {
        paths = new Retrofit.Builder()
                .baseUrl("https://address.fintech.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GetAddressApiPaths.class);
    }

    public Call<Address> getAddress(String houseNo, String postcode) {
        return paths.getAddress(houseNo, postcode);
    }
}
