package com.priridex.xcel.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.utils.DataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

import backend.BackendRule;
import kotlin.coroutines.EmptyCoroutineContext;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshWorkerTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void refreshStoresANewTokenTheServerAccepts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataManager dataManager = new DataManager(context);
        UserResponse user = new UserResponse();
        user.setMobileNumber("2348031234567");
        user.setScheme("23401");
        dataManager.storeUserCredentials(user);
        dataManager.savePasswordEncrypted("Passw0rd!");
        dataManager.storeToken("expired");

        // as WorkManager runs it (its singleton keeps the first test's context, so not through it)
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, EmptyCoroutineContext.INSTANCE, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new TokenRefreshWorker(context, params).doWork());

        String token = dataManager.getToken();
        assertNotEquals("expired", token);
        assertEquals(token, dataManager.getUserCredentials().getToken());
        assertSame(backend.state().wallet("2348031234567"), backend.state().byToken("Bearer " + token));
    }
}
