/*
 * Runs the card-subscription checkout: the user enters a four-digit PIN, confirms with a one-time
 * code, pays, and a physical card and its subscription are then created. Pressing continue calls
 * sendOtp, which shows an OTPDialog and requests a code whose otp_sid is kept for later. The
 * dialog's positive click requests a validation code through generateDLCode. On success payNow
 * sends the payment, and then createPhysicalCard and createCardSubscription run in turn before
 * complete navigates to the success screen. The subscription and payment details come once from
 * the activity-scoped AddCardViewModel, and any server or network error ends the chain with an
 * error dialog.
 */
package com.priridex.xcel.ui.cards.ui.addcard;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.Card;
import com.priridex.xcel.models.CardPayment;
import com.priridex.xcel.models.CardSubscription;
import com.priridex.xcel.models.UkAccount;
import com.priridex.xcel.models.requests.ModulrPayment;
import com.priridex.xcel.models.requests.TransactionValidation;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.ModularPaymentResponse;
import com.priridex.xcel.models.responses.OtpRequest;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.events.NotificationReceiver;
import com.priridex.xcel.services.http.EsaApi;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.cards.CardOrderSuccessFragment;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.ui.payments.dialogs.OTPDialog;
import com.priridex.xcel.ui.payments.fragments.TransactionPin;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the OTPDialog's listener, so the dialog's submit, close, resend and view-inflated events
 * drive the payment chain below.
 */
public class AddCardPinFragment extends Fragment implements OTPDialog.OTPDialogListener {

    public static final String TAG = "addCardFragment";

    /**
     * The four view fields are filled by ButterKnife.bind in onViewCreated and are unusable before
     * that call.
     */
    @BindView(R.id.customActionBar) CustomActionBar customActionBar;

    @BindView(R.id.transfer_pin_input) AppCompatEditText transfer_pin_input;
    @BindView(R.id.transfer_pin_continue) AppCompatButton transfer_pin_continue;
    @BindView(R.id.transfer_pin_loader) ProgressBar transfer_pin_loader;

    private DataManager dataManager;
    private MerchantApi merchantApi;

    private OnFragmentInteractionListener listener;

    private NotificationReceiver receiver;
    private IntentFilter filter;
    private AddCardViewModel mViewModel;

    /**
     * Read from the view model in onViewCreated; its amount is used for the payment, and
     * createCardSubscription fills in card details on this same object before sending it.
     */
    private CardSubscription subscription;
    private BottomSheetDialog dialog;

    /**
     * Set when sendOtp shows the dialog and cleared on submit or close, so a resend or a second
     * tap does not show the dialog twice.
     */
    private boolean isShowingOtp = false;

    private OTPDialog otpDialog;
    /**
     * Stays null until the first successful OTP request, and each later successful request
     * replaces it; payNow sends whatever value it holds when the code is submitted.
     */
    private String otp_sid;

    /**
     * Set in onViewInflated once the dialog has built its view; both the SMS receiver and
     * onDialogPositiveClick read from it.
     */
    private AppCompatEditText otpInput;

    private UserResponse user;
    /**
     * May be null if earlier screens never set it; payNow checks for that before building the
     * payment.
     */
    private CardPayment cardPayment;

    public static AddCardPinFragment newInstance() {
        return new AddCardPinFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_card_pin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // Scoped to the activity, so the values set by the earlier add-card screens are shared
        // here. They are read once, and later LiveData changes are not seen by this fragment.
        mViewModel = ViewModelProviders.of(requireActivity()).get(AddCardViewModel.class);
        subscription = mViewModel.getSubscriptionMutableLiveData().getValue();
        cardPayment = mViewModel.getCardPaymentMutableLiveData().getValue();

        dataManager = new DataManager(requireContext());
        merchantApi = new MerchantApi(getContext());
        // These stored credentials supply the mobile number, scheme, card number, currency and
        // country used in the OTP, payment and subscription requests.
        user = dataManager.getUserCredentials();

        customActionBar.bind(requireActivity());
        customActionBar.setTitle(R.string.enter_pin);

        //Fill the OTP field when an OTP notification is received
        receiver = new NotificationReceiver();
        // otpInput is the OTP field of the dialog, assigned in onViewInflated; a broadcast that
        // arrives before the dialog view exists is ignored.
        receiver.setListener(otp -> {
            if (otpInput != null) otpInput.setText(otp);
        });
        // The one receiver hears both actions; its listener only forwards an OTP value into the
        // dialog field.
        filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("com.priridex.xcel.NOTIFICATION_RECEIVED");

        // The receiver is registered on the context each time the view is created and
        // unregistered when the view is destroyed.
        requireContext().registerReceiver(receiver, filter);

        transfer_pin_input.requestFocus();

        ApplicationManager.showKeyBoard(requireContext(), transfer_pin_input);

        //MONITOR PIN ENTRY
        transfer_pin_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Continue is enabled only at exactly four characters, so "123" leaves it disabled
                // and "1234" enables it.
                transfer_pin_continue.setEnabled(charSequence.length() == 4);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Shows the OTP dialog at most once until a code is submitted or the dialog is closed, then
     * requests an OTP; also called again by the resend action.
     */
    @OnClick(R.id.transfer_pin_continue)
    void sendOtp() {

        // The dialog is created once and reused, so a resend keeps the same instance and the same
        // listener.
        if (otpDialog == null) {
            otpDialog = new OTPDialog();
            otpDialog.setListener(this);
        }

        if (!isShowingOtp) {
            otpDialog.show(getParentFragmentManager(), "OTPDialogFragment");
            isShowingOtp = true;
        }

        // On a successful response the loader is left showing while the user types the code; it is
        // hidden by the close button or by a failure later in the chain.
        showLoading(true);
        merchantApi.sendOTP(user.getMobileNumber(), user.getScheme(), true).enqueue(new Callback<BaseModel<OtpRequest>>() {
            @Override
            public void onResponse(Call<BaseModel<OtpRequest>> call, Response<BaseModel<OtpRequest>> response) {
                // The response can arrive after the fragment is detached, when getActivity would
                // be null, so the callback does nothing then.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    otp_sid = response.body().getData().getOtp_sid();
                } else {
                    showLoading(false);
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog errorDialog = new AppSuccessErrorDialog(getActivity(), "error", baseModel.getErrors());
                    errorDialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<OtpRequest>> call, Throwable t) {
                if (!isAdded()) return;
                showLoading(false);
                AppSuccessErrorDialog successErrorDialog = new AppSuccessErrorDialog(getActivity(), "error", "Couldn't complete your request. Check your internet connection and try again.");
                successErrorDialog.showDialog();
                showLoading(false);
            }
        });
    }

    private void complete() {
        if (listener != null) {
            listener.onNavigate(CardOrderSuccessFragment.newInstance(), "cardOrderSuccess");
        }
    }

    /**
     * Builds a TransactionValidation from the two amounts and the payee and payer ids and asks
     * EsaApi for a validation key. The callback receives the response body's otp_sid as the code,
     * or null after an error, once the error dialog has been shown. Nothing happens if the
     * fragment is no longer added.
     */
    private void generateDLCode(String src_amt, String des_amt, String payeeAccountId, String payerAccountId, TransactionPin.OnDlCodeCallback onDlCodeCallback) {
        EsaApi esaApi = new EsaApi();
        TransactionValidation validation = new TransactionValidation();

        TransactionValidation.TransactionParams params = validation.getTransactionParamsBuilder();
        params.setSrc_amount(src_amt);
        params.setDes_amount(des_amt);
        params.setPayeeId(payeeAccountId);
        params.setPayerId(payerAccountId);

        validation.setTransaction_params(params);

        esaApi.getValidationKey(validation).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    onDlCodeCallback.onDlCodeRetrieved(response.body().getOtp_sid());
                } else {
                    onDlCodeCallback.onDlCodeRetrieved(null);
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog successErrorDialog = new AppSuccessErrorDialog(getActivity(), "error", baseModel.getErrors());
                    successErrorDialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                if (!isAdded()) return;
                onDlCodeCallback.onDlCodeRetrieved(null);

                AppSuccessErrorDialog errorDialog = new AppSuccessErrorDialog(getActivity(), "error", "Couldn't complete your request. Check your internet connection and try again.");
                errorDialog.showDialog();
                showLoading(false);
            }
        });
    }

    /**
     * Builds the payment from the OTP, otp_sid and validation code, the cardPayment destination,
     * the stored user as the source and the subscription amount. On success it continues to
     * createPhysicalCard.
     */
    private void payNow(String otp, String otp_sid, String dl_code) {
        // Without the payment details that earlier screens set there is no account to pay into.
        if (cardPayment == null) {
            showLoading(false);
            new AppSuccessErrorDialog(requireActivity(), "error", getString(R.string.request_error)).showDialog();
            return;
        }
        ModulrPayment payment = new ModulrPayment();


        Calendar calendar = Calendar.getInstance();
        Date time = calendar.getTime();

        // The XXX pattern writes the offset as, for example, "+01:00", or as "Z" at a zero offset.
        // Locale.UK keeps the digits and separators the same on every device.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.UK);

        // The PIN is read at send time; its four-digit length is enforced only by the continue
        // button's enabling.
        String pin = transfer_pin_input.getText().toString();

        payment.setOTP(otp);
        payment.setOtp_sid(otp_sid);
        payment.setDl_code(dl_code);
        payment.setAccountNumber(cardPayment.getAccountNumber());
        payment.setSortCode(cardPayment.getSortCode());
        payment.setDes_card_num(cardPayment.getAccount_id());
        payment.setSrc_card_num(user.getCardNumber());
        // The same subscription amount is used as both source and destination amount, so no
        // conversion is applied.
        payment.setAmount(subscription.getAmount());
        payment.setDes_amount(subscription.getAmount());
        payment.setCurrency(user.getCurrencyCode());
        payment.setReference("");
        payment.setPin(pin);
        payment.setInterbank(true);
        payment.setType("Wallet");

        //Set additional parameter
        payment.setFees(true);
        payment.setDestinationAccountId(cardPayment.getAccount_id());
        payment.setSrc_person(user.getName());
        payment.setSrc_wallet_no(user.getMobileNumber());
        payment.setSrc_scheme(user.getScheme());
        payment.setSrc_country(user.getCountry());
        payment.setDest_person(cardPayment.getWalletName());
        payment.setDest_wallet_no(cardPayment.getAccountNumber());
        payment.setDest_scheme(user.getScheme());
        payment.setDest_country(user.getCountry());
        payment.setMerchant_id("");
        payment.setProduct_id("");
        payment.setMerchant(false);
        payment.setInternational(false);
        payment.setDescription("");
        payment.setMerchant_fees("0");
        payment.setRef_no("");
        payment.setInternational_account_no("");
        payment.setInternational_sort_code("");
        payment.setName(user.getName());
        payment.setAuth(dataManager.getUserCredentials().getToken());
        // This replaces the empty description set above, because the last setter call wins.
        payment.setDescription("Card Subscription");
        payment.setDate(simpleDateFormat.format(time));

        //Set secure installation ID
        if (getContext() != null)
            payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));

        merchantApi.makeUkPayment(payment).enqueue(new Callback<BaseModel<ModularPaymentResponse>>() {
            @Override
            public void onResponse(Call<BaseModel<ModularPaymentResponse>> call, Response<BaseModel<ModularPaymentResponse>> response) {
                // The loader stays visible on success because the chain goes on through card
                // creation and subscription.
                if (response.isSuccessful()) {
                    createPhysicalCard();
                } else {
                    if (!isAdded()) return;
                    showLoading(false);
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog errorDialog = new AppSuccessErrorDialog(requireActivity(), "error", baseModel.getErrors());
                    errorDialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<ModularPaymentResponse>> call, Throwable t) {
                if (!isAdded()) return;
                showLoading(false);
                AppSuccessErrorDialog errorDialog = new AppSuccessErrorDialog(requireActivity(), "error", getString(R.string.request_error));
                errorDialog.showDialog();
            }
        });
    }

    /**
     * Creates a "physical" card on the stored UK account and passes the returned Card to
     * createCardSubscription; failures hide the loader and show the server's errors.
     */
    private void createPhysicalCard() {
        UkAccount ukAccount = dataManager.getUkAccount();

        merchantApi.createCard(ukAccount.getAccount_id(), "physical").enqueue(new Callback<BaseModel<Card>>() {
            @Override
            public void onResponse(Call<BaseModel<Card>> call, Response<BaseModel<Card>> response) {
                if (response.isSuccessful()) {
                    createCardSubscription(response.body().getData());
                } else {
                    if (!isAdded()) return;
                    showLoading(false);
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog errorDialog = new AppSuccessErrorDialog(requireActivity(), "error", baseModel.getErrors());
                    errorDialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<Card>> call, Throwable t) {
                if (!isAdded()) return;
                showLoading(false);
                AppSuccessErrorDialog errorDialog = new AppSuccessErrorDialog(requireActivity(), "error", getString(R.string.request_error));
                errorDialog.showDialog();
            }
        });
    }

    /**
     * Computes the next renewal date and attaches the new card to the subscription before saving
     * it. Only the success of this last request leads to complete().
     */
    private void createCardSubscription(Card card) {
        Date date = new Date();
        DateTime dateTime = new DateTime(date);

        String next_subscription_date = "";

        // Any payment type other than "monthly", compared case-insensitively, is treated as
        // yearly. Joda's plusMonths clamps to the month's end, so a 31st moves to the last day of
        // a shorter month.
        if (subscription.getSubscription_payment_type().equalsIgnoreCase("monthly")) {
            // Joda formats the date using the pattern given here with the device locale.
            next_subscription_date = dateTime.toLocalDate().plusMonths(1).toString("yyyy-MM-dd", Locale.getDefault());
        } else {
            next_subscription_date = dateTime.toLocalDate().plusYears(1).toString("yyyy-MM-dd", Locale.getDefault());
        }

        // The card and ledger ids come from the card just created, tying the subscription to that
        // card.
        subscription.setCard_id(card.getCard_id());
        subscription.setLedger_id(card.getLedger_id());
        subscription.setCountry(user.getCountry());
        subscription.setSubscription_tag("");
        subscription.setSubscription_name("");
        subscription.setNext_subscription_date(next_subscription_date);

        merchantApi.setCardSubscription(subscription).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (!isAdded()) return;
                showLoading(false);

                if (response.isSuccessful()) {
                    complete();
                } else {
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog errorDialog = new AppSuccessErrorDialog(requireActivity(), "error", baseModel.getErrors());
                    errorDialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                if (!isAdded()) return;
                showLoading(false);
                AppSuccessErrorDialog errorDialog = new AppSuccessErrorDialog(requireActivity(), "error", getString(R.string.request_error));
                errorDialog.showDialog();
            }
        });
    }

    @Override
    public void onDialogPositiveClick() {

        if (otpInput.getText() != null) {
            String otp = otpInput.getText().toString();

            if (otp.isEmpty()) {
                Toast.makeText(getContext(), "OTP not provided", Toast.LENGTH_LONG).show();
            } else {
                otpDialog.dismiss();
                isShowingOtp = false;

                UkAccount ukAccount = dataManager.getUkAccount();

                // Falls back to an empty payee id when no payment details were set; payNow then
                // stops with an error.
                String desAccountId = cardPayment != null ? cardPayment.getAccount_id() : "";
                generateDLCode(subscription.getAmount(),
                        subscription.getAmount(),
                        desAccountId,
                        ukAccount.getAccount_id(), dl_code -> {

                            // A null code means generateDLCode has already shown an error, so only
                            // the loader needs hiding.
                            if (dl_code == null) {
                                showLoading(false);
                            } else {
                                // otp_sid is read from the field here, so it holds the value from
                                // the most recent successful OTP request.
                                payNow(otp, otp_sid, dl_code);
                            }
                        });
            }
        }
    }

    @Override
    public void onDialogNegativeClick() {
        // Closed without a code: the flow stops, so continue can show the dialog again.
        isShowingOtp = false;
        showLoading(false);
    }

    @Override
    public void onResendClicked() {
        showLoading(true);
        sendOtp();
        Toasty.success(requireContext(), getString(R.string.otp_success), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onViewInflated(View view) {
        // This is the only place otpInput is assigned, so onDialogPositiveClick relies on the
        // dialog having inflated its view first.
        otpInput = view.findViewById(OTPDialog.OTP_FIELD);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated, so each view lifetime registers and
        // unregisters the receiver once.
        requireContext().unregisterReceiver(receiver);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The listener is set only when the host activity implements the interface; otherwise
        // complete() does not navigate.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }


    /**
     * Disabling continue while a request runs prevents a second submission; hiding the loader
     * enables the button again whatever the PIN length.
     */
    private void showLoading(boolean show) {
        if (show) {
            transfer_pin_loader.setVisibility(View.VISIBLE);
            transfer_pin_continue.setEnabled(false);
        } else {
            transfer_pin_loader.setVisibility(View.GONE);
            transfer_pin_continue.setEnabled(true);
        }
    }
}
