/*
 * Shows the result of a bill account check (provider logo, account id, customer name and bill
 * name) and leads the user on to payment. When the verification includes a product list,
 * onViewCreated fetches exchange rates. The response fills the fee and settlement fields of the
 * shared Payment and builds a package list in a bottom sheet, and picking a package sets the
 * amounts and enables Continue. Without a product list, the content shows at once and Continue
 * opens AmountEntry instead. For packaged bills, onContinue computes the fee from the fetched
 * transfer fees and checks the balance before opening TransactionPin, so rates must arrive and a
 * package must be chosen first.
 */
package com.priridex.xcel.ui.payments.fragments.bills;

import android.os.Bundle;
import android.text.SpannableString;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.adapters.DropdownAdapter;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.ProviderCustomer;
import com.priridex.xcel.models.Rates;
import com.priridex.xcel.models.TransferFees;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.DropDown;
import com.priridex.xcel.ui.payments.fragments.TransactionPin;
import com.priridex.xcel.ui.payments.fragments.transfer.AmountEntry;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceValidation extends Fragment {

    private static final String ARG_TYPE = "param1";
    private static final String ARG_PAYMENT = "param2";
    private static final String ARG_CUSTOMER = "param3";

    private String type;
    private Payment payment;
    /**
     * Verified account data that nearly every method reads; it is restored from the Bundle as a
     * Serializable.
     */
    private ProviderCustomer providerCustomer;

    public static String TAG = "service_validation_tag";

    @BindView(R.id.provider_logo)
    AppCompatImageView provider_logo;
    @BindView(R.id.card_number_text)
    AppCompatTextView card_number_text;
    @BindView(R.id.customer_text)
    AppCompatTextView customer_text;
    @BindView(R.id.content)
    LinearLayoutCompat content;
    @BindView(R.id.provider_info)
    AppCompatTextView provider_info;
    @BindView(R.id.transfer_rate)
    AppCompatTextView rate;
    @BindView(R.id.change_package)
    AppCompatButton change_package;
    @BindView(R.id.total_repayment_text)
    AppCompatTextView total_repayment_text;
    @BindView(R.id.btn_continue)
    AppCompatButton btn_continue;
    @BindView(R.id.package_wrap)
    ConstraintLayout package_wrap;
    @BindView(R.id.loader)
    ProgressBar loader;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.package_text)
    AppCompatTextView package_text;

    /**
     * Views of the package bottom sheet, built in onViewCreated rather than bound by ButterKnife.
     */
    protected AppCompatTextView toolbar_title;
    protected FrameLayout cancel_button;
    protected BottomSheetDialog dialog;

    private RecyclerView rv_dropdown;

    private ConversionManager conversionManager;
    private DataManager manager;
    /**
     * Stays null until the exchange-rate response arrives; calculateSourceValue divides by 1 while
     * it is null.
     */
    private Rates rates;
    private UserResponse userResponse;
    /**
     * Set only by a successful rates response, and read by onContinue when it computes the fee.
     */
    private TransferFees transferFees;
    private DropdownAdapter mAdapter;

    public ServiceValidation() {
        // Required empty public constructor
    }

    /**
     * providerCustomer is kept in the Bundle too, so a fragment the system recreates still has it.
     */
    public static ServiceValidation newInstance(String type, Payment payment, ProviderCustomer customer) {
        ServiceValidation fragment = new ServiceValidation();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putParcelable(ARG_PAYMENT, payment);
        args.putSerializable(ARG_CUSTOMER, customer);
        fragment.setArguments(args);
        // The field is also set directly, so it holds the customer before onCreate runs; onCreate
        // then replaces it with the Bundle copy.
        fragment.setProviderCustomer(customer);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_TYPE);
            payment = getArguments().getParcelable(ARG_PAYMENT);
            providerCustomer = (ProviderCustomer) getArguments().getSerializable(ARG_CUSTOMER);
        }
    }

    public void setProviderCustomer(ProviderCustomer providerCustomer) {
        this.providerCustomer = providerCustomer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_service_validattion, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        manager = new DataManager(getContext());
        userResponse = manager.getUserCredentials();
        conversionManager = new ConversionManager(getContext());

        // The sheet is inflated with no parent because it becomes the dialog's content, not part
        // of the fragment's view tree; the same dialog is shown again on each change_package tap.
        View bottomSheetLayout = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_bottom_sheet, null);
        rv_dropdown = bottomSheetLayout.findViewById(R.id.rv_dropdown);
        toolbar_title = bottomSheetLayout.findViewById(R.id.toolbar_title);
        cancel_button = bottomSheetLayout.findViewById(R.id.cancel_button);
        toolbar_title.setText(R.string.select_package);

        cancel_button.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(bottomSheetLayout);


        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext());

        rv_dropdown.setItemAnimator(new DefaultItemAnimator());
        rv_dropdown.setLayoutManager(layoutManager);
        rv_dropdown.setNestedScrollingEnabled(false);
        rv_dropdown.setHasFixedSize(true);

        // Electricity and Toll pick their logo by type; any other type matches the bill name,
        // lower-cased, for a provider word; with no match the layout's default image stays.
        if(type.equalsIgnoreCase(ElectricityPayments.ELECTRICITY))
            provider_logo.setImageResource(R.drawable.fg_electric);
        else if(type.equalsIgnoreCase("Toll"))
            provider_logo.setImageResource(R.drawable.fg_toll);
        else{
            if(providerCustomer.getMessage().getBillVerification().getBill().toLowerCase().contains("dstv"))
                provider_logo.setImageResource(R.drawable.dstv);
            else if(providerCustomer.getMessage().getBillVerification().getBill().toLowerCase().contains("gotv"))
                provider_logo.setImageResource(R.drawable.gotv);
            else if(providerCustomer.getMessage().getBillVerification().getBill().toLowerCase().contains("startimes"))
                provider_logo.setImageResource(R.drawable.startimes);
        }

        card_number_text.setText(providerCustomer.getMessage().getBillVerification().getBillAccountId());
        setCustomerName();
        provider_info.setText(providerCustomer.getMessage().getBillVerification().getBill());

        change_package.setOnClickListener(v -> {
            dialog.show();

        });

        // A product list means a package must be priced and chosen; without one, Continue is
        // enabled at once and the amount is entered on the next screen.
        if(providerCustomer.getMessage().getBillVerification().getBillProductLists()!=null) {
            getExchangeRate();
        }else{
            content.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
            change_package.setVisibility(View.GONE);
            btn_continue.setEnabled(true);
        }
    }
    private void setCustomerName() {
        // Tries three formats in turn: "a~b~Jane Doe" gives "Jane Doe" (third tilde field),
        // "Name:Jane Doe" gives "Jane Doe" (second colon field, any later fields ignored), and
        // anything else shows the whole trimmed text. Fields are not trimmed, so "Name: Jane"
        // shows " Jane".
        String[] tildeParts = providerCustomer.getMessage().getBillVerification().getBillAccountIdDetails().trim().split("~");
        if(tildeParts.length>=3){
            String name = tildeParts[2];
            customer_text.setText(name);
            return;
        }
        String[] colonParts = providerCustomer.getMessage().getBillVerification().getBillAccountIdDetails().trim().split(":");
        if(colonParts.length>=2){
            String name = colonParts[1];
            customer_text.setText(name);
            return;
        }
        customer_text.setText(providerCustomer.getMessage().getBillVerification().getBillAccountIdDetails().trim());

    }
    private void setPackageList(){
        List<DropDown.DropdownItem<String>> items = new ArrayList<>();
        // The user's country supplies the currency symbol for the amounts, which are shown in the
        // source currency.
        Country country = manager.getCountryByCode(userResponse.getCountry());
        for(ProviderCustomer.Product product:providerCustomer.getMessage().getBillVerification().getBillProductLists().getProduct()){
            DropDown.DropdownItem<String> item =  new DropDown.DropdownItem<>();
            // Each product amount is converted to the source currency; for example 5000 with a
            // destination_value of 500 is shown as 10.
            String amount = conversionManager.spanCurrency(country.getCurrencySymbol(),
                    String.valueOf(calculateSourceValue(product.getProductAmount())))
                            .toString();
            item.setDisplay(String.format("%s\n(%s)", product.getProductName(), amount));
            item.set_data(product.getProductAmount());
            items.add(item);
        }

        // The item list and the product list are built in the same order, so position picks the
        // matching product from either.
        mAdapter = new DropdownAdapter(getContext(), items,(item, position) -> {
            mAdapter.setmSelectedItem(position);
            String amountText = String.valueOf(calculateSourceValue(item.get_data()));
            package_text.setText(item.getDisplay());
            total_repayment_text.setText(
                    conversionManager.spanCurrency(
                            country.getCurrencySymbol(),
                            amountText)
                            .toString());
            ProviderCustomer.Product selectedProduct = providerCustomer.getMessage()
                    .getBillVerification()
                    .getBillProductLists().getProduct().get(position);
            // amount holds the source-currency value as text, des_amount keeps the product's own
            // amount, and both product_id and description get the product name.
            payment.setAmount(amountText);
            payment.setDes_amount(item.get_data());
            payment.setProduct_id(selectedProduct.getProductName());
            payment.setDescription(selectedProduct.getProductName());
            dialog.dismiss();
            package_wrap.setVisibility(View.VISIBLE);
            btn_continue.setEnabled(true);
            change_package.setText(R.string.change_package);
        });
        rv_dropdown.setAdapter(mAdapter);
    }

    @OnClick(R.id.btn_continue)
    void onContinue(){
        if (providerCustomer.getMessage().getBillVerification().getBillProductLists()!=null) {
            // The fee is based on the source amount set at package selection; for example, flat 1
            // plus 2% of 100 gives 3, then it is clamped to the caps.
            payment.setFee(getFees(transferFees, Float.parseFloat(payment.getAmount())));
            // The balance must cover the amount plus the fee; the getContext check avoids building
            // the message once the fragment is detached.
            if (getBalance() < Float.parseFloat(payment.getAmount()) + payment.getFee()) {
                if (getContext() != null)
                    Snackbar.make(coordinatorLayout, getContext().getString(R.string.insufficient_balance), Snackbar.LENGTH_SHORT).show();
                return;

            }
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.payments_fragment_container, TransactionPin.newInstance(type, payment), "transaction_pin_frag")
                    .addToBackStack(null)
                    .commit();
        }else{
            getParentFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.payments_fragment_container,
                            AmountEntry.newInstance(type, payment),
                            AmountEntry.TAG)
                    .addToBackStack(null)
                    .commit();
        }
    }

    private void getExchangeRate() {
        // Rates are requested for the user's country as source and the payment's country as
        // destination, with the lower-cased type as recipient_type.
        MerchantApi service = new MerchantApi(getContext());
        UserResponse userResponse = manager.getUserCredentials();
        Country country = manager.getCountryByCode(userResponse.getCountry());
        Country des_country = manager.getCountryByCode(payment.getCountry());

        Map<String, String> params = new ArrayMap<>();
        params.put("src_country_code", country.getAlpha2Code());
        params.put("des_country_code", des_country.getAlpha2Code());
        params.put("recipient_type", type.toLowerCase());
        Call<BaseModel<Rates>> call = service.getExchangeRates("payment",country.getCurrencyCode(),des_country.getCurrencyCode(),params);
        call.enqueue(new Callback<BaseModel<Rates>>() {
            @Override
            public void onResponse(Call<BaseModel<Rates>> call, Response<BaseModel<Rates>> response) {
                // The reply can arrive after the fragment has left, and then views and resources
                // must not be touched.
                if (getContext() == null)
                    return;

                if (response.isSuccessful()) {
                    // Only a 200 shows the content and builds the package list; any other
                    // successful code leaves the loader showing and no packages.
                    if (response.code() == 200) {
                        content.setVisibility(View.VISIBLE);
                        loader.setVisibility(View.GONE);
                        rates = response.body().getData();

                        transferFees = rates.getTransferfees();

                        // Copies fee account details and both settlement accounts onto the payment
                        // for the later steps to submit.
                        payment.setFees_account(transferFees.getAccountNumber());
                        payment.setFees_account_id(transferFees.getAccountID());
                        payment.setFees_scheme_code(transferFees.getScheme_code());
                        payment.setFees_sort_code(transferFees.getSortCode());

                        // This is the same destination_value that calculateSourceValue divides by.
                        payment.setRate(rates.getRates().getDestination_value());
                        payment.setSrc_settlement_account_id(rates.getSrc_settlement().getAccount_id());

                        payment.setSrc_settlement_account_number(rates.getSrc_settlement().getAccountNumber());
                        payment.setDes_settlement_account_number(rates.getDes_settlement().getAccountNumber());

                        payment.setDes_settlement_account_id(rates.getDes_settlement().getAccount_id());
                        payment.setDes_token(rates.getDes_token());
                        payment.setDes_installation_id(rates.getDes_installation_id());

                        payment.setSrc_settlement_sort_code(rates.getSrc_settlement().getSortCode());
                        payment.setDes_settlement_sort_code(rates.getDes_settlement().getSortCode());

                        payment.setSrc_settlement_scheme_code(rates.getSrc_settlement().getScheme_code());
                        payment.setDes_settlement_scheme_code(rates.getDes_settlement().getScheme_code());

                        // The exchange rate line appears only for cross-country payments, with the
                        // destination value shown to four decimals.
                        if (isInternationalTransaction()) {
                            SpannableString sourceSS = conversionManager
                                    .spanCurrency(country.getCurrencySymbol(), String.valueOf(rates.getRates().getSource_value()));

                            SpannableString destinationSS = conversionManager
                                    .spanCurrency(des_country.getCurrencySymbol(), String.valueOf(rates.getRates().getDestination_value()), "###0.0000");
                            rate.setText(getString(R.string.exchange_rate, sourceSS, destinationSS));
                        }
                        // Built after rates is set, so listed prices use the fetched rate and not
                        // the fallback divisor of 1.
                        setPackageList();
                    }
                } else {
                    // The parsed error body is shown in a dialog, and the loader stays visible.
                    BaseModel errorResponse = ErrorUtils.parseError(response);
                    new AppSuccessErrorDialog(getActivity(), "error", errorResponse.getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<Rates>> call, Throwable t) {
                // getString needs an attached fragment, so a failure after leaving the screen is
                // dropped.
                if (!isAdded()) return;
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error))
                        .showDialog();
            }
        });
    }

    /**
     * A payment counts as international when its country code differs from the logged-in user's
     * country code.
     */
    private boolean isInternationalTransaction() {
        DataManager dataManager = new DataManager(getContext());
        UserResponse user = dataManager.getUserCredentials();
        return !payment.getCountry().equals(user.getCountry());
    }

    /**
     * Fee is flat plus percentage of amount, held within the caps; for example, 0.5 plus 1.5% of
     * 200 gives 3.5, which a maximum cap of 3 lowers to 3. The maximum is checked before the
     * minimum.
     */
    private float getFees(TransferFees fees, float amount) {
        float calFee = fees.getFees().getFlat() + (float) (fees.getFees().getPercentage() / 100.0) * amount;
        if (calFee > fees.getFees().getMaximum_cap()) {
            return fees.getFees().getMaximum_cap();
        } else if (calFee < fees.getFees().getMinimum_cap()) {
            return fees.getFees().getMinimum_cap();
        }
        return calFee;
    }
    /**
     * Removes thousands separators and converts a destination amount to source currency; for
     * example, "1,000" at a destination_value of 250 gives 4, and zero is returned unchanged.
     */
    private float calculateSourceValue(String amount) {
        float enteredAmount = Float.parseFloat(amount.replaceAll(",", ""));

        if (enteredAmount != 0 && enteredAmount == 0) {
            return 0;
        }

        float sourceValue = enteredAmount;
        if (enteredAmount != 0){
            sourceValue = enteredAmount / (rates == null ? 1 : rates.getRates().getDestination_value());
        }
        return sourceValue;

    }

    /**
     * Users in modular countries are checked against the UK account balance, and others against
     * the current balance of the account tied to their mobile number; both values are parsed from
     * text.
     */
    private float getBalance() {
        if (ApplicationManager.isModularEnabled(userResponse.getCountry())) {
            return Float.parseFloat(manager.getUkAccount().getBalance());
        } else {
            AccountBalanceResponse balanceResponse = manager.getAccountBalance(userResponse.getMobileNumber());
            AccountBalanceResponse.Account account = balanceResponse.getAccount();
            return Float.parseFloat(account.getCurrentBalance());
        }
    }
}
