package com.priridex.xcel.ui.payments.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.ui.payments.fragments.transfer.AmountEntry;
import com.priridex.xcel.utils.DataManager;

/**
 * The payee of a UK account that could not be verified: the name is typed by hand, with an
 * optional mobile number and email; the bank name is filled when the check found it.
 */
public class BankAccountName extends Fragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_PAYMENT = "payment";
    private static final String ARG_SAVE = "to_save";

    @BindView(R.id.payment_bank_account_name)
    AppCompatEditText payment_bank_account_name;
    @BindView(R.id.payment_bank_account_mobile)
    AppCompatEditText payment_bank_account_mobile;
    @BindView(R.id.payment_bank_account_email)
    AppCompatEditText payment_bank_account_email;
    @BindView(R.id.payment_bank_name)
    AppCompatEditText payment_bank_name;

    private String type;
    private Payment payment;
    private boolean toSave;

    public static BankAccountName newInstance(String type, Payment payment, boolean toSave) {
        BankAccountName fragment = new BankAccountName();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putParcelable(ARG_PAYMENT, payment);
        args.putBoolean(ARG_SAVE, toSave);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = requireArguments().getString(ARG_TYPE);
        payment = requireArguments().getParcelable(ARG_PAYMENT);
        toSave = requireArguments().getBoolean(ARG_SAVE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bank_account_name, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        payment_bank_name.setText(payment.getBank_name());
    }

    @OnClick(R.id.payment_bank_details_continue)
    void provideAmount() {
        String name = payment_bank_account_name.getText() == null ? "" : payment_bank_account_name.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(getContext(), R.string.payments_fill_account_name, Toast.LENGTH_LONG).show();
            return;
        }
        int space = name.lastIndexOf(' ');
        payment.setBeneficiaryFirstname(space < 0 ? name : name.substring(0, space));
        payment.setBeneficiaryLastname(space < 0 ? "" : name.substring(space + 1));
        payment.setBeneficiaryNumber(String.valueOf(payment_bank_account_mobile.getText()));
        payment.setBeneficiaryEmail(String.valueOf(payment_bank_account_email.getText()));
        payment.setBank_name(String.valueOf(payment_bank_name.getText()));
        payment.setAmount("");
        payment.setDes_amount("");
        if (toSave) {
            new DataManager(getContext()).addBeneficiary(payment, type);
        }
        requireActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, AmountEntry.newInstance(type, payment), AmountEntry.TAG)
                .addToBackStack(null)
                .commit();
    }
}
