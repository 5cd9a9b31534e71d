package com.priridex.xcel.ui.payments.fragments;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.ModulrPayment;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.requests.TransactionValidation;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.models.responses.ModularPaymentResponse;
import com.priridex.xcel.models.responses.OtpRequest;
import com.priridex.xcel.models.responses.ProductResponse;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.EsaApi;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.payments.dialogs.OTPDialog;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of every payment: the 4-digit transaction PIN, then the one-time code sent to the
 * user's phone, then a validation code for the amounts, then the payment on the route that fits
 * (bill, local, UK or international). The result is shown in a dialog; success closes the
 * payment screens. With no Payment (the POS confirmation) the stored POS payment is paid.
 */
public class TransactionPin extends Fragment implements OTPDialog.OTPDialogListener {

    /** Receives the validation code of a transaction, or null when it could not be had. */
    public interface OnDlCodeCallback {
        void onDlCodeRetrieved(String dlCode);
    }

    private static final String ARG_TYPE = "type";
    private static final String ARG_PAYMENT = "payment";
    private static final String ARG_MERCHANT = "merchant";
    /** Bills and top-ups, whose customer the provider checked (ServiceValidation), are paid through it. */
    private static final List<String> BILLS = Arrays.asList("cable", "electricity", "water", "toll", "topup");

    @BindView(R.id.transfer_pin_input)
    AppCompatEditText transfer_pin_input;
    @BindView(R.id.transfer_pin_continue)
    AppCompatButton transfer_pin_continue;
    @BindView(R.id.transfer_pin_loader)
    ProgressBar transfer_pin_loader;

    private String type;
    private Payment payment;
    private Merchant merchant;
    private List<ProductResponse.Data> products;

    private DataManager dataManager;
    private MerchantApi merchantApi;
    private UserResponse user;
    private OTPDialog otpDialog;
    private boolean isShowingOtp = false;
    private String otp_sid;
    private AppCompatEditText otpField;

    public TransactionPin() {
    }

    public static TransactionPin newInstance(String type, Payment payment) {
        return newInstance(type, payment, null);
    }

    public static TransactionPin newInstance(String type, Payment payment, Merchant merchant) {
        TransactionPin fragment = new TransactionPin();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putParcelable(ARG_PAYMENT, payment);
        args.putParcelable(ARG_MERCHANT, merchant);
        fragment.setArguments(args);
        return fragment;
    }

    /** The products paid for (giving and school payments); they travel with the payment's description. */
    public void setProducts(List<ProductResponse.Data> products) {
        this.products = products;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            payment = getArguments().getParcelable(ARG_PAYMENT);
            merchant = getArguments().getParcelable(ARG_MERCHANT);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_pin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        dataManager = new DataManager(requireContext());
        merchantApi = new MerchantApi(getContext());
        user = dataManager.getUserCredentials();
        transfer_pin_continue.setEnabled(false);
        transfer_pin_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                transfer_pin_continue.setEnabled(s.length() == 4);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        transfer_pin_input.requestFocus();
        ApplicationManager.showKeyBoard(requireContext(), transfer_pin_input);
    }

    /** Shows the OTP dialog and asks for a code; the resend action calls this again. */
    @OnClick(R.id.transfer_pin_continue)
    void transfer() {
        if (otpDialog == null) {
            otpDialog = new OTPDialog();
            otpDialog.setListener(this);
        }
        if (!isShowingOtp) {
            otpDialog.show(getParentFragmentManager(), "OTPDialogFragment");
            isShowingOtp = true;
        }
        showLoading(true);
        merchantApi.sendOTP(user.getMobileNumber(), user.getScheme(), true).enqueue(new Callback<BaseModel<OtpRequest>>() {
            @Override
            public void onResponse(Call<BaseModel<OtpRequest>> call, Response<BaseModel<OtpRequest>> response) {
                if (response.isSuccessful()) {
                    otp_sid = response.body().getData().getOtp_sid();
                } else {
                    showLoading(false);
                    new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<OtpRequest>> call, Throwable t) {
                showLoading(false);
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    @Override
    public void onDialogPositiveClick() {
        String otp = otpField.getText() == null ? "" : otpField.getText().toString();
        if (otp.isEmpty()) {
            Toast.makeText(getContext(), R.string.payments_otp_not_provided, Toast.LENGTH_LONG).show();
            return;
        }
        otpDialog.dismiss();
        isShowingOtp = false;
        ModulrPayment body = payment == null ? dataManager.getPosPayment() : buildPayment();
        body.setOTP(otp);
        body.setOtp_sid(otp_sid);
        body.setPin(transfer_pin_input.getText().toString());
        generateDLCode(body.getAmount(), payment == null ? body.getAmount() : payment.getDes_amount(),
                payment == null ? null : payment.getDestinationAccountId(), payerId(), dlCode -> {
                    if (dlCode == null) {
                        showLoading(false);
                    } else {
                        body.setDl_code(dlCode);
                        pay(body);
                    }
                });
    }

    @Override
    public void onDialogNegativeClick() {
        isShowingOtp = false;
        showLoading(false);
    }

    @Override
    public void onResendClicked() {
        transfer();
    }

    @Override
    public void onViewInflated(View view) {
        otpField = view.findViewById(OTPDialog.OTP_FIELD);
    }

    /** The payer's account: the UK account in modular countries, else the wallet. */
    private String payerId() {
        if (ApplicationManager.isModularEnabled(user.getCountry()) && dataManager.getUkAccount() != null) {
            return dataManager.getUkAccount().getAccount_id();
        }
        return user.getMobileNumber();
    }

    private void generateDLCode(String srcAmount, String desAmount, String payeeId, String payerId, OnDlCodeCallback callback) {
        TransactionValidation validation = new TransactionValidation();
        TransactionValidation.TransactionParams params = validation.getTransactionParamsBuilder();
        params.setSrc_amount(srcAmount);
        params.setDes_amount(desAmount);
        params.setPayeeId(payeeId);
        params.setPayerId(payerId);
        validation.setTransaction_params(params);
        new EsaApi().getValidationKey(validation).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (response.isSuccessful()) {
                    callback.onDlCodeRetrieved(response.body().getOtp_sid());
                } else {
                    callback.onDlCodeRetrieved(null);
                    new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                callback.onDlCodeRetrieved(null);
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    /** The request body of the payment built so far. */
    private ModulrPayment buildPayment() {
        ModulrPayment body = new ModulrPayment();
        body.setAccountNumber(payment.getAccountNumber());
        body.setSortCode(payment.getSortCode());
        body.setSrc_card_num(user.getCardNumber());
        body.setDes_card_num(payment.getDestinationAccountId());
        body.setDestinationAccountId(payment.getDestinationAccountId());
        body.setAmount(payment.getAmount());
        body.setDes_amount(payment.getDes_amount());
        body.setCurrency(user.getCurrencyCode());
        body.setSrc_person(user.getName());
        body.setSrc_wallet_no(user.getMobileNumber());
        body.setSrc_scheme(user.getScheme());
        body.setSrc_country(user.getCountry());
        String payee = StringUtils.isNotNullOrEmpty(payment.getBeneficiaryFirstname())
                ? (payment.getBeneficiaryFirstname() + " " + (payment.getBeneficiaryLastname() == null ? "" : payment.getBeneficiaryLastname())).trim()
                : payment.getNetwork() != null ? payment.getNetwork() : payment.getMerchat_reg_name();
        body.setDest_person(payee);
        body.setName(payee);
        body.setDest_wallet_no(payment.getDest_wallet_no());
        body.setDest_scheme(payment.getDes_scheme());
        body.setDest_country(payment.getCountry());
        body.setMerchant_id(payment.getMerchant_id());
        body.setProduct_id(payment.getProduct_id());
        body.setMerchant(merchant != null);
        body.setMerchant_fees(payment.getMerchantFees() == null ? "0" : payment.getMerchantFees());
        body.setRef_no(payment.getService_id());
        body.setInternational(!user.getCountry().equals(payment.getCountry()));
        body.setInterbank("Bank".equals(type));
        // Giving and school payments already carry their product fees in the amount.
        body.setFees(merchant == null);
        String description = payment.getDescription();
        if (StringUtils.isNullOrEmpty(description) && products != null) {
            StringBuilder names = new StringBuilder();
            for (ProductResponse.Data product : products) {
                names.append(names.length() > 0 ? ", " : "").append(product.getName());
            }
            description = names.toString();
        }
        body.setDescription(description);
        body.setReference(description);
        body.setType(type);
        body.setChannel_id(payment.getChannel_id());
        body.setAuth(user.getToken());
        body.setDate(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.UK).format(new Date()));
        if (getContext() != null) body.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
        return body;
    }

    /** Bills checked with the provider go out through it; the rest by where the money goes. */
    private Call<BaseModel<ModularPaymentResponse>> route(ModulrPayment body) {
        if (BILLS.contains(String.valueOf(body.getType()).toLowerCase(Locale.US))) {
            return merchantApi.makeSwitchITPayment(body);
        }
        if (!body.isInternational()) {
            return ApplicationManager.isModularEnabled(user.getCountry()) ? merchantApi.makeUkPayment(body) : merchantApi.makePayment(body);
        }
        return ApplicationManager.isModularEnabled(body.getDest_country()) ? merchantApi.makeToUkPayment(body) : merchantApi.makeIntPayment(body);
    }

    private void pay(ModulrPayment body) {
        route(body).enqueue(new Callback<BaseModel<ModularPaymentResponse>>() {
            @Override
            public void onResponse(Call<BaseModel<ModularPaymentResponse>> call, Response<BaseModel<ModularPaymentResponse>> response) {
                showLoading(false);
                if (response.isSuccessful()) {
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "success", response.body().getData().getMessage());
                    dialog.setOnCallbackResult(() -> {
                        if (getActivity() != null) getActivity().finish();
                    });
                    dialog.showDialog();
                } else {
                    new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<ModularPaymentResponse>> call, Throwable t) {
                showLoading(false);
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    private void showLoading(boolean show) {
        transfer_pin_loader.setVisibility(show ? View.VISIBLE : View.GONE);
        transfer_pin_continue.setEnabled(!show && transfer_pin_input.getText() != null && transfer_pin_input.getText().length() == 4);
    }
}
