/*
 * Shows the confirmation screen for a point-of-sale payment that DataManager has stored. When the
 * view is created, it loads that payment, the sender's country (taken from the user's credentials)
 * and the destination country. It then shows the channel tag and the send amount. The receive
 * amount is shown at once for domestic payments, or after an asynchronous exchange-rate request
 * for international ones. The rate callback stores the rates field, which
 * calculateDestinationValue reads. Pressing continue replaces this screen with TransactionPin and
 * keeps this screen on the back stack.
 */
package com.priridex.xcel.ui.payments.fragments;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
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
import com.priridex.xcel.models.Rates;
import com.priridex.xcel.models.requests.ModulrPayment;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.ui.payments.fragments.transfer.TransferFragment;
import com.priridex.xcel.ui.payments.interfaces.OnPaymentFragmentChange;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerConfirmationPage extends Fragment {

    public static final String TAG = "confirm_pos";
    @BindView(R.id.confirmation_send_amount)
    public AppCompatTextView confirmation_send_amount;
    @BindView(R.id.confirmation_receive_amount)
    public AppCompatTextView confirmation_receive_amount;
    @BindView(R.id.confirmation_tag)
    public AppCompatTextView confirmation_tag;
    /**
     * country is the sender's country and des_country is the payment's destination; both are set
     * in onViewCreated before getExchangeRate reads their calling and currency codes.
     */
    private Country country, des_country;

    /**
     * Only newInstance sets this listener; when it is null, onViewCreated skips the title change.
     */
    private OnPaymentFragmentChange paymentFragmentChangeListener;

    /**
     * Stays null until a rate response with code 200 arrives; while it is null,
     * calculateDestinationValue uses a rate of 1.
     */
    private Rates rates;

    /**
     * Loaded from DataManager in onViewCreated; onConfirmed later reads its type, so the view must
     * be created before continue can be pressed.
     */
    private ModulrPayment payment;

    /**
     * The listener is handed over through a setter, not the arguments Bundle.
     */
    public static CustomerConfirmationPage newInstance(OnPaymentFragmentChange paymentFragmentChangeListener) {

        CustomerConfirmationPage fragment = new CustomerConfirmationPage();
        fragment.setPaymentFragmentChangeListener(paymentFragmentChangeListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_customer_confirmation_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the three text views are written below.
        ButterKnife.bind(this, view);
        if (paymentFragmentChangeListener != null) {
            paymentFragmentChangeListener.onTitleChange("Confirm POS Transaction");
        }
        DataManager dataManager = new DataManager(getContext());
        payment = dataManager.getPosPayment();
        country = dataManager.getCountryByCode(dataManager.getUserCredentials().getCountry());
        des_country = dataManager.getCountryByCode(payment.getDest_country());
        confirmation_tag.setText(getString(R.string.transfer_type, payment.getChannel_id()));
        // The amount is held as a string and parsed to float here and again below; for example
        // "100" is shown with the sender's currency symbol.
        confirmation_send_amount.setText(getString(R.string.currency_value, country.getCurrencySymbol(), ApplicationManager.formatDecimal(Float.parseFloat(payment.getAmount()))));
        // For international payments the receive field stays as the layout left it until the rate
        // callback fills it; domestic payments show the same amount and symbol as the send field.
        if (payment.isInternational()) {
            getExchangeRate(Float.parseFloat(payment.getAmount()));
        } else {
            confirmation_receive_amount.setText(getString(R.string.currency_value, country.getCurrencySymbol(), ApplicationManager.formatDecimal(Float.parseFloat(payment.getAmount()))));
        }

    }

    @OnClick(R.id.confirmation_continue)
    void onConfirmed() {
        // Passes the payment type and null to TransactionPin; because the transaction is added to
        // the back stack, going back returns to this confirmation.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, TransactionPin.newInstance(payment.getType(), null), TransferFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Asks for the transfer rate between the sender's country and the destination country; the
     * result sets the rates field and shows the amount converted as the receive amount.
     */
    private void getExchangeRate(float sendValue) {
        MerchantApi api = new MerchantApi(getContext());
        Map<String, String> map = new ArrayMap<>();
        // Both country parameters are scheme codes built from calling codes, while the path
        // parameters are currency codes.
        map.put("src_country_code", ApplicationManager.getSchemeCode(country.getCallingCode(), ""));
        map.put("des_country_code", ApplicationManager.getSchemeCode(des_country.getCallingCode(), ""));
        map.put("recipient_type", "transfer");
        //get exchange rate based on type
        api.getExchangeRates("transfer", country.getCurrencyCode(), des_country.getCurrencyCode(), map)
                .enqueue(new Callback<BaseModel<Rates>>() {
                    @Override
                    public void onResponse(Call<BaseModel<Rates>> call, Response<BaseModel<Rates>> response) {
                        // A null context means the fragment was detached before the reply came;
                        // getString would throw on a detached fragment, so the callback stops
                        // here.
                        if (getContext() == null)
                            return;

                        // Only code 200 counts; any other reply leaves the receive amount unset
                        // and rates unchanged.
                        if (response.isSuccessful() && response.code() == 200) {
                            rates = response.body().getData();

                            // For example, a sendValue of 100 with a destination value of 4 shows
                            // 400 with the destination currency symbol.
                            confirmation_receive_amount.setText(getString(R.string.currency_value, des_country.getCurrencySymbol(), ApplicationManager.formatDecimal(calculateDestinationValue(sendValue))));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<Rates>> call, Throwable t) {
                        // A failed request is only logged, so the receive amount stays blank.
                        Log.e("Error with rates", "" + t.getMessage());
                    }
                });
    }

    private void setPaymentFragmentChangeListener(OnPaymentFragmentChange paymentFragmentChangeListener) {
        this.paymentFragmentChangeListener = paymentFragmentChangeListener;
    }

    /**
     * Multiplies by the destination value (one unit of the sender's currency in the destination's),
     * or by 1 while rates are null. For example, 100 with a destination value of 4 gives 400.
     */
    private float calculateDestinationValue(float value) {
        float rate = 1;
        // A zero input returns 0 at once.
        if (value == 0)
            return 0;

        if (rates != null) {
            rate = rates.getRates().getDestination_value();
        }

        return value * rate;
    }

}
