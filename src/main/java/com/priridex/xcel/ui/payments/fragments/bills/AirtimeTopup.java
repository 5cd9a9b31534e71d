/*
 * Starts an airtime top-up. It shows the stored top-up beneficiaries in a list where rows can be
 * swiped away, above a local/international tab choice. Tapping a beneficiary builds a Payment from
 * that beneficiary and the signed-in user and opens amount entry. The top-up button builds a
 * Payment from the user alone and opens country selection or the merchant list, depending on the
 * tab. The chosen tab lives in the type field, which onTabSelected writes and onAirtimeClicked
 * reads, and each next screen replaces this one on the back stack.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.priridex.xcel.adapters.RecentBeneficiaryListAdapter;
import com.priridex.xcel.models.Beneficiary;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.payments.fragments.CountrySelector;
import com.priridex.xcel.ui.payments.fragments.transfer.AmountEntry;
import com.priridex.xcel.ui.payments.fragments.transfer.TransferFragment;
import com.priridex.xcel.ui.payments.interfaces.OnPaymentFragmentChange;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.SwipeToDeleteCallback;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Registers itself on the tab layout in onViewCreated, so each tab change updates type.
 */
public class AirtimeTopup extends Fragment implements TabLayout.BaseOnTabSelectedListener {
    /**
     * Set by ButterKnife.bind through AirtimeTopup_ViewBinding, so these are null until
     * onViewCreated binds them and again after unbind.
     */
    @BindView(R.id.type_tab_layout) TabLayout type_tab_layout;
    @BindView(R.id.beneficiary_list) RecyclerView beneficiary_list;

    public static final String TAG = "airtime_frag";
    /**
     * Holds either "local" or "international" and starts as "local" to match tab 0. It is kept on
     * the fragment rather than the view, so it outlives a view that is rebuilt when the user comes
     * back with Back.
     */
    private String type = "local";
    /**
     * Comes from newInstance or from onAttach when the host implements the interface.
     * onViewCreated calls it without a null check, so one of the two must have supplied it.
     */
    private OnPaymentFragmentChange paymentFragmentChangeListener;
    private BeneficiaryListAdapter beneficiaryListAdapter;
    private RecentBeneficiaryListAdapter rcBeneficiaryListAdapter;

    /**
     * The listener is set here; a fragment the system recreates takes it from its host in
     * onAttach.
     */
    public static AirtimeTopup newInstance(OnPaymentFragmentChange onPaymentFragmentChange) {
        AirtimeTopup airtimeTopup = new AirtimeTopup();
        airtimeTopup.setPaymentFragmentChangeListener(onPaymentFragmentChange);
        return airtimeTopup;
    }

    /**
     * When the host activity implements the interface it replaces any listener given to
     * newInstance.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPaymentFragmentChange) paymentFragmentChangeListener = (OnPaymentFragmentChange) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_airtime_topup, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because the lines below use the bound tab layout and list.
        ButterKnife.bind(this, view);

        // The listener is added before the tab is re-selected. That select then fires
        // onTabSelected, which only writes the same value back into type.
        type_tab_layout.addOnTabSelectedListener(this);
        // A view rebuilt on Back shows the first tab again; the chosen one is selected anew.
        if (type.equals("international")) type_tab_layout.getTabAt(1).select();
        paymentFragmentChangeListener.onTitleChange(getString(R.string.mobile_payment));
        displayBeneficiaries();
    }

    /**
     * Loads the beneficiaries saved under the "Topup" kind. If the result is null, the list gets
     * no adapter and stays blank; an empty list gets an adapter with no rows.
     */
    private void displayBeneficiaries() {
        DataManager dataManager = new DataManager(getContext());
        List <Beneficiary> beneficiaries = dataManager.getBeneficiaries("Topup");
        if(beneficiaries != null){
            // The row-click handler reads the user's credentials at tap time, not when the list is
            // built, so it uses the latest stored user.
            beneficiaryListAdapter = new BeneficiaryListAdapter(beneficiaries, (beneficiary, position) -> {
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
                // "TOPUP" is the same token onAirtimeClicked sets, so both entry points tag the
                // payment alike.
                payment.setToken("TOPUP");
                payment.setBeneficiaryAccount(beneficiary.getMobile_no());
                payment.setService_id(beneficiary.getMobile_no());
                payment.setNetwork(beneficiary.getMobile_network());
                // This choice comes last and overrides the destination account set earlier in the
                // lambda. For a user whose country has modular enabled it stays the beneficiary's
                // account number; otherwise it becomes the beneficiary's mobile number.
                if(ApplicationManager.isModularEnabled(userDetails.getCountry())){
                    payment.setDestAccount(beneficiary.getAccount_no());
                }else{
                    payment.setDestAccount(beneficiary.getMobile_no()); // beneficiary account
                }

                // The beneficiary's transaction type is passed along with the filled payment so
                // amount entry knows the kind of transfer.
                navigate(AmountEntry.newInstance(beneficiary.getTrans_type(), payment));

            }, getActivity());

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            beneficiary_list.setItemAnimator(new DefaultItemAnimator());
            beneficiary_list.setLayoutManager(layoutManager);
            beneficiary_list.setNestedScrollingEnabled(false);
            beneficiary_list.setAdapter(beneficiaryListAdapter);

            try{
                // The swipe callback is given the adapter so that swiped rows are removed through
                // it. If setup throws, the trace is printed and the list still works, only without
                // swipe.
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback<>(beneficiaryListAdapter));
                itemTouchHelper.attachToRecyclerView(beneficiary_list);
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
    }

    private void setPaymentFragmentChangeListener(OnPaymentFragmentChange paymentFragmentChangeListener) {
        this.paymentFragmentChangeListener = paymentFragmentChangeListener;
    }

    /**
     * Wired to the top-up button by the view binding. The user's stored country code is looked up
     * and converted to an alpha-2 code, and the lookup result is used with no null check.
     */
    @OnClick(R.id.airtime_topup) void onAirtimeClicked(){
        Payment payment = new Payment();
        DataManager dataManager = new DataManager(getContext());
        UserResponse userCredentials = dataManager.getUserCredentials();
        payment.setCountry(dataManager.getCountryByCode(userCredentials.getCountry()).getAlpha2Code());
        payment.setScheme(userCredentials.getScheme());
        payment.setSourceAccount(userCredentials.getMobileNumber());
        payment.setToken("TOPUP");
        payment.setMobileNumber(userCredentials.getMobileNumber());
        payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));

        // International goes to country selection; local goes to the networks of the user's
        // country, except where modular is enabled, which only shows a toast.
        if(type.equals("international")){
            navigate(CountrySelector.newInstance("Topup", payment));
        }else {
            if(ApplicationManager.isModularEnabled(userCredentials.getCountry())){
                Toast.makeText(getContext(), "Airtime topup not available in your country", Toast.LENGTH_SHORT).show();
            } else {
                navigate(SelectMerchant.newInstance(SelectMerchant.TOPUP, payment, "Topup"));
            }
        }
    }

    /**
     * Swaps the next screen into the payments container with slide animations, tagged with
     * TransferFragment.TAG. It is added to the back stack under no name, so Back brings this
     * fragment back with its type field intact.
     */
    private void navigate(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.replace(R.id.payments_fragment_container, fragment, TransferFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Position 0 means local and any other position means international.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if(tab.getPosition() == 0){
            type = "local";
        }else{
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
