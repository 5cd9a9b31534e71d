package com.priridex.xcel.ui.addaccount;

import static com.priridex.xcel.DeviceSteps.await;
import static com.priridex.xcel.DeviceSteps.dialogMessage;
import static com.priridex.xcel.DeviceSteps.dismissDialog;
import static com.priridex.xcel.DeviceSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.priridex.xcel.R;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.addaccount.ui.addaccount.AddPinFragment;
import com.priridex.xcel.ui.addaccount.ui.addaccount.ValidateCredentials;
import com.priridex.xcel.utils.DataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class AddAccountTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private AddAccount activity;

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void tapContinue() {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in, opens AddAccount as Home's "add" card does, and goes through number and address. */
    private void numberAndAddress(String wallet, String country, String number, String postCode) throws Exception {
        assertTrue(signIn(wallet, "Passw0rd!").isFinishing());
        activity = Robolectric.buildActivity(AddAccount.class).setup().get();
        if (country != null) {
            activity.findViewById(R.id.number_input_code).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            ListView countries = ((AlertDialog) shown.get(shown.size() - 1)).getListView();
            int row = 0;
            while (!country.equals(countries.getAdapter().getItem(row).toString())) row++;
            countries.performItemClick(null, row, row);
        }
        type(R.id.number_input_number, number);
        tapContinue();
        type(R.id.address_line, "9 Canal Street");
        type(R.id.address_state, "Lagos");
        tapContinue();
        assertEquals("City is required", ShadowToast.getTextOfLatestToast());
        type(R.id.address_city, "Lagos");
        type(R.id.address_post_code, postCode);
        tapContinue();
    }

    @Test
    public void anAddedAccountJoinsTheSwitcherAndSignsInWithThePassword() throws Exception {
        numberAndAddress("2348031234567", null, "08035550001", "101001");
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(AddPinFragment.TAG) != null);
        type(R.id.account_pin, "246");
        tapContinue();
        assertEquals("4 digit PIN is required", ShadowToast.getTextOfLatestToast());
        type(R.id.account_pin, "2468");
        tapContinue();
        assertEquals(activity.getString(R.string.account_successfully_added), dialogMessage());
        dismissDialog();
        assertTrue(activity.isFinishing());

        List<UserResponse> accounts = new DataManager(activity).getUserAccounts();
        assertEquals("2348031234567", accounts.get(0).getMobileNumber());
        assertEquals("2348035550001", accounts.get(1).getMobileNumber());
        assertEquals("2468", backend.state().wallet("2348035550001").pin);
        assertEquals("9 Canal Street", backend.state().wallet("2348035550001").profile.getAsJsonObject("address").get("line1").getAsString());
        assertTrue(signIn("2348035550001", new DataManager(activity).getPasswordEncrypted()).isFinishing());
    }

    @Test
    public void aModularAccountIsCreatedOnlyWithTheRightPassword() throws Exception {
        numberAndAddress("2348031234567", "United Kingdom", "07700900555", "EC1A 1AA");
        type(R.id.account_pin, "1357");
        tapContinue();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("create_account_uk") instanceof ValidateCredentials);

        type(R.id.validate_password, "Passw0rd?");
        tapContinue();
        assertEquals("Incorrect wallet number or password", dialogMessage());
        dismissDialog();
        assertFalse(backend.state().wallets().stream().anyMatch(w -> w.no().equals("447700900555")));

        type(R.id.validate_password, "Passw0rd!");
        tapContinue();
        assertEquals(activity.getString(R.string.account_successfully_added), dialogMessage());
        assertEquals("040004", backend.state().wallet("447700900555").get("sort_code"));
        await(() -> new DataManager(activity).getUserAccounts().size() == 2);
    }

    @Test
    public void leavingThePinWhileTheAccountIsCreatedKeepsTheAppUp() throws Exception {
        numberAndAddress("2348031234567", null, "08035550001", "101001");
        type(R.id.account_pin, "2468");
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_continue).performClick();
        activity.onBackPressed();
        await(() -> backend.state().wallet("2348035550001") != null);
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.findViewById(R.id.address_line).isShown());
    }
}
