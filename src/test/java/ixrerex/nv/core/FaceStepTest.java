package ixrerex.nv.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.nv.NetverifyActivity;
import com.ixrerex.nv.NetverifySDK;
import com.ixrerex.nv.liveness.LivenessPlugin;
import com.ixrerex.nv.models.CredentialsModel;
import com.ixrerex.nv.models.InitiateModel;
import com.ixrerex.nv.models.ReportingModel;
import com.ixrerex.nv.models.ServerSettingsModel;
import com.ixrerex.persistence.DataAccess;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import backend.BackendRule;
import backend.Identity;

/**
 * The scan flow's face step (faceMethod LIVENESS: the face SDK), behind the identity service's
 * licence check: the scan restored as if settings and initiate had passed.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceStepTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private NetverifyActivity faceStep(JSONObject settings) throws Exception {
        DataAccess.update(context, CredentialsModel.class, new CredentialsModel("token", "secret", IxrerexDataCenter.EU));
        DataAccess.update(context, ServerSettingsModel.class, new ServerSettingsModel(settings));
        DataAccess.update(context, ReportingModel.class, new ReportingModel());
        DataAccess.update(context, InitiateModel.class, new InitiateModel(backend.state().newScan("2347000000001").reference));
        NetverifyActivity scan = Robolectric.buildActivity(NetverifyActivity.class).create(new Bundle()).start().resume().get();
        scan.startFragment(new LivenessPlugin().getFragment(new Bundle()), false, 0, 0);
        return scan;
    }

    @Test
    public void withoutAFaceMapKeyFromTheServiceTheStepEndsTheScan() throws Exception {
        NetverifyActivity scan = faceStep(new JSONObject(Identity.settings().toString()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        assertEquals("301210", shadowOf(scan).getResultIntent().getStringExtra(NetverifySDK.EXTRA_ERROR_CODE));
        assertEquals("The face scan could not be started.", shadowOf(scan).getResultIntent().getStringExtra(NetverifySDK.EXTRA_ERROR_MESSAGE));
    }

    @Test
    public void aFaceMapKeyEndsAtTheFaceSdksEmptiedStringTable() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String publicKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        JSONObject settings = new JSONObject(Identity.settings().toString()).put("zoom", new JSONObject().put("maxAttempts", 3)
                .put("publicKey", publicKey).put("key", "licence").put("token", "app").put("baseUrl", "https://facemap.jalvolia.example"));
        NetverifyActivity scan = faceStep(settings);

        ExceptionInInitializerError end = assertThrows(ExceptionInInitializerError.class,
                () -> shadowOf(Looper.getMainLooper()).idle());
        assertTrue(Arrays.toString(end.getStackTrace()).contains("ZoomSDK.setFacemapEncryptionKey"));
        assertTrue(end.getCause() instanceof ArrayIndexOutOfBoundsException);
        assertFalse(scan.isFinishing());
    }
}
