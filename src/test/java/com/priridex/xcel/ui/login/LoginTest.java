package com.priridex.xcel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.priridex.xcel.R;
import com.priridex.xcel.models.responses.UserResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.login_fields_required),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(login.isFinishing());
    }
}
