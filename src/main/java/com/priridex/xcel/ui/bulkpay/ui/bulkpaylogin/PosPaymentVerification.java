/*
 * Sends a POS payment prompt to a customer's wallet and waits on screen until the payment is
 * confirmed. The first time the activity is created, it builds the request from the merchant
 * login, the total, the description and the customer wallet in the activity-scoped view model,
 * plus the device user's stored credentials. It shows the amount and payer once the server accepts
 * the request. A broadcast receiver watches for the app's notification action and for connectivity
 * changes. When a "pos_paid" status arrives, showSuccess plays the success animation, shows the
 * reference and reveals the Done button. The generated reference is kept in the fragment
 * arguments.
 */
package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.PosPaymentPrompt;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.CoporateLoginResponse;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.events.NotificationReceiver;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.bulkpay.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PosPaymentVerification extends Fragment {

    /**
     * Bound by ButterKnife in onViewCreated. These fields are not private because the binding
     * class assigns them directly.
     */
    @BindView(R.id.payment_value)
    AppCompatTextView payment_value;

    @BindView(R.id.payment_info)
    AppCompatTextView payment_info;

    @BindView(R.id.payer_details)
    AppCompatTextView payer_details;

    @BindView(R.id.pos_animation)
    LottieAnimationView animationView;

    @BindView(R.id.loader)
    ProgressBar loader;

    @BindView(R.id.doneButton)
    AppCompatButton doneButton;


    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private BulkpayLoginViewModel mViewModel;
    /**
     * Created in onViewCreated. Its listener turns a "pos_paid" status into the success view.
     */
    private NotificationReceiver receiver;
    private IntentFilter filter;

    public static final String TAG = "pos_confirmation";
    /**
     * The reference sent with the prompt. It is also shown on the success screen.
     */
    private String reference_id;


    private static final String ARG_TYPE = "type";
    /**
     * Key under which the generated reference is saved back into this fragment's own arguments.
     */
    private static final String ARG_REFERENCE = "reference_id";

    private String type;

    /**
     * Only the type is stored here. The reference key starts absent, so the first
     * onActivityCreated sends a prompt.
     */
    public static PosPaymentVerification newInstance(String type) {
        PosPaymentVerification fragment = new PosPaymentVerification();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pos_payment_verification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        receiver = new NotificationReceiver();
        // The listener receives a status string. Only "pos_paid" changes the screen; every other
        // status is ignored.
        receiver.setListener((status) -> {
            if (status.equals("pos_paid"))
                showSuccess();
        });
        // Matches both the system connectivity broadcast and the app's own notification action.
        filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.priridex.xcel.NOTIFICATION_RECEIVED");
        if (getContext() != null) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system.
            ContextCompat.registerReceiver(getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The prompt goes out once per screen: its reference is kept in the arguments, so a screen
        // that is recreated or shown again sends no second prompt and keeps the one it sent, and
        // its texts come back with its views.
        reference_id = requireArguments().getString(ARG_REFERENCE);
        // A stored reference means a prompt was already sent. The request is skipped, the loader
        // is hidden and the waiting animation is shown.
        if (reference_id != null) {
            showLoader(false);
            animationView.setVisibility(View.VISIBLE);
            return;
        }
        // Reached only on first creation. The user, description, total and customer wallet must
        // already be set in the view model by earlier screens, or the reads below fail.
        mViewModel = ViewModelProviders.of(requireActivity()).get(BulkpayLoginViewModel.class);
        CoporateLoginResponse loginResponse = mViewModel.getUser().getValue();
        String description = mViewModel.getDescription().getValue();
        // getValue() is unboxed to a float, so a total that was never set throws here.
        float total = mViewModel.getTotal().getValue();
        RegisterDevice registerDevice = mViewModel.getCustomerWallet().getValue();
        // scheme_code below is computed the same way. This value is sent as the POS scheme, while
        // scheme_code is compared with the payer's scheme.
        String pos_scheme_code = ApplicationManager.getSchemeCode(loginResponse.getData().getCountry_code());
        MerchantApi api = new MerchantApi(getContext());
        DataManager dataManager = new DataManager(getContext());
        UserResponse user = dataManager.getUserCredentials();

        PosPaymentPrompt posPaymentPrompt = new PosPaymentPrompt();

        String scheme_code = ApplicationManager.getSchemeCode( loginResponse.getData().getCountry_code());

        final Date currentTime = Calendar.getInstance().getTime();

        // Locale.UK fixes the digits. The Z is quoted, so it is printed as a letter rather than
        // taken from the time zone.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.UK);
        // Example: org number 12 and mobile 555 give "XCelPOS12555android" followed by the
        // timestamp. The millisecond timestamp makes each generated reference differ.
        reference_id = "XCelPOS" + loginResponse.getData().getOrg_no() + user.getMobileNumber() + "android" + format.format(currentTime);
        requireArguments().putString(ARG_REFERENCE, reference_id);

        // The merchant currency is found by the two-letter ISO code. The customer country is found
        // by the wallet's calling code.
        Country merchantCountry = dataManager.getCountryByCode(loginResponse.getData().getCurrency().getIso_code_2());
        Country customerCountry = dataManager.getCountryByCallingCode(registerDevice.getCountry_code());

        // Locale.US forces a dot and exactly two decimals. For example, 12.5 becomes "12.50" and
        // 3.456 becomes "3.46".
        posPaymentPrompt.setAmount(String.format(Locale.US, "%.2f", total));
        posPaymentPrompt.setDescription(description);
        posPaymentPrompt.setMerchant_id(loginResponse.getMerchant_id());
        posPaymentPrompt.setMerchant_currency(merchantCountry.getCurrencyCode());
        // The payment is marked international when the merchant's scheme differs from the payer's,
        // ignoring case. "ABC" against "abc" counts as the same scheme.
        posPaymentPrompt.setInternational(!scheme_code.equalsIgnoreCase(registerDevice.getScheme_code()));
        posPaymentPrompt.setMerchant_country_code(loginResponse.getData().getCountry_code());
        posPaymentPrompt.setPayer_wallet_no(registerDevice.getWallet_no());
        posPaymentPrompt.setPayer_currency(customerCountry.getCurrencyCode());
        posPaymentPrompt.setPos_scheme_code(pos_scheme_code);
        posPaymentPrompt.setPayer_country_code(registerDevice.getCountry_code());
        // The POS wallet is the device user's stored mobile number.
        posPaymentPrompt.setPos_wallet_no(user.getMobileNumber());
        posPaymentPrompt.setReference_id(reference_id);

        api.sendPOSPaymentPrompt(posPaymentPrompt)
                .enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // getString and the views cannot be used once the fragment is detached, so a late
                // callback does nothing.
                if (!isAdded()) return;
                showLoader(false);
                if (response.isSuccessful()) {
                    // Success here means only that the prompt was accepted. Payment is confirmed
                    // later, through the receiver.
                    animationView.setVisibility(View.VISIBLE);
                    payment_value.setText(getString(R.string.currency_value, merchantCountry.getCurrencySymbol(), ApplicationManager.formatDecimal(total)));
                    payer_details.setText(getString(R.string.first_name_last_name, registerDevice.getFirst_name(), registerDevice.getLast_name()));
                    payment_info.setText(getString(R.string.pos_waiting_message));
                }
                else {
                    // Every non-success response gets the same fixed message, whatever its body
                    // says.
                    AppSuccessErrorDialog alertDialog = new AppSuccessErrorDialog(getActivity(), "error", "Wallet not found");
                    alertDialog.showDialog();
                    return;
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                if (!isAdded()) return;
                AppSuccessErrorDialog alertDialog = new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error));
                alertDialog.showDialog();
                showLoader(false);
            }
        });
    }

    /**
     * Replaces the waiting animation with the success animation, played once because the repeat
     * count is 0. Then it shows the reference and the Done button.
     */
    private void showSuccess() {
        animationView.setAnimation(R.raw.pos_success);
        animationView.setRepeatCount(0);
        animationView.playAnimation();
        payer_details.setText(getString(R.string.payment_sucessful));
        payment_info.setText(getString(R.string.reference_number, reference_id));
        doneButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Finishes the whole activity, not just this fragment, which closes the payment flow.
     */
    @OnClick(R.id.doneButton)
    public void goToMarketplace() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * GONE also removes the loader's layout space, unlike INVISIBLE.
     */
    private void showLoader(boolean show) {
        if (show) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume.
        if (getContext() != null) {
                ContextCompat.registerReceiver(getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered on pause, so broadcasts that arrive while the screen is not resumed are not
        // handled.
        if (getContext() != null) {
                getContext().unregisterReceiver(receiver);
        }
    }

}
