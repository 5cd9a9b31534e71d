package com.priridex.xcel.ui.more;

import static com.priridex.xcel.DeviceSteps.dialogMessage;
import static com.priridex.xcel.DeviceSteps.dismissDialog;
import static com.priridex.xcel.DeviceSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.more.ui.dialogs.SettingsDialog;
import com.priridex.xcel.ui.more.ui.settings.SettingsFragment;
import com.priridex.xcel.utils.DataManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;

import backend.BackendRule;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String WALLET = "2348031234567";

    @Rule
    public final BackendRule backend = new BackendRule();

    private AppCompatActivity host;

    @Before
    public void signInAndOpenSettings() throws Exception {
        assertTrue(signIn(WALLET, "Passw0rd!").isFinishing());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SettingsFragment.newInstance()).commitNow();
    }

    /** Taps a setting and returns the form its dialog shows. */
    private View open(int setting, String type) {
        host.findViewById(setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((SettingsDialog) host.getSupportFragmentManager().findFragmentByTag(type)).requireView();
    }

    private static void fill(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void ok(View form) {
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.change_password_ok).performClick();
    }

    @Test
    public void aChangedPasswordIsTheOneSignInTakes() throws Exception {
        View form = open(R.id.settings_change_password, "change_password");
        fill(form, R.id.password_old, "Passw0rd!");
        fill(form, R.id.password_new, "N3wSecret");
        fill(form, R.id.password_new_confirm, "N3wSecret");
        ok(form);
        assertEquals("Your password has been changed", dialogMessage());
        assertEquals("N3wSecret", new DataManager(host).getPasswordEncrypted());

        dismissDialog();
        assertFalse(signIn(WALLET, "Passw0rd!").isFinishing());
        assertEquals("Incorrect wallet number or password", dialogMessage());
        dismissDialog();
        assertTrue(signIn(WALLET, "N3wSecret").isFinishing());
    }

    @Test
    public void leavingWhileAPasswordChangeFailsOnTheNetworkIsQuiet() throws Exception {
        View form = open(R.id.settings_change_password, "change_password");
        fill(form, R.id.password_old, "Passw0rd!");
        fill(form, R.id.password_new, "N3wSecret");
        fill(form, R.id.password_new_confirm, "N3wSecret");
        // the network goes down: the backend's server closes (the next test's rule starts another)
        ((Closeable) System.getProperties().remove("backend.server")).close();
        ok(form);
        host.getSupportFragmentManager().beginTransaction()
                .remove(host.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        Thread.sleep(1000);   // the call fails meanwhile
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Passw0rd!", new DataManager(host).getPasswordEncrypted());
    }

    @Test
    public void passwordFormRefusesAnEmptyOrUnmatchedNewPasswordAndAWrongCurrentOne() throws Exception {
        View form = open(R.id.settings_change_password, "change_password");
        fill(form, R.id.password_old, "Passw0rd!");
        ok(form);
        assertEquals("Provide new password", ShadowToast.getTextOfLatestToast());

        fill(form, R.id.password_new, "N3wSecret");
        fill(form, R.id.password_new_confirm, "N3wSecreT");
        ok(form);
        assertEquals("Passwords do no match", ShadowToast.getTextOfLatestToast());

        fill(form, R.id.password_old, "Passw0rd?");
        fill(form, R.id.password_new_confirm, "N3wSecret");
        ok(form);
        assertEquals("Error completing request please try again.", dialogMessage());
        assertEquals("Passw0rd!", backend.state().wallet(WALLET).password);
    }

    @Test
    public void pinIsChangedWithTheCurrentOneAndResetWithThePassword() throws Exception {
        State.Wallet wallet = backend.state().wallet(WALLET);
        View form = open(R.id.settings_change_pin, "change_pin");
        fill(form, R.id.password, "Passw0rd!");
        fill(form, R.id.pin_new, "1234");
        fill(form, R.id.pin_new_confirm, "987");
        ok(form);
        assertEquals("Pins must be 4 digits", ShadowToast.getTextOfLatestToast());

        fill(form, R.id.pin_new, "4321");
        fill(form, R.id.pin_new_confirm, "9876");
        ok(form);
        assertEquals("Error completing request please try again.", dialogMessage());
        assertEquals("1234", wallet.pin);
        dismissDialog();

        fill(form, R.id.pin_new, "1234");
        ok(form);
        assertEquals("Your PIN has been changed", dialogMessage());
        assertEquals("9876", wallet.pin);
        dismissDialog();

        form = open(R.id.settings_reset_pin, "reset_pin");
        fill(form, R.id.reset_password, "Passw0rd!");
        ok(form);
        assertEquals("A new PIN has been sent to your phone", dialogMessage());
        assertTrue(wallet.pin.matches("\\d{4}"));
    }

    @Test
    public void biometricsSwitchIsKept() {
        Switch biometrics = host.findViewById(R.id.settings_enable_biometrics);
        assertFalse(biometrics.isChecked());
        biometrics.performClick();
        assertTrue(new DataManager(host).isBioEnabled());
    }
}
