package com.priridex.xcel.ui.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.priridex.xcel.R;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.ui.cards.ui.addcard.AddCardPinFragment;
import com.priridex.xcel.ui.login.Login;
import com.priridex.xcel.ui.more.PinSecurity;
import com.priridex.xcel.utils.DataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendRule;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private static final String UK_WALLET = "447700900123";

    @Rule
    public final BackendRule backend = new BackendRule();

    /** Signs in through Login and, as Home does for a UK wallet, keeps its UK account. */
    private void signIn(String wallet, String password) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.wallet_number)).setText(wallet);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);
        DataManager dataManager = new DataManager(login);
        if (dataManager.getDeviceData().getSort_code().isEmpty()) return;
        dataManager.storeUkAccount(new MerchantApi(login).getUkBalance(dataManager.getDeviceData().getAccount_id())
                .execute().body().getData());
    }

    /** The Cards tab in an activity of its own. */
    private NewCardFragment openTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewCardFragment tab = NewCardFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab;
    }

    private static ViewPager cardSlider(NewCardFragment tab) {
        return tab.requireView().findViewById(R.id.cardsViewPager);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Closes the result dialog on screen after checking its message. */
    private static void okDialog(String message) {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        dialog.findViewById(R.id.dialog_ok).performClick();
        idle();
    }

    private JsonObject card(String wallet, int index) {
        return backend.state().wallet(wallet).cards.get(index);
    }

    @Test
    public void tabShowsTheUsersCardWithItsStatus() throws Exception {
        signIn(UK_WALLET, "Passw0rd!");
        NewCardFragment tab = openTab();
        await(() -> cardSlider(tab).getAdapter() != null && cardSlider(tab).getAdapter().getCount() == 1);

        View page = tab.requireView();
        assertFalse(page.findViewById(R.id.noCardView).isShown());
        assertEquals("Physical", ((com.google.android.material.tabs.TabLayout) page.findViewById(R.id.cardsTab)).getTabAt(0).getText());
        assertEquals("Active", text(page, R.id.cardStatusTag));
        assertEquals("Freeze card", text(page, R.id.freezeCardHeader));
    }

    @Test
    public void userWithoutCardsSeesTheNoCardView() throws Exception {
        signIn("2348031234567", "Passw0rd!");
        NewCardFragment tab = openTab();

        assertTrue(tab.requireView().findViewById(R.id.noCardView).isShown());
        assertEquals("You have no card", text(tab.requireView(), R.id.no_card_title));
    }

    @Test
    public void freezeThenUnfreezeWithTheCardsPinAndExpiry() throws Exception {
        signIn(UK_WALLET, "Passw0rd!");
        NewCardFragment tab = openTab();
        await(() -> cardSlider(tab).getAdapter() != null && cardSlider(tab).getAdapter().getCount() == 1);
        View page = tab.requireView();

        page.findViewById(R.id.freezeCard).performClick();
        okDialog("Card successfully suspended");
        assertEquals("card-status-suspended", card(UK_WALLET, 0).get("card_status").getAsString());
        assertEquals("Frozen", text(page, R.id.cardStatusTag));
        assertEquals("Unfreeze card", text(page, R.id.freezeCardHeader));
        assertFalse(page.findViewById(R.id.cardPin).isClickable());

        // a wrong expiry date leaves the card frozen
        unfreeze(tab, "4417", "10/29");
        okDialog("The PIN or expiry date does not match this card");
        assertEquals("card-status-suspended", card(UK_WALLET, 0).get("card_status").getAsString());

        unfreeze(tab, "4417", "09/29");
        okDialog("Card successfully activated");
        assertEquals("card-status-active", card(UK_WALLET, 0).get("card_status").getAsString());
        assertEquals("Active", text(page, R.id.cardStatusTag));
        assertTrue(page.findViewById(R.id.cardPin).isClickable());
    }

    private static void unfreeze(NewCardFragment tab, String pin, String expiry) {
        tab.requireView().findViewById(R.id.freezeCard).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("Activate_card");
        View view = dialog.requireView();
        ((EditText) view.findViewById(R.id.card_pin)).setText(pin);
        ((EditText) view.findViewById(R.id.card_expiry)).setText(expiry);
        view.findViewById(R.id.activate_card_submit).performClick();
        idle();
    }

    @Test
    public void cardMenuShowsPinDetailsAndSettings() throws Exception {
        signIn(UK_WALLET, "Passw0rd!");
        NewCardFragment tab = openTab();
        await(() -> cardSlider(tab).getAdapter() != null && cardSlider(tab).getAdapter().getCount() == 1);
        View page = tab.requireView();

        page.findViewById(R.id.cardPin).performClick();
        okDialog("4417");

        page.findViewById(R.id.card_details).performClick();
        await(() -> tab.getChildFragmentManager().findFragmentById(R.id.cardDetailContainer) != null);
        CardDetailsFragment details = (CardDetailsFragment) tab.getChildFragmentManager().findFragmentById(R.id.cardDetailContainer);
        assertTrue(details.getImageUrl().startsWith("https://api.wallet.example/psp/card-image/"));
        okhttp3.Response image = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(details.getImageUrl()).build()).execute();
        assertEquals("image/png", image.header("Content-Type"));
        details.requireView().findViewById(R.id.card_details_done).performClick();
        idle();
        assertEquals(null, tab.getChildFragmentManager().findFragmentById(R.id.cardDetailContainer));

        page.findViewById(R.id.card_settings).performClick();
        idle();
        Intent started = shadowOf(tab.requireActivity()).getNextStartedActivity();
        assertEquals(PinSecurity.class.getName(), started.getComponent().getClassName());
    }

    /** From the tab's "+" to the PIN step with a monthly plan and the PIN entered; the code is sent. */
    private AddCardActivity orderUpToTheCode() throws Exception {
        signIn(UK_WALLET, "Passw0rd!");
        NewCardFragment tab = openTab();
        tab.requireView().findViewById(R.id.action_bar_menu).performClick();
        Intent order = shadowOf(tab.requireActivity()).getNextStartedActivity();
        AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class, order).setup().get();
        idle();

        activity.findViewById(R.id.monthlyCardSubscription).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.btnRequestCard).isEnabled());
        activity.findViewById(R.id.btnRequestCard).performClick();
        idle();
        assertEquals("£4.99", text(activity.getWindow().getDecorView(), R.id.confirmationSendAmount));
        assertEquals("MONTHLY", text(activity.getWindow().getDecorView(), R.id.confirmationSubscriptionType));
        activity.findViewById(R.id.confirmation_continue).performClick();
        idle();

        ((EditText) activity.findViewById(R.id.transfer_pin_input)).setText("1234");
        activity.findViewById(R.id.transfer_pin_continue).performClick();
        await(() -> backend.state().lastOtp(UK_WALLET) != null);
        return activity;
    }

    private static void enterCode(AddCardActivity activity, String code) {
        Fragment otp = activity.getSupportFragmentManager().findFragmentByTag("OTPDialogFragment");
        ((EditText) otp.requireView().findViewById(R.id.otp_field)).setText(code);
        otp.requireView().findViewById(R.id.otp_verify).performClick();
    }

    @Test
    public void orderedCardIsPaidForAndThenShowsInTheTab() throws Exception {
        AddCardActivity activity = orderUpToTheCode();
        State.Wallet wallet = backend.state().wallet(UK_WALLET);
        BigDecimal before = wallet.balance;
        enterCode(activity, backend.state().lastOtp(UK_WALLET).code);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("cardOrderSuccess") != null);

        JsonObject paid = wallet.transactions.get(wallet.transactions.size() - 1);
        assertEquals("Card Subscription", paid.get("description").getAsString());
        assertEquals(before.subtract(new BigDecimal(paid.get("src_amount_paid").getAsString())), wallet.balance);
        assertTrue(wallet.balance.compareTo(before.subtract(new BigDecimal("4.99"))) <= 0);
        assertEquals(2, wallet.cards.size());
        assertEquals("monthly", card(UK_WALLET, 1).getAsJsonObject("subscription").get("subscription_payment_type").getAsString());
        activity.findViewById(R.id.card_order_done).performClick();
        assertTrue(activity.isFinishing());

        NewCardFragment tab = openTab();
        await(() -> cardSlider(tab).getAdapter() != null && cardSlider(tab).getAdapter().getCount() == 2);
        cardSlider(tab).setCurrentItem(1);
        idle();
        assertEquals("Active", text(tab.requireView(), R.id.cardStatusTag));
    }

    @Test
    public void wrongCodeIsRefusedAndNothingIsPaid() throws Exception {
        AddCardActivity activity = orderUpToTheCode();
        String right = backend.state().lastOtp(UK_WALLET).code;
        BigDecimal before = backend.state().wallet(UK_WALLET).balance;
        enterCode(activity, right.equals("000000") ? "111111" : "000000");

        okDialog("The one-time code is wrong or has expired");
        assertEquals(before, backend.state().wallet(UK_WALLET).balance);
        assertEquals(1, backend.state().wallet(UK_WALLET).cards.size());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(AddCardPinFragment.TAG));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets calls to the backend come back until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
