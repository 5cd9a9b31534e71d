package com.priridex.xcel.ui.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Transaction;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.ui.login.Login;
import com.priridex.xcel.ui.main.MainActivity;
import com.priridex.xcel.ui.payments.fragments.ConfirmationPage;
import com.priridex.xcel.ui.payments.fragments.CountrySelector;
import com.priridex.xcel.ui.payments.fragments.CustomerConfirmationPage;
import com.priridex.xcel.ui.payments.fragments.TransactionPin;
import com.priridex.xcel.ui.payments.fragments.bills.ServiceID;
import com.priridex.xcel.ui.payments.fragments.bills.ServiceValidation;
import com.priridex.xcel.ui.payments.fragments.giving.GivingProducts;
import com.priridex.xcel.ui.payments.fragments.giving.GivingSearch;
import com.priridex.xcel.ui.payments.fragments.giving.TaxpayerAgreement;
import com.priridex.xcel.ui.payments.fragments.schools.SchoolPayment;
import com.priridex.xcel.ui.payments.fragments.transfer.AmountEntry;
import com.priridex.xcel.ui.payments.fragments.transfer.TransferFragment;
import com.priridex.xcel.utils.DataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.BackendRule;

/**
 * Each payment as a user makes it in PaymentActivity, from the first screen to the PIN and the
 * result, against the backend replacement: what the screens show and what the money did.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PaymentFlowsTest {

    private static final String ADA = "2348031234567", TUNDE = "2348059876543", ADA_UK = "447700900123";

    @Rule
    public final BackendRule backend = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    private PaymentActivity activity;
    private BigDecimal adaBefore, tundeBefore, ukBefore;

    @Test
    public void walletTransferTakesAmountAndFeeAndShowsInHistory() throws Exception {
        open(PaymentActivity.TRANSFER_TAG);
        toWallet("08059876543");
        AmountEntry amount = screen(AmountEntry.class);
        waitFor(() -> view(R.id.amount_entry_continue).isEnabled());
        type(R.id.amount_entry_amount, "1000");
        assertEquals("₦15.00", text(R.id.transfer_fees));
        type(R.id.remark, "Rent");
        click(R.id.amount_entry_continue);
        screen(ConfirmationPage.class);
        assertEquals("Tunde Bakare", text(R.id.confirmation_recipient_name));
        assertEquals("₦1,000.00", text(R.id.confirmation_send_amount));
        click(R.id.confirmation_continue);

        assertEquals(context.getString(R.string.dialog_success), payWithPin("1234"));
        assertTrue(dialogMessage().startsWith("NGN 1000.00 paid to Tunde Bakare (fee 15.00)"));
        assertEquals(adaBefore.subtract(new BigDecimal("1015.00")), balance(ADA));
        assertEquals(tundeBefore.add(new BigDecimal("1000.00")), balance(TUNDE));
        Transaction.TransactionItem last = history().get(0).getTransactions().get(0);
        assertEquals("Wallet", last.getTrans_type());
        assertEquals("Rent", last.getDescription());
        assertEquals("1015.00", last.getSrc_amount_paid());
        assertEquals(TUNDE, last.getDes_account());
    }

    @Test
    public void wrongPinRefusesThePaymentAndMovesNothing() throws Exception {
        open(PaymentActivity.TRANSFER_TAG);
        toWallet("08059876543");
        screen(AmountEntry.class);
        waitFor(() -> view(R.id.amount_entry_continue).isEnabled());
        type(R.id.amount_entry_amount, "100");
        click(R.id.amount_entry_continue);
        screen(ConfirmationPage.class);
        click(R.id.confirmation_continue);

        assertEquals(context.getString(R.string.dialog_error), payWithPin("9999"));
        assertEquals("Incorrect transaction PIN", dialogMessage());
        assertEquals(adaBefore, balance(ADA));
        assertTrue(current() instanceof TransactionPin);
    }

    @Test
    public void emptyAmountAndAmountOverTheBalanceStayOnAmountEntry() throws Exception {
        open(PaymentActivity.TRANSFER_TAG);
        toWallet("08059876543");
        screen(AmountEntry.class);
        waitFor(() -> view(R.id.amount_entry_continue).isEnabled());
        click(R.id.amount_entry_continue);
        assertEquals("Enter a value", ShadowToast.getTextOfLatestToast());
        type(R.id.amount_entry_amount, ".");   // a lone point enables the button too
        click(R.id.amount_entry_continue);
        assertTrue(current() instanceof AmountEntry);

        type(R.id.amount_entry_amount, adaBefore.toPlainString());   // the whole balance leaves nothing for the fee
        click(R.id.amount_entry_continue);
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(context.getString(R.string.insufficient_balance), snackbar.getText().toString());
        assertTrue(current() instanceof AmountEntry);
    }

    @Test
    public void unknownBankAccountIsRefusedAndAKnownOneNamesItsHolder() throws Exception {
        open(PaymentActivity.TRANSFER_TAG);
        click(R.id.transfer_bank);
        waitFor(() -> view(R.id.bank_dropdown) != null && text(R.id.bank_dropdown).contains("Select Bank"));
        click(R.id.bank_dropdown);
        pickFromList("First Bank");
        type(R.id.payment_bank_account_number, "3099999999");
        click(R.id.payment_bank_details_continue);
        waitFor(() -> dialogShowing(R.id.dialog_message));
        assertEquals("Unable to locate account 3099999999", dialogMessage());

        ShadowDialog.getLatestDialog().dismiss();
        type(R.id.payment_bank_account_number, "3012345678");
        click(R.id.payment_bank_details_continue);
        screen(AmountEntry.class);
        assertEquals("OKAFOR", text(R.id.receiver_text));
    }

    @Test
    public void internationalTransferChargesTheInternationalFeeAndCreditsTheConvertedAmount() throws Exception {
        open(PaymentActivity.TRANSFER_TAG);
        click(R.id.transfer_destination);
        pickFromList("United Kingdom");
        toWallet("7700900123");
        screen(AmountEntry.class);
        waitFor(() -> view(R.id.amount_entry_continue).isEnabled());
        type(R.id.amount_entry_amount, "1000");
        assertEquals("₦515.00", text(R.id.transfer_fees));   // local would be ₦15.00
        click(R.id.amount_entry_continue);
        screen(ConfirmationPage.class);
        click(R.id.confirmation_continue);

        assertEquals(context.getString(R.string.dialog_success), payWithPin("1234"));
        assertEquals(adaBefore.subtract(new BigDecimal("1515.00")), balance(ADA));
        assertEquals(ukBefore.add(new BigDecimal("0.53")), balance(ADA_UK));
    }

    @Test
    public void airtimeTopUpToANumberOfTheChosenNetwork() throws Exception {
        open(PaymentActivity.AIRTIME);
        click(R.id.airtime_topup);
        clickRow(R.id.select_list, "MTN");
        screen(ServiceID.class);
        type(R.id.customer_id, "08051112222");   // a Glo number
        click(R.id.customer_id_continue);
        waitFor(() -> dialogShowing(R.id.dialog_message));
        assertEquals("08051112222 is not an MTN number", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        type(R.id.customer_id, "08031112222");
        click(R.id.customer_id_continue);
        screen(ServiceValidation.class);
        click(R.id.btn_continue);
        screen(AmountEntry.class);
        waitFor(() -> view(R.id.amount_entry_continue).isEnabled());
        type(R.id.amount_entry_amount, "500");
        click(R.id.amount_entry_continue);
        screen(ConfirmationPage.class);
        click(R.id.confirmation_continue);

        assertEquals(context.getString(R.string.dialog_success), payWithPin("1234"));
        assertEquals(adaBefore.subtract(new BigDecimal("512.50")), balance(ADA));
        Transaction.TransactionItem last = history().get(0).getTransactions().get(0);
        assertEquals("Topup", last.getTrans_type());
        assertEquals("08031112222", last.getDes_account());
    }

    @Test
    public void cableBillForAValidatedCustomerAndPackage() throws Exception {
        open(PaymentActivity.CABLE_TAG);
        click(R.id.pay_bills);
        clickRow(R.id.select_list, "DStv");
        screen(ServiceID.class);
        type(R.id.customer_id, "7000000000");
        click(R.id.customer_id_continue);
        waitFor(() -> dialogShowing(R.id.dialog_message));
        assertEquals("No customer with number 7000000000 at DStv", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        type(R.id.customer_id, "7012345678");
        click(R.id.customer_id_continue);
        screen(ServiceValidation.class);
        waitFor(() -> view(R.id.content).isShown());
        assertEquals("ADA OBI", text(R.id.customer_text));
        click(R.id.change_package);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView packages = sheet.findViewById(R.id.rv_dropdown);
        clickRow(packages, "DStv Compact\n(₦10,500.00)");
        click(R.id.btn_continue);
        screen(TransactionPin.class);

        assertEquals(context.getString(R.string.dialog_success), payWithPin("1234"));
        assertEquals(adaBefore.subtract(new BigDecimal("10562.50")), balance(ADA));   // 10,500 and a fee of 62.50
        assertEquals("Cable", history().get(0).getTransactions().get(0).getTrans_type());
    }

    @Test
    public void churchGivingPaysTheAmountsGivenToTheChurch() throws Exception {
        open(PaymentActivity.GIVING_TAG);
        pickFromList(context.getString(R.string.payments_church_giving));
        search("grace");
        clickRow(R.id.giving_institution_list, "Grace Chapel");
        screen(GivingProducts.class);
        waitFor(() -> view(R.id.product_continue).isShown());
        RecyclerView products = (RecyclerView) view(R.id.categories_rv);
        ((EditText) products.getChildAt(0).findViewById(R.id.category_item_amount)).setText("2000");
        click(R.id.product_continue);
        screen(com.priridex.xcel.ui.payments.fragments.giving.ConfirmationPage.class);
        click(R.id.confirmation_continue);

        assertEquals(context.getString(R.string.dialog_success), payWithPin("1234"));
        assertEquals(adaBefore.subtract(new BigDecimal("2000.00")), balance(ADA));
        Transaction.TransactionItem last = history().get(0).getTransactions().get(0);
        assertEquals("Onlinegiving", last.getTrans_type());
        assertEquals("Grace Chapel", last.getDes_first_name());
        assertEquals("Tithe", last.getDescription());
    }

    @Test
    public void generalPaymentFromHomesGiveForACheckedProductAndItsFee() throws Exception {
        openFromHomeGive();
        pickFromList(context.getString(R.string.general));
        click(R.id.general);
        search("marina");
        clickRow(R.id.giving_institution_list, "Marina Mart");
        screen(GivingProducts.class);
        waitFor(() -> view(R.id.product_continue).isShown());
        RecyclerView products = (RecyclerView) view(R.id.categories_rv);
        products.getChildAt(1).findViewById(R.id.category_item_check).performClick();
        click(R.id.product_continue);
        screen(com.priridex.xcel.ui.payments.fragments.giving.ConfirmationPage.class);
        assertEquals("₦550.00", text(R.id.confirmation_send_amount));
        click(R.id.confirmation_continue);

        assertEquals(context.getString(R.string.dialog_success), payWithPin("1234"));
        assertEquals(adaBefore.subtract(new BigDecimal("550.00")), balance(ADA));
        assertEquals("General", history().get(0).getTransactions().get(0).getTrans_type());
    }

    @Test
    public void schoolMinstrelsAndGeneralOutliveRecreationAndShowTheirTabAfterBack() throws Exception {
        signIn();
        int[][] screens = {{R.string.school_payment, R.id.school_secondary}, {R.string.minstrels, R.id.minstrels}, {R.string.general, R.id.general}};
        for (int[] screen : screens) {
            ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class,
                    new Intent(context, PaymentActivity.class).putExtra(PaymentActivity.TAG, PaymentActivity.GIVING_TAG)).setup();
            activity = controller.get();
            pickFromList(context.getString(screen[0]));
            activity = controller.recreate().get();   // as after a rotation
            idle();
            assertEquals(context.getString(screen[0]), activity.getTitle().toString());
            ((TabLayout) view(R.id.type_tab_layout)).getTabAt(1).select();
            click(screen[1]);
            screen(CountrySelector.class);
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertEquals(1, ((TabLayout) view(R.id.type_tab_layout)).getSelectedTabPosition());
        }
    }

    @Test
    public void leavingWhileAnAnswerIsOnItsWayStaysWhereTheUserWent() throws Exception {
        open(PaymentActivity.TRANSFER_TAG);
        click(R.id.transfer_bank);
        waitFor(() -> view(R.id.bank_dropdown) != null && text(R.id.bank_dropdown).contains("Select Bank"));
        click(R.id.bank_dropdown);
        pickFromList("First Bank");
        type(R.id.payment_bank_account_number, "3012345678");
        synchronized (Backend.start()) {   // the answer is held back, as on a slow network
            view(R.id.payment_bank_details_continue).performClick();
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
        }
        letAnswersArrive();
        assertTrue(current() instanceof TransferFragment);

        start(new Intent(context, PaymentActivity.class).putExtra(PaymentActivity.TAG, PaymentActivity.GIVING_TAG));
        pickFromList(context.getString(R.string.school_payment));
        synchronized (Backend.start()) {   // the school search has found nothing yet
            click(R.id.school_secondary);
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
        }
        letAnswersArrive();
        assertTrue(current() instanceof SchoolPayment);
    }

    @Test
    public void locationFilterChosenBeforeTheStatesArriveFindsByStateOnceTheyDo() throws Exception {
        open(PaymentActivity.GIVING_TAG);
        synchronized (Backend.start()) {   // the states are still on their way
            pickFromList(context.getString(R.string.payments_church_giving));
            click(R.id.filter_tap);
            pickFromList("Filter by Location");
        }
        click(R.id.giving_search_text);
        clickRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_country), "Lagos");
        clickRow(R.id.giving_institution_list, "Grace Chapel");
        screen(GivingProducts.class);
    }

    @Test
    public void schoolSearchOnTheSavedSchoolsTabLeavesItsResultsHidden() throws Exception {
        open(PaymentActivity.GIVING_TAG);
        Payment saved = new Payment();
        saved.setMerchat_reg_name("Kings College");
        new DataManager(context).addBeneficiary(saved, SchoolPayment.ACTION_SCHOOL);
        pickFromList(context.getString(R.string.school_payment));
        click(R.id.school_secondary);
        screen(GivingSearch.class);
        waitFor(() -> view(R.id.institution_loader).getVisibility() != View.VISIBLE);   // the search has answered
        assertEquals(View.VISIBLE, view(R.id.beneficiary_list).getVisibility());
        assertEquals(View.GONE, view(R.id.giving_institution_list).getVisibility());
    }

    @Test
    public void giftAidAgreementNamesAUserWithAOneWordName() throws Exception {
        backend.state().wallet(ADA_UK).profile.addProperty("last_name", "");
        openFromHomeGive(com.priridex.xcel.DeviceSteps.signIn(ADA_UK, "Passw0rd!"));
        pickFromList(context.getString(R.string.payments_charity));
        search("hope");
        clickRow(R.id.giving_institution_list, "Hope Trust");
        screen(GivingProducts.class);
        waitFor(() -> view(R.id.product_continue).isShown());
        ((RecyclerView) view(R.id.categories_rv)).getChildAt(0).findViewById(R.id.category_item_check).performClick();
        click(R.id.taxpayer_true);
        click(R.id.product_continue);
        screen(TaxpayerAgreement.class);
        assertTrue(text(R.id.agreement_text_field).contains("Name: Ada  \n"));

        // recreated by the system (rotation), the agreement still goes on to the confirmation
        ActivityController<PaymentActivity> controller = org.robolectric.util.ReflectionHelpers.getField(shadowOf(activity), "controller");
        activity = controller.recreate().get();
        idle();
        click(R.id.btn_agree);
        screen(com.priridex.xcel.ui.payments.fragments.giving.ConfirmationPage.class);
    }

    @Test
    public void internationalPosPaymentShowsWhatTheMerchantReceives() throws Exception {
        JsonObject prompt = new JsonObject();
        prompt.addProperty("amount", "1000.00");
        prompt.addProperty("dest_country", "GB");
        prompt.addProperty("channel_id", "POS");
        prompt.addProperty("international", true);
        backend.state().wallet(ADA).posPrompts.add(prompt);
        open(PaymentActivity.POS_TAG);
        screen(CustomerConfirmationPage.class);
        waitFor(() -> !text(R.id.confirmation_receive_amount).isEmpty());
        assertEquals("₦1,000.00", text(R.id.confirmation_send_amount));
        assertEquals("£0.53", text(R.id.confirmation_receive_amount));   // 1,000 at 0.8/1,500, as a transfer credits
    }

    // --- the user's steps

    /** Signs in and opens PaymentActivity at the payment the tag names. */
    private void open(String tag) throws Exception {
        signIn();
        start(new Intent(context, PaymentActivity.class).putExtra(PaymentActivity.TAG, tag));
    }

    /** Signs in, then taps Give on Home, which opens PaymentActivity. */
    private void openFromHomeGive() throws Exception {
        openFromHomeGive(signIn());
    }

    private void openFromHomeGive(Login login) {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.priridex.xcel.androidx-startup");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        idle();
        main.findViewById(R.id.button_give).performClick();
        start(shadowOf(main).getNextStartedActivity());
    }

    /** Signs in on the login screen, then stores the balance as Home does. */
    private Login signIn() throws Exception {
        com.priridex.xcel.DeviceSteps.enableTaps();
        adaBefore = balance(ADA);
        tundeBefore = balance(TUNDE);
        ukBefore = balance(ADA_UK);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.wallet_number)).setText(ADA);
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        login.findViewById(R.id.login_button).performClick();
        DataManager dataManager = new DataManager(context);
        waitFor(() -> dataManager.getToken() != null);
        UserResponse user = dataManager.getUserCredentials();
        BaseModel<AccountBalanceResponse.Account> balance = new MerchantApi(context).getAccountBalance(user.getCardNumber()).execute().body();
        AccountBalanceResponse<AccountBalanceResponse.Account> stored = new AccountBalanceResponse<>();
        stored.setAccount(balance.getData());
        dataManager.storeAccountBalance(stored, user.getMobileNumber());
        return login;
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        idle();
    }

    private void toWallet(String number) {
        type(R.id.number_input_number, number);
        click(R.id.transfer_wallet_continue);
    }

    private void search(String query) {
        waitFor(() -> view(R.id.giving_search_input) != null);
        ((SearchView) view(R.id.giving_search_input)).setQuery(query, false);
        waitFor(() -> ((RecyclerView) view(R.id.giving_institution_list)).getAdapter().getItemCount() > 0);
    }

    /** PIN, then the code "sent" to the phone; returns the title of the result dialog. */
    private String payWithPin(String pin) throws InterruptedException {
        screen(TransactionPin.class);
        type(R.id.transfer_pin_input, pin);
        click(R.id.transfer_pin_continue);
        waitFor(() -> backend.state().lastOtp(ADA) != null && dialogShowing(R.id.otp_field));
        for (int i = 0; i < 10; i++) {   // the code's id reaches the app after the "SMS"
            Thread.sleep(100);
            idle();
        }
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.otp_field)).setText(backend.state().lastOtp(ADA).code);
        otp.findViewById(R.id.otp_verify).performClick();
        waitFor(() -> dialogShowing(R.id.dialog_title));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    private void pickFromList(String item) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        fail("no " + item + " in the list");
    }

    private void clickRow(int listId, String title) {
        waitFor(() -> view(listId) != null && ((RecyclerView) view(listId)).getAdapter() != null);
        clickRow((RecyclerView) view(listId), title);
    }

    private void clickRow(RecyclerView list, String title) {
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView row = list.getChildAt(i).findViewById(R.id.row_title);
                if (title.equals(row.getText().toString())) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
        idle();
    }

    // --- what the screen shows

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.payments_fragment_container);
    }

    private <T extends Fragment> T screen(Class<T> type) {
        waitFor(() -> type.isInstance(current()) && current().getView() != null);
        return type.cast(current());
    }

    private View view(int id) {
        Fragment fragment = current();
        return fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
    }

    private void click(int id) {
        View view = view(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    private boolean dialogShowing(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    // --- what the money did

    private BigDecimal balance(String wallet) {
        return backend.state().wallet(wallet).balance;
    }

    /** The history as Home fetches it. */
    private List<Transaction> history() throws Exception {
        UserResponse user = new DataManager(context).getUserCredentials();
        return new MerchantApi(context).getTransactions(user.getMobileNumber(), user.getScheme()).execute().body().getData();
    }

    /** Lets the answers the backend held back come in. */
    private static void letAnswersArrive() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        fail("timed out on " + (activity == null ? null : current()) + ", toast " + ShadowToast.getTextOfLatestToast()
                + (dialog != null && dialog.findViewById(R.id.dialog_message) != null ? ", dialog " + dialogMessage() : ""));
    }

    // --- the bill screens rebuilt

    @Test
    public void billScreensRecreatedByTheSystemShowAgainWithTheirTitle() throws Exception {
        signIn();
        String bills = context.getString(R.string.bill_payment);
        openAndRecreate(PaymentActivity.GIVING_TAG, bills);
        assertEquals(bills, activity.getTitle().toString());
        for (String tag : new String[]{PaymentActivity.WATER_TAG, PaymentActivity.CABLE_TAG, PaymentActivity.ELECTRICITY_TAG}) {
            openAndRecreate(tag, null);
            assertEquals(bills, activity.getTitle().toString());
        }
        openAndRecreate(PaymentActivity.AIRTIME, null);
        assertEquals(context.getString(R.string.mobile_payment), activity.getTitle().toString());
    }

    @Test
    public void backToABillScreenStillShowsAndPaysByTheInternationalTab() throws Exception {
        open(PaymentActivity.GIVING_TAG);
        pickFromList(context.getString(R.string.bill_payment));
        internationalThenBack(R.id.pay_bills);
        for (String tag : new String[]{PaymentActivity.WATER_TAG, PaymentActivity.CABLE_TAG, PaymentActivity.ELECTRICITY_TAG}) {
            start(new Intent(context, PaymentActivity.class).putExtra(PaymentActivity.TAG, tag));
            internationalThenBack(R.id.pay_bills);
        }
        start(new Intent(context, PaymentActivity.class).putExtra(PaymentActivity.TAG, PaymentActivity.AIRTIME));
        internationalThenBack(R.id.airtime_topup);
    }

    @Test
    public void validatedCableCustomerShowsAgainWhenTheSystemRecreatesTheScreen() throws Exception {
        signIn();
        org.robolectric.android.controller.ActivityController<PaymentActivity> controller = Robolectric.buildActivity(
                PaymentActivity.class, new Intent(context, PaymentActivity.class).putExtra(PaymentActivity.TAG, PaymentActivity.CABLE_TAG)).setup();
        activity = controller.get();
        idle();
        click(R.id.pay_bills);
        clickRow(R.id.select_list, "DStv");
        type(R.id.customer_id, "7012345678");
        click(R.id.customer_id_continue);
        screen(ServiceValidation.class);
        waitFor(() -> view(R.id.content).isShown());
        activity = controller.recreate().get();
        idle();
        screen(ServiceValidation.class);
        assertEquals("ADA OBI", text(R.id.customer_text));
    }

    /** Opens the payment the tag names (choice picked in Give's chooser), then the system recreates it, as on rotation. */
    private void openAndRecreate(String tag, String choice) {
        org.robolectric.android.controller.ActivityController<PaymentActivity> controller = Robolectric.buildActivity(
                PaymentActivity.class, new Intent(context, PaymentActivity.class).putExtra(PaymentActivity.TAG, tag)).setup();
        activity = controller.get();
        idle();
        if (choice != null) pickFromList(choice);
        activity = controller.recreate().get();
        idle();
    }

    /** Picks the international tab, pays (a country first), goes Back: the tab shown and the pay button agree. */
    private void internationalThenBack(int pay) {
        Class<? extends Fragment> first = current().getClass();
        ((com.google.android.material.tabs.TabLayout) view(R.id.type_tab_layout)).getTabAt(1).select();
        click(pay);
        screen(com.priridex.xcel.ui.payments.fragments.CountrySelector.class);
        activity.getOnBackPressedDispatcher().onBackPressed();
        screen(first);
        assertEquals(1, ((com.google.android.material.tabs.TabLayout) view(R.id.type_tab_layout)).getSelectedTabPosition());
        click(pay);
        screen(com.priridex.xcel.ui.payments.fragments.CountrySelector.class);
    }
}
