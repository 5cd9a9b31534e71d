/*
 * Shows the cable bill-payment screen, with a local/international tab pair, a pay button and the
 * saved Cable beneficiaries, and starts a payment from either the button or a beneficiary.
 * ButterKnife binds the views in onViewCreated, after which the fragment listens to its own tabs,
 * so onTabSelected keeps the type field in step with the chosen tab. The pay button builds a
 * Payment from the stored user and sends it to a country selector or a merchant selector,
 * depending on type. Tapping a beneficiary builds a fuller Payment from that beneficiary and opens
 * product selection. Each next screen replaces this one in the payments container and goes on the
 * back stack, so Back returns here with the fragment instance, and its type, kept.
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

public class CablePayments extends Fragment implements TabLayout.BaseOnTabSelectedListener {
    public static String TAG = "pay_cable_frag";
    /**
     * Category key used to load saved beneficiaries and passed on to the country and merchant
     * selectors, so every later screen stays scoped to cable bills.
     */
    public static String CABLE = "Cable";
    /**
     * Payment type written into the Payment on the pay-button path and passed to SelectMerchant;
     * the beneficiary path uses the beneficiary's own trans type instead.
     */
    public static String ID = "CABLE";
    /**
     * Holds "local" or "international" and is written only by onTabSelected. It starts as "local"
     * to match tab 0. As an instance field it outlives the view when this fragment is on the back
     * stack, which is what lets onViewCreated restore the tab.
     */
    private String type = "local";
    /**
     * Must be set before onViewCreated, which calls it directly; it comes from newInstance or from
     * a host activity that implements the interface.
     */
    private OnPaymentFragmentChange paymentFragmentChangeListener;
    @BindView(R.id.type_tab_layout)
    TabLayout type_tab_layout;
    @BindView(R.id.beneficiary_list)
    RecyclerView beneficiary_list;
    /**
     * Rebuilt on every displayBeneficiaries call, and the same instance is handed to the
     * swipe-to-delete callback so swipes act on the list that is shown.
     */
    private BeneficiaryListAdapter beneficiaryListAdapter;

    /**
     * The listener is set here; a fragment the system recreates takes it from its host in
     * onAttach.
     */
    public static CablePayments newInstance(OnPaymentFragmentChange paymentFragmentChangeListener) {
        CablePayments fragment = new CablePayments();
        fragment.setPaymentFragmentChangeListener(paymentFragmentChangeListener);
        return fragment;
    }

    /**
     * Runs before onCreate. A host that implements the interface replaces any listener given to
     * newInstance; otherwise the one from newInstance stays.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPaymentFragmentChange) paymentFragmentChangeListener = (OnPaymentFragmentChange) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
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
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first: type_tab_layout and beneficiary_list stay null until this call assigns
        // them, and every line below uses them.
        ButterKnife.bind(this, view);
        AppCompatTextView lbl = view.findViewById(R.id.transfer_to_wallet_text);
        lbl.setText(R.string.pay_cable_bills);
        ImageView payIcon = view.findViewById(R.id.transfer_wallet_transfer_icon);
        if (getContext() != null) {
            payIcon.setImageDrawable(getContext().getDrawable(R.drawable.ic_satellite_dish));
        }
        // The listener is registered before the tab is reselected, so selecting tab 1 also runs
        // onTabSelected, which writes the same value back into type.
        type_tab_layout.addOnTabSelectedListener(this);
        // A view rebuilt on Back shows the first tab again; the chosen one is selected anew.
        if (type.equals("international")) type_tab_layout.getTabAt(1).select();
        // The cable-specific title holds only briefly, because onResume runs after this and sets
        // the general bill-payment title.
        paymentFragmentChangeListener.onTitleChange(getString(R.string.pay_cable_bills));
        displayBeneficiaries();
    }

    /**
     * Loads the saved Cable beneficiaries and wires the list. A null result leaves the
     * RecyclerView without an adapter, while an empty list still gets an adapter and the swipe
     * helper.
     */
    private void displayBeneficiaries() {
        DataManager dataManager = new DataManager(getContext());
        List<Beneficiary> beneficiaries = dataManager.getBeneficiaries(CABLE);
        if (beneficiaries != null) {
            // Runs for each tap on a beneficiary row, with the beneficiary and its position. It
            // rereads the user's credentials on each tap and fills the Payment from the
            // beneficiary's stored fields plus the user's scheme and mobile number, with token
            // "TOPUP" and gift aid 0.
            beneficiaryListAdapter = new BeneficiaryListAdapter(beneficiaries, ((beneficiary, pos) -> {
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
                // This sets the final destination account and replaces the one set earlier. When
                // modular is enabled for the user's country it is the beneficiary's account
                // number; otherwise it is the beneficiary's mobile number.
                if (ApplicationManager.isModularEnabled(user.getCountry())) {
                    payment.setDestAccount(beneficiary.getAccount_no());
                }else {
                payment.setDestAccount(beneficiary.getMobile_no());
            }
                // Product selection gets the beneficiary's trans type rather than ID, so a saved
                // beneficiary keeps its own payment type.
                navigate(SelectProduct.newInstance(beneficiary.getTrans_type(), payment), "frag_select_product");
            }),getActivity());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            beneficiary_list.setItemAnimator(new DefaultItemAnimator());
            beneficiary_list.setLayoutManager(layoutManager);
            // With nested scrolling off, the enclosing scroll container moves the list instead of
            // the list scrolling on its own.
            beneficiary_list.setNestedScrollingEnabled(false);
            beneficiary_list.setAdapter(beneficiaryListAdapter);

            // If building or attaching the swipe helper throws, the error is printed and ignored,
            // so the list still shows but without swipe-to-delete.
            try {
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(beneficiaryListAdapter));
                itemTouchHelper.attachToRecyclerView(beneficiary_list);
            }catch (Exception err){
                err.printStackTrace();
            }
        }
    }

    /**
     * This runs each time the fragment becomes active, including on return from a screen it
     * opened, and resets the shared title to the general bill-payment string.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null) {
            paymentFragmentChangeListener.onTitleChange(getString(R.string.bill_payment));
        }
    }

    /**
     * Called by the pay_bills click listener set in the binding class. It starts a new payment
     * with token "IFT" and type ID. The country is the alpha-2 code of the country that
     * DataManager finds for the user's stored country code.
     */
    @OnClick(R.id.pay_bills)
    void initPayment() {
        DataManager dataManager = new DataManager(getContext());
        Payment payment = new Payment();
        UserResponse user = dataManager.getUserCredentials();
        payment.setCountry(dataManager.getCountryByCode(user.getCountry()).getAlpha2Code());
        payment.setScheme(user.getScheme());
        payment.setSourceAccount(user.getMobileNumber());
        payment.setMobileNumber(user.getMobileNumber());
        payment.setToken("IFT");
        payment.setChannel_id(getString(R.string.app_name));
        payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
        payment.setType(ID);
        // International payments first go to country selection with the Cable category; local ones
        // go straight to merchant selection.
        if (type.equals("international")) {
            navigate(CountrySelector.newInstance(CABLE, payment), "country_selector_frag");
            return;
        }

        navigate(SelectMerchant.newInstance(ID, payment, CABLE), "frag_select_merchant");
    }

    /**
     * Replaces whatever is in payments_fragment_container with the given fragment under the given
     * tag, using slide animations. The back-stack entry lets Back bring this fragment back.
     * getActivity() must be non-null, so call this only while the fragment is attached.
     */
    private void navigate(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Position 0 means local and any other position means international. Only the type field
     * changes here, and the next pay-button tap reads it.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            type = "local";
        } else {
            type = "international";
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
