/*
 * A fragment that lists a merchant's giving products, collects the amounts the user types or
 * ticks, and passes a filled Payment to the next payment step. onViewCreated shows the merchant
 * details and wallet balance, then either reuses the product list already held or fetches it with
 * getProducts. When the payee country differs from the user's, getExchangeRate runs before
 * showProducts, so rates is set before any amount is converted. The adapter callbacks in
 * showProducts write values and check states back into the shared products list. onContinue later
 * filters that list into productsFiltered, totals it, converts it, adds fees, and opens
 * TaxpayerAgreement or ConfirmationPage according to the gift aid choice.
 */
package com.priridex.xcel.ui.payments.fragments.giving;

import agency.tango.android.avatarview.AvatarPlaceholder;
import agency.tango.android.avatarview.views.AvatarView;

import android.os.Bundle;
import android.text.SpannableString;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.Rates;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.Merchant;
import com.priridex.xcel.models.responses.ProductResponse;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.ui.bulkpay.adapters.CategoryItemsAdapter;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Create it through newInstance, because onViewCreated reads merchant and payment at once and
 * throws NullPointerException if either is null.
 */
public class GivingProducts extends Fragment {

    @BindView(R.id.giving_institution_initials)
    AvatarView giving_institution_initials;
    @BindView(R.id.giving_merchant_name)
    AppCompatTextView giving_merchant_name;
    @BindView(R.id.giving_merchant_address)
    AppCompatTextView giving_merchant_address;
    @BindView(R.id.giving_merchant_address2)
    AppCompatTextView giving_merchant_address2;
    @BindView(R.id.balance)
    AppCompatTextView balance;
    @BindView(R.id.product_continue)
    AppCompatButton product_continue;
    @BindView((R.id.taxpayer_group))
    RadioGroup taxpayer_group;
    @BindView(R.id.product_bar)
    ProgressBar product_bar;
    @BindView(R.id.taxpayer_true)
    RadioButton taxpayer_true;
    @BindView(R.id.taxpayer_false)
    RadioButton taxpayer_false;
    @BindView(R.id.categories_rv)
    RecyclerView categories_rv;


    /**
     * These Bundle keys are written by newInstance and read back by onCreate, so the two must keep
     * using the same keys.
     */
    private static String ARG_TYPE = "type";
    private static String ARG_PAYMENT = "payment";
    private static String ARG_MERCHANT = "merchant";
    public static String TAG = "giving_product";


    /**
     * Stays null until getProducts succeeds; the adapter callbacks change its entries in place,
     * and onContinue reads those changed entries.
     */
    private List<ProductResponse.Data> products;
    /**
     * Rebuilt on each onContinue from the products that qualify, then handed by reference to the
     * next page.
     */
    private List<ProductResponse.Data> productsFiltered = new ArrayList<>();
    /**
     * Kept after loading only for its merchant fee settings, which onContinue reads.
     */
    private ProductResponse productsResponse;
    private String type;
    private Payment payment;
    private Merchant merchant;
    private DataManager dataManager;
    private UserResponse userResponse;
    /**
     * Set only by getExchangeRate; while it is null, calculateDestinationValue uses a rate of 1.
     */
    private Rates rates;
    /**
     * Set by the taxpayer radio buttons; onContinue uses it to choose between TaxpayerAgreement
     * and ConfirmationPage.
     */
    private boolean isGiftAid = false;
    private CategoryItemsAdapter categoryItemsAdapter;

    public GivingProducts() {
        // Required empty public constructor
    }


    /**
     * Puts the arguments in a Bundle so the system can recreate the fragment with the same type,
     * payment and merchant.
     */
    public static GivingProducts newInstance(String type, Payment payment, Merchant merchant) {
        GivingProducts fragment = new GivingProducts();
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_giving_products, container, false);
    }

    @OnClick(R.id.product_continue)
    void onContinue() {
        // Cleared first so that tapping Continue again does not add the same product twice.
        productsFiltered.clear();
        float amount = 0.0f;
        for (int i = 0; i < products.size(); i++) {
            ProductResponse.Data product = products.get(i);
            Log.e("Product", product.getValue() + "");
            // Onlinegiving counts every product with a positive value; other types also need the
            // product ticked. For example, values 5, 0 and 3 with the first and last ticked give
            // an amount of 8.
            if (product.getValue() > 0 && (type.equals("Onlinegiving") || product.isChecked())) {
                amount += product.getValue();
                ProductResponse.Data data = products.get(i);
                data.setValue(product.getValue());
                // The value is converted with the exchange rate when one is loaded; otherwise it
                // stays the same.
                data.setDes_value(calculateDestinationValue(product.getValue() + ""));
                float fees = getFees(product.getFees(), data.getValue());
                data.setFee_charge(fees);
                productsFiltered.add(data);
            }
        }

        // The amount stays zero when no product qualifies, so nothing is sent on and the user is
        // asked to fill one in.
        if (amount == 0) {
            Toast.makeText(getContext(), "Provide and check at least 1 product", Toast.LENGTH_LONG).show();
            return;
        }
        ConversionManager formatter = new ConversionManager();
        DataManager dataManager = new DataManager(getContext());

        // For a foreign payee the total is converted before formatting. For example, an amount of
        // 10 with a destination rate of 1.2 gives about 12.
        if (isInternationalTransaction()) {
            float rate_amount = amount * this.rates.getRates().getDestination_value();
            payment.setDes_amount(formatter.currencyFormatter(rate_amount + "", false));
        } else {
            payment.setDes_amount(formatter.currencyFormatter(amount + "", false));
        }


        // The merchant fee is worked out on the formatted destination amount, so that text is
        // parsed back here. Float.parseFloat throws NumberFormatException if the text is not a
        // plain number.
        float merchant_fees = getMerchantFees(productsResponse.getMerchant_fees(), Float.parseFloat(payment.getDes_amount()));
        payment.setMerchantFees(formatter.currencyFormatter(String.valueOf(merchant_fees), false));


        payment.setFees_account(productsResponse.getMerchant_fees().getFees_account());
        payment.setAmount(formatter.currencyFormatter((amount + ""), false));
        payment.setBeneficiaryFirstname(merchant.getReg_name());
        payment.setBeneficiaryLastname("");
        payment.setBeneficiaryAccount("");

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        // The total of the product fees is added to the source amount. For example, an amount of
        // 10 with fees of 0.5 sets the payment amount to 10.5.
        payment.setFee(getTotalFees(productsFiltered));
        float amount_plus_fees = (Float.parseFloat(payment.getAmount()) + payment.getFee());
        payment.setAmount(amount_plus_fees + "");
        // The choice is stored through DataManager as 1 for yes and 2 for no, while the payment
        // carries 1 or 0.
        if (isGiftAid) {
            dataManager.setHasDefaultGiftAid(1);
            payment.setGift_aid(1);
            TaxpayerAgreement taxpayerAgreement = TaxpayerAgreement.newInstance(this.type, this.payment, this.merchant);
            taxpayerAgreement.setProducts(productsFiltered);
            // Both branches put the next page in the container and add this one to the back stack.
            // Back therefore returns to this fragment, whose products list still holds the entered
            // values.
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.payments_fragment_container, taxpayerAgreement, ConfirmationPage.TAG).addToBackStack(null).commit();
        } else {
            dataManager.setHasDefaultGiftAid(2);
            payment.setGift_aid(0);
            ConfirmationPage confirmationPage = ConfirmationPage.newInstance(this.type, this.payment, this.merchant);
            confirmationPage.setProducts(productsFiltered);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.payments_fragment_container, confirmationPage, ConfirmationPage.TAG).addToBackStack(null).commit();
        }
    }

    /**
     * Clicking either button enables Continue; isGiftAid changes only when the clicked button ends
     * up checked.
     */
    @OnClick({R.id.taxpayer_true, R.id.taxpayer_false})
    void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.taxpayer_true:
                if (checked) {
                    isGiftAid = true;
                }
                product_continue.setEnabled(true);
                break;
            case R.id.taxpayer_false:
                if (checked) {
                    isGiftAid = false;
                }
                product_continue.setEnabled(true);
                break;
            default:
                product_continue.setEnabled(true);
                return;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before any view field below is used.
        ButterKnife.bind(this, view);
        String address = merchant.getState() + ", " + merchant.getTown();
        giving_merchant_name.setText(merchant.getReg_name());
        giving_merchant_address.setText(merchant.getReg_address());
        giving_merchant_address2.setText(address);

        AvatarPlaceholder avatarPlaceholder = new AvatarPlaceholder("AB");
        giving_institution_initials.setBackground(avatarPlaceholder);

        dataManager = new DataManager(getContext());
        userResponse = dataManager.getUserCredentials();

        // The user's country must be found by its code, because its currency symbol is read on the
        // next lines.
        Country userCountry = dataManager.getCountryByCode(userResponse.getCountry());

        ConversionManager conversionManager = new ConversionManager(getContext());
        SpannableString balanceAmount = conversionManager.spanCurrency(userCountry.getCurrencySymbol(), String.valueOf(getBalance()));
        balance.setText(balanceAmount);

        // Gift aid choice is only offered for modular countries on online giving or charity payments
        if (!ApplicationManager.isModularEnabled(userResponse.getCountry()) || !ApplicationManager.isModularEnabled(payment.getCountry())
                || !type.equals("Onlinegiving") && !type.equals("Charity")) {
            // Continue is enabled at once here because no gift aid choice will be made. The
            // buttons stay hidden even after showProducts makes their group visible.
            taxpayer_true.setVisibility(View.GONE);
            taxpayer_false.setVisibility(View.GONE);
            product_continue.setEnabled(true);
        }

        // products lives as long as this fragment instance, so coming back from the back stack
        // shows the list again without a new request.
        if (products != null && products.size() > 0) {
            showProducts();
        } else {
            getProducts();
        }

    }

    /**
     * Products with a zero or negative value are skipped. For the filtered list this equals the
     * sum of the fee_charge values set in onContinue.
     */
    private float getTotalFees(List<ProductResponse.Data> products) {
        float fees = 0;
        for (ProductResponse.Data product : products) {
            if (product.getValue() > 0)
                fees += getFees(product.getFees(), product.getValue());
        }
        return fees;
    }

    /**
     * A flat fee plus a percentage of the amount. For example, flat 0.2 and 1.5 percent on 10
     * gives 0.2 + 0.15 = 0.35.
     */
    private float getFees(ProductResponse.Fees fees, float amount) {
        return fees.getFlat() + ((float) (fees.getPercentage() / 100.0) * amount);
    }

    /**
     * The request runs asynchronously, so the list appears only from onResponse. An unsuccessful
     * status or a failure leaves the screen as it is.
     */
    private void getProducts() {
        MerchantApi merchantApi = new MerchantApi(getContext());
        String source = getSource();

        Call<BaseModel<ProductResponse>> call = merchantApi.getProducts(merchant.getMerchant_id(), source);
        call.enqueue(new Callback<BaseModel<ProductResponse>>() {
            @Override
            public void onResponse(Call<BaseModel<ProductResponse>> call, Response<BaseModel<ProductResponse>> response) {
                if (!response.isSuccessful())
                    return;
                productsResponse = response.body().getData();
                products = productsResponse.getData();
                // Showing the products is put off until the rate arrives, so conversions in
                // onContinue use real rates.
                if (isInternationalTransaction()) {
                    getExchangeRate();
                } else {
                    showProducts();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<ProductResponse>> call, Throwable t) {
                Log.e("Error", t.getMessage());
            }
        });
    }

    /**
     * Builds a new adapter over the shared products list each time it runs; the boolean argument
     * is false only for the Onlinegiving type.
     */
    private void showProducts() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        categories_rv.setItemAnimator(new DefaultItemAnimator());
        categories_rv.setLayoutManager(layoutManager);
        categories_rv.setNestedScrollingEnabled(false);
        categories_rv.setHasFixedSize(true);
        categoryItemsAdapter = new CategoryItemsAdapter(products, new CategoryItemsAdapter.OnItemInteract() {
            @Override
            public void onItemChecked(ProductResponse.Data product, int pos, boolean checked) {
                // Skips the update while the RecyclerView is computing a layout, so no adapter
                // change happens mid-layout.
                if (categories_rv.isComputingLayout()) return;
                product.setChecked(checked);
                categoryItemsAdapter.setData(pos, product);
                if (checked) {
                    ProductResponse.Data new_product = products.get(pos);
                    new_product.setValue(product.getValue());
                    products.set(pos, new_product);
                } else {
                    ProductResponse.Data new_product = products.get(pos);
                    products.set(pos, new_product);
                }
            }

            @Override
            public void onItemValueChanged(ProductResponse.Data mProduct, int pos, String value) {
                ProductResponse.Data new_product = products.get(pos);
                try {
                    new_product.setValue(Float.parseFloat(value));
                } catch (Exception e) {
                    new_product.setValue(0);
                }
                products.set(pos, new_product);
            }
        }, !type.equals("Onlinegiving"), getContext());
        categories_rv.setAdapter(categoryItemsAdapter);

        taxpayer_group.setVisibility(View.VISIBLE);
        // Both buttons start unchecked, and isGiftAid keeps its current value until the user
        // clicks one.
        taxpayer_true.setChecked(false);
        taxpayer_false.setChecked(false);

        product_bar.setVisibility(View.GONE);
        product_continue.setVisibility(View.VISIBLE);
    }

    /**
     * Relies on dataManager and userResponse, which onViewCreated sets before getProducts can
     * reach this method.
     */
    private void getExchangeRate() {
        MerchantApi merchantApi = new MerchantApi(getContext());
        Country userCountry = dataManager.getCountryByCode(userResponse.getCountry());
        Country destinationCountry = dataManager.getCountryByCode(payment.getCountry());

        Map<String, String> params = new ArrayMap<>();
        params.put("src_country_code", ApplicationManager.getSchemeCode(userCountry.getCallingCode(), ""));
        params.put("des_country_code", ApplicationManager.getSchemeCode(destinationCountry.getCallingCode(), ""));
        params.put("recipient_type", "wallet");

        Call<BaseModel<Rates>> call = merchantApi.getExchangeRates("transfer", userCountry.getCurrencyCode(), destinationCountry.getCurrencyCode(), params);
        call.enqueue(new Callback<BaseModel<Rates>>() {
            @Override
            public void onResponse(Call<BaseModel<Rates>> call, Response<BaseModel<Rates>> response) {
                // Returns early if the fragment is no longer attached, because showProducts needs
                // a context.
                if (getContext() == null) {
                    return;
                }

                if (!response.isSuccessful() || response.code() != 200) {
                    return;
                }
                // Copies the rate and the source and destination settlement details into payment
                // for the later steps.
                rates = response.body().getData();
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
                showProducts();
            }

            @Override
            public void onFailure(Call<BaseModel<Rates>> call, Throwable t) {
            }
        });
    }

    private float calculateDestinationValue(String amount) {
        // Commas are removed before parsing. For example, "1,000" with a rate of 1.5 gives 1500,
        // and with no rates loaded it gives 1000.
        float _amount = Float.parseFloat(amount.replaceAll(",", ""));
        float convertedAmount = 0;

        if (_amount == 0) {
            return convertedAmount;
        } else if (_amount != 0) {
            convertedAmount = _amount * (rates == null ? 1 : rates.getRates().getDestination_value());
        }
        return convertedAmount;
    }

    /**
     * School maps to schoolpayments; Onlinegiving, Charity, General and Minstrel map to
     * dynamicgiving; any other type gives an empty string.
     */
    private String getSource() {
        String source = "dynamicgiving";
        if (type.equals("School")) {
            source = "schoolpayments";
        } else if (type.equals("Onlinegiving") || type.equals("Charity") || type.equals("General")) {
            source = "dynamicgiving";
        } else if (type.equals("Minstrel")) {
            source = "dynamicgiving";
        } else {
            source = "";
        }

        return source;
    }

    /**
     * The fee is clamped, with the maximum checked first. For example, flat 1 plus 2 percent on
     * 100 gives 3: a cap of 2.5 returns 2.5, and a minimum of 4 returns 4.
     */
    private float getMerchantFees(ProductResponse.MerchantFees merchantFees, float amount) {
        float fees = merchantFees.getFees().getFlat() + ((float) (merchantFees.getFees().getPercentage() / 100.0) * amount);
        if (fees > merchantFees.getFees().getMaximum_cap())
            return merchantFees.getFees().getMaximum_cap();

        if (fees < merchantFees.getFees().getMinimum_cap())
            return merchantFees.getFees().getMinimum_cap();
        return fees;
    }

    private boolean isInternationalTransaction() {
        // Compares the payee and user country codes; a different code means the amounts need
        // currency conversion.
        return !payment.getCountry().equals(userResponse.getCountry());
    }

    /**
     * Modular countries read the UK account balance; other countries read the stored balance for
     * the user's mobile number. Both are held as strings and parsed, so text that is not a number
     * throws.
     */
    private float getBalance() {
        float balance = 0;
        if (ApplicationManager.isModularEnabled(userResponse.getCountry())) {
            balance = Float.parseFloat(dataManager.getUkAccount().getBalance());
        } else {
            AccountBalanceResponse.AccountObject accountObject = dataManager.getAccountBalance(userResponse.getMobileNumber());
            AccountBalanceResponse.Account account = accountObject.getAccount();
            balance = Float.parseFloat(account.getCurrentBalance());
        }

        return balance;
    }
}
