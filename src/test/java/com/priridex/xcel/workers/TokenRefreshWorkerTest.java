package com.priridex.xcel.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.utils.DataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendRule;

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
        user.setScheme("234");
        dataManager.storeUserCredentials(user);
        dataManager.savePasswordEncrypted("Passw0rd!");
        dataManager.storeToken("expired");

        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.priridex.xcel.androidx-startup");
        OneTimeWorkRequest refresh = OneTimeWorkRequest.from(TokenRefreshWorker.class);
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(refresh).getResult().get();
        WorkInfo info = workManager.getWorkInfoById(refresh.getId()).get();
        for (int i = 0; i < 400 && !info.getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            info = workManager.getWorkInfoById(refresh.getId()).get();
        }

        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        String token = dataManager.getToken();
        assertNotEquals("expired", token);
        assertEquals(token, dataManager.getUserCredentials().getToken());
        assertSame(backend.state().wallet("2348031234567"), backend.state().byToken("Bearer " + token));
    }
}
