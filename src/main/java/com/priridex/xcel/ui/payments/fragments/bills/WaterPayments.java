/*
 * Shows the saved water bill beneficiaries as a swipe-to-delete list and starts a water bill
 * payment, either from a tapped beneficiary or from the pay button. The tab selection is kept in
 * type, which decides whether the pay button leads to country selection or straight to merchant
 * selection. Both routes fill a Payment with the stored user's scheme, mobile number and
 * installation id. They then replace the payments container with the next fragment and add the
 * step to the back stack. The title listener comes from newInstance or from a host that implements
 * it, and it is called on view creation and on each resume.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.adapters.BeneficiaryListAdapter;
import com.priridex.xcel.models.Beneficiary;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.payments.fragments.CountrySelector;
import com.priridex.xcel.ui.payments.interfaces.OnPaymentFragmentChange;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.SwipeToDeleteCallback;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class WaterPayments extends Fragment implements TabLayout.BaseOnTabSelectedListener {

    public static String TAG = "pay_water_frag";
    /**
     * Used by the pay button as the payment type and as the id passed to merchant selection.
     */
    public static String ID = "WATER";

    /**
     * Starts as "local" to match the first tab; only onTabSelected changes it, to "local" for
     * position 0 and "international" for any other position. A rebuilt view selects its tab again.
     */
    private String type = "local";
    /**
     * Category key used both to load stored beneficiaries and to tell the next screens which bill
     * kind is being paid.
     */
    public static String WATER = "Water";
    @BindView(R.id.type_tab_layout)
    TabLayout type_tab_layout;
    @BindView(R.id.beneficiary_list)
    RecyclerView beneficiary_list;

    /**
     * onViewCreated and onResume call this directly, so it has to come from newInstance or from an
     * implementing host in onAttach.
     */
    private OnPaymentFragmentChange paymentFragmentChangeListener;
    /**
     * Built only when stored beneficiaries are found; otherwise it stays null and the list gets no
     * adapter.
     */
    private BeneficiaryListAdapter beneficiaryListAdapter;

    public WaterPayments() {
        // Required empty public constructor
    }

    /**
     * The listener is set here; a fragment the system recreates through the empty constructor
     * takes it from its host in onAttach.
     */
    public static WaterPayments newInstance(OnPaymentFragmentChange paymentFragmentChangeListener) {
        WaterPayments waterPayment = new WaterPayments();
        waterPayment.setPaymentFragmentChangeListener(paymentFragmentChangeListener);
        return waterPayment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // onAttach runs after newInstance, so a host that implements the interface replaces the
        // listener passed there.
        if (context instanceof OnPaymentFragmentChange) paymentFragmentChangeListener = (OnPaymentFragmentChange) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bill_payments, container, false);
    }

    private void setPaymentFragmentChangeListener(OnPaymentFragmentChange paymentFragmentChangeListener) {
        this.paymentFragmentChangeListener = paymentFragmentChangeListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come first: type_tab_layout and beneficiary_list are null until bound.
        ButterKnife.bind(this, view);
        // Added before the re-selection below, so selecting tab 1 also runs onTabSelected, which
        // sets type to "international" again.
        type_tab_layout.addOnTabSelectedListener(this);
        // A view rebuilt on Back shows the first tab again; the chosen one is selected anew.
        if (type.equals("international")) type_tab_layout.getTabAt(1).select();

        AppCompatTextView transfer_to_wallet_text = view.findViewById(R.id.transfer_to_wallet_text);
        transfer_to_wallet_text.setText(R.string.pay_water_bill);

        ImageView imageView = view.findViewById(R.id.transfer_wallet_transfer_icon);
        // getDrawable needs a context, which is absent once the fragment is detached.
        if (getContext() != null)
            imageView.setImageDrawable(getContext().getDrawable(R.drawable.ic_drop));


        paymentFragmentChangeListener.onTitleChange(getString(R.string.bill_payment));
        displayBeneficiaries();
    }

    /**
     * Loads the WATER beneficiaries from local storage and, whenever a list comes back (even an
     * empty one), shows it with a vertical layout, default animations and swipe-to-delete.
     */
    private void displayBeneficiaries() {
        DataManager dataManager = new DataManager(getContext());
        List<Beneficiary> beneficiaries = dataManager.getBeneficiaries(
                WATER
        );

        if (beneficiaries != null) {

            // A row click builds a Payment from that beneficiary and the stored user, then opens
            // product selection for the beneficiary's transaction type.
            beneficiaryListAdapter = new BeneficiaryListAdapter(beneficiaries, (beneficiary, position) -> {

                DataManager userDataManager = new DataManager(getContext());
                UserResponse user = userDataManager.getUserCredentials();

                Payment payment = new Payment();
                payment.setGift_aid(0);
                payment.setDes_scheme(beneficiary.getScheme());
                payment.setCountry(beneficiary.getCountry_code());
                payment.setChannel_id(getString(R.string.app_name));
                payment.setSortCode(beneficiary.getSort_code());
                payment.setDestAccount(beneficiary.getAccount_no());
                payment.setDest_wallet_no(beneficiary.getMobile_no());
                payment.setBeneficiaryFirstname(beneficiary.getFirst_name());
                payment.setBeneficiaryLastname(beneficiary.getLast_name());
                payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
                // Assumes stored user credentials exist; a null user throws here.
                payment.setSourceAccount(user.getMobileNumber());
                payment.setType(beneficiary.getTrans_type());
                payment.setScheme(user.getScheme());
                payment.setDes_scheme(beneficiary.getScheme());
                payment.setMobileNumber(user.getMobileNumber());
                payment.setBeneficiaryNumber(beneficiary.getMobile_no());
                payment.setBeneficiaryBankcode(beneficiary.getBank_code());
                payment.setDestinationAccountId(beneficiary.getAccount_id());
                payment.setToken("TOPUP");
                payment.setBeneficiaryAccount(beneficiary.getMobile_no());
                payment.setService_id(beneficiary.getCustomer_id());
                payment.setMeter_type(beneficiary.getMeter_type());
                payment.setMerchant_id(beneficiary.getMerchant_code());
                payment.setMerchat_reg_name(beneficiary.getMerchant_name());

                // This branch sets the final destination account and overwrites the value set
                // above: the account number where the user's country has modular enabled,
                // otherwise the beneficiary's mobile number.
                if (ApplicationManager.isModularEnabled(user.getCountry())) {
                    payment.setDestAccount(beneficiary.getAccount_no());
                } else {
                    //Assign mobile if it's not
                    payment.setDestAccount(beneficiary.getMobile_no());
                }

                navigate(
                        SelectProduct.newInstance(beneficiary.getTrans_type(), payment), "frag_select_product"
                );
            }, getActivity());

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            beneficiary_list.setItemAnimator(new DefaultItemAnimator());
            beneficiary_list.setLayoutManager(layoutManager);
            beneficiary_list.setNestedScrollingEnabled(false);
            beneficiary_list.setAdapter(beneficiaryListAdapter);
            // Any exception while building or attaching the swipe handler is only printed, so the
            // list still shows, just without swipe-to-delete.
            try {
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback<>(beneficiaryListAdapter));
                itemTouchHelper.attachToRecyclerView(beneficiary_list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the title update when the fragment has no context, since getString needs one.
        if (getContext() != null) {
            paymentFragmentChangeListener.onTitleChange(getString(R.string.bill_payment));
        }
    }

    /**
     * Builds the base Payment from the stored user, with token "IFT" and type "WATER", and routes
     * it by the selected tab. The user's country is looked up to store its two-letter code, which
     * needs stored credentials and a matching country.
     */
    @OnClick(R.id.pay_bills)
    void initPayment() {
        Payment payment = new Payment();
        DataManager dataManager = new DataManager(getContext());
        UserResponse user = dataManager.getUserCredentials();

        payment.setCountry(dataManager.getCountryByCode(user.getCountry()).getAlpha2Code());
        payment.setScheme(user.getScheme());
        payment.setSourceAccount(user.getMobileNumber());
        payment.setMobileNumber(user.getMobileNumber());
        payment.setToken("IFT");
        payment.setChannel_id(getString(R.string.app_name));
        payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
        payment.setType(ID);

        // For example, with the second tab chosen, type is "international" and the user picks a
        // country first. With the first tab, merchant selection for WATER opens directly.
        if(type.equals("international")){
            navigate(CountrySelector.newInstance(WATER,payment), "country_selector_frag");
        }else{
            navigate(SelectMerchant.newInstance(ID, payment,WATER), "frag_select_merchant");
        }

    }

    /**
     * Replaces the whole payments container, so this fragment's view is rebuilt when the user
     * comes back, and addToBackStack(null) lets Back return here. getActivity() must be non-null,
     * so this works only while attached.
     */
    private void navigate(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any position other than 0 counts as international, so any tab after the first also sets
        // it.
        if (tab.getPosition() == 0) {
            type = "local";
        } else
            type = "international";

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
