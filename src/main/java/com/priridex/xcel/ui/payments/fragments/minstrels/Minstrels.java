/*
 * Shows the Minstrels payment screen. It has a two-way local or international tab, a list of saved
 * Minstrel beneficiaries and a button to start a new payment. The tab listener keeps type up to
 * date, and initPayment reads type to choose between CountrySelector and GivingSearch. Tapping a
 * saved beneficiary builds a Payment and a Merchant from it and opens GivingProducts. Every
 * destination replaces the shared payments container and goes on the back stack. Returning
 * rebuilds this view, which restores the tab and the list.
 */
package com.priridex.xcel.ui.payments.fragments.minstrels;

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

public class Minstrels extends Fragment implements TabLayout.BaseOnTabSelectedListener {
    public static final String TAG = "minstrels_frag";
    /**
     * This action name is passed to the next screens and is also the key used to load saved
     * beneficiaries from DataManager.
     */
    public static final String ACTION_MINSTRELS = "Minstrel";
    @BindView(R.id.type_tab_layout)
    TabLayout type_tab_layout;
    @BindView(R.id.beneficiary_list)
    RecyclerView beneficiary_list;
    /**
     * Defaults to "local" to match tab 0. Any tab other than position 0 switches it to
     * "international", and a rebuilt view selects the tab it names.
     */
    private String type = "local";
    /**
     * This is used in onViewCreated to set the title and is passed on to GivingSearch. It comes
     * either from newInstance or from a host activity that implements the interface.
     */
    private OnPaymentFragmentChange paymentFragmentChangeListener;

    public Minstrels() {

    }

    /**
     * The listener is held only in a field, not in the arguments Bundle. If the fragment is
     * recreated by the system, onAttach takes it from the host.
     */
    public static Minstrels newInstance(OnPaymentFragmentChange paymentFragmentChangeListener) {
        Minstrels fragment = new Minstrels();
        fragment.setPaymentFragmentChangeListener(paymentFragmentChangeListener);
        return fragment;
    }

    private void setPaymentFragmentChangeListener(OnPaymentFragmentChange paymentFragmentChangeListener) {
        this.paymentFragmentChangeListener = paymentFragmentChangeListener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When the host implements the interface, it replaces any listener given to newInstance.
        if (context instanceof OnPaymentFragmentChange) paymentFragmentChangeListener = (OnPaymentFragmentChange) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_minstrels_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The listener is added before the restoring select, so selecting tab 1 runs onTabSelected
        // and sets type to "international" again. getTabAt(1) requires the layout to define at
        // least two tabs.
        type_tab_layout.addOnTabSelectedListener(this);
        if (type.equals("international")) type_tab_layout.getTabAt(1).select();
        paymentFragmentChangeListener.onTitleChange(getString(R.string.minstrels));
        displayBeneficiaries();
    }

    /**
     * The payment is prefilled from the stored user: country code, scheme, mobile number as the
     * source account, the token "IFT", the app name as the channel and the installation id.
     */
    @OnClick(R.id.minstrels)
    void initPayment(View view) {
        // check if it is domestic or international
        Payment payment = new Payment();
        DataManager dataManager = new DataManager(getContext());
        UserResponse userResponse = dataManager.getUserCredentials();

        payment.setCountry(dataManager.getCountryByCode(userResponse.getCountry()).getAlpha2Code());
        payment.setScheme(userResponse.getScheme());
        payment.setSourceAccount(userResponse.getMobileNumber());
        payment.setToken("IFT");
        payment.setChannel_id(getString(R.string.app_name));
        payment.setMobileNumber(userResponse.getMobileNumber());
        payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
        // Only the international branch passes this payment on, to CountrySelector. The local
        // branch passes the action name and the listener to GivingSearch.
        if (type.equals("international")){
            navigate(CountrySelector.newInstance(ACTION_MINSTRELS,payment));
        }else {
            navigate(GivingSearch.newInstance(ACTION_MINSTRELS, paymentFragmentChangeListener));
        }
    }

    /**
     * When DataManager returns null for the Minstrel key, no adapter is set and the list stays
     * empty.
     */
    private void displayBeneficiaries() {
        List<Beneficiary> beneficiaries = new DataManager(getContext()).getBeneficiaries(ACTION_MINSTRELS);
        if (beneficiaries != null) {
            // Each tap maps the beneficiary's saved fields onto a new Payment with gift aid 0. The
            // stored user supplies the source account and the mobile number.
            BeneficiaryListAdapter beneficiaryListAdapter = new BeneficiaryListAdapter(beneficiaries, (beneficiary, position) -> {
                UserResponse user = new DataManager(getContext()).getUserCredentials();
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
                payment.setSourceAccount(user.getMobileNumber());

                payment.setType(beneficiary.getTrans_type());
                payment.setMobileNumber(user.getMobileNumber());
                payment.setAddress(beneficiary.getAddress());
                payment.setMerchant_id(beneficiary.getMerchant_code());
                // A beneficiary whose trans_type is "Minstrel" is paid to account_no. Any other
                // type, for example a mobile one, uses mobile_no as the beneficiary account.
                if (beneficiary.getTrans_type().equals("Minstrel")){
                    payment.setBeneficiaryAccount(beneficiary.getAccount_no());
                }else {
                    payment.setBeneficiaryAccount(beneficiary.getMobile_no());
                }
                // Only the id, address and name are set on this Merchant. That is what
                // GivingProducts and the later agreement screen receive.
                Merchant merchant = new Merchant();
                merchant.setMerchant_id(beneficiary.getMerchant_code());
                merchant.setReg_address(beneficiary.getAddress());
                merchant.setReg_name(beneficiary.getMerchant_name());

                navigate(GivingProducts.newInstance(beneficiary.getTrans_type(), payment, merchant));
            }, getActivity());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            beneficiary_list.setItemAnimator(new DefaultItemAnimator());
            beneficiary_list.setLayoutManager(linearLayoutManager);
            beneficiary_list.setNestedScrollingEnabled(false);
            beneficiary_list.setAdapter(beneficiaryListAdapter);
            // If swipe-to-delete setup throws, the error is printed and the list still works
            // without swiping.
            try {
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback<>(beneficiaryListAdapter));
                itemTouchHelper.attachToRecyclerView(beneficiary_list);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Each destination replaces the shared container under TransferFragment.TAG and is added to
     * the back stack. Back then pops to this fragment and runs onViewCreated again.
     */
    private void navigate(Fragment fragment) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container,
                        fragment,
                        TransferFragment.TAG)
                .addToBackStack(null)
                .commit();
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 sets "local". Every other position sets "international".
        switch (tab.getPosition()) {
            case 0:
                type = "local";
                break;
            default:
                type = "international";
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
