package com.priridex.xcel.services.http.paths;

import com.priridex.xcel.models.requests.OtpGenerate;
import com.priridex.xcel.models.requests.TransactionValidation;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.OtpRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit interface of the ESA host (EsaApi): transaction validation keys and OTPs.
 */
public interface EsaApiPaths {

    @POST("transaction/validate")
    Call<BaseModel> getValidationKey(@Body TransactionValidation transactionValidation);

    @POST("otp/generate")
    Call<OtpRequest> getOtp(@Body OtpGenerate otpGenerate);
}
