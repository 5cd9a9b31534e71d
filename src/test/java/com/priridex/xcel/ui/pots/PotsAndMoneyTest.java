package com.priridex.xcel.ui.pots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.priridex.xcel.DeviceSteps;
import com.priridex.xcel.R;
import com.priridex.xcel.models.UkAccount;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.ui.addmoney.AddMoney;
import com.priridex.xcel.ui.login.Login;
import com.priridex.xcel.ui.main.MainActivity;
import com.priridex.xcel.ui.pots.ui.createpots.PotLockDuration;
import com.priridex.xcel.ui.pots.ui.createpots.PotTargetFragment;
import com.priridex.xcel.ui.pots.ui.createpots.PotsAmountToSaveFragment;
import com.priridex.xcel.ui.requestmoney.RequestMoney;
import com.priridex.xcel.ui.requestmoney.ui.requestmoney.EditAmountFragment;
import com.priridex.xcel.ui.requestmoney.ui.requestmoney.RequestMoneyFragment;
import com.priridex.xcel.utils.DataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import backend.BackendRule;

/**
 * Savings pots, add money and request money as a signed-in user goes through them, against the
 * backend replacement: what the screens show and what the money did.
 */
@RunWith(RobolectricTestRunner.class)
public class PotsAndMoneyTest {

    private static final String ADA = "2348031234567", ADA_UK = "447700900123";

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;

    // --- pots

    @Test
    public void createPotMovesTheAmountToSaveOutOfTheBalance() throws Exception {
        open(ADA, CreatePots.class);
        screen(PotTargetFragment.class);
        assertEquals("₦45,250.00", text(R.id.targetAmount));   // the balance, until changed
        type(R.id.targetAmount, "10000");
        next();
        screen(PotsAmountToSaveFragment.class);
        assertEquals(activity.getString(R.string.how_much_to_put), text(R.id.header));
        assertEquals("₦10,000.00", text(R.id.targetAmount));   // the target, until changed
        type(R.id.targetAmount, "2500");
        next();
        screen(PotLockDuration.class);
        click(R.id.optionThreeMonths);
        next();

        assertEquals(activity.getString(R.string.pots_created), resultDialog(R.string.dialog_success));
        assertEquals(new BigDecimal("42750.00"), backend.state().wallet(ADA).balance);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAmountIsRefusedAndMovesNothing() throws Exception {
        open(ADA, CreatePots.class);
        screen(PotTargetFragment.class);
        type(R.id.targetAmount, "");
        next();
        screen(PotsAmountToSaveFragment.class);
        assertEquals("₦0.00", text(R.id.targetAmount));
        type(R.id.targetAmount, "");
        next();
        screen(PotLockDuration.class);
        click(R.id.optionOneYear);
        next();

        assertEquals("Enter the amount to put in the pot", resultDialog(R.string.dialog_error));
        assertEquals(new BigDecimal("45250.00"), backend.state().wallet(ADA).balance);
        assertTrue(current() instanceof PotLockDuration);
    }

    @Test
    public void amountToSaveAboveTheTargetIsWhatThePotTakes() throws Exception {
        open(ADA, CreatePots.class);
        screen(PotTargetFragment.class);
        type(R.id.targetAmount, "1000");
        next();
        screen(PotsAmountToSaveFragment.class);
        click(R.id.add);
        assertEquals("₦1,001.00", text(R.id.targetAmount));
        type(R.id.targetAmount, "5000");
        next();
        screen(PotLockDuration.class);
        click(R.id.optionSixMonths);
        next();

        assertEquals(activity.getString(R.string.pots_created), resultDialog(R.string.dialog_success));
        assertEquals(new BigDecimal("40250.00"), backend.state().wallet(ADA).balance);
    }

    @Test
    public void customLockDateCannotBeBeforeToday() throws Exception {
        open(ADA, CreatePots.class);
        screen(PotTargetFragment.class);
        next();
        screen(PotsAmountToSaveFragment.class);
        type(R.id.targetAmount, "100");
        next();
        screen(PotLockDuration.class);
        click(R.id.optionSelectDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(picker.getDatePicker().getMinDate() > yesterday.getTimeInMillis());   // the picker starts at today
        // a day before it that still reaches the pot is refused when the pot is sent
        picker.getDatePicker().updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(yesterday.get(Calendar.YEAR) + "-" + (yesterday.get(Calendar.MONTH) + 1) + "-" + yesterday.get(Calendar.DAY_OF_MONTH), text(R.id.selectedDateText));
        next();

        assertEquals("The lock date has already passed", resultDialog(R.string.dialog_error));
        assertEquals(new BigDecimal("45250.00"), backend.state().wallet(ADA).balance);
    }

    @Test
    public void theMainScreensMenuOpensCreatePots() throws Exception {
        // its Home tab schedules work: WorkManager comes up from the manifest's provider, as Android starts it
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.priridex.xcel.androidx-startup");
        open(ADA, MainActivity.class);
        Menu menu = ((androidx.appcompat.widget.Toolbar) view(androidx.appcompat.R.id.action_bar)).getMenu();   // its overflow
        MenuItem item = menu.getItem(0);
        assertEquals(activity.getString(R.string.pots_title), item.getTitle().toString());
        menu.performIdentifierAction(item.getItemId(), 0);
        assertEquals(CreatePots.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // --- add money

    @Test
    public void addMoneyShowsTheBankAndReferenceAndMailsTheProofFromALinkedBank() throws Exception {
        open(ADA, AddMoney.class);
        waitFor(() -> text(R.id.unit_account_name).length() > 0 && view(R.id.bank_list).isShown());
        assertEquals("Xcel Collections", text(R.id.unit_account_name));
        assertEquals("3012345678, First Bank", text(R.id.unity_account));
        assertEquals(ADA, text(R.id.reference));
        assertEquals("₦45,250.00", text(R.id.current_balance));
        click(R.id.bank_reference_copy);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ADA, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.please_note_text_2);   // no bank picked yet
        assertEquals("Please select the bank that payment was made from.", ShadowToast.getTextOfLatestToast());

        click(R.id.add_account_btn);
        Dialog link = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("bank_dialog")).getDialog();
        ((EditText) link.findViewById(R.id.bank_account_bank_name)).setText("GTBank");
        ((EditText) link.findViewById(R.id.bank_account_number)).setText("0123456789");
        link.findViewById(R.id.bank_account_link).performClick();
        assertEquals(activity.getString(R.string.components_bank_linked), resultDialog(R.string.dialog_success));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        waitFor(() -> {   // the list is fetched again once the dialog is gone
            click(R.id.bank_list);
            Dialog list = ShadowDialog.getLatestDialog();
            list.dismiss();
            return ((androidx.appcompat.app.AlertDialog) list).getListView().getAdapter().getCount() == 1;
        });
        click(R.id.bank_list);
        ListView banks = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("GTBank | 0123456789", banks.getAdapter().getItem(0));
        banks.performItemClick(banks.getAdapter().getView(0, null, banks), 0, 0);
        click(R.id.please_note_text_2);

        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Proof of payment for wallet " + ADA, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("Bank Name: GTBank\nAccount Number:0123456789\nReference:" + ADA));
    }

    @Test
    public void addMoneyBeforeHomeHasKeptABalanceStillShowsWhereToPay() throws Exception {
        assertTrue(DeviceSteps.signIn(ADA, "Passw0rd!").isFinishing());
        activity = Robolectric.buildActivity(AddMoney.class).setup().get();
        waitFor(() -> text(R.id.unit_account_name).length() > 0);
        assertEquals("Xcel Collections", text(R.id.unit_account_name));
        assertEquals(ADA, text(R.id.reference));
        assertEquals("", text(R.id.current_balance));
    }

    @Test
    public void addMoneyInAModularCountryShowsTheUsersOwnAccount() throws Exception {
        open(ADA_UK, AddMoney.class);
        assertEquals(activity.getString(R.string.sort_code), text(R.id.account_name_header));
        assertEquals("04-00-04", text(R.id.unit_account_name));
        assertEquals("41234567", text(R.id.reference));
        assertEquals("£1,810.00", text(R.id.current_balance));
        assertFalse(view(R.id.add_account_btn).isShown());
    }

    // --- request money

    @Test
    public void requestMoneySharesTheAmountSetForIt() throws Exception {
        open(ADA, RequestMoney.class);
        screen(RequestMoneyFragment.class);
        assertEquals(activity.getString(R.string.request_money), ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
        assertEquals("₦45,250.00", text(R.id.current_balance));
        click(R.id.edit_amount);
        screen(EditAmountFragment.class);
        click(R.id.btnContinue);   // empty amount
        screen(RequestMoneyFragment.class);
        assertTrue(shared().startsWith("Hi there, Ada Obi is requesting payment from you.\nClick"));

        click(R.id.edit_amount);
        screen(EditAmountFragment.class);
        type(R.id.amount_edt, "5000");
        type(R.id.message_edt, "For the books");
        click(R.id.btnContinue);
        screen(RequestMoneyFragment.class);
        assertTrue(shared().startsWith("Hi there, Ada Obi is requesting ₦5,000.00 from you.\nFor the books\nClick"));
    }

    // --- helpers

    /** Signs in on the login screen, keeps the balance as Home does, then opens the screen. */
    private void open(String wallet, Class<? extends AppCompatActivity> screen) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.wallet_number)).setText(wallet);
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login_button).performClick();
        DataManager dataManager = new DataManager(context);
        waitFor(() -> dataManager.getToken() != null);
        UserResponse user = dataManager.getUserCredentials();
        MerchantApi api = new MerchantApi(context);
        if (wallet.equals(ADA_UK)) {
            UkAccount uk = api.getUkBalance(dataManager.getDeviceData().getAccount_id()).execute().body().getData();
            dataManager.storeUkAccount(uk);
        } else {
            AccountBalanceResponse<AccountBalanceResponse.Account> stored = new AccountBalanceResponse<>();
            stored.setAccount(api.getAccountBalance(user.getCardNumber()).execute().body().getData());
            dataManager.storeAccountBalance(stored, user.getMobileNumber());
        }
        activity = Robolectric.buildActivity(screen).setup().get();
        idle();
    }

    private String shared() {
        click(R.id.share_button);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private void next() {
        activity.findViewById(R.id.pots_next).performClick();
        idle();
    }

    /** Waits for the result dialog of the given kind and returns its message. */
    private String resultDialog(int title) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_title) != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(title), ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    private Fragment current() {
        int container = activity instanceof CreatePots ? R.id.pots_container : R.id.container;
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private <T extends Fragment> T screen(Class<T> type) {
        waitFor(() -> type.isInstance(current()) && current().getView() != null);
        return type.cast(current());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** As a user types: the field takes the focus (the pot fields clear on it), then the text. */
    private void type(int id, String text) {
        view(id).requestFocus();
        ((EditText) view(id)).setText(text);
        idle();
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }
}
