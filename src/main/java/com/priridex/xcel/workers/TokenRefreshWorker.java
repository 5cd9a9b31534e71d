package com.priridex.xcel.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.priridex.xcel.models.requests.Login;
import com.priridex.xcel.models.responses.Athenticated;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import java.io.IOException;

import retrofit2.Response;

/**
 * Keeps the session's token fresh (HomeFragment runs it every 2 hours): signs the account in use
 * in again with the stored password, as an account switch does, and stores the new token. An
 * unreachable server is retried with backoff; a refused sign-in waits for the next run.
 */
public class TokenRefreshWorker extends Worker {

    public TokenRefreshWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        DataManager dataManager = new DataManager(getApplicationContext());
        UserResponse user = dataManager.getUserCredentials();
        if (user == null) return Result.failure();

        Login login = new Login();
        login.setScheme_code(user.getScheme());
        login.setWallet_no(user.getMobileNumber());
        login.setDevice_id(ApplicationManager.uniqueId(getApplicationContext()));
        login.setPassword(dataManager.getPasswordEncrypted());
        login.setFirebase_id(dataManager.getDeviceToken());
        try {
            Response<BaseModel<Athenticated>> response = new MerchantApi().login(login).execute();
            if (!response.isSuccessful() || response.body() == null) return Result.failure();
            String token = response.body().getData().getToken();
            user.setToken(token);
            dataManager.storeUserCredentials(user);
            dataManager.storeToken(token);
            return Result.success();
        } catch (IOException e) {
            return Result.retry();
        }
    }
}
