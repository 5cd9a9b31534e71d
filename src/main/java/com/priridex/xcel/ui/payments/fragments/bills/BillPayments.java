/*
 * Starts a bill payment. It lists the saved beneficiaries of four bill kinds (bills, cable, water
 * and electricity) with swipe-to-delete, and offers a local/international tab. Tapping a
 * beneficiary builds a Payment carrying its customer, meter and merchant details and opens product
 * selection. The pay button builds a Payment from the user's details alone and opens country
 * selection or merchant categories, depending on the tab held in type. Each navigation replaces
 * this screen on the back stack, and onViewCreated and onResume both set the title through the
 * change listener.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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

public class BillPayments extends Fragment implements TabLayout.BaseOnTabSelectedListener {
    @BindView(R.id.type_tab_layout) TabLayout type_tab_layout;
    @BindView(R.id.beneficiary_list) RecyclerView beneficiary_list;

    /**
     * PAY_BILLS is both the beneficiary kind queried here and the category name passed to the next
     * screens.
     */
    public static String TAG = "pay_bills_frag";
    public static String PAY_BILLS = "Bills";
    /**
     * Either "local" or "international". It lives on the fragment, so it survives a view rebuilt
     * on Back.
     */
    private String type = "local";
    private OnPaymentFragmentChange paymentFragmentChangeListener;
    private BeneficiaryListAdapter beneficiaryListAdapter;

    /**
     * The fragment manager recreates a fragment through this constructor, which leaves the
     * listener to be supplied by onAttach.
     */
    public BillPayments() {
        // Required empty public constructor
    }

    /**
     * The listener is set here; a fragment the system recreates takes it from its host in
     * onAttach.
     */
    public static BillPayments newInstance(OnPaymentFragmentChange onPaymentFragmentChange) {
        BillPayments fragment = new BillPayments();
        fragment.setPaymentFragmentChangeListener(onPaymentFragmentChange);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host activity that implements the interface takes the place of any listener given to
        // newInstance.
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
        return inflater.inflate(R.layout.fragment_bill_payments, container, false);
    }

    private void setPaymentFragmentChangeListener(OnPaymentFragmentChange paymentFragmentChangeListener) {
        this.paymentFragmentChangeListener = paymentFragmentChangeListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the tab layout and list are used below.
        ButterKnife.bind(this, view);

        // The listener is added before the tab is re-selected, so that select runs onTabSelected
        // and writes the same value back.
        type_tab_layout.addOnTabSelectedListener(this);
        // A view rebuilt on Back shows the first tab again; the chosen one is selected anew.
        if (type.equals("international")) type_tab_layout.getTabAt(1).select();
        paymentFragmentChangeListener.onTitleChange(getString(R.string.bill_payment));
        displayBeneficiaries();
    }

    private void displayBeneficiaries() {
        DataManager dataManager = new DataManager(getContext());
        // Beneficiaries of all four bill kinds are fetched in one call and shown together in a
        // single list.
        List <Beneficiary> beneficiaries = dataManager.getBeneficiaries(
                PAY_BILLS,
                CablePayments.CABLE,
                WaterPayments.WATER,
                ElectricityPayments.ELECTRICITY
        );
        // A null result leaves the list with no adapter; an empty one gives an adapter with no
        // rows.
        if(beneficiaries != null){
            beneficiaryListAdapter = new BeneficiaryListAdapter(beneficiaries, (beneficiary, position) -> {
                // Credentials are read at tap time, so the payment uses the user stored at that
                // moment.
                UserResponse userDetails = new DataManager(getContext()).getUserCredentials();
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
                payment.setSourceAccount(userDetails.getMobileNumber());
                payment.setType(beneficiary.getTrans_type());
                payment.setScheme(userDetails.getScheme());
                payment.setDes_scheme(beneficiary.getScheme());
                payment.setMobileNumber(userDetails.getMobileNumber());
                payment.setBeneficiaryNumber(beneficiary.getMobile_no());
                payment.setBeneficiaryBankcode(beneficiary.getBank_code());
                payment.setDestinationAccountId(beneficiary.getAccount_id());
                payment.setToken("TOPUP");
                payment.setBeneficiaryAccount(beneficiary.getMobile_no());
                // Unlike the airtime flow, the service id here is the beneficiary's customer id,
                // and the meter type and merchant fields are carried forward as well.
                payment.setService_id(beneficiary.getCustomer_id());
                payment.setMeter_type(beneficiary.getMeter_type());
                payment.setMerchant_id(beneficiary.getMerchant_code());
                payment.setMerchat_reg_name(beneficiary.getMerchant_name());

                // Done last, so it overrides the destination account set earlier: the account
                // number when modular is enabled for the user's country, otherwise the mobile
                // number.
                if(ApplicationManager.isModularEnabled(userDetails.getCountry())){
                    payment.setDestAccount(beneficiary.getAccount_no());
                }else{
                    payment.setDestAccount(beneficiary.getMobile_no()); // beneficiary account
                }

                navigate(SelectProduct.newInstance(beneficiary.getTrans_type(), payment), "frag_select_product");

            }, getActivity());

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            beneficiary_list.setItemAnimator(new DefaultItemAnimator());
            beneficiary_list.setLayoutManager(layoutManager);
            beneficiary_list.setNestedScrollingEnabled(false);
            beneficiary_list.setAdapter(beneficiaryListAdapter);

            try{
                // If building the swipe helper throws, the trace is printed and the list keeps
                // working without swipe.
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback<>(beneficiaryListAdapter));
                itemTouchHelper.attachToRecyclerView(beneficiary_list);
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }

    }

    /**
     * Returning to this screen resets the title that later screens may have changed. The context
     * check avoids getString while the fragment is detached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getContext() != null){
            paymentFragmentChangeListener.onTitleChange(getString(R.string.bill_payment));
        }
    }

    /**
     * Wired to the pay button by the view binding. The payment carries the token "IFT" and the app
     * name as its channel. The country lookup result is dereferenced with no null check.
     */
    @OnClick(R.id.pay_bills) void initPayment(){

        Payment payment = new Payment();
        DataManager dataManager = new DataManager(getContext());
        UserResponse userCredentials = dataManager.getUserCredentials();
        payment.setCountry(dataManager.getCountryByCode(userCredentials.getCountry()).getAlpha2Code());
        payment.setScheme(userCredentials.getScheme());
        payment.setSourceAccount(userCredentials.getMobileNumber());
        payment.setMobileNumber(userCredentials.getMobileNumber());
        payment.setToken("IFT");
        payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
        payment.setChannel_id(getString(R.string.app_name));

        if(type.equals("international")){
            navigate(CountrySelector.newInstance(PAY_BILLS, payment), "country_selector_frag");
        }else{
            navigate(MerchantCategoryFragment.newInstance(PAY_BILLS, payment), "merchant_category_frag");
        }
    }

    /**
     * Like AirtimeTopup's navigate, but the caller picks the tag under which the new fragment is
     * added. The transaction goes on the back stack with no name, so Back returns here.
     */
    private void navigate(Fragment fragment, String tag){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.payments_fragment_container, fragment, tag)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 means local and any other position means international.
        if(tab.getPosition() == 0){
            type = "local";
        }else{
            type = "international";
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
