/*
 * Shows the general payment screen: a local/international tab switch, a button that starts a new
 * payment, and a list of saved beneficiaries that leads straight to product selection. The tab
 * listener writes type, and initPayment reads it to choose between CountrySelector, which receives
 * a freshly built Payment, and GivingSearch. Tapping a beneficiary builds a Payment and a Merchant
 * from its stored fields and opens GivingProducts. Each move goes through navigate, which swaps
 * the shared payments container and pushes a back-stack entry, so going back re-runs onViewCreated
 * on this same instance. paymentFragmentChangeListener must be set, by newInstance or by a host
 * that implements it, before the view is created.
 */
package com.priridex.xcel.ui.payments.fragments.general;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.payments.fragments.CountrySelector;
import com.priridex.xcel.ui.payments.fragments.giving.GivingProducts;
import com.priridex.xcel.ui.payments.fragments.giving.GivingSearch;
import com.priridex.xcel.ui.payments.fragments.transfer.TransferFragment;
import com.priridex.xcel.ui.payments.interfaces.OnPaymentFragmentChange;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.SwipeToDeleteCallback;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class GeneralPayment extends Fragment implements TabLayout.BaseOnTabSelectedListener {

    /**
     * Passed as the action to CountrySelector and GivingSearch and used as the key for loading
     * saved beneficiaries, so those screens and the beneficiary store share this one string.
     */
    public static final String ACTION_GENERAL ="General";
    public static final String TAG = "general_payment_frag";
    /**
     * Holds "local" until a tab other than position 0 is picked; initPayment reads it to choose
     * the next screen, and a rebuilt view selects the tab it names.
     */
    private String type = "local";
    /**
     * Required by onViewCreated, which calls onTitleChange on it with no null check.
     */
    private OnPaymentFragmentChange paymentFragmentChangeListener;

    @BindView(R.id.beneficiary_list)
    RecyclerView beneficiary_list;
    @BindView(R.id.type_tab_layout)
    TabLayout type_tab_layout;

    public GeneralPayment() {
    }

    /**
     * The listener is kept only in a field, not in the arguments bundle; a fragment the system
     * recreates through the empty constructor takes it from its host in onAttach.
     */
    public static GeneralPayment newInstance(OnPaymentFragmentChange listener) {
        GeneralPayment fragment = new GeneralPayment();
        fragment.setPaymentFragmentChangeListener(listener);
        return fragment;
    }

    private void setPaymentFragmentChangeListener(OnPaymentFragmentChange paymentFragmentChangeListener) {
        this.paymentFragmentChangeListener = paymentFragmentChangeListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host activity that implements the interface replaces the listener given to
        // newInstance; otherwise that earlier listener stays.
        if (context instanceof OnPaymentFragmentChange) paymentFragmentChangeListener = (OnPaymentFragmentChange) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_general_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must run before any use of beneficiary_list or type_tab_layout, which stay null
        // until then.
        ButterKnife.bind(this, view);

        // The listener is added before the tab is selected, so select() below reaches
        // onTabSelected and keeps type at "international"; getTabAt(1) assumes the layout holds at
        // least two tabs.
        type_tab_layout.addOnTabSelectedListener(this);
        if (type.equals("international")) type_tab_layout.getTabAt(1).select();
        paymentFragmentChangeListener.onTitleChange(getString(R.string.general));
        //get beneficiaries
        displayBeneficiaries();
    }

    @OnClick(R.id.general)
    void initPayment(View view) {
        // All fields come from the stored user and the country lookup; the sender's country is
        // stored as that country's getAlpha2Code value.
        Payment payment = new Payment();
        DataManager dataManager = new DataManager(getContext());
        UserResponse userResponse = dataManager.getUserCredentials();
        Country country = dataManager.getCountryByCode(userResponse.getCountry());
        String level = getLevel(view.getId());
        payment.setCountry(country.getAlpha2Code());
        payment.setScheme(userResponse.getScheme());
        payment.setSourceAccount(userResponse.getMobileNumber());
        payment.setToken("IFT");
        payment.setChannel_id(getString(R.string.app_name));
        payment.setMobileNumber(userResponse.getMobileNumber());
        payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
        payment.setInstituition_level(level);
        // Only the international branch hands this Payment on; GivingSearch receives the action
        // and the listener instead.
        if (type.equals("international")) {
            navigate(CountrySelector.newInstance(ACTION_GENERAL, payment));
        } else {
            navigate(GivingSearch.newInstance(GeneralPayment.ACTION_GENERAL, paymentFragmentChangeListener));
        }
    }

    private void displayBeneficiaries() {
        DataManager dataManager = new DataManager(getContext());
        // A null result leaves the list without an adapter, so nothing is shown; an empty list
        // still gets an adapter.
        List<Beneficiary> beneficiaryList = dataManager.getBeneficiaries(ACTION_GENERAL);
        if (beneficiaryList != null) {
            // Each tap rebuilds the payment from the tapped beneficiary and the current user; gift
            // aid starts at 0 here, and ConfirmationPage later sets it to 1.
            BeneficiaryListAdapter beneficiaryListAdapter = new BeneficiaryListAdapter(beneficiaryList, (beneficiary, position) -> {
                DataManager userDataManager = new DataManager(getContext());
                UserResponse userResponse = userDataManager.getUserCredentials();
                Payment payment = new Payment();
                payment.setGift_aid(0);
                payment.setDes_scheme(beneficiary.getScheme());
                payment.setCountry(beneficiary.getCountry_code());
                payment.setChannel_id(getString(R.string.app_name));
                payment.setSortCode(beneficiary.getSort_code());
                payment.setDestAccount(beneficiary.getAccount_no());
                payment.setBeneficiaryFirstname(beneficiary.getFirst_name());
                payment.setBeneficiaryLastname(beneficiary.getLast_name());
                payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
                payment.setSourceAccount(userResponse.getMobileNumber());
                payment.setType(beneficiary.getTrans_type());
                payment.setMobileNumber(userResponse.getMobileNumber());
                payment.setAddress(beneficiary.getAddress());
                payment.setMerchant_id(beneficiary.getMerchant_code());
                // Beneficiaries whose trans type is "General" are paid by account number; any
                // other type is paid by mobile number.
                if (beneficiary.getTrans_type().equals("General")) {
                    payment.setBeneficiaryAccount(beneficiary.getAccount_no());
                } else {
                    payment.setBeneficiaryAccount(beneficiary.getMobile_no());
                }
                // The Merchant is rebuilt from the code, address and name kept on the beneficiary
                // rather than fetched.
                Merchant merchant = new Merchant();
                merchant.setMerchant_id(beneficiary.getMerchant_code());
                merchant.setReg_address(beneficiary.getAddress());
                merchant.setReg_name(beneficiary.getMerchant_name());
                // The beneficiary's trans type, not ACTION_GENERAL, is passed as the flow type.
                navigate(GivingProducts.newInstance(beneficiary.getTrans_type(), payment, merchant));


            }, getActivity());
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            beneficiary_list.setItemAnimator(new DefaultItemAnimator());
            beneficiary_list.setLayoutManager(layoutManager);
            beneficiary_list.setNestedScrollingEnabled(false);
            beneficiary_list.setAdapter(beneficiaryListAdapter);

            // A failure while setting up swipe-to-delete is only printed; the list stays usable
            // without swiping.
            try{
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback<>(beneficiaryListAdapter));
                itemTouchHelper.attachToRecyclerView(beneficiary_list);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces whatever is in the shared payments container and adds a back-stack entry, so Back
     * returns here; getActivity() must be non-null, so this may only run while attached.
     */
    private void navigate(Fragment fragment) {
        getActivity().
                getSupportFragmentManager().
                beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, fragment, TransferFragment.TAG)
                .addToBackStack(null)
                .commit();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 means local and every other position international; unselect and reselect do
        // nothing, so tapping the current tab again leaves type as it is.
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

    /**
     * Maps the three school button ids to institution levels; every other id gives null.
     */
    private String getLevel(int id) {
        switch (id) {
            case R.id.school_primary:
                return "PRIMARY";
            case R.id.school_secondary:
                return "SECONDARY";
            case R.id.school_tertiary:
                return "TERTIARY";
            default:
                return null;
        }
    }
}
