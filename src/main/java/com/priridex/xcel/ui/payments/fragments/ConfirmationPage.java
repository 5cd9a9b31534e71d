package com.priridex.xcel.ui.payments.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.payments.fragments.transfer.TransferFragment;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

/**
 * Review of a payment whose amount was typed (AmountEntry): what is sent and received, to whom,
 * the fee and the rate; continue goes to the transaction PIN.
 */
public class ConfirmationPage extends Fragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_PAYMENT = "payment";

    private String type;
    private Payment payment;

    public static ConfirmationPage newInstance(String type, Payment payment) {
        ConfirmationPage fragment = new ConfirmationPage();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putParcelable(ARG_PAYMENT, payment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = requireArguments().getString(ARG_TYPE);
        payment = requireArguments().getParcelable(ARG_PAYMENT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirmation_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DataManager dataManager = new DataManager(requireContext());
        UserResponse user = dataManager.getUserCredentials();
        Country source = dataManager.getCountryByCode(user.getCountry());
        Country destination = dataManager.getCountryByCode(payment.getCountry());
        ConversionManager formatter = new ConversionManager();

        set(view, R.id.confirmation_send_amount, getString(R.string.currency_value, source.getCurrencySymbol(), formatter.currencyFormatter(payment.getAmount())));
        set(view, R.id.confirmation_receive_amount, getString(R.string.currency_value, destination.getCurrencySymbol(), formatter.currencyFormatter(payment.getDes_amount())));
        String name = StringUtils.isNotNullOrEmpty(payment.getBeneficiaryFirstname())
                ? getString(R.string.first_name_last_name, payment.getBeneficiaryFirstname(), payment.getBeneficiaryLastname() == null ? "" : payment.getBeneficiaryLastname())
                : payment.getMerchat_reg_name();
        set(view, R.id.confirmation_recipient_name, name);
        set(view, R.id.confirmation_recipient_number, "Topup".equals(type) ? payment.getNetwork() : payment.getService_id());
        set(view, R.id.confirmation_recipient_account_number, StringUtils.isNotNullOrEmpty(payment.getAccountNumber()) ? payment.getAccountNumber() : payment.getDest_wallet_no());
        set(view, R.id.confirmation_recipient_sort_code, ApplicationManager.isModularEnabled(payment.getCountry()) && payment.getSortCode() != null
                ? ApplicationManager.formatSortCode(payment.getSortCode()) : null);
        if (payment.getSortCode() == null || !ApplicationManager.isModularEnabled(payment.getCountry())) {
            view.findViewById(R.id.confirmation_recipient_sort_code_header).setVisibility(View.GONE);
        }
        set(view, R.id.confirmation_fee_amount, getString(R.string.currency_value, source.getCurrencySymbol(), formatter.currencyFormatter(String.valueOf(payment.getFee()))));
        if (payment.getCountry().equals(user.getCountry())) {
            view.findViewById(R.id.confirmation_rate).setVisibility(View.GONE);
            set(view, R.id.confirmation_rate_amount, null);
        } else {
            set(view, R.id.confirmation_rate_amount, formatter.currencyFormatter(payment.getRate() + "", "###0.0000"));
        }
        set(view, R.id.confirmation_comment_header, payment.getDescription() == null ? null : getString(R.string.payments_comment) + ": " + payment.getDescription());
        view.findViewById(R.id.confirmation_continue).setOnClickListener(v -> requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, TransactionPin.newInstance(type, payment), TransferFragment.TAG)
                .addToBackStack(null)
                .commit());
    }

    /** Shows the text, or hides the view when there is none. */
    private static void set(View root, int id, CharSequence text) {
        TextView view = root.findViewById(id);
        view.setText(text);
        view.setVisibility(StringUtils.isNullOrEmpty(text == null ? null : text.toString()) ? View.GONE : View.VISIBLE);
    }
}
