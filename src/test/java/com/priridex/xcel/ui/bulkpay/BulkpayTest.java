package com.priridex.xcel.ui.bulkpay;

import static com.priridex.xcel.DeviceSteps.await;
import static com.priridex.xcel.DeviceSteps.openFromMainMenu;
import static com.priridex.xcel.DeviceSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.priridex.xcel.R;
import com.priridex.xcel.notifications.Inbox;
import com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin.BulkpayLoginViewModel;
import com.priridex.xcel.ui.payments.PaymentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import backend.Backend;
import backend.BackendRule;
import backend.State;

/** Bulk and POS payments from the POS wallet 2348031234567 (Ada), the payer being 2348059876543 (Tunde). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class BulkpayTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    private static final String PAYER = "2348059876543";

    private BulkpayActivity activity;
    private Dialog chooser;

    /** Runs what the last tap posted (ButterKnife's re-enabling), so the taps of later tests count. */
    @After
    public void settle() {
        idle();
    }

    /** Lets what the main looper holds run, as time passes between two taps. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the POS wallet in, opens bulk pay, picks the type and signs in as the corporate. */
    private void start(int type, String password) throws Exception {
        signIn("2348031234567", "Passw0rd!");
        activity = openFromMainMenu(R.string.bulkpay_title, BulkpayActivity.class);
        chooser = ShadowDialog.getLatestDialog();
        ListView types = ((AlertDialog) chooser).getListView();
        types.performItemClick(types.getChildAt(type), type, type);
        await(() -> activity.findViewById(R.id.btn_login) != null);
        ((EditText) activity.findViewById(R.id.login_email)).setText("bursar@greenfield.example");
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** The items list's row of the item named name, once it shows. */
    private View row(String name) throws InterruptedException {
        View[] found = new View[1];
        await(() -> {
            RecyclerView items = activity.findViewById(R.id.items_list);
            for (int i = 0; items != null && i < items.getChildCount(); i++) {
                TextView label = items.getChildAt(i).findViewById(R.id.category_item_name);
                if (label.getText().toString().equals(name)) found[0] = items.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void tick(String name) throws InterruptedException {
        row(name).findViewById(R.id.category_item_check).performClick();
    }

    private void payer(String nationalNumber) throws InterruptedException {
        activity.findViewById(R.id.items_continue).performClick();
        await(() -> activity.findViewById(R.id.account_details_input) != null);
        ((EditText) activity.findViewById(R.id.number_input_number)).setText(nationalNumber);
        activity.findViewById(R.id.verify_account_details).performClick();
    }

    /** The payer's phone: signs in, opens the prompt from the inbox, sees its amount on the confirmation
     *  and pays it with PIN and one-time code; returns the prompt's reference. */
    private String payerPays() throws Exception {
        String reference = backend.state().wallet(PAYER).posPrompts.get(0).get("ref_no").getAsString();
        signIn(PAYER, "Sunshine1");
        Inbox inbox = Robolectric.buildActivity(Inbox.class).setup().get();
        ListView list = inbox.findViewById(R.id.notifications);
        await(() -> list.getAdapter() != null);
        int row = 0;
        while (!"Payment request".equals(((Map<?, ?>) list.getAdapter().getItem(row)).get("title"))) row++;
        list.performItemClick(null, row, row);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
        await(() -> payment.findViewById(R.id.confirmation_send_amount) != null);
        assertEquals("₦1,050.00", ((TextView) payment.findViewById(R.id.confirmation_send_amount)).getText().toString());
        payment.findViewById(R.id.confirmation_continue).performClick();
        await(() -> payment.findViewById(R.id.transfer_pin_input) != null);
        ((EditText) payment.findViewById(R.id.transfer_pin_input)).setText("4321");
        payment.findViewById(R.id.transfer_pin_continue).performClick();
        await(() -> backend.state().lastOtp(PAYER) != null && ShadowDialog.getLatestDialog().findViewById(R.id.otp_field) != null);
        for (int i = 0; i < 10; i++) {   // the code's id reaches the app after the "SMS"
            Thread.sleep(100);
            idle();
        }
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otp_field)).setText(backend.state().lastOtp(PAYER).code);
        otp.findViewById(R.id.otp_verify).performClick();
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        assertEquals(activity.getString(R.string.dialog_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        return reference;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void posPromptPaidByThePayerShowsSuccessAndMovesTheMoney() throws Exception {
        start(1, "Gr33nfield!");
        tick("Lunch");
        tick("Juice");
        ((EditText) row("Juice").findViewById(R.id.category_item_amount)).setText("250");
        payer("08059876543");
        await(() -> activity.findViewById(R.id.payment_info) != null && text(R.id.payment_info).length() > 0);
        assertEquals("Tunde Bakare", text(R.id.payer_details));
        assertEquals("₦1,050.00", text(R.id.payment_value));
        assertEquals(activity.getString(R.string.pos_waiting_message), text(R.id.payment_info));
        // the screen is recreated (rotated) while the payer is asked: no second prompt goes out
        ActivityController<BulkpayActivity> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        activity = controller.recreate().get();
        assertEquals("₦1,050.00", text(R.id.payment_value));

        String reference = payerPays();
        await(() -> activity.findViewById(R.id.doneButton).isShown());

        assertEquals(activity.getString(R.string.payment_sucessful), text(R.id.payer_details));
        assertEquals(activity.getString(R.string.reference_number, reference), text(R.id.payment_info));
        assertEquals("16950.00", State.money(backend.state().wallet(PAYER).balance));
        assertEquals("46300.00", State.money(backend.state().wallet("2348031234567").balance));
        assertTrue(backend.state().wallet(PAYER).posPrompts.isEmpty());
        activity.findViewById(R.id.doneButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bulkPaymentPromptsThePayerForTheTickedItemsOfTheChosenCategory() throws Exception {
        start(0, "Gr33nfield!");
        await(() -> activity.findViewById(R.id.categories_list) != null
                && ((ListView) activity.findViewById(R.id.categories_list)).getChildCount() == 2);
        ListView categories = activity.findViewById(R.id.categories_list);
        assertEquals("Tuck shop", ((TextView) categories.getChildAt(1)).getText().toString());
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        tick("Tuition");
        tick("Books");
        ((EditText) row("Books").findViewById(R.id.category_item_amount)).setText("1219567.75");
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.items_list)).getAdapter().getItemCount());
        BulkpayLoginViewModel model = ViewModelProviders.of(activity).get(BulkpayLoginViewModel.class);
        payer("8059876543");
        for (int i = 0; i < 1000 && model.getCustomerWallet().getValue() == null; i++) {   // till the payer is found
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        synchronized (Backend.start()) {   // the prompt's answer comes once the user has gone back
            idle();
            activity.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        await(() -> backend.state().wallet(PAYER).posPrompts.size() == 1);
        activity.findViewById(R.id.verify_account_details).performClick();
        await(() -> activity.findViewById(R.id.payment_info) != null && text(R.id.payment_info).length() > 0);

        assertEquals("₦1,234,567.75", text(R.id.payment_value));
        JsonObject prompt = backend.state().wallet(PAYER).posPrompts.get(0);
        assertEquals("1234567.75", prompt.get("amount").getAsString());
        assertEquals("Tuition, Books", prompt.get("description").getAsString());
        assertEquals("2348031234567", prompt.get("dest_wallet_no").getAsString());
    }

    @Test
    public void wrongCorporatePasswordShowsTheServersErrorAndStays() throws Exception {
        start(1, "");
        idle();
        assertEquals("Enter valid password", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.login_password)).setText("wrong");
        activity.findViewById(R.id.btn_login).performClick();
        await(() -> ShadowDialog.getLatestDialog() != chooser);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Incorrect email or password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void unknownPayerWalletIsRefusedAndNoPromptIsSent() throws Exception {
        start(1, "Gr33nfield!");
        tick("Lunch");
        payer("");
        assertEquals(activity.getString(R.string.bulkpay_enter_wallet), ShadowToast.getTextOfLatestToast());
        idle();
        ((EditText) activity.findViewById(R.id.number_input_number)).setText("8000000000");
        activity.findViewById(R.id.verify_account_details).performClick();
        await(() -> ShadowDialog.getLatestDialog() != chooser);

        assertEquals("Wallet not found", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertNull(activity.findViewById(R.id.payment_info));
        for (State.Wallet w : backend.state().wallets()) assertTrue(w.posPrompts.isEmpty());
    }
}
