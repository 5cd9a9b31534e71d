package com.priridex.xcel.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.priridex.xcel.DeviceSteps;
import com.priridex.xcel.R;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.login.Login;
import com.priridex.xcel.ui.main.MainActivity;
import com.priridex.xcel.ui.profile.AccountActivity;
import com.priridex.xcel.ui.transactions.TransactionDetails;
import com.priridex.xcel.utils.DataManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.Closeable;
import java.io.File;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendRule;

/** Sign-in to Home and what Home shows, with the backend replacement holding the wallets. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String ADA_NG = "2348031234567";
    private static final String ADA_GB = "447700900123";
    private static final String TUNDE = "2348059876543";

    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void workManager() {
        // what Android does at start from the manifest's providers: WorkManager comes up here
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.priridex.xcel.androidx-startup");
    }

    @Test
    public void signingInShowsTheBalanceAndHistoryTheServerHolds() throws Exception {
        Activity home = signIn(ADA_NG, "Passw0rd!");

        assertEquals("Hello, Ada", text(home, R.id.greeting));
        assertEquals("₦" + money(backend.state().wallet(ADA_NG).balance), text(home, R.id.account_balance));
        assertEquals(ADA_NG, text(home, R.id.wallet_no));
        // four days, five transactions, newest first: a debit paid today to Tunde
        assertEquals(9, history(home).getAdapter().getItemCount());
        View newest = history(home).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tunde Bakare", text(newest, R.id.transaction_name));
        assertEquals("Taxi share", text(newest, R.id.transaction_description));
        assertEquals("-₦1,500.00", text(newest, R.id.transaction_amount));

        home.findViewById(R.id.profile_image).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), profile.getComponent().getClassName());
        Activity account = Robolectric.buildActivity(AccountActivity.class, profile).setup().get();
        assertEquals("Ada Obi", text(account, R.id.profile_name));
        assertEquals("ada.obi@mail.example", text(account, R.id.profile_email));
    }

    @Test
    public void historyFilterKeepsDebitsOrCredits() throws Exception {
        Activity home = signIn(ADA_NG, "Passw0rd!");

        home.findViewById(R.id.debits).performClick();
        assertEquals(Arrays.asList("Taxi share", "Prepaid meter", "Books"), descriptions(home));
        home.findViewById(R.id.credits).performClick();
        assertEquals(Arrays.asList("Lunch money", "Salary"), descriptions(home));
        home.findViewById(R.id.all_transactions).performClick();
        assertEquals(5, descriptions(home).size());
    }

    @Test
    public void switchingAccountSignsInToThatWallet() throws Exception {
        DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());
        dataManager.storeUserAccounts(Arrays.asList(account(ADA_NG, "234", "NG"), account(ADA_GB, "44", "GB")));
        Activity home = signIn(ADA_NG, "Passw0rd!");

        home.findViewById(R.id.accountSelector).performClick();
        AlertDialog accounts = (AlertDialog) ShadowDialog.getLatestDialog();
        accounts.getListView().performItemClick(null, 1, 1);
        idleUntil(() -> text(home, R.id.account_balance).startsWith("£"));

        assertEquals("£" + money(backend.state().wallet(ADA_GB).balance), text(home, R.id.account_balance));
        assertEquals("04-00-04", text(home, R.id.wallet_no));
        assertEquals("41234567", text(home, R.id.account_no));
        assertEquals(ADA_GB, dataManager.getUserCredentials().getMobileNumber());
        home.findViewById(R.id.profile_image).performClick();
        Activity profile = Robolectric.buildActivity(AccountActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("5 Market Street, London", text(profile, R.id.profile_address));
    }

    @Test
    public void aHistoryRowOpensItsDetailsWhichShareAsAnImage() throws Exception {
        Activity home = signIn(ADA_NG, "Passw0rd!");
        history(home).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TransactionDetails.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(TransactionDetails.class, next).setup().get();

        assertEquals("You sent to", text(details, R.id.header_details));
        assertEquals("Tunde Bakare", text(details, R.id.beneficiary_text));
        assertEquals("₦1,500.00", text(details, R.id.amount_text));
        assertEquals("Taxi share", text(details, R.id.description_text));
        assertTrue(details.findViewById(R.id.doneButton).isEnabled());

        details.findViewById(R.id.share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife takes clicks again
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.xcel.fileprovider/images/image.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(details.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    public void moneyReceivedCannotBeSentAgain() throws Exception {
        JsonObject refund = new JsonObject();   // from a bank that sends no sort code
        refund.addProperty("trans_type", "Bank");
        refund.addProperty("src_account", "3000998877");
        refund.addProperty("src_first_name", "Acme");
        refund.addProperty("src_last_name", "Ltd");
        backend.state().transfer(null, backend.state().wallet(ADA_NG), new BigDecimal("700.00"), refund);
        Activity home = signIn(ADA_NG, "Passw0rd!");
        descriptions(home);   // lays the whole history out
        history(home).findViewHolderForAdapterPosition(3).itemView.performClick();   // Lunch money from Tunde
        Activity details = Robolectric.buildActivity(TransactionDetails.class, shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals("You received from", text(details, R.id.header_details));
        assertEquals("₦5,000.00", text(details, R.id.amount_text));
        assertFalse(details.findViewById(R.id.doneButton).isEnabled());

        history(home).findViewHolderForAdapterPosition(1).itemView.performClick();   // the refund
        details = Robolectric.buildActivity(TransactionDetails.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Acme Ltd", text(details, R.id.beneficiary_text));
        assertEquals("Bank | 3000998877 ", text(details, R.id.beneficiary_account_text));
        assertFalse(details.findViewById(R.id.doneButton).isEnabled());
    }

    @Test
    public void aSwitchTheServerRefusesLeavesHomeUsableAndOneLeftHalfwayIsDropped() throws Exception {
        DataManager dataManager = new DataManager(RuntimeEnvironment.getApplication());
        dataManager.storeUserAccounts(Arrays.asList(account(ADA_NG, "234", "NG"), account(TUNDE, "234", "NG"), account(ADA_GB, "44", "GB")));
        Activity home = signIn(ADA_NG, "Passw0rd!");

        switchTo(home, 1);   // Tunde's wallet takes another password
        assertEquals("Incorrect wallet number or password", DeviceSteps.dialogMessage());
        assertEquals(View.GONE, home.findViewById(R.id.progressBarHolder).getVisibility());
        assertEquals(ADA_NG, dataManager.getUserCredentials().getMobileNumber());

        switchTo(home, 2);
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).select();   // Cards, before the answer
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);   // the sign-in answers meanwhile
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADA_NG, dataManager.getUserCredentials().getMobileNumber());
    }

    @Test
    public void offlineAUkHomeSaysTheBalanceFailedAndAddSalaryWaitsForTheAccount() throws Exception {
        Login login = DeviceSteps.signIn(ADA_GB, "Passw0rd!");
        networkDown();
        Activity home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        assertEquals("Error fetching balance, check your internet connection and try again.", DeviceSteps.dialogMessage());
        DeviceSteps.dismissDialog();
        home.findViewById(R.id.button_add_money).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_salary).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aPushOrLeavingBeforeTheHistorySheetIsSetUpDoesNoHarm() throws Exception {
        Login login = DeviceSteps.signIn(ADA_NG, "Passw0rd!");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();

        main.get().sendBroadcast(new Intent("com.priridex.xcel.NOTIFICATION_RECEIVED").putExtra("data", "transactions"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADA_NG, text(main.get(), R.id.wallet_no));   // redrawn from what is stored
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Picks the account at index from Home's account selector. */
    private static void switchTo(Activity home, int index) {
        home.findViewById(R.id.accountSelector).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    /** The network goes down: the backend's server closes (the next test's rule starts another). */
    private static void networkDown() throws Exception {
        ((Closeable) System.getProperties().remove("backend.server")).close();
    }

    /** A wallet of the user as adding an account stores it. */
    private static UserResponse account(String wallet, String scheme, String country) {
        UserResponse account = new UserResponse();
        account.setMobileNumber(wallet);
        account.setScheme(scheme);
        account.setCountry(country);
        account.setName("Ada Obi");
        return account;
    }

    /** Signs in through the launcher as a user does and returns the main screen once Home has loaded. */
    private Activity signIn(String wallet, String password) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.wallet_number)).setText(wallet);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // Home sets up its history sheet
        idleUntil(() -> history(main).getAdapter() != null && history(main).getAdapter().getItemCount() > 0);
        return main;
    }

    private static RecyclerView history(Activity home) {
        return home.findViewById(R.id.rv_transactions);
    }

    private static java.util.List<String> descriptions(Activity home) {
        java.util.List<String> descriptions = new java.util.ArrayList<>();
        RecyclerView history = history(home);
        history.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1000, 5000);
        for (int i = 0; i < history.getChildCount(); i++) {
            TextView description = history.getChildAt(i).findViewById(R.id.transaction_description);
            if (description != null) descriptions.add(description.getText().toString());
        }
        return descriptions;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String money(BigDecimal amount) {
        return String.format("%,.2f", amount);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
