/*
 * Builds one Retrofit client per instance and exposes two unexecuted calls on it: one sends a
 * TransactionValidation and expects a BaseModel, the other sends an OtpGenerate and expects an
 * OtpRequest. The constructor runs init. init installs Conscrypt as the top security provider,
 * configures an OkHttpClient limited to TLS 1.3 with a custom socket factory and trust manager,
 * and binds EsaApiPaths through Gson. Callers choose whether to execute each returned Call
 * synchronously or enqueue it.
 */
package com.priridex.xcel.services.http;

import com.priridex.xcel.models.requests.OtpGenerate;
import com.priridex.xcel.models.requests.TransactionValidation;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.OtpRequest;
import com.priridex.xcel.services.http.paths.EsaApiPaths;
import com.priridex.xcel.services.http.ssl.InternalSSLSocketFactory;
import com.priridex.xcel.services.http.ssl.InternalX509TrustManager;

import java.security.Security;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import org.conscrypt.Conscrypt;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EsaApi {

    /**
     * Retrofit proxy for EsaApiPaths, assigned as the last step of init, so both request methods
     * can use it once construction returns.
     */
    private EsaApiPaths esaApiPaths;

    public EsaApi() {
        init();
    }

    private void init(){
        // Position 1 gives Conscrypt priority over the platform providers for the TLS lookups
        // below. Security.insertProviderAt changes nothing and returns -1 when a provider with the
        // same name is already installed, so building several clients does not stack copies.
        Security.insertProviderAt(Conscrypt.newProvider(), 1);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // callTimeout bounds a whole call from DNS lookup to reading the body, here 60000 seconds.
        builder.callTimeout(60000, TimeUnit.SECONDS);
        // Passing a singleton list makes this the only spec OkHttp may use, so a server that
        // cannot negotiate TLS 1.3 fails the handshake instead of falling back.
        builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.RESTRICTED_TLS)
                .tlsVersions(TlsVersion.TLS_1_3)
                .cipherSuites(
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                        CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                .build()));

        try {
            // If either constructor throws, the trace is printed and the builder keeps OkHttp's
            // default socket factory and trust manager, so the client is still built.
            builder.sslSocketFactory(new InternalSSLSocketFactory(), new InternalX509TrustManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        Retrofit retrofit = null;
        // Retrofit requires the base URL to end in a slash; relative paths declared in EsaApiPaths
        // resolve beneath it.
        retrofitBuilder.baseUrl("https://esa-sandbox.fintech.example/");
        retrofit = retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
                        .client(builder.build())
                        .build();

        this.esaApiPaths = retrofit.create(EsaApiPaths.class);
    }

    /**
     * Each returned Call can be executed only once; callers must clone it to retry.
     */
    public Call<BaseModel> getValidationKey(TransactionValidation transactionValidation){
        return  this.esaApiPaths.getValidationKey(transactionValidation);
    }

    public Call<OtpRequest> getOtp(OtpGenerate otpGenerate){
        return this.esaApiPaths.getOtp(otpGenerate);
    }





}
