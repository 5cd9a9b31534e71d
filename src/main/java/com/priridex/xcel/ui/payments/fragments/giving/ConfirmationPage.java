/*
 * Shows the summary of a giving payment before the PIN step: amounts sent and received, the
 * recipient name, and the fee and rate only when they are non-zero. type, payment and merchant
 * come from the arguments bundle written by newInstance, while products arrive through setProducts
 * and are held only in a field. Pressing continue hands all four to a TransactionPin screen, which
 * replaces this one in the payments container.
 */
package com.priridex.xcel.ui.payments.fragments.giving;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.models.responses.ProductResponse;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.payments.fragments.TransactionPin;
import com.priridex.xcel.ui.payments.fragments.transfer.TransferFragment;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;

import java.util.List;

public class ConfirmationPage extends Fragment {

    public static String TAG = "confirmation_page";
    /**
     * Keys for the arguments bundle; newInstance writes them and onCreate reads them back, so the
     * two must stay in step.
     */
    private static final String ARG_TYPE = "param1";
    private static final String ARG_PAYMENT = "param2";
    private static final String ARG_MERCHANT = "param3";

    private String type;
    private Payment payment;
    private Merchant merchant;
    private DataManager dataManager;
    /**
     * Not part of the arguments, so it is null unless setProducts was called, and it is not
     * restored if the system recreates the fragment.
     */
    private List<ProductResponse.Data> products;

    public ConfirmationPage() {
    }

    @BindView(R.id.confirmation_send_amount)
    AppCompatTextView confirmation_send_amount;
    @BindView(R.id.confirmation_receive_amount)
    AppCompatTextView confirmation_receive_amount;
    @BindView(R.id.confirmation_recipient_name)
    AppCompatTextView confirmation_recipient_name;
    @BindView(R.id.confirmation_recipient_number)
    AppCompatTextView confirmation_recipient_number;
    @BindView(R.id.confirmation_fee_amount)
    AppCompatTextView confirmation_fee_amount;
    @BindView(R.id.confirmation_fee)
    AppCompatTextView confirmation_fee;
    @BindView(R.id.confirmation_rate_amount)
    AppCompatTextView confirmation_rate_amount;
    @BindView(R.id.confirmation_rate)
    AppCompatTextView confirmation_rate;
    @BindView(R.id.confirmation_recipient_details)
    AppCompatTextView confirmation_recipient_details;
    @BindView(R.id.confirmation_recipient_account_number)
    AppCompatTextView confirmation_recipient_account_number;
    @BindView(R.id.confirmation_you_send)
    AppCompatTextView confirmation_you_send;
    @BindView(R.id.confirmation_recipient_receives)
    AppCompatTextView confirmation_recipient_receives;
    @BindView(R.id.confirmation_comment_header)
    AppCompatTextView confirmation_comment_header;
    @BindView(R.id.confirmation_recipient_sort_code_header)
    AppCompatTextView confirmation_recipient_sort_code_header;
    @BindView(R.id.confirmation_recipient_sort_code)
    AppCompatTextView confirmation_recipient_sort_code;


    public static ConfirmationPage newInstance(String type, Payment payment, Merchant merchant) {
        ConfirmationPage confirmationPage = new ConfirmationPage();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putParcelable(ARG_PAYMENT, payment);
        args.putParcelable(ARG_MERCHANT, merchant);
        confirmationPage.setArguments(args);
        return confirmationPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance is the only shown way to supply these; onViewCreated needs type and payment
        // to be set.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            payment = getArguments().getParcelable(ARG_PAYMENT);
            merchant = getArguments().getParcelable(ARG_MERCHANT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_confirmation_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        dataManager = new DataManager(getContext());
        UserResponse userResponse = dataManager.getUserCredentials();
        // This and country below both look up the user's own country; its symbol prefixes the sent
        // amount and the fee.
        Country source_country = dataManager.getCountryByCode(userResponse.getCountry());
        // Gift aid is switched on for the payment that later goes to TransactionPin.
        payment.setGift_aid(1);
        Country country = dataManager.getCountryByCode(userResponse.getCountry());
        // Only the "Onlinegiving" type relabels the send row; other types keep the layout's text.
        if (type.equals("Onlinegiving")) {
            confirmation_you_send.setText(R.string.you_give);
        }

        // These rows are hidden for every giving payment, whatever the type.
        confirmation_comment_header.setVisibility(View.GONE);
        confirmation_recipient_account_number.setVisibility(View.GONE);
        confirmation_recipient_sort_code_header.setVisibility(View.GONE);
        confirmation_recipient_sort_code.setVisibility(View.GONE);

        // The amount is turned into a string before formatting, so ConversionManager works on its
        // text form.
        confirmation_send_amount.setText(getString(R.string.currency_value,
                country.getCurrencySymbol(), new ConversionManager().currencyFormatter(payment.getAmount() + "")));
        // The received amount carries the currency symbol of the payment's destination country,
        // which can differ from the sender's.
        Country receiver_country = dataManager.getCountryByCode(payment.getCountry());
        confirmation_receive_amount.setText(getString(R.string.currency_value, receiver_country.getCurrencySymbol(), new ConversionManager().currencyFormatter(payment.getDes_amount() + "")));
        confirmation_recipient_name.setText(getString(R.string.first_name_last_name, payment.getBeneficiaryFirstname(), payment.getBeneficiaryLastname()));
        confirmation_recipient_number.setVisibility(View.GONE);
        // A zero fee hides both the label and the value; a non-zero fee is shown as its plain
        // string, without the currency formatter used for the amounts.
        if (payment.getFee() == 0) {
            confirmation_fee_amount.setVisibility(View.GONE);
            confirmation_fee.setVisibility(View.GONE);
        } else {
            confirmation_fee_amount.setText(getString(R.string.currency_value, source_country.getCurrencySymbol(), payment.getFee() + ""));
        }
        // A zero rate hides the rate label and value, as is done for the fee.
        if (payment.getRate() != 0) {
            confirmation_rate_amount.setText(new ConversionManager().currencyFormatter(payment.getRate() + "", "###0.0000"));
        } else {
            confirmation_rate_amount.setVisibility(View.GONE);
            confirmation_rate.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before checkout for TransactionPin to receive products; otherwise null is
     * passed on.
     */
    public void setProducts(List<ProductResponse.Data> products) {
        this.products = products;
    }

    @OnClick(R.id.confirmation_continue)
    void onConfirmed() {
        checkout();
    }

    private void checkout() {
        // The same payment object, with gift aid set in onViewCreated, is forwarded together with
        // the merchant and type.
        TransactionPin transactionPin = TransactionPin.newInstance(type, payment, merchant);
        transactionPin.setProducts(products);
        // Replacing in the shared container with a back-stack entry lets Back return to this
        // summary.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_left,
                        R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, transactionPin, TransferFragment.TAG)
                .addToBackStack(null)
                .commit();
    }
}
