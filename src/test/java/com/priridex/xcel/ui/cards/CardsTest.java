package com.priridex.xcel.ui.cards;

import static com.priridex.xcel.DeviceSteps.await;
import static com.priridex.xcel.DeviceSteps.dialogMessage;
import static com.priridex.xcel.DeviceSteps.dismissDialog;
import static com.priridex.xcel.DeviceSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.priridex.xcel.R;
import com.priridex.xcel.services.events.NotificationReceiver;
import com.priridex.xcel.ui.cards.ui.addcard.AddCardPinFragment;
import com.priridex.xcel.ui.cards.ui.addcard.AddCardViewModel;
import com.priridex.xcel.ui.home.HomeFragment;
import com.priridex.xcel.ui.main.MainActivity;
import com.priridex.xcel.ui.more.PinSecurity;
import com.priridex.xcel.utils.DataManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Properties;

import backend.Backend;
import backend.BackendRule;
import backend.State;

/** The Cards tab of the main screen, a card's menu and ordering a card, with the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private static final String UK_WALLET = "447700900123";

    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void workManager() {
        // what Android does at start from the manifest's providers: WorkManager (used by Home) comes up here
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.priridex.xcel.androidx-startup");
    }

    /** Signs in, lets Home load (it keeps the UK account of a UK wallet) and opens the Cards tab. */
    private MainActivity signInToCards(String wallet) throws Exception {
        Intent next = shadowOf(signIn(wallet, "Passw0rd!")).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));   // Home sets up its history sheet
        if (wallet.equals(UK_WALLET)) await(() -> new DataManager(main).getUkAccount() != null);
        selectTab(main, 1);
        return main;
    }

    private static void selectTab(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(tab).select();
        idle();
    }

    private static NewCardFragment tab(MainActivity main) {
        return (NewCardFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Waits for the card slider to hold this many cards. */
    private static View cards(MainActivity main, int count) throws InterruptedException {
        await(() -> slider(main).getAdapter() != null && slider(main).getAdapter().getCount() == count);
        return tab(main).requireView();
    }

    private static ViewPager slider(MainActivity main) {
        return main.findViewById(R.id.cardsViewPager);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private JsonObject card(int index) {
        return backend.state().wallet(UK_WALLET).cards.get(index);
    }

    @Test
    public void tabShowsTheUsersCardWithItsStatus() throws Exception {
        View page = cards(signInToCards(UK_WALLET), 1);

        assertFalse(page.findViewById(R.id.noCardView).isShown());
        assertEquals("Physical", ((TabLayout) page.findViewById(R.id.cardsTab)).getTabAt(0).getText());
        assertEquals("Active", text(page, R.id.cardStatusTag));
        assertEquals("Freeze card", text(page, R.id.freezeCardHeader));
    }

    @Test
    public void userWithoutCardsSeesTheNoCardView() throws Exception {
        MainActivity main = signInToCards("2348031234567");
        View page = tab(main).requireView();

        assertTrue(page.findViewById(R.id.noCardView).isShown());
        assertEquals("You have no card", text(page, R.id.no_card_title));

        // the card countries not fetched yet (no value): the same view
        Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        Properties config = (Properties) values.get(FirebaseRemoteConfig.getInstance());
        Object countries = config.remove("card_countries");
        try {
            selectTab(main, 0);
            selectTab(main, 1);
            assertTrue(tab(main).requireView().findViewById(R.id.noCardView).isShown());
        } finally {
            config.put("card_countries", countries);
        }
    }

    @Test
    public void freezeThenUnfreezeWithTheCardsPinAndExpiry() throws Exception {
        MainActivity main = signInToCards(UK_WALLET);
        View page = cards(main, 1);

        page.findViewById(R.id.freezeCard).performClick();
        assertEquals("Card successfully suspended", dialogMessage());
        assertEquals("card-status-suspended", card(0).get("card_status").getAsString());
        assertEquals("Frozen", text(page, R.id.cardStatusTag));
        assertEquals("Unfreeze card", text(page, R.id.freezeCardHeader));
        assertFalse(page.findViewById(R.id.cardPin).isClickable());
        dismissDialog();

        // a wrong expiry date leaves the card frozen
        unfreeze(main, "4417", "10/29");
        assertEquals("The PIN or expiry date does not match this card", dialogMessage());
        dismissDialog();
        assertEquals("card-status-suspended", card(0).get("card_status").getAsString());

        unfreeze(main, "4417", "09/29");
        assertEquals("Card successfully activated", dialogMessage());
        assertEquals("card-status-active", card(0).get("card_status").getAsString());
        assertEquals("Active", text(page, R.id.cardStatusTag));
        assertTrue(page.findViewById(R.id.cardPin).isClickable());
        dismissDialog();
    }

    private static void unfreeze(MainActivity main, String pin, String expiry) {
        main.findViewById(R.id.freezeCard).performClick();
        idle();
        View dialog = ((DialogFragment) tab(main).getChildFragmentManager().findFragmentByTag("Activate_card")).requireView();
        ((EditText) dialog.findViewById(R.id.card_pin)).setText(pin);
        ((EditText) dialog.findViewById(R.id.card_expiry)).setText(expiry);
        dialog.findViewById(R.id.activate_card_submit).performClick();
        idle();
    }

    @Test
    public void cardMenuShowsPinDetailsAndSettings() throws Exception {
        MainActivity main = signInToCards(UK_WALLET);
        View page = cards(main, 1);

        page.findViewById(R.id.cardPin).performClick();
        assertEquals("4417", dialogMessage());
        dismissDialog();

        page.findViewById(R.id.card_details).performClick();
        await(() -> tab(main).getChildFragmentManager().findFragmentById(R.id.cardDetailContainer) != null);
        CardDetailsFragment details = (CardDetailsFragment) tab(main).getChildFragmentManager().findFragmentById(R.id.cardDetailContainer);
        okhttp3.Response image = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(details.getImageUrl()).build()).execute();
        assertEquals("image/png", image.header("Content-Type"));
        details.requireView().findViewById(R.id.card_details_done).performClick();
        idle();
        assertNull(tab(main).getChildFragmentManager().findFragmentById(R.id.cardDetailContainer));

        page.findViewById(R.id.card_settings).performClick();
        idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PinSecurity.class.getName(), started.getComponent().getClassName());
        PinSecurity settings = Robolectric.buildActivity(PinSecurity.class, started).setup().get();
        assertTrue(settings.findViewById(R.id.settings_change_pin).isShown());

        // the user leaves the tab before the card details come
        synchronized (Backend.start()) {   // holds the backend's answers
            page.findViewById(R.id.card_details).performClick();
            selectTab(main, 0);
        }
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
    }

    @Test
    public void menuFollowsTheCardShownWhenSwipedAndWhenTheListComesAgain() throws Exception {
        for (String status : new String[] {"card-status-pending", "card-status-suspended"}) {
            JsonObject card = card(0).deepCopy();
            card.addProperty("card_id", "crd-" + status);
            card.addProperty("card_status", status);
            backend.state().wallet(UK_WALLET).cards.add(card);
        }
        MainActivity main = signInToCards(UK_WALLET);
        View page = cards(main, 3);
        swipe(main, 1);   // pending: the activate menu alone
        assertTrue(page.findViewById(R.id.activateMenu).isShown());
        assertFalse(page.findViewById(R.id.activeMenuWrap).isShown());
        swipe(main, 2);   // suspended: its unfreeze action
        assertFalse(page.findViewById(R.id.activateMenu).isShown());
        assertTrue(page.findViewById(R.id.freezeCard).isShown());
        assertEquals("Unfreeze card", text(page, R.id.freezeCardHeader));
        swipe(main, 1);
        swipe(main, 0);   // from pending to active
        assertFalse(page.findViewById(R.id.activateMenu).isShown());
        assertTrue(page.findViewById(R.id.freezeCard).isShown());

        // back on the tab the stored list shows; the third card is swiped to before the list comes again
        selectTab(main, 0);
        Object stored;
        synchronized (Backend.start()) {   // holds the backend's answers
            selectTab(main, 1);
            stored = slider(main).getAdapter();
            swipe(main, 2);
            assertEquals("Frozen", text(tab(main).requireView(), R.id.cardStatusTag));
        }
        await(() -> slider(main).getAdapter() != stored);
        assertEquals(0, slider(main).getCurrentItem());
        assertEquals("Active", text(tab(main).requireView(), R.id.cardStatusTag));
    }

    private static void swipe(MainActivity main, int card) {
        slider(main).setCurrentItem(card);
        idle();
    }

    @Test
    public void menuWithoutACardDoesNothing() throws Exception {
        backend.state().wallet(UK_WALLET).cards.clear();
        MainActivity main = signInToCards(UK_WALLET);
        View page = cards(main, 0);
        page.findViewById(R.id.card_details).performClick();
        idle();
        page.findViewById(R.id.cardPin).performClick();
        assertFalse(page.findViewById(R.id.progressBarHolder).isShown());
    }

    /** From the tab's "+" to the PIN step with a monthly plan and the PIN entered; the code is sent. */
    private AddCardActivity orderUpToTheCode(MainActivity main) throws Exception {
        main.findViewById(R.id.action_bar_menu).performClick();
        AddCardActivity order = Robolectric.buildActivity(AddCardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> ViewModelProviders.of(order).get(AddCardViewModel.class).getCardPaymentMutableLiveData().getValue() != null
                || !backend.state().seed.getAsJsonObject("card_payment").has("GB"));

        order.findViewById(R.id.monthlyCardSubscription).performClick();
        idle();
        order.findViewById(R.id.btnRequestCard).performClick();
        idle();
        assertEquals("£4.99", text(order.getWindow().getDecorView(), R.id.confirmationSendAmount));
        assertEquals("MONTHLY", text(order.getWindow().getDecorView(), R.id.confirmationSubscriptionType));
        order.findViewById(R.id.confirmation_continue).performClick();
        idle();

        ((EditText) order.findViewById(R.id.transfer_pin_input)).setText("1234");
        order.findViewById(R.id.transfer_pin_continue).performClick();
        await(() -> backend.state().lastOtp(UK_WALLET) != null);
        settle();   // the code's id reaches the app after the "SMS"
        return order;
    }

    private static void enterCode(AddCardActivity order, String code) {
        Fragment otp = order.getSupportFragmentManager().findFragmentByTag("OTPDialogFragment");
        ((EditText) otp.requireView().findViewById(R.id.otp_field)).setText(code);
        otp.requireView().findViewById(R.id.otp_verify).performClick();
    }

    @Test
    public void orderedCardIsPaidForAndThenShowsInTheTab() throws Exception {
        MainActivity main = signInToCards(UK_WALLET);
        cards(main, 1);
        State.Wallet wallet = backend.state().wallet(UK_WALLET);
        BigDecimal before = wallet.balance;
        AddCardActivity order = orderUpToTheCode(main);
        enterCode(order, backend.state().lastOtp(UK_WALLET).code);
        await(() -> order.getSupportFragmentManager().findFragmentByTag("cardOrderSuccess") != null);

        JsonObject paid = wallet.transactions.get(wallet.transactions.size() - 1);
        assertEquals("Card Subscription", paid.get("description").getAsString());
        assertEquals(before.subtract(new BigDecimal(paid.get("src_amount_paid").getAsString())), wallet.balance);
        assertTrue(wallet.balance.compareTo(before.subtract(new BigDecimal("4.99"))) <= 0);
        assertEquals("monthly", card(1).getAsJsonObject("subscription").get("subscription_payment_type").getAsString());
        order.findViewById(R.id.card_order_done).performClick();
        assertTrue(order.isFinishing());

        selectTab(main, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        selectTab(main, 1);
        cards(main, 2);
        slider(main).setCurrentItem(1);
        idle();
        assertEquals("Active", text(tab(main).requireView(), R.id.cardStatusTag));
    }

    @Test
    public void wrongCodeIsRefusedAndNothingIsPaid() throws Exception {
        MainActivity main = signInToCards(UK_WALLET);
        cards(main, 1);
        BigDecimal before = backend.state().wallet(UK_WALLET).balance;
        AddCardActivity order = orderUpToTheCode(main);
        String right = backend.state().lastOtp(UK_WALLET).code;
        enterCode(order, right.equals("000000") ? "111111" : "000000");

        assertEquals("The one-time code is wrong or has expired", dialogMessage());
        assertEquals(before, backend.state().wallet(UK_WALLET).balance);
        assertEquals(1, backend.state().wallet(UK_WALLET).cards.size());
        assertNotNull(order.getSupportFragmentManager().findFragmentByTag(AddCardPinFragment.TAG));
    }

    @Test
    public void codeDialogClosedOrNoAccountToPayIntoThenLeavingThePinStep() throws Exception {
        backend.state().seed.getAsJsonObject("card_payment").remove("GB");   // no account for UK card fees
        MainActivity main = signInToCards(UK_WALLET);
        cards(main, 1);
        BigDecimal before = backend.state().wallet(UK_WALLET).balance;
        long receivers = receivers();
        AddCardActivity order = orderUpToTheCode(main);

        // closing the code dialog lets the user continue again
        Fragment otp = order.getSupportFragmentManager().findFragmentByTag("OTPDialogFragment");
        otp.requireView().findViewById(R.id.otp_cancel).performClick();
        idle();
        assertFalse(order.findViewById(R.id.transfer_pin_loader).isShown());
        assertTrue(order.findViewById(R.id.transfer_pin_continue).isEnabled());
        State.Otp first = backend.state().lastOtp(UK_WALLET);
        order.findViewById(R.id.transfer_pin_continue).performClick();
        await(() -> backend.state().lastOtp(UK_WALLET) != first);
        settle();
        assertTrue(otp.isAdded());

        // with no account to pay into the order stops before any money moves
        enterCode(order, backend.state().lastOtp(UK_WALLET).code);
        assertEquals(order.getString(R.string.request_error), dialogMessage());
        assertEquals(before, backend.state().wallet(UK_WALLET).balance);
        assertEquals(1, backend.state().wallet(UK_WALLET).cards.size());
        dismissDialog();

        // leaving the PIN step leaves no receiver behind; a push on a new PIN step before its dialog is taken
        order.onBackPressed();
        idle();
        assertEquals(receivers, receivers());
        order.findViewById(R.id.confirmation_continue).performClick();
        idle();
        order.sendBroadcast(new Intent("com.priridex.xcel.NOTIFICATION_RECEIVED").putExtra("data", "transactions"));
        idle();
        assertEquals(receivers + 1, receivers());
    }

    private static long receivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof NotificationReceiver).count();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answers on their way come back (1 s). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle();
        }
    }
}
