/*
 * A fragment where the user enters an amount to send or pay. It reads a transfer type and a
 * Payment from its arguments, fills that Payment with rates, fees and settlement details, and
 * passes it to ConfirmationPage. When the view is created it binds the views, loads the stored
 * user, their country and balance, and changes the layout for top-up, electricity, toll and
 * fixed-amount bill payments. It then requests exchange rates. The text watcher is attached only
 * after the rate response has set rates and transferFees, and from then on it recomputes the fee,
 * the converted amount and the remaining balance on each edit. The continue button checks that the
 * amount is positive and that the balance covers amount plus fee, adds any merchant fee, and puts
 * the confirmation screen on the back stack.
 */
package com.priridex.xcel.ui.payments.fragments.transfer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.Rates;
import com.priridex.xcel.models.TransferFees;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.payments.fragments.ConfirmationPage;
import com.priridex.xcel.ui.payments.fragments.bills.CablePayments;
import com.priridex.xcel.ui.payments.fragments.bills.ElectricityPayments;
import com.priridex.xcel.ui.payments.fragments.bills.WaterPayments;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AmountEntry extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use the same
     * key.
     */
    private static final String ARG_TRANSFER_TYPE = "transfer_type";
    private static final String ARG_PAYMENT = "payment";
    public static String TAG = "amount_entry";

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;

    /**
     * The source amount the user types. The watcher added in the rate callback reacts to its
     * edits, and onContinue reads its final text.
     */
    @BindView(R.id.amount_entry_amount)
    AppCompatEditText amount_entry_amount;
    @BindView(R.id.amount_entry_continue)
    AppCompatButton amount_entry_continue;

    /**
     * Shows the computed fee in the sender's currency; it is hidden for electricity and toll.
     */
    @BindView(R.id.transfer_fees)
    AppCompatTextView fees;
    @BindView(R.id.transfer_rate)
    AppCompatTextView rate;
    @BindView(R.id.balance)
    AppCompatTextView balance;
    @BindView(R.id.receiver_text)
    AppCompatTextView receiver_text;
    @BindView(R.id.receive_flag)
    AppCompatImageView receive_flag;
    @BindView(R.id.network_logo)
    AppCompatImageView network_logo;
    @BindView(R.id.sender_flag)
    AppCompatImageView sender_flag;
    @BindView(R.id.sender_country)
    AppCompatTextView sender_country;
    @BindView(R.id.receiver_country)
    AppCompatTextView receiver_country;
    @BindView(R.id.receiver_receives)
    AppCompatTextView receiver_receives;
    /**
     * Shows the converted amount the receiver gets, or the service id for electricity and toll
     * payments.
     */
    @BindView(R.id.receiver_receives_amount)
    AppCompatTextView receiver_receives_amount;
    @BindView(R.id.topping_up_info)
    AppCompatTextView topping_up_info;
    @BindView(R.id.topping_up)
    AppCompatTextView topping_up;
    /**
     * Optional description copied into the payment on continue; it is hidden for top-up,
     * electricity and toll.
     */
    @BindView(R.id.remark)
    AppCompatEditText remark;

    @BindView(R.id.transfer_fees_heading)
    AppCompatTextView transfer_fees_heading;
    /**
     * The top-up header and the default sender header are swapped by visibility depending on the
     * transfer type.
     */
    @BindView(R.id.topup_wrap)
    ConstraintLayout topup_wrap;
    @BindView(R.id.you_wrap)
    ConstraintLayout you_wrap;


    /**
     * The transfer kind. It is matched against fixed strings and bill constants throughout, and
     * sent lower-cased as recipient_type.
     */
    private String type;
    /**
     * The one object this screen fills in and passes on. The watcher, the rate callback and
     * onContinue all write to it.
     */
    private Payment payment;
    /**
     * Stays null until the rate response arrives. getFees dereferences it without a check, so the
     * watcher must not be attached before it is set.
     */
    private TransferFees transferFees;
    private TextWatcher sendWatcher;
    /**
     * Stays null until the rate response arrives. The conversion methods use a rate of 1 while it
     * is null.
     */
    private Rates rates;
    private DataManager manager;
    private UserResponse userResponse;
    /**
     * The signed-in user's own country, which supplies the sender currency symbol, code and flag.
     */
    private Country country;
    private ConversionManager conversionManager;
    /**
     * Makes only the first click clear the prefilled amount; later clicks keep whatever was typed.
     */
    private boolean hasFirstTouch = false;

    public AmountEntry() {
        // Required empty public constructor
    }


    /**
     * Stores the type and payment in arguments so they are restored with the fragment instead of
     * being passed through a constructor.
     */
    public static AmountEntry newInstance(String transfer_type, Payment payment) {
        AmountEntry fragment = new AmountEntry();
        Bundle args = new Bundle();
        args.putString(ARG_TRANSFER_TYPE, transfer_type);
        args.putParcelable(ARG_PAYMENT, payment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, type and payment stay null, and onViewCreated dereferences both.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TRANSFER_TYPE);
            payment = getArguments().getParcelable(ARG_PAYMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_amount_entry, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before any annotated view below is touched.
        ButterKnife.bind(this, view);
        conversionManager = new ConversionManager(getContext());
        manager = new DataManager(getContext());
        // The user and their country must be loaded first, because initViews, getExchangeRate and
        // the balance label all read country.
        userResponse = manager.getUserCredentials();
        country = manager.getCountryByCode(userResponse.getCountry());
        amount_entry_amount.requestFocus();
        // An amount is fixed only when des_amount is present and the type matches water,
        // electricity or cable, ignoring case. In that case the field is disabled so the
        // provider's amount cannot be changed.
        if (payment.getDes_amount() != null && !payment.getDes_amount().isEmpty() && (type.toLowerCase().equals(WaterPayments.WATER.toLowerCase()) || type.toLowerCase().equals(ElectricityPayments.ELECTRICITY.toLowerCase()) || type.toLowerCase().equals(CablePayments.CABLE.toLowerCase()))) {
            //A service provider is fixing the amount to be payed so we shouldn't allow user to change that and most best thing to do is to set this to false
            receiver_receives_amount.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), String.valueOf(payment.getDes_amount())));
            amount_entry_amount.setEnabled(false);
        } else {
            //Suggested amount will be set here
            receiver_receives_amount.setText(R.string._1000);
            // The first click replaces the field's text with an empty editable buffer, so the user
            // does not have to delete the suggested value.
            amount_entry_amount.setOnClickListener(v -> {if(!hasFirstTouch){ amount_entry_amount.setText("", TextView.BufferType.EDITABLE); hasFirstTouch = true;}});
        }


        // The keyboard is shown only while a context is attached.
        if (getContext() != null) ApplicationManager.showKeyBoard(getContext(), amount_entry_amount);

        // This is an exact, case-sensitive match on "Topup", unlike the case-insensitive bill
        // checks.
        if (type.equals("Topup")) {
            you_wrap.setVisibility(View.INVISIBLE);
            topup_wrap.setVisibility(View.VISIBLE);
            amount_entry_continue.setText(R.string.topup);
            topping_up_info.setText(getString(R.string.network_mobile_topup, payment.getNetwork()));
            remark.setVisibility(View.INVISIBLE);
            // The network name is compared lower-cased against four names, each with its own
            // drawable. Any other name leaves the logo as it was.
            if (payment.getNetwork().toLowerCase().equals("mtn")) {
                network_logo.setImageResource(R.drawable.ic_mtn);
            } else if (payment.getNetwork().toLowerCase().equals("glo")) {
                network_logo.setImageResource(R.drawable.ic_glo);
            } else if (payment.getNetwork().toLowerCase().equals("9mobile")) {
                network_logo.setImageResource(R.drawable.ic_9mobile);
            } else if (payment.getNetwork().toLowerCase().equals("airtel")) {
                network_logo.setImageResource(R.drawable.ic_airtel);
            }
        }

        // This block runs after the fixed-amount branch, so for electricity it overwrites the
        // amount label with the service id and hides the fee row.
        if (type.equalsIgnoreCase(ElectricityPayments.ELECTRICITY) || type.equalsIgnoreCase("Toll")) {
            you_wrap.setVisibility(View.INVISIBLE);
            topup_wrap.setVisibility(View.VISIBLE);
            topping_up_info.setText(payment.getMerchat_reg_name());
            topping_up.setText(getString(R.string.making_payment));
            receiver_receives.setText(getString(R.string.customer_id));
            receiver_receives_amount.setText(payment.getService_id());
            transfer_fees_heading.setVisibility(View.GONE);
            fees.setVisibility(View.GONE);
            if (type.equalsIgnoreCase(ElectricityPayments.ELECTRICITY)) {
                network_logo.setImageResource(R.drawable.fg_electric);
            } else if (type.equalsIgnoreCase("Toll")) {
                network_logo.setImageResource(R.drawable.fg_toll);
            }
            remark.setVisibility(View.INVISIBLE);
        }
        // initViews builds the watcher, getExchangeRate attaches it later in its callback, and the
        // balance label starts at the full stored balance.
        initViews();
        getExchangeRate();
        SpannableString spannableString = conversionManager.spanCurrency(country.getCurrencySymbol(), String.valueOf(getBalance()));
        balance.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    private void initViews() {
        receiver_text.setText(payment.getBeneficiaryFirstname());
        // For electricity and toll the heading stays as the customer-id text set earlier.
        if (!type.equalsIgnoreCase(ElectricityPayments.ELECTRICITY) && !type.equalsIgnoreCase("Toll"))
            receiver_receives.setText(getString(R.string.receiver_receives, payment.getBeneficiaryFirstname()));
        DataManager dataManager = new DataManager(getContext());
        // The destination country comes from the payment's country code; the sender country comes
        // from the user's.
        Country des_country = dataManager.getCountryByCode(payment.getCountry());
        Context activityContext = getContext();
        // Each flag image is loaded by Glide from a remote base path joined with the country's
        // alpha-2 code, and only while a context exists.
        String base_flag_url = "https://www.countryflags.io/";
        if (activityContext != null) {
            Glide.with(activityContext).load(base_flag_url + country.getAlpha2Code() + "/flat/64.png").into(sender_flag);
            Glide.with(activityContext).load(base_flag_url + des_country.getAlpha2Code() + "/flat/64.png").into(receive_flag);
        }
        sender_country.setText(country.getCurrencyCode().toUpperCase());
        receiver_country.setText(des_country.getCurrencyCode().toUpperCase());
        // This watcher is created here but added to the amount field only after rates arrive, so
        // transferFees is non-null whenever its callbacks run.
        sendWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text, even ".", enables the button; onContinue does the real
                // validation.
                amount_entry_continue.setEnabled(s.length() > 0); //we are receiving inputs from the user... enable the button
                float amountEntered = 0;
                // Empty text or a lone "." counts as zero, so no parse is attempted.
                if (s.toString().isEmpty() || s.toString().equals(".")) {
                    amountEntered = 0;
                } else {
                    amountEntered = calculateDestinationValue(s.toString());
                }
                // Example: a typed "200" gives getFees a source amount of 200; empty text or "."
                // gives 0.
                float fee = getFees(transferFees, (s.toString().isEmpty()) ? 0 : Float.parseFloat(s.toString().equals(".") ? "0" : s.toString()));
                SpannableString spannableString = conversionManager.spanCurrency(country.getCurrencySymbol(), String.valueOf(fee));
                fees.setText(spannableString, TextView.BufferType.SPANNABLE);
                spannableString = conversionManager.spanCurrency(des_country.getCurrencySymbol(), String.valueOf(amountEntered));
                receiver_receives_amount.setText(spannableString, TextView.BufferType.SPANNABLE);
                // The converted amount is stored as the float's string form, such as "100.0";
                // onContinue later parses it again for merchant fees.
                payment.setDes_amount("" + amountEntered);
                payment.setFee(fee);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with a balance of 500, typing 120 shows 380. If the amount is equal to
                // or above the balance, the label keeps its previous text.
                float balanceFromAccount = getBalance();
                float enteredAmount = 0;
                SpannableString spannableString = null;
                try {
                    // Empty text or "." throws here, and the catch below only logs it, so the
                    // balance label is left unchanged.
                    enteredAmount = Float.parseFloat(s.toString());
                    if (balanceFromAccount > enteredAmount) {
                        spannableString = conversionManager.spanCurrency(country.getCurrencySymbol(), String.valueOf(balanceFromAccount - enteredAmount));
                        balance.setText(spannableString, TextView.BufferType.SPANNABLE);
                    }

                } catch (NumberFormatException e) {
                    //Consume this as only the conversion is failing
                    Log.d("Parse error", "" + e.getMessage());
                }


            }
        };
    }

    /**
     * Fetches rates for the sender and destination currencies. On success it copies fee and
     * settlement accounts, the rate and tokens into payment, shows the fee and hint, and attaches
     * the watcher.
     */
    private void getExchangeRate() {
        MerchantApi merchantApi = new MerchantApi(getContext());
        UserResponse userResponse = manager.getUserCredentials();
        Country userCountry = manager.getCountryByCode(userResponse.getCountry());
        Country des_country = manager.getCountryByCode(payment.getCountry());
        String path = "payment";
        // Wallet, bank and online-giving types use the "transfer" path; every other type uses
        // "payment".
        if (type.equals("Wallet") || type.equals("Bank") || type.equals("Onlinegiving")) {
            path = "transfer";
        }
        // Both country codes and the lower-cased type go with the request as query options.
        Map<String, String> options = new ArrayMap<>();
        options.put("src_country_code", userCountry.getAlpha2Code());
        options.put("des_country_code", des_country.getAlpha2Code());
        options.put("recipient_type", type.toLowerCase());

        merchantApi.getExchangeRates(path, userCountry.getCurrencyCode(), des_country.getCurrencyCode(), options).enqueue(new Callback<BaseModel<Rates>>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel<Rates>> call, @NonNull Response<BaseModel<Rates>> response) {
                // The response can arrive after the fragment is detached. Returning here avoids
                // touching views or resources without a context.
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    // Only status 200 is handled; any other success code leaves the screen
                    // unchanged and the watcher unattached.
                    if (response.code() == 200) {
                        amount_entry_continue.setEnabled(true);
                        amount_entry_amount.requestFocus();
                        rates = response.body().getData();
                        transferFees = rates.getTransferfees();
                        // Fee account details and both settlement accounts are copied into the
                        // payment so the confirmation step can use them.
                        payment.setFees_account(transferFees.getAccountNumber());
                        payment.setFees_account_id(transferFees.getAccountID());
                        payment.setFees_scheme_code(transferFees.getScheme_code());
                        payment.setFees_sort_code(transferFees.getSortCode());
                        payment.setRate(rates.getRates().getDestination_value());
                        payment.setSrc_settlement_account_id(rates.getSrc_settlement().getAccount_id());
                        payment.setSrc_settlement_account_number(rates.getSrc_settlement().getAccountNumber());
                        payment.setDes_settlement_account_number(rates.getDes_settlement().getAccountNumber());
                        payment.setDes_settlement_account_id(rates.getDes_settlement().getAccount_id());
                        payment.setDes_token(rates.getDes_token());
                        payment.setDes_installation_id(rates.getDes_installation_id());
                        payment.setSrc_settlement_sort_code(rates.getSrc_settlement().getSortCode());
                        payment.setDes_settlement_sort_code(rates.getDes_settlement().getSortCode());
                        payment.setSrc_settlement_scheme_code(rates.getSrc_settlement().getScheme_code());
                        payment.setDes_settlement_scheme_code(rates.getDes_settlement().getScheme_code());
                        // The rate line appears only when the payment country differs from the
                        // user's. The destination rate is shown with four decimals.
                        if (isInternationalTransaction()) {
                            SpannableString rateSpannableSource = conversionManager.spanCurrency(userCountry.getCurrencySymbol(), String.valueOf(rates.getRates().getSource_value()));
                            SpannableString rateSpannableDest = conversionManager.spanCurrency(des_country.getCurrencySymbol(), String.valueOf(rates.getRates().getDestination_value()), "###0.0000");
                            rate.setText(getString(R.string.exchange_rate, rateSpannableSource, rateSpannableDest));
                        }
                        String sendAmount = payment.getDes_amount();
                        // With no preset amount, or a zero one, the field is re-enabled and the
                        // fee is worked out for zero.
                        if (sendAmount == null || sendAmount.isEmpty() || sendAmount.equals("0") || sendAmount.equals("0.00")) {
                            amount_entry_amount.setEnabled(true);
                            sendAmount = "0";
                        }

                        // Example: a preset des_amount of "1000" with a destination rate of 0.5
                        // gives a source amount of 2000.
                        float sourceAmount = calculateSourceValue(sendAmount);
                        // sourceAmount already holds a float. Turning it into a string and parsing it
                        // back yields the same value.
                        float fee = getFees(transferFees, Float.parseFloat(sourceAmount + ""));
                        SpannableString spannableString = conversionManager.spanCurrency(userCountry.getCurrencySymbol(), String.valueOf(fee));
                        fees.setText(spannableString, TextView.BufferType.SPANNABLE);
                        // The hint shows that source amount, formatted, as the suggested amount to
                        // type.
                        amount_entry_amount.setHint(conversionManager.currencyFormatter("" + sourceAmount, false));
                        payment.setFee(fee);
                        // Attaching the watcher last ensures rates and transferFees are set before
                        // any edit triggers a fee calculation.
                        amount_entry_amount.addTextChangedListener(sendWatcher);
                    }
                } else {
                    // The error body is parsed and its errors are shown in a dialog.
                    BaseModel errorObject = ErrorUtils.parseError(response);
                    new AppSuccessErrorDialog(getActivity(), "error", errorObject.getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel<Rates>> call, @NonNull Throwable t) {
                // The dialog needs an attached fragment for getActivity and getString.
                if (!isAdded()) return;
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
            }
        });
    }


    /**
     * The fee is the flat value plus a percentage of sourceAmount,
     * e.g. for 5 percent: (5/100)*sourceAmount=percentage
     * final fees=per_value+flat, kept between the minimum and maximum cap
     */
    private float getFees(TransferFees transferFees, float sourceAmount) {
        // Example: 5 percent, a flat fee of 10 and a source amount of 200 give 0.05*200 = 10, so
        // 20 in total. With a maximum cap of 15 it returns 15; with a minimum cap of 25 it returns
        // 25. The maximum is checked first.
        float per_value = (float) (transferFees.getFees().getPercentage() / 100.0) * sourceAmount;
        float finalFee = transferFees.getFees().getFlat() + per_value;
        if (finalFee > transferFees.getFees().getMaximum_cap()) {
            return transferFees.getFees().getMaximum_cap();
        }if(finalFee<transferFees.getFees().getMinimum_cap()){
            return transferFees.getFees().getMinimum_cap();
        }
        return finalFee;
    }

    /**
     * Commas are removed before parsing, and the result is multiplied by the destination rate.
     * Example: "1,000" at rate 0.5 gives 500, and at rate 1 (no rates yet) it gives 1000.
     */
    private float calculateDestinationValue(String value) {
        if(value.equals(".")){
            return 0F;
        }
        float parsed = Float.parseFloat(value.replaceAll(",", ""));
        if (parsed == 0.00 && parsed != 0F) {
            return 0;
        }
        return parsed == 0 ? 0F : parsed  * (rates == null ? 1 : rates.getRates().getDestination_value());
    }

    /**
     * This is the inverse of calculateDestinationValue and divides by the same destination rate.
     * Example: "500" at rate 0.5 gives 1000. Zero is returned unchanged, so there is never a
     * division by the rate for it.
     */
    private float calculateSourceValue(String value) {
        float parsed = Float.parseFloat(value.replaceAll(",", ""));
        if (parsed == 0.00 && parsed != 0F) {
            return 0;
        }
        float rate = (rates == null ? 1 : rates.getRates().getDestination_value());

        return parsed == 0 ? parsed : parsed / rate;
    }

    /**
     * The transaction counts as international when the payment's country code differs from the
     * stored user's country code.
     */
    private boolean isInternationalTransaction() {
        DataManager dataManager = new DataManager(getContext());
        UserResponse userResponse = dataManager.getUserCredentials();
        return !payment.getCountry().equals(userResponse.getCountry());
    }

    @OnClick(R.id.amount_entry_continue)
    void onContinue() {
        // The text must be a number above zero; a lone "." counts as no value.
        if (amount_entry_amount.getText() == null || amount_entry_amount.getText().toString().isEmpty() || amount_entry_amount.getText().toString().equals(".") || (Float.parseFloat(amount_entry_amount.getText().toString()) <= 0)) {
            amount_entry_amount.requestFocus();
            Toast.makeText(getContext(), "Enter a value", Toast.LENGTH_LONG).show();
            return;
        }

        // The raw typed text is stored as the amount. The description is set only when the remark
        // has some text.
        payment.setAmount(amount_entry_amount.getText().toString());
        if (remark.getText() != null && StringUtils.isNotNullOrEmpty(remark.getText().toString())) {
            payment.setDescription(remark.getText().toString());
        }
        //Check Balance
        boolean shouldContinue = false;
        // The balance must cover the amount plus the fee, using the same two balance sources as
        // getBalance. Example: a balance of 100, an amount of 95 and a fee of 5 passes, because
        // the comparison is greater-or-equal.
        if(ApplicationManager.isModularEnabled(userResponse.getCountry())){
            //Uk customer
            shouldContinue = Float.parseFloat(manager.getUkAccount().getBalance()) >= (Float.parseFloat(amount_entry_amount.getText().toString())+payment.getFee());
        }else{

            AccountBalanceResponse balanceResponse = manager.getAccountBalance(userResponse.getMobileNumber());
            AccountBalanceResponse.Account account = balanceResponse.getAccount();
            shouldContinue = Float.parseFloat(account.getCurrentBalance()) >= (Float.parseFloat(amount_entry_amount.getText().toString())+payment.getFee());
        }
        // With no context the snackbar is skipped and the flow continues.
        if(!shouldContinue && getContext()!=null){
            Snackbar.make(coordinatorLayout,getContext().getString(R.string.insufficient_balance),Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Merchant fees are added when the percentage or the flat part is non-zero. If both are
        // zero, no merchant fee is set.
        if (payment.getMerchantFeesPercentage() == 0.0 && payment.getMerchantFeesFlat() == 0.0) {
            //No merchant Fees
        } else {
            //Merchant fees exist
            //f=(r/100)*n+fl
            float feesToAdd = (float) payment.getMerchantFeesFlat() + (float) (payment.getMerchantFeesPercentage() / 100.0) * Float.parseFloat(payment.getDes_amount());
            payment.setMerchantFees(String.valueOf(feesToAdd));
        }
        // The confirmation screen replaces this fragment in the container and is added to the back
        // stack, so pressing back returns here.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.payments_fragment_container, ConfirmationPage.newInstance(type, payment), TransferFragment.TAG).addToBackStack(null).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns the stored balance as a float. It reads one account's balance when the country has
     * the modular flag; otherwise it reads the account found by the user's mobile number.
     */
    private float getBalance() {
        if (ApplicationManager.isModularEnabled(userResponse.getCountry())) {
            //Uk customer
            return Float.parseFloat(manager.getUkAccount().getBalance());
        } else {
            AccountBalanceResponse balanceResponse = manager.getAccountBalance(userResponse.getMobileNumber());
            AccountBalanceResponse.Account account = balanceResponse.getAccount();
            return Float.parseFloat(account.getCurrentBalance());
        }

    }
}
