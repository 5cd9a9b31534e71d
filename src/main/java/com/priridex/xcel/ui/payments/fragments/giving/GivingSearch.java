/*
 * Lets the user find a payee (a giving body, school, general merchant or bill provider) and start
 * a payment to it. onViewCreated takes the Payment passed in, or builds one from the stored user.
 * It then wires the country selector, the beneficiary tabs and the search view, runs a first
 * search and loads the state list. Each search goes to MerchantApi according to type, and the
 * results replace the shared merchants list that the adapter shows. Bill providers are instead
 * fetched whole and filtered locally. Picking a merchant copies its details into the payment and
 * replaces the payments container with the next fragment; for bills it first opens a bottom sheet
 * that validates a customer id.
 */
package com.priridex.xcel.ui.payments.fragments.giving;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.adapters.BeneficiaryListAdapter;
import com.priridex.xcel.adapters.StateAdapter;
import com.priridex.xcel.models.Beneficiary;
import com.priridex.xcel.models.Cable;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.ProviderCustomer;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.models.responses.State;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.DestinationSelector;
import com.priridex.xcel.ui.payments.adapters.MerchantListAdapter;
import com.priridex.xcel.ui.payments.fragments.PaymentReferral;
import com.priridex.xcel.ui.payments.fragments.bills.ServiceValidation;
import com.priridex.xcel.ui.payments.interfaces.OnPaymentFragmentChange;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;
import com.priridex.xcel.utils.SwipeToDeleteCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The query field is shared state: typing, a state pick, a filter change and a country change each
 * set it before onSearchClicked reads it.
 */
public class GivingSearch extends Fragment implements TabLayout.OnTabSelectedListener, SearchView.OnQueryTextListener {

    /**
     * Bundle key under which newInstance stores the payment type; onCreate reads it back into
     * type.
     */
    private static final String ARG_TYPE = "type";
    public static final String TAG = "frag_giving_search";

    /**
     * These type values are matched by setTitle and getAction: both giving types get the giving
     * title and the "dynamicgiving" action, and General gets "generalmerchants".
     */
    public static final String TYPE_CHARITY_GIVING = "Charity";
    public static final String TYPE_CHURCH_GIVING = "Onlinegiving";
    public static final String ACTION_GENERAL = "General";

    /**
     * Compared with a saved beneficiary's transaction type to decide whether its account number or
     * its mobile number becomes the beneficiary account.
     */
    public static String ONLINE_GIVING = "Online Giving";
    /**
     * Starts non-empty so that the first onSearchClicked sends a request instead of showing the
     * empty-query toast. A country change or a filter switch resets it to the same value.
     */
    private String query = "x";
    @BindView(R.id.giving_search_input)
    SearchView giving_search_input;
    @BindView(R.id.giving_institution_list)
    RecyclerView giving_institution_list;
    private MerchantApi merchantApi;
    private MerchantListAdapter merchantListAdapter;
    private List<Merchant> merchants;
    /**
     * Set by switchTabs. While it is 1, merchant and school results keep the institution list
     * hidden even after loading(false) has shown it.
     */
    private int activeTab;
    /**
     * Shared by every request and by the next fragment. It comes from setPayment if that was
     * called before the view was created; otherwise onViewCreated builds it.
     */
    private Payment payment;
    /**
     * Continue button of the service id sheet. loading() enables and disables it, so
     * setServiceIdBottomSheet must run before any request starts.
     */
    private AppCompatButton btnContinue;
    protected BottomSheetDialog dialog;
    /**
     * Read from the arguments. newInstance must supply a non-null value, because setTitle,
     * getAction and the search routing all call methods on it.
     */
    private String type;
    private OnPaymentFragmentChange paymentFragmentChangeListener;
    @BindView(R.id.place_holder)
    LinearLayout place_holder;
    @BindView(R.id.institution_loader)
    ProgressBar institution_loader;
    @BindView(R.id.place_holder_text)
    AppCompatTextView place_holder_text;
    @BindView(R.id.giving_search_text)
    AppCompatTextView giving_search_text;
    @BindView(R.id.beneficiary_tab_layout)
    TabLayout beneficiary_tab_layout;
    @BindView(R.id.beneficiary_list)
    RecyclerView beneficiary_list;
    @BindView(R.id.filter_tap)
    ConstraintLayout filter_tap;
    @BindView(R.id.destination_selector)
    DestinationSelector destination_selector;
    @BindView(R.id.save_beneficiary_switch)
    SwitchCompat save_beneficiary_switch;

    private StateAdapter stateAdapter;
    /**
     * Filled by getStates. It stays null until a request succeeds, which onFilter checks before
     * picking a default state.
     */
    private List<State> states;
    private BottomSheetDialog stateSheet;
    private RecyclerView stateRecyclerView;
    private DataManager dataManager;
    /**
     * Search mode chosen in the filter dialog: 0 searches by name through the search view, 1 by
     * state through the sheet. It also picks which empty-query toast appears and which dialog item
     * starts checked.
     */
    private int tab_selected = 0;

    /**
     * Cable, Electricity and Toll, compared ignoring case, route searches to getBillProviders.
     * setTitle gives all four of these the bill payment title.
     */
    public static final String WATER = "Water";
    public static final String CABLE = "Cable";
    public static final String TOLL = "Toll";
    public static final String ELECTRICITY = "Electricity";

    public GivingSearch() {
        // Required empty public constructor
    }

    /**
     * The listener is handed straight to the new instance rather than put in the bundle, so only
     * instances made here receive it.
     */
    public static GivingSearch newInstance(String type, OnPaymentFragmentChange paymentFragmentChangeListener) {
        GivingSearch fragment = new GivingSearch();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setPaymentFragmentChangeListener(paymentFragmentChangeListener);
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

    /** The payment to search for (its country and, for schools, level); else one is built from the user. */
    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public void setPaymentFragmentChangeListener(OnPaymentFragmentChange paymentFragmentChangeListener) {
        this.paymentFragmentChangeListener = paymentFragmentChangeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_giving_search, container, false);
    }

    /**
     * The order of steps matters. The sheet must exist before the first loading() call touches
     * btnContinue. initViews must create the adapter and the state sheet before search and state
     * results arrive. The country listener runs only on later user picks.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        merchantApi = new MerchantApi(getContext());
        dataManager = new DataManager(getContext());

        // Built from the stored credentials: the user's country code is resolved to a Country for
        // its alpha-2 code, and the mobile number serves as both source account and mobile number.
        if (payment == null) {
            payment = new Payment();
            UserResponse userResponse = dataManager.getUserCredentials();

            Country country = dataManager.getCountryByCode(userResponse.getCountry());

            payment.setCountry(country.getAlpha2Code());
            payment.setScheme(userResponse.getScheme());
            payment.setSourceAccount(userResponse.getMobileNumber());
            payment.setToken("IFT");
            payment.setChannel_id(getString(R.string.app_name));
            payment.setMobileNumber(userResponse.getMobileNumber());
            payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
        }

        // The title is set only when a listener was supplied through newInstance or the setter.
        if (paymentFragmentChangeListener != null) {
            setTitle();
        }

        Country default_country = dataManager.getCountryByCode(this.payment.getCountry());

        beneficiary_tab_layout.addOnTabSelectedListener(this);
        destination_selector.setDefaultCountry(default_country);
        destination_selector.setCountries(dataManager.getCountryList());
        // A new country invalidates both the results and the state list, so the query is reset, a
        // fresh search runs, and the states are reloaded for that country.
        destination_selector.setListener((c, position) -> {
            payment.setCountry(c.getAlpha2Code());
            query = "x";
            onSearchClicked();
            getStates();
        });

        setServiceIdBottomSheet();
        displayBeneficiaries();
        initViews();
        onSearchClicked();
        getStates();
    }

    /**
     * Builds the bill customer-id sheet once per view. Cable keeps the layout's own title, and
     * every other type is titled "enter customer id". Continue validates only non-empty input;
     * empty input shows a toast and the sheet stays open.
     */
    private void setServiceIdBottomSheet(){
        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.service_id_bottom_sheet, null);
        AppCompatTextView tv = sheetView.findViewById(R.id.toolbar_title);
        if(!type.equalsIgnoreCase(CABLE)){
            tv.setText(R.string.enter_customer_id);
        }
        FrameLayout cancel = sheetView.findViewById(R.id.cancel_button);
        AppCompatEditText service_id = sheetView.findViewById(R.id.service_id);
        btnContinue = sheetView.findViewById(R.id.btnContinue);
        cancel.setOnClickListener((view)->{
            dialog.dismiss();
        });
        btnContinue.setOnClickListener((view)->{
            String card_number = service_id.getText().toString();
            if(StringUtils.isNotNullOrEmpty(card_number)){
                validateCardNumber(card_number);
            }else{
                Toast.makeText(getContext(), "Enter a valid smart card number",Toast.LENGTH_LONG).show();
            }
        });

        dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(sheetView);
    }

    /**
     * Checks the entered number with the provider, using the payment's country code and currency
     * and the alias that onMerchantSelected took from the merchant's p_name. For bills that alias
     * is the provider id. On success the sheet closes, the number becomes the payment's service
     * id, and ServiceValidation opens with the returned customer. A non-successful response only
     * clears the loading state.
     */
    private void validateCardNumber(String card_number){
        loading(true);
        MerchantApi merchantApi = new MerchantApi(getContext());
        DataManager dataManager = new DataManager(getContext());
        Country country = dataManager.getCountryByCode(payment.getCountry());
        merchantApi.validateProvider(country.getAlpha2Code(),card_number, country.getCurrencyCode(),payment.getAlias())
                .enqueue(new Callback<BaseModel<ProviderCustomer>>() {
                    @Override
                    public void onResponse(Call<BaseModel<ProviderCustomer>> call, Response<BaseModel<ProviderCustomer>> response) {
                        // The reply can arrive after the fragment has left its activity.
                        // getParentFragmentManager and the views need an attached fragment, so a
                        // late reply is dropped.
                        if (!isAdded()) return;
                        loading(false);
                        if(response.isSuccessful()){
                            dialog.dismiss();
                            payment.setService_id(card_number);
                            getParentFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(
                                            R.anim.slide_in_left,
                                            R.anim.slide_out_right
                                    )
                                    .replace(R.id.payments_fragment_container, ServiceValidation.newInstance(type, payment, response.body().getData()), ServiceValidation.TAG)
                                    .addToBackStack(null)
                                    .commit();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<ProviderCustomer>> call, Throwable t) {
                        loading(false);
                        Log.e("request",t.getMessage());
                    }
                });
    }

    /**
     * A String switch matches with equals, so it is case-sensitive, unlike the equalsIgnoreCase
     * bill checks. Types that match no case, such as "School", leave the title unchanged.
     */
    private void setTitle() {
        switch (this.type) {
            case TYPE_CHURCH_GIVING:
            case TYPE_CHARITY_GIVING:
                paymentFragmentChangeListener.onTitleChange(getString(R.string.giving));
                break;
            case ACTION_GENERAL:
                paymentFragmentChangeListener.onTitleChange(getString(R.string.general));
                break;
            case CABLE:
            case ELECTRICITY:
            case WATER:
            case TOLL:
                paymentFragmentChangeListener.onTitleChange(getString(R.string.bill_payment));
                break;
        }
    }

    /**
     * Routes one search by type. An exact "School" calls getSchools. Cable, Electricity or Toll in
     * any case calls getBillProviders with the upper-cased type, so "cable" becomes "CABLE".
     * Anything else calls getMerchants. An empty query sends nothing and shows the toast for the
     * current filter mode instead.
     */
    private void onSearchClicked() {
        if (!query.isEmpty()) {
            if (this.type.equals("School")) {
                getSchools();
            } else {
                if(type.equalsIgnoreCase(CABLE) || type.equalsIgnoreCase(ELECTRICITY) || type.equalsIgnoreCase(TOLL)){
                    getBillProviders(type.toUpperCase());
                }else{
                    getMerchants();
                }
            }

        } else {
            if (tab_selected == 0) {
                Toast.makeText(getContext(), "Enter a search query in the field above", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "Make a selection from the dropdown above", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the query, a scheme code derived from the country's calling code, and the action from
     * getAction. For a "Charity" type that action is "dynamicgiving".
     */
    private void getMerchants() {
        loading(true);
        DataManager dataManager = new DataManager(getContext());
        Country country = dataManager.getCountryByCode(payment.getCountry());

        String scheme_code = ApplicationManager.getSchemeCode(country.getCallingCode(), "");
        String action = getAction();


        merchantApi.findMerchant(query, scheme_code, action)
                .enqueue(new Callback<BaseModel<List<Merchant>>>() {
                    @Override
                    public void onResponse(Call<BaseModel<List<Merchant>>> call, Response<BaseModel<List<Merchant>>> response) {
                        if (!isAdded()) return;
                        loading(false);
                        if (response.isSuccessful()) {
                            // merchants now points at the response list, which filterCable and
                            // onFilter later read and clear.
                            merchants = response.body().getData();
                            // loading(false) leaves the placeholder hidden, so it is shown again
                            // here only when the list is empty.
                            if (merchants.size() > 0) {
                                place_holder.setVisibility(View.GONE);
                            } else {
                                place_holder.setVisibility(View.VISIBLE);
                                place_holder_text.setText(getString(R.string.no_result_matching_search));
                            }
                            merchantListAdapter.setData(merchants);

                            // loading(false) has just made the institution list visible; when the
                            // saved-beneficiary tab is active it is hidden again so the two lists
                            // do not overlap.
                            if (activeTab == 1) {
                                giving_institution_list.setVisibility(View.GONE);
                            }


                        } else {
                            new AppSuccessErrorDialog(getActivity(), "error", response.message()).showDialog();

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<List<Merchant>>> call, Throwable t) {
                        if (!isAdded()) return;
                        new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();

                        loading(false);
                    }
                });
    }

    /**
     * Same flow as getMerchants, but it calls findSchools with the payment's institution level and
     * no action.
     */
    private void getSchools() {
        loading(true);
        DataManager dataManager = new DataManager(getContext());
        Country country = dataManager.getCountryByCode(payment.getCountry());

        String scheme_code = ApplicationManager.getSchemeCode(country.getCallingCode(), "");

        merchantApi.findSchools(query, scheme_code, payment.getInstituition_level())
                .enqueue(new Callback<BaseModel<List<Merchant>>>() {
                    @Override
                    public void onResponse(Call<BaseModel<List<Merchant>>> call, Response<BaseModel<List<Merchant>>> response) {
                        if (!isAdded()) return;
                        loading(false);
                        if (response.isSuccessful()) {
                            merchants = response.body().getData();
                            if (merchants.size() > 0) {
                                place_holder.setVisibility(View.GONE);
                            } else {
                                place_holder.setVisibility(View.VISIBLE);
                                place_holder_text.setText(getString(R.string.no_result_matching_search));
                            }
                            merchantListAdapter.setData(merchants);
                            if (activeTab == 1) {
                                giving_institution_list.setVisibility(View.GONE);
                            }
                        } else {
                            new AppSuccessErrorDialog(getActivity(), "error", response.message()).showDialog();

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<List<Merchant>>> call, Throwable t) {
                        if (!isAdded()) return;
                        new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();

                        loading(false);
                    }
                });
    }

    /**
     * Bills use neither saved beneficiaries nor the name/location filter, so the tabs, the save
     * switch and the filter are hidden. The query is not sent: the whole provider list for the
     * category is fetched, and typing then filters it locally in filterCable.
     */
    private void getBillProviders(String category) {
        beneficiary_tab_layout.setVisibility(View.GONE);
        save_beneficiary_switch.setVisibility(View.GONE);
        filter_tap.setVisibility(View.GONE);
        loading(true);
        DataManager dataManager = new DataManager(getContext());
        Country country = dataManager.getCountryByCode(payment.getCountry());
        String scheme_code = ApplicationManager.getSchemeCode(country.getCallingCode(), "");


        merchantApi.findCable(scheme_code,category.toUpperCase())
                .enqueue(new Callback<BaseModel<List<Cable>>>() {
                    @Override
                    public void onResponse(Call<BaseModel<List<Cable>>> call, Response<BaseModel<List<Cable>>> response) {
                        if (!isAdded()) return;
                        loading(false);
                        if(response.isSuccessful()){
                            List<Merchant> _merchants = new ArrayList<>();
                            List<Cable> cables = response.body().getData();
                            // Each provider is reshaped into a Merchant so the same adapter and
                            // onMerchantSelected can handle it. Its name becomes reg_name, which
                            // filterCable searches and which later becomes the product id. Its
                            // provider id becomes p_name, which later becomes the alias sent to
                            // validateProvider. Its type becomes reg_address.
                            for (Cable cable: cables){
                                Merchant merchant = new Merchant();
                                merchant.setReg_name(cable.getName());
                                merchant.setMerchant_id(cable.getId());
                                merchant.setCountry_code(cable.getCountry_code());
                                merchant.setP_name(cable.getProvider_id());
                                merchant.setTown("Bill");
                                merchant.setReg_address(cable.getType());
                                _merchants.add(merchant);
                            }

                            merchants = _merchants;
                            if (merchants.size() > 0) {
                                place_holder.setVisibility(View.GONE);
                            } else {
                                place_holder.setVisibility(View.VISIBLE);
                                place_holder_text.setText(getString(R.string.no_result_matching_search));
                            }
                            merchantListAdapter.setData(merchants);
                        }else{
                            new AppSuccessErrorDialog(getActivity(), "error", response.message()).showDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<List<Cable>>> call, Throwable t) {
                        if (!isAdded()) return;
                        new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
                        loading(false);

                    }
                });

    }

    /**
     * Case-insensitive substring match on reg_name over the last fetched list. For example, "CAB"
     * lowercases to "cab" and keeps "Metro Cable". An empty query restores the full list without
     * touching the placeholder.
     */
    private void filterCable(String query){
        if(StringUtils.isNullOrEmpty(query)){
            merchantListAdapter.setData(merchants);
        }else{
            List<Merchant> new_merchants = new ArrayList<>();
            for(Merchant merchant : merchants){
                String reg_name = merchant.getReg_name().toLowerCase();
                if(reg_name.contains(query.toLowerCase())){
                    new_merchants.add(merchant);
                }
            }
            if (new_merchants.size() > 0) {
                place_holder.setVisibility(View.GONE);
            } else {
                place_holder.setVisibility(View.VISIBLE);
                place_holder_text.setText(getString(R.string.no_result_matching_search));
            }
            merchantListAdapter.setData(new_merchants);

        }
    }

    @OnClick(R.id.giving_search_text)
    void onStateSelectorClick() {
        // stateSheet is created in initViews, which onViewCreated runs before any click can
        // arrive.
        stateSheet.show();
    }

    /**
     * The adapter is handed the fresh merchants list, and a tap on a row goes to
     * onMerchantSelected. The state sheet is only created here; its list gets an adapter later in
     * initStateList once getStates succeeds.
     */
    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        giving_institution_list.setItemAnimator(new DefaultItemAnimator());
        giving_institution_list.setLayoutManager(layoutManager);
        giving_institution_list.setNestedScrollingEnabled(false);
        giving_institution_list.setHasFixedSize(true);
        merchants = new ArrayList<>();
        merchantListAdapter = new MerchantListAdapter(merchants, (merchant, index) -> {
            onMerchantSelected(merchant);
        });

        giving_institution_list.setAdapter(merchantListAdapter);
        if (ApplicationManager.isModularEnabled(payment.getCountry())) {
            giving_search_text.setText(getString(R.string.select_county));
        }

        giving_search_input.setIconifiedByDefault(false);
        // Focusing the field and opening the keyboard lets name search start at once; the listener
        // added after this makes every keystroke go through onQueryTextChange.
        giving_search_input.requestFocus();
        ApplicationManager.showKeyBoard(getContext(), giving_search_input);
        giving_search_input.setOnQueryTextListener(this);


        stateSheet = new BottomSheetDialog(getContext());

        View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.country_bottom_sheet, null);
        AppCompatTextView tv = sheetView.findViewById(R.id.toolbar_title);
        if (ApplicationManager.isModularEnabled(payment.getCountry())) {
            tv.setText(R.string.select_state);
        } else {
            tv.setText(R.string.select_county);
        }

        stateRecyclerView = sheetView.findViewById(R.id.rv_country);
        stateSheet.setContentView(sheetView);

    }

    /**
     * Loads the states or counties for the payment's country and the current action. On success
     * they are stored and a new state adapter is built; a failed request leaves the previous
     * states and adapter as they were.
     */
    private void getStates() {
        DataManager dataManager = new DataManager(getContext());
        Country country = dataManager.getCountryByCode(payment.getCountry());
        String scheme_code = ApplicationManager.getSchemeCode(country.getCallingCode(), "");

        MerchantApi merchantApi = new MerchantApi(getContext());

        merchantApi.getStates(scheme_code, getAction())
                .enqueue(new Callback<BaseModel<List<State>>>() {
                    @Override
                    public void onResponse(Call<BaseModel<List<State>>> call, Response<BaseModel<List<State>>> response) {

                        if (response.isSuccessful()) {
                            states = response.body().getData();
                            initStateList();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel<List<State>>> call, Throwable t) {

                    }
                });
    }

    /**
     * A new adapter is built on each reload, so any earlier selection mark is dropped. Picking a
     * state makes its id the query, shows the id on the label, closes the sheet, marks the row,
     * and searches with that id.
     */
    private void initStateList() {

        stateAdapter = new StateAdapter(getContext(), states, (state, position) -> {
            query = state.get_id();
            giving_search_text.setText(state.get_id());
            stateSheet.dismiss();
            stateAdapter.setmSelectedItem(position);
            onSearchClicked();
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        stateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        stateRecyclerView.setLayoutManager(layoutManager);
        stateRecyclerView.setNestedScrollingEnabled(false);
        stateRecyclerView.setHasFixedSize(true);
        stateRecyclerView.setAdapter(stateAdapter);

    }


    /**
     * Item 0 is name search and item 1 is location search, matching tab_selected, which also
     * chooses the item shown as checked. A pick closes the dialog before onFilter runs the new
     * search.
     */
    @OnClick(R.id.filter_tap)
    void showFilter() {
        if (getContext() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            CharSequence[] items = new CharSequence[]{"Filter by Name", "Filter by Location"};
            builder.setSingleChoiceItems(items, tab_selected, (dialogInterface, i) -> {
                dialogInterface.dismiss();
                onFilter(i);

            });
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setTitle(getString(R.string.kindly_pick_search_preference));
            builder.show();
        }
    }

    /**
     * While loading, the list and the placeholder are hidden and Continue is disabled. Afterwards
     * the spinner becomes INVISIBLE, so it keeps its layout space, and the list reappears. The
     * placeholder is not restored here; each response handler sets it after this call.
     */
    private void loading(Boolean loading) {
        if (loading) {
            institution_loader.setVisibility(View.VISIBLE);
            giving_institution_list.setVisibility(View.GONE);
            place_holder.setVisibility(View.GONE);
            btnContinue.setEnabled(false);
        } else {
            institution_loader.setVisibility(View.INVISIBLE);
            giving_institution_list.setVisibility(View.VISIBLE);
            btnContinue.setEnabled(true);
        }
    }

    /**
     * Copies the merchant into the shared payment: its name becomes both the merchant name and the
     * beneficiary first name with an empty last name, and its p_name becomes the alias. The
     * payment is saved as a beneficiary for this type when the switch is on. Then schools go to
     * PaymentReferral, bill types stop at the customer-id sheet with reg_name as product id, and
     * all other types go to GivingProducts.
     */
    private void onMerchantSelected(Merchant merchant) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        payment.setMerchant_id(merchant.getMerchant_id());
        payment.setMerchat_reg_name(merchant.getReg_name());
        payment.setBeneficiaryFirstname(merchant.getReg_name());
        payment.setBeneficiaryLastname("");
        payment.setAddress(merchant.getReg_address());
        payment.setState(merchant.getState());
        payment.setTown(merchant.getTown());
        payment.setAlias(merchant.getP_name());

        if (save_beneficiary_switch.isChecked()) {
            dataManager.addBeneficiary(payment, type);
        }


        if (this.type.equals("School")) {
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                    )
                    .replace(R.id.payments_fragment_container, PaymentReferral.newInstance(type, payment, merchant), PaymentReferral.TAG)
                    .addToBackStack(null)
                    .commit();

        }else if(type.equalsIgnoreCase(CABLE) || type.equalsIgnoreCase(ELECTRICITY) || type.equalsIgnoreCase(TOLL)){
            payment.setProduct_id(merchant.getReg_name());
            dialog.show();
        }
        else {
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                            R.anim.slide_in_left,
                            R.anim.slide_out_right
                    )
                    .replace(R.id.payments_fragment_container, GivingProducts.newInstance(type, payment, merchant), GivingProducts.TAG)
                    .addToBackStack(null)
                    .commit();
        }

    }


    /**
     * Maps the type to the action string the server expects, with exact, case-sensitive matches.
     * Church and charity giving share "dynamicgiving". Any type not listed, the bill types
     * included, falls back to "generalmerchants".
     */
    private String getAction() {
        String action;
        if (this.type.equals("School")) {
            action = "schoolpayments";
        } else if (this.type.equals(TYPE_CHURCH_GIVING) || this.type.equals(TYPE_CHARITY_GIVING)) {
            action = "dynamicgiving";
        } else if (this.type.equals(ACTION_GENERAL)) {
            action = "generalmerchants";
        } else if (this.type.equals("Minstrel")) {
            action = "mistrels";
        } else {
            action = "generalmerchants";
        }
        return action;

    }

    /**
     * Switching to location search picks the first state by default. While getStates has not
     * succeeded, or with an empty state list, the query stays "x". Old results are cleared before
     * the new search.
     */
    private void onFilter(int i) {
        query = "x";
        if (i == 0) {
            giving_search_text.setVisibility(View.GONE);
            giving_search_input.setVisibility(View.VISIBLE);
        } else {
            giving_search_text.setVisibility(View.VISIBLE);
            giving_search_input.setVisibility(View.INVISIBLE);
            if (states != null && states.size() > 0) {
                query = states.get(0).get_id();
                // stateAdapter exists here because states becomes non-null only in the getStates
                // callback, which builds the adapter right after.
                stateAdapter.setmSelectedItem(0);
            }

        }
        this.tab_selected = i;
        merchants.clear();
        merchantListAdapter.setData(merchants);
        onSearchClicked();

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switchTabs(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Position 0 shows the search results and position 1 the saved beneficiaries. The placeholder
     * is hidden on the beneficiary tab so a "no result" message from the last search does not show
     * over that list. The save switch is hidden on both tabs.
     */
    private void switchTabs(int position) {
        activeTab = position;
        if (position == 0) {
            save_beneficiary_switch.setVisibility(View.GONE);
            beneficiary_list.setVisibility(View.GONE);
            giving_institution_list.setVisibility(View.VISIBLE);
        } else {
            if (place_holder_text.getVisibility() == View.VISIBLE) {
                place_holder.setVisibility(View.GONE);
            }

            save_beneficiary_switch.setVisibility(View.GONE);
            beneficiary_list.setVisibility(View.VISIBLE);
            giving_institution_list.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the beneficiaries saved for this type. When at least one exists, the saved tab is
     * selected and switchTabs(1) is called so the user sees them first. A null list leaves the
     * beneficiary view without an adapter.
     */
    private void displayBeneficiaries() {
        DataManager dataManager = new DataManager(getContext());
        List<Beneficiary> beneficiaries = dataManager.getBeneficiaries(this.type);
        if (beneficiaries != null) {

            Log.e("Error", "" + beneficiaries.size());
            if (beneficiaries.size() > 0) {
                TabLayout.Tab tab = beneficiary_tab_layout.getTabAt(1);

                if (tab != null) {
                    tab.select();
                    switchTabs(1);
                }

            }

            // A tap builds a new payment from the beneficiary plus the current user's mobile
            // number, not from the shared payment. GivingProducts is then opened with the
            // beneficiary's own transaction type instead of this fragment's type.
            BeneficiaryListAdapter adapter = new BeneficiaryListAdapter(beneficiaries, (beneficiary, position) -> {
                DataManager userDataManager = new DataManager(getContext());
                UserResponse userCredentials = userDataManager.getUserCredentials();

                Payment _payment = new Payment();
                _payment.setGift_aid(0);
                _payment.setDes_scheme(beneficiary.getScheme());
                _payment.setCountry(beneficiary.getCountry_code());
                _payment.setSortCode(beneficiary.getSort_code());
                _payment.setDestAccount(beneficiary.getAccount_no());
                _payment.setBeneficiaryFirstname(beneficiary.getFirst_name());
                _payment.setBeneficiaryLastname(beneficiary.getLast_name());
                _payment.setSecureInstallationId(ApplicationManager.uniqueId(getContext()));
                _payment.setSourceAccount(userCredentials.getMobileNumber());
                _payment.setType(beneficiary.getTrans_type());
                _payment.setMobileNumber(userCredentials.getMobileNumber());
                _payment.setAddress(beneficiary.getAddress());
                _payment.setMerchant_id(beneficiary.getMerchant_code());

                // For "Online Giving" beneficiaries the account number is the beneficiary account;
                // for every other type the mobile number is used.
                if (beneficiary.getTrans_type().equals(ONLINE_GIVING)) {
                    _payment.setBeneficiaryAccount(beneficiary.getAccount_no());
                } else {
                    _payment.setBeneficiaryAccount(beneficiary.getMobile_no());
                }

                Merchant merchant = new Merchant();
                merchant.setMerchant_id(beneficiary.getMerchant_code());
                merchant.setReg_address(beneficiary.getAddress());
                merchant.setReg_name(beneficiary.getMerchant_name());
                merchant.setState(beneficiary.getState());
                merchant.setTown(beneficiary.getTown());

                GivingProducts givingProducts = GivingProducts.newInstance(beneficiary.getTrans_type(), _payment, merchant);

                getParentFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.slide_in_left,
                                R.anim.slide_out_right
                        )
                        .replace(R.id.payments_fragment_container, givingProducts, GivingProducts.TAG)
                        .addToBackStack(null)
                        .commit();
            }, getActivity());

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

            beneficiary_list.setItemAnimator(new DefaultItemAnimator());
            beneficiary_list.setLayoutManager(layoutManager);
            beneficiary_list.setNestedScrollingEnabled(false);
            beneficiary_list.setAdapter(adapter);
            // Swipe-to-delete is attached to the adapter; an exception while attaching it is
            // printed and the list stays usable without swiping.
            try {
                ItemTouchHelper.Callback swipe = new SwipeToDeleteCallback<>(adapter);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipe);
                itemTouchHelper.attachToRecyclerView(beneficiary_list);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Cable, Electricity and Toll filter locally. Other types hit the server, using the query
     * already stored by onQueryTextChange. Returning false lets the SearchView run its default
     * submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        if(type.equalsIgnoreCase(CABLE) || type.equalsIgnoreCase(ELECTRICITY) || type.equalsIgnoreCase(TOLL)){
            filterCable(query);
        }else{
            onSearchClicked();
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke stores the text and, for types other than the bills, starts a new request
        // right away. Clearing the field sets the query to empty, which shows a toast instead of
        // searching.
        this.query = newText;
        if(type.equalsIgnoreCase(CABLE) || type.equalsIgnoreCase(ELECTRICITY) || type.equalsIgnoreCase(TOLL)){
            filterCable(newText);
        }else{
            onSearchClicked();
        }

        return false;
    }
}
