/*
 * Collects a service ID and an optional reference name for a payment, then moves on to
 * GivingProducts. newInstance packs the type, payment and merchant into the arguments Bundle, and
 * onCreate reads them back into fields. onContinue checks that an ID was entered, writes both
 * values into the payment and passes all three on. An empty ID shows a toast and leaves the user
 * on this screen.
 */
package com.priridex.xcel.ui.payments.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.ui.payments.fragments.giving.GivingProducts;

public class PaymentReferral extends Fragment {

    /**
     * newInstance and onCreate share these keys; a key changed in one place must also change in
     * the other.
     */
    private static String ARG_TYPE = "type";
    private static String ARG_PAYMENT = "payment";
    private static String ARG_MERCHANT = "merchant";

    public static String TAG = "payment_reference";

    @BindView(R.id.service_id_header)
    AppCompatTextView service_id_header;

    @BindView(R.id.service_reference_name)
    AppCompatEditText service_reference_name;

    @BindView(R.id.service_id)
    AppCompatEditText service_id;
    private String type;
    private Payment payment;
    private Merchant merchant;


    /**
     * When the framework recreates the fragment it uses this constructor, and onCreate then
     * restores the fields from the saved arguments.
     */
    public PaymentReferral() {
        // Required empty public constructor
    }


    /**
     * Payment and Merchant go in as Parcelables, so both types must implement Parcelable.
     */
    public static PaymentReferral newInstance(String type, Payment payment, Merchant merchant) {
        PaymentReferral fragment = new PaymentReferral();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putParcelable(ARG_PAYMENT, payment);
        args.putParcelable(ARG_MERCHANT, merchant);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, type, payment and merchant stay null.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            payment = getArguments().getParcelable(ARG_PAYMENT);
            merchant = getArguments().getParcelable(ARG_MERCHANT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment_referral, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The header uses the fixed label "Student", and the toast in onContinue uses the same
        // label.
        String name = "Student";
        service_id_header.setText(getString(R.string.provide_the_id_for_this_payment_below, name));
    }

    @OnClick(R.id.payment_service_continue)
    void onContinue(){
        // When the ID field's text is null, the click does nothing.
        if (service_id.getText() != null) {
            String id = service_id.getText().toString();
            // The reference name is optional and defaults to an empty string.
            String reference_name = "";
            if (service_reference_name.getText() != null)
                reference_name = service_reference_name.getText().toString();

            // isEmpty does not trim, so an ID of a single space is accepted.
            if (id.isEmpty()) {
                Toast.makeText(getContext(), getString(R.string.service_id_request, "Student"), Toast.LENGTH_LONG).show();
                return;
            }
            //update the payment model
            payment.setDescription(reference_name);
            // The payment now carries both values before it is handed to GivingProducts with the
            // same type and merchant.
            payment.setService_id(id);
            //move to products
            navigate(GivingProducts.newInstance(type, payment, merchant), GivingProducts.TAG);

        }
    }

    /**
     * Replaces the payments container with slide animations; adding to the back stack lets back
     * return to this form.
     */
    private void navigate(Fragment fragment, String tag){
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }
}
