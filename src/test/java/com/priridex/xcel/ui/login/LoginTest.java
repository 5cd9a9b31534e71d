package com.priridex.xcel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.priridex.xcel.R;
import com.priridex.xcel.models.responses.UserResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void launcherFromTheManifestOpensTheLoginForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.priridex.xcel");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof Login);
        assertTrue(activity.findViewById(R.id.wallet_number).isShown());
        assertTrue(activity.findViewById(R.id.password).isShown());
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
    }

    @Test
    public void walletHandedInIsPrefilledAndEmptyPasswordIsRefusedBeforeAnyCall() {
        UserResponse user = new UserResponse();
        user.setMobileNumber("2348012345678");
        user.setScheme("23401");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Login.class).putExtra(UserResponse.TAG, user);
        Login login = Robolectric.buildActivity(Login.class, intent).setup().get();

        assertEquals("2348012345678", ((EditText) login.findViewById(R.id.wallet_number)).getText().toString());
        login.findViewById(R.id.login_button).performClick();
        // ButterKnife takes clicks again once the main looper runs; a test that leaves that
        // pending would leave them off for the tests after it
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.login_fields_required),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysOnLogin() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.wallet_number)).setText("2348031234567");
        ((EditText) login.findViewById(R.id.password)).setText("wrong-password");
        login.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 3000 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Incorrect wallet number or password",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
    }
}
