package com.priridex.xcel.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ixrerex.nv.NetverifyActivity;
import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.ui.login.Login;
import com.priridex.xcel.ui.main.MainActivity;
import com.priridex.xcel.ui.register.fragments.AdditionInformation;
import com.priridex.xcel.ui.register.fragments.CustomerAddress;
import com.priridex.xcel.ui.register.fragments.IxrerexFragment;
import com.priridex.xcel.ui.register.fragments.PhoneNumber;
import com.priridex.xcel.ui.register.fragments.ReferralFragment;
import com.priridex.xcel.ui.register.ui.registration.PinFragment;
import com.priridex.xcel.ui.register.ui.registration.RegistrationViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import backend.BackendRule;
import backend.State;

/** The registration flows as a user goes through them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /** Lets time pass on the main looper until done holds (the backend answers on other threads). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " is not shown", view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item with this text in the list dialog on top. */
    private static void pick(String item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    private static String dialogMessage() throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The registration host with the sign-up of ui.register.fragments, showing step. */
    private static Registration hostWith(Fragment step) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Registration.class).putExtra(PhoneNumber.TAG, true);
        Registration host = Robolectric.buildActivity(Registration.class, intent).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.register_container, step).commitNow();
        return host;
    }

    /** The registration host with step entered on the back stack, as the step before it enters it. */
    private static Registration stepFrom(Fragment step) {
        Registration host = hostWith(PhoneNumber.newInstance());
        host.getSupportFragmentManager().beginTransaction().replace(R.id.register_container, step).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Lets answers still on their way come back (the main looper's time runs on 30 s). */
    private static void answersComeBack() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        }
    }

    /** Taps YES on the dialog that asks to send the code to the number. */
    private static void confirmNumber() {
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CreateUser user(String country, String mobile, String scheme) {
        CreateUser user = new CreateUser();
        user.setCountry(country);
        user.setCountrycode(scheme.substring(0, scheme.length() - 2));
        user.setScheme(scheme);
        user.setMobileNumber(mobile);
        user.setFirstName("Ngozi");
        user.setLastName("Eze");
        user.setPassword("Secret#1");
        user.setSecureInstallationId("device-2");
        return user;
    }

    /** From the date of birth to the PIN, in the steps both sign-ups share; ends at the success dialog. */
    private static void registerFromDateOfBirth(Registration registration, String referrer) throws Exception {
        click(registration, R.id.register_edt_info_date_of_birth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1992, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(registration, R.id.register_edt_info_title);
        pick("Mr");
        click(registration, R.id.btn_info_next);

        type(registration, R.id.register_edt_address_house_number, "4");
        type(registration, R.id.register_edt_address_street_name, "Allen Avenue");
        type(registration, R.id.register_edt_address_city, "Ikeja");
        click(registration, R.id.register_edt_address_state_dropdown);
        pick("Lagos");
        click(registration, R.id.btn_address_next);

        type(registration, R.id.number_input_number, referrer);
        click(registration, R.id.verify_account_details);
        until(() -> shown(registration, R.id.register_edt_password));
        type(registration, R.id.register_edt_password, "Secret#1");
        type(registration, R.id.register_edt_password_confirm, "Secret#1");
        click(registration, R.id.btn_password_next);

        type(registration, R.id.pin, "2468");
        type(registration, R.id.pin_confirm, "2468");
        click(registration, R.id.btnContinue);
        assertEquals(registration.getString(R.string.account_successfully_created), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(registration.isFinishing());
    }

    /** Login, opened prefilled with the new wallet, signs it in with its password. */
    private static void signIn(Intent started, String wallet) throws Exception {
        assertEquals(Login.class.getName(), started.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, started).setup().get();
        assertEquals(wallet, ((EditText) login.findViewById(R.id.wallet_number)).getText().toString());
        type(login, R.id.password, "Secret#1");
        click(login, R.id.login_button);
        until(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationFromLoginCreatesAWalletThatSignsIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.register_button);
        Registration registration = Robolectric.buildActivity(Registration.class, shadowOf(login).getNextStartedActivity())
                .setup().get();

        type(registration, R.id.number_input_number, "08031112222");
        click(registration, R.id.btnContinue);
        type(registration, R.id.register_edt_bio_first_name, "Chidi");
        type(registration, R.id.register_edt_bio_last_name, "Okafor");
        type(registration, R.id.register_edt_bio_email, "chidi@mail.example");
        click(registration, R.id.btn_bio_next);
        registerFromDateOfBirth(registration, "08031234567");

        assertEquals("4 Allen Avenue", backend.state().wallet("2348031112222").profile
                .getAsJsonObject("address").get("line1").getAsString());
        assertEquals("2348031234567", backend.state().wallet("2348031112222").get("referred_by"));
        signIn(shadowOf(registration).getNextStartedActivity(), "2348031112222");
    }

    @Test
    public void phoneNumberSignUpNeedsTheTermsAndCreatesAWalletThatSignsIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        click(login, R.id.register_phone_button);
        Registration registration = Robolectric.buildActivity(Registration.class, shadowOf(login).getNextStartedActivity())
                .setup().get();

        type(registration, R.id.mobile_number, "08031234567");
        assertFalse(registration.findViewById(R.id.btn_validate_number).isEnabled());
        click(registration, R.id.terms_text);
        click(registration, R.id.accept);
        // a number that has a wallet already is refused once the user confirms it, and the step stays
        click(registration, R.id.btn_validate_number);
        confirmNumber();
        assertEquals("A wallet with this number already exists", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(registration, R.id.mobile_number));
        assertFalse(shown(registration, R.id.register_edt_bio_first_name));

        type(registration, R.id.mobile_number, "08035556666");
        click(registration, R.id.btn_validate_number);
        confirmNumber();
        until(() -> shown(registration, R.id.register_edt_bio_first_name));

        type(registration, R.id.register_edt_bio_first_name, "Amaka");
        type(registration, R.id.register_edt_bio_last_name, "Nwosu");
        click(registration, R.id.btn_bio_next);
        assertEquals(registration.getString(R.string.register_email_invalid), ShadowToast.getTextOfLatestToast());
        type(registration, R.id.register_edt_bio_email, "amaka@mail.example");
        click(registration, R.id.btn_bio_next);
        registerFromDateOfBirth(registration, "");

        signIn(shadowOf(registration).getNextStartedActivity(), "2348035556666");
    }

    @Test
    public void dateOfBirthCannotBeUnder18() throws Exception {
        Registration host = hostWith(AdditionInformation.newInstance(user("NG", "2348031112222", "23401")));
        click(host, R.id.btn_info_next);
        assertEquals("Select a date and title", ShadowToast.getTextOfLatestToast());

        click(host, R.id.register_edt_info_date_of_birth);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long latest = date.getDatePicker().getMaxDate();
        Calendar eighteen = Calendar.getInstance();
        eighteen.add(Calendar.YEAR, -18);
        assertTrue(latest <= eighteen.getTimeInMillis());
        eighteen.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(latest > eighteen.getTimeInMillis());

        // back from the address step, the picker opens at the date picked and keeps the same latest date
        date.updateDate(1992, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(host, R.id.register_edt_info_title);
        pick("Mr");
        click(host, R.id.btn_info_next);
        host.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        click(host, R.id.register_edt_info_date_of_birth);
        DatePicker again = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertTrue(Math.abs(latest - again.getMaxDate()) < 60_000);
        assertEquals(1992, again.getYear());
        assertEquals(4, again.getMonth());
        assertEquals(17, again.getDayOfMonth());
    }

    @Test
    public void pinStepRefusesAMismatchAndANumberAlreadyRegistered() throws Exception {
        Registration host = hostWith(PhoneNumber.newInstance());
        CreateUser user = user("NG", "2348031234567", "23401");
        ViewModelProviders.of(host).get(RegistrationViewModel.class).setCreateUserMutableLiveData(user);
        host.onNavigate(PinFragment.newInstance(), PinFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        type(host, R.id.pin, "1357");
        type(host, R.id.pin_confirm, "1375");
        click(host, R.id.btnContinue);
        assertEquals(host.getString(R.string.pin_mismatch), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(host, R.id.pin_confirm, "1357");
        click(host, R.id.btnContinue);
        assertEquals("A wallet with this number already exists", dialogMessage());
        assertEquals("Passw0rd!", backend.state().wallet("2348031234567").password);
    }

    @Test
    public void postCodeWithNoAddressAsksForTheAddressByHand() throws Exception {
        CreateUser user = user("GB", "447700900555", "4401");
        Registration host = hostWith(CustomerAddress.newInstance(user));
        assertFalse(shown(host, R.id.register_edt_address_street_name));
        type(host, R.id.register_edt_address_house_number, "9");
        type(host, R.id.register_edt_address_postal_code, "EC1A 1AA");
        click(host, R.id.btn_address_next);

        assertEquals("Kindly confirm your full address", dialogMessage());
        assertTrue(shown(host, R.id.register_edt_address_street_name));
        type(host, R.id.register_edt_address_street_name, "Market Street");
        type(host, R.id.register_edt_address_city, "London");
        type(host, R.id.register_edt_address_state, "Greater London");
        type(host, R.id.register_edt_address_postal_code, "EC1A 7BE");
        click(host, R.id.btn_address_next);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.register_container) instanceof IxrerexFragment);
        assertEquals("EC1A 7BE", user.getPostcode());
    }

    @Test
    public void postCodeLookupLeadsToTheIdScanWhichTheIdentityServiceRefuses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Registration host = hostWith(CustomerAddress.newInstance(user("GB", "447700900555", "4401")));
        type(host, R.id.register_edt_address_house_number, "7");
        type(host, R.id.register_edt_address_postal_code, "ec1a1aa");
        click(host, R.id.btn_address_next);
        until(() -> shown(host, R.id.address_list));
        ListView addresses = host.findViewById(R.id.address_list);
        assertEquals(1, addresses.getAdapter().getCount());
        addresses.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        click(host, R.id.fab_start_scan);
        Intent scan = shadowOf(host).getNextStartedActivityForResult().intent;
        NetverifyActivity sdk = Robolectric.buildActivity(NetverifyActivity.class, scan).setup().get();
        until(sdk::isFinishing);
        shadowOf(host).receiveResult(scan, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("The identity service refused this app's credentials.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(host, R.id.fab_start_scan));
    }

    @Test
    public void modularAccountIsCreatedOnceTheIdentityScanIsApproved() throws Exception {
        State.Scan scan = backend.state().newScan("447700900555");
        CreateUser user = user("GB", "447700900555", "4401");
        user.setScanReference(scan.reference);
        Registration host = hostWith(PhoneNumber.newInstance());
        ViewModelProviders.of(host).get(RegistrationViewModel.class).setCreateUserMutableLiveData(user);
        host.onNavigate(PinFragment.newInstance(), PinFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        type(host, R.id.pin, "1357");
        type(host, R.id.pin_confirm, "1357");
        click(host, R.id.btnContinue);
        click(host, R.id.verify_account);

        // the scan is still PENDING at the first answers: the screen keeps polling every 5 s
        until(() -> false);
        assertEquals(host.getString(R.string.verifying_details), ((TextView) host.findViewById(R.id.great_text)).getText().toString());
        assertNull(backend.state().wallet("447700900555"));

        // back at the PIN the poll stops; verifying again goes on from there
        host.onBackPressed();
        answersComeBack();
        assertTrue(shown(host, R.id.pin));
        scan.status = "APPROVED";
        click(host, R.id.btnContinue);
        click(host, R.id.verify_account);
        assertEquals(host.getString(R.string.account_successfully_created), dialogMessage());
        assertEquals("040004", backend.state().wallet("447700900555").get("sort_code"));
    }

    @Test
    public void stepsLeftWhileTheirCallsRunStayQuietWhenTheAnswersCome() throws Exception {
        Registration lookup = stepFrom(CustomerAddress.newInstance(user("GB", "447700900555", "4401")));
        type(lookup, R.id.register_edt_address_house_number, "7");
        type(lookup, R.id.register_edt_address_postal_code, "EC1A 1AA");
        lookup.findViewById(R.id.btn_address_next).performClick();
        lookup.onBackPressed();

        Registration referral = stepFrom(ReferralFragment.newInstance(user("NG", "2348031112222", "23401")));
        type(referral, R.id.number_input_number, "08031234567");
        referral.findViewById(R.id.verify_account_details).performClick();
        referral.onBackPressed();

        Registration pin = hostWith(PhoneNumber.newInstance());
        ViewModelProviders.of(pin).get(RegistrationViewModel.class).setCreateUserMutableLiveData(user("NG", "2348031112222", "23401"));
        pin.onNavigate(PinFragment.newInstance(), PinFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        type(pin, R.id.pin, "1357");
        type(pin, R.id.pin_confirm, "1357");
        pin.findViewById(R.id.btnContinue).performClick();
        pin.onBackPressed();

        until(() -> backend.state().wallet("2348031112222") != null);
        answersComeBack();
        assertTrue(shown(lookup, R.id.mobile_number));
        assertTrue(shown(referral, R.id.mobile_number));
        assertTrue(shown(pin, R.id.mobile_number));
    }

    @Test
    public void idScanWithoutItsSdkOrAfterAnInterruptedPermissionRequestStaysPut() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IxrerexFragment scan = new IxrerexFragment();
        Registration host = hostWith(scan);
        scan.onRequestPermissionsResult(1, new String[0], new int[0]);
        click(host, R.id.fab_start_scan);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }
}
