/*
 * Shows a taxpayer agreement built from the merchant's registered name, the stored user's name,
 * the stored device address and today's date, then lets the user agree or decline. newInstance
 * puts type, payment and merchant into the arguments, and onCreate reads them back along with any
 * product list. setProducts must run before the agree tap, because onAgree hands that list to
 * ConfirmationPage together with the other three values. Declining simply goes back through the
 * activity.
 */
package com.priridex.xcel.ui.payments.fragments.giving;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.models.responses.ProductResponse;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.utils.DataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TaxpayerAgreement extends Fragment {
    /**
     * These are the argument Bundle keys. ARG_PRODUCTS is not filled by newInstance, only by
     * setProducts.
     */
    private static final String ARG_MERCHANT = "param3";
    private static final String ARG_TYPE = "param1";
    private static final String ARG_PAYMENT = "param2";
    private static final String ARG_PRODUCTS = "products";
    @BindView(R.id.agreement_text_field)
    AppCompatTextView agreement_text_field;

    private String type;
    private Payment payment;
    /**
     * Set through setProducts before the user taps agree; kept in the arguments Bundle too, so a
     * fragment recreated from saved state still has it.
     */
    private List<ProductResponse.Data> products;
    private Merchant merchant;

    public TaxpayerAgreement() {
        // Required empty public constructor
    }

    public static TaxpayerAgreement newInstance(String type, Payment payment, Merchant merchant) {
        TaxpayerAgreement fragment = new TaxpayerAgreement();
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
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            payment = getArguments().getParcelable(ARG_PAYMENT);
            merchant = getArguments().getParcelable(ARG_MERCHANT);
            // The cast is unchecked. The value is null unless setProducts ran before this fragment
            // was created or recreated.
            products = (List<ProductResponse.Data>) getArguments().getSerializable(ARG_PRODUCTS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_taxpayer_agreement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The credentials and the device data are read from DataManager each time the view is
        // built, so the text reflects whatever is stored at that moment.
        UserResponse userResponse = new DataManager(getContext()).getUserCredentials();
        RegisterDevice registerDevice = new DataManager(getContext()).getDeviceData();
        // Locale.ENGLISH pins the digits and the pattern yyyy-MM-dd, so the date in the agreement
        // does not change with the device locale.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH).format(new Date(System.currentTimeMillis()));
        // Fills the format arguments in order: merchant name, first name, an empty middle name,
        // last name, four address parts and the date. The name is split on single spaces. A
        // one-word name gives an empty last name. A three-word name loses everything after the
        // second word. A null address gives four empty strings.
        agreement_text_field.setText(getString(R.string.tax_payer_agreement,
                merchant.getReg_name(),
                userResponse.getName().split(" ")[0],
                "",
                userResponse.getName().split(" ").length > 1 ? userResponse.getName().split(" ")[1] : "",
                registerDevice.getAddress() != null ? registerDevice.getAddress().getLine1() : "",
                registerDevice.getAddress() != null ? registerDevice.getAddress().getCity() : "",
                registerDevice.getAddress() != null ? registerDevice.getAddress().getState() : "",
                registerDevice.getAddress() != null ? registerDevice.getAddress().getPost_code() : "",
                currentDate));
    }

    /**
     * requireArguments throws if no arguments Bundle exists. Fragments from newInstance always
     * have one.
     */
    public void setProducts(List<ProductResponse.Data> products) {
        this.products = products;
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // and the Bundle then holds a separate list from the field.
        requireArguments().putSerializable(ARG_PRODUCTS, new ArrayList<>(products));
    }

    /**
     * This opens ConfirmationPage in the shared payments container with the same type, payment and
     * merchant and the stored products. addToBackStack lets back return to this agreement.
     */
    @OnClick(R.id.btn_agree)
    void onAgree() {
        Log.d("product count",products.size()+"");
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ConfirmationPage confirmationPage = ConfirmationPage.newInstance(type, payment, merchant);
        confirmationPage.setProducts(products);
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container,
                        confirmationPage,
                        ConfirmationPage.TAG)
                .addToBackStack(null)
                .commit();
    }

    @OnClick(R.id.btn_disagree)
    void onDisagree(){
        // Disagreeing leaves through the activity's back handling, so the user returns to the
        // previous back-stack entry.
        getActivity().onBackPressed();
    }
}
