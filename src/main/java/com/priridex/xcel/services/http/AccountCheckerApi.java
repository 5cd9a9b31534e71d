package com.priridex.xcel.services.http;

import com.priridex.xcel.models.responses.AccountCheckerReponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Client for the external account checker: checks a UK sort code and account number, the
 * account checker's key and password travelling with them as query parameters.
 */
public class AccountCheckerApi {

    interface AccountCheckerApiPaths {
        @GET("check")
        Call<AccountCheckerReponse> validateBank(@QueryMap Map<String, String> query);
    }

    private final AccountCheckerApiPaths paths;

    public AccountCheckerApi() {
        paths = new Retrofit.Builder()
                .baseUrl("https://accountchecker.fintech.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AccountCheckerApiPaths.class);
    }

    public Call<AccountCheckerReponse> validateBank(Map<String, String> query) {
        return paths.validateBank(query);
    }
}
