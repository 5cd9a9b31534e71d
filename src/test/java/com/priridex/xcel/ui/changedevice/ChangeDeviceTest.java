package com.priridex.xcel.ui.changedevice;

import static com.priridex.xcel.DeviceSteps.await;
import static com.priridex.xcel.DeviceSteps.dialogMessage;
import static com.priridex.xcel.DeviceSteps.dismissDialog;
import static com.priridex.xcel.DeviceSteps.enableTaps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.priridex.xcel.R;
import com.priridex.xcel.ui.changedevice.ui.changedevice.ChangeDevicePin;
import com.priridex.xcel.ui.login.Login;
import com.priridex.xcel.ui.main.MainActivity;
import com.priridex.xcel.utils.ApplicationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendRule;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class ChangeDeviceTest {

    private static final String WALLET = "2348031234567";

    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void tapsOn() throws Exception {
        enableTaps();
    }

    private static Login signIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.wallet_number)).setText(WALLET);
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private static void enter(ChangeDeviceActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signInFromAnotherPhoneMovesTheWalletHereWithTheCode() throws Exception {
        State.Wallet wallet = backend.state().wallet(WALLET);
        wallet.device_id = "old-phone";
        Login login = signIn();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ChangeDeviceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(WALLET, intent.getStringExtra("wallet"));

        ChangeDeviceActivity activity = Robolectric.buildActivity(ChangeDeviceActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChangeDevicePin);
        enter(activity, R.id.otp, backend.state().lastOtp(WALLET).code);
        activity.findViewById(R.id.btn_change_device_action).performClick();
        assertEquals(activity.getString(R.string.device_successfully_changed), dialogMessage());
        dismissDialog();
        assertTrue(activity.isFinishing());
        assertEquals(ApplicationManager.uniqueId(activity), wallet.device_id);

        Login again = signIn();
        await(again::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongCodeLeavesTheWalletOnTheOtherPhone() throws Exception {
        backend.state().wallet(WALLET).device_id = "old-phone";
        String sid = backend.state().issueOtp(backend.state().wallet(WALLET)).sid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeDeviceActivity.class)
                .putExtra("otp_sid", sid).putExtra("wallet", WALLET).putExtra("scheme_code", "23401");
        ChangeDeviceActivity activity = Robolectric.buildActivity(ChangeDeviceActivity.class, intent).setup().get();

        enter(activity, R.id.otp, "000000".equals(backend.state().lastOtp(WALLET).code) ? "111111" : "000000");
        activity.findViewById(R.id.btn_change_device_action).performClick();
        assertEquals("The code is wrong or has expired", dialogMessage());
        assertFalse(activity.isFinishing());
        assertEquals("old-phone", backend.state().wallet(WALLET).device_id);
    }

    @Test
    public void withoutACodeThePhoneAndPasswordAskForOne() throws Exception {
        ChangeDeviceActivity activity = Robolectric.buildActivity(ChangeDeviceActivity.class).setup().get();
        enter(activity, R.id.number_input_number, "8031234567");
        activity.findViewById(R.id.btn_change_device_action).performClick();
        assertEquals(activity.getString(R.string.change_phone_and_password_required), ShadowToast.getTextOfLatestToast());
        assertNull(backend.state().lastOtp(WALLET));

        // a wrong password gets no code
        enter(activity, R.id.password, "Passw0rd?");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_change_device_action).performClick();
        assertEquals("Incorrect wallet number or password", dialogMessage());
        dismissDialog();
        assertNull(backend.state().lastOtp(WALLET));

        enter(activity, R.id.password, "Passw0rd!");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_change_device_action).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(ChangeDevicePin.TAG) != null);
        shadowOf(Looper.getMainLooper()).idle();
        enter(activity, R.id.otp, backend.state().lastOtp(WALLET).code);
        activity.findViewById(R.id.btn_change_device_action).performClick();
        assertEquals(activity.getString(R.string.device_successfully_changed), dialogMessage());
    }

    @Test
    public void leavingWhileTheCodeIsRequestedOrCheckedKeepsTheAppUp() throws Exception {
        State.Wallet wallet = backend.state().wallet(WALLET);
        wallet.device_id = "old-phone";
        ActivityController<ChangeDeviceActivity> asking = Robolectric.buildActivity(ChangeDeviceActivity.class).setup();
        enter(asking.get(), R.id.number_input_number, "8031234567");
        enter(asking.get(), R.id.password, "Passw0rd!");
        asking.get().findViewById(R.id.btn_change_device_action).performClick();
        asking.pause().stop().destroy();
        await(() -> backend.state().lastOtp(WALLET) != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeDeviceActivity.class)
                .putExtra("otp_sid", backend.state().lastOtp(WALLET).sid).putExtra("wallet", WALLET).putExtra("scheme_code", "23401");
        ActivityController<ChangeDeviceActivity> checking = Robolectric.buildActivity(ChangeDeviceActivity.class, intent).setup();
        enter(checking.get(), R.id.otp, backend.state().lastOtp(WALLET).code);
        checking.get().findViewById(R.id.btn_change_device_action).performClick();
        checking.pause().stop().destroy();
        await(() -> !"old-phone".equals(wallet.device_id));
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
