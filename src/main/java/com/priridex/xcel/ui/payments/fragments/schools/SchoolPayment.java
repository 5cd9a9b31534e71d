/*
 * Shows the school payment screen: a local/international tab pair, three institution-level buttons
 * and a list of saved school beneficiaries. A level click builds a Payment from the stored user
 * credentials. It then hands the Payment to the country selector or to the school search,
 * depending on the tab state held in type. A beneficiary tap builds a fuller Payment plus a
 * Merchant from the saved entry and jumps straight to the product screen. All three paths change
 * screens through navigate, which uses the shared payments container and keeps this screen on the
 * back stack.
 */
package com.priridex.xcel.ui.payments.fragments.schools;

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

public class SchoolPayment extends Fragment implements TabLayout.BaseOnTabSelectedListener {
    public final static String ACTION_SCHOOL = "School";
    /**
     * Gets title changes and is passed on to the search screen. It is set by newInstance and
     * replaced in onAttach when the host implements the interface.
     */
    private OnPaymentFragmentChange paymentFragmentChangeListener;
    @BindView(R.id.type_tab_layout)
    TabLayout type_tab_layout;
    /**
     * Holds "local" or "international" and starts as "local", matching tab position 0, so a level
     * click before any tab change takes the local search path; a rebuilt view selects the tab it
     * names.
     */
    private String type = "local";

    @BindView(R.id.beneficiary_list)
    RecyclerView beneficiary_list;

    /**
     * Created only when saved beneficiaries exist; otherwise it stays null and the list gets no
     * adapter.
     */
    private BeneficiaryListAdapter beneficiaryListAdapter;

    public final static String TAG = "school_payment_frag";

    public SchoolPayment() {
        // Required empty public constructor
    }


    /**
     * Use this instead of the empty constructor. A fragment recreated by the system through the
     * empty constructor takes the listener from its host in onAttach.
     */
    public static SchoolPayment newInstance(OnPaymentFragmentChange paymentFragmentChangeListener) {
        SchoolPayment schoolPayment = new SchoolPayment();
        schoolPayment.setPaymentFragmentChangeListener(paymentFragmentChangeListener);
        return schoolPayment;
    }



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener from newInstance in
        // place.
        if (context instanceof OnPaymentFragmentChange) paymentFragmentChangeListener = (OnPaymentFragmentChange) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_school_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since the tab layout and list fields are null until it runs.
        ButterKnife.bind(this, view);
        type_tab_layout.addOnTabSelectedListener(this);
        // Restores the international tab when the view is rebuilt with type already set, so the
        // layout needs a second tab at index 1. The listener is added first, so this selection
        // also goes through onTabSelected.
        if (type.equals("international")) type_tab_layout.getTabAt(1).select();
        paymentFragmentChangeListener.onTitleChange(getString(R.string.school_payment));
        displayBeneficiaries();
    }

    @OnClick({R.id.school_primary, R.id.school_secondary, R.id.school_tertiary})
    void initPayment(View view) {
        Payment payment = new Payment();
        String institution_level;
        DataManager dataManager = new DataManager(getContext());
        UserResponse userCredentials = dataManager.getUserCredentials();
        // Looks up the user's stored country code to get the alpha-2 code that the payment
        // carries.
        Country country = dataManager.getCountryByCode(userCredentials.getCountry());
        // Maps the three bound ids to PRIMARY, SECONDARY or TERTIARY; for example, a tap on
        // school_secondary stores SECONDARY.
        institution_level = getLevel(view.getId());
        payment.setCountry(country.getAlpha2Code());
        payment.setScheme(userCredentials.getScheme());
        // The user's mobile number serves both as source account and as mobile number.
        payment.setSourceAccount(userCredentials.getMobileNumber());
        payment.setToken("IFT");
        payment.setChannel_id(getString(R.string.app_name));
        payment.setMobileNumber(userCredentials.getMobileNumber());
        payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
        payment.setInstituition_level(institution_level);
        // Both flows carry the prepared Payment (with the level) forward: to the country
        // selector, or to the search screen, which searches schools of that level.
        if (type.equals("international")) {
            navigate(CountrySelector.newInstance(ACTION_SCHOOL, payment));
        } else {
            GivingSearch search = GivingSearch.newInstance(ACTION_SCHOOL, paymentFragmentChangeListener);
            search.setPayment(payment);
            navigate(search);
        }
    }

    private void displayBeneficiaries() {
        DataManager dataManager = new DataManager(getContext());
        List<Beneficiary> beneficiaries = dataManager.getBeneficiaries(ACTION_SCHOOL);
        // With no saved beneficiaries (null), the list is left without an adapter or swipe
        // handling.
        if (beneficiaries != null) {
            // Tapping an entry skips the search: the payment and merchant are filled from the
            // saved entry, so the product screen opens directly with that entry's transaction type
            // as its action.
            beneficiaryListAdapter = new BeneficiaryListAdapter(beneficiaries, (beneficiary, position) -> {
                DataManager userDataManager = new DataManager(getContext());
                UserResponse userCredentials = userDataManager.getUserCredentials();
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
                payment.setSourceAccount(userCredentials.getMobileNumber());
                payment.setType(beneficiary.getTrans_type());
                payment.setMobileNumber(userCredentials.getMobileNumber());
                payment.setAddress(beneficiary.getAddress());
                payment.setMerchant_id(beneficiary.getMerchant_code());
                // School entries pay to the account number, and any other transaction type pays to
                // the mobile number. For example, a saved entry of type "School" with account 1234
                // sends 1234 as the beneficiary account.
                if (beneficiary.getTrans_type().equals(ACTION_SCHOOL)){
                    payment.setBeneficiaryAccount(beneficiary.getAccount_no());
                } else {
                    payment.setBeneficiaryAccount(beneficiary.getMobile_no());

                }

                // The product screen gets a merchant alongside the payment; it is rebuilt here
                // from the entry's merchant code, address and name.
                Merchant merchant = new Merchant();
                merchant.setMerchant_id(beneficiary.getMerchant_code());
                merchant.setReg_address(beneficiary.getAddress());
                merchant.setReg_name(beneficiary.getMerchant_name());

                navigate(GivingProducts.newInstance(beneficiary.getTrans_type(), payment, merchant));
            }, getActivity());
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            beneficiary_list.setItemAnimator(new DefaultItemAnimator());
            beneficiary_list.setLayoutManager(layoutManager);
            // Nested scrolling is turned off so the list does not run its own nested scroll inside
            // the parent layout.
            beneficiary_list.setNestedScrollingEnabled(false);
            beneficiary_list.setAdapter(beneficiaryListAdapter);
            // If the swipe handler cannot be set up, the error is only printed; the list still
            // shows, just without swipe-to-delete.
            try {
                SwipeToDeleteCallback<BeneficiaryListAdapter> swipeToDeleteCallback = new SwipeToDeleteCallback<>(beneficiaryListAdapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
                itemTouchHelper.attachToRecyclerView(beneficiary_list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    private void setPaymentFragmentChangeListener(OnPaymentFragmentChange paymentFragmentChangeListener) {
        this.paymentFragmentChangeListener = paymentFragmentChangeListener;
    }

    /**
     * Replaces whatever fills payments_fragment_container and tags the new screen with
     * TransferFragment.TAG. It adds the change to the back stack, so Back returns to this screen.
     */
    private void navigate(Fragment fragment) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.payments_fragment_container, fragment, TransferFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Position 0 means local; any other position means international.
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
     * Returns null for any other id, though the three click bindings never pass one.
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
