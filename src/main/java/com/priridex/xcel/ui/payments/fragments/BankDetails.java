/*
 * Collects the payee's bank details for a payment and verifies them before moving on. For modular
 * countries, as ApplicationManager decides, the user types a sort code that the TextWatcher
 * methods format. goToAccountName then sends the sort code and account number either to the
 * in-house check in validateBankAccount or to the external checker in validateUkBank. For other
 * countries, getBanks fills a dropdown whose pick sets org_code and the bank code, and
 * goToAccountName verifies through MerchantApi. Each successful check writes its results into the
 * shared Payment and replaces this screen with AmountEntry or BankAccountName, keeping this screen
 * on the back stack.
 */
package com.priridex.xcel.ui.payments.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Bank;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.AccountCheckerReponse;
import com.priridex.xcel.models.responses.AccountDetailsResponse;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.services.http.AccountCheckerApi;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.DropDown;
import com.priridex.xcel.ui.payments.fragments.transfer.AmountEntry;
import com.priridex.xcel.ui.payments.fragments.transfer.TransferFragment;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankDetails extends Fragment implements TextWatcher {
    private static final String ARG_PAYMENT = "param1";
    private static final String ARG_TYPE = "param2";
    public static final String TAG = "bank_details";
    @BindView(R.id.payment_bank_sort_code)
    AppCompatEditText payment_bank_sort_code;
    @BindView(R.id.payment_bank_details_continue)
    AppCompatButton payment_bank_details_continue;

    @BindView(R.id.verify_account_details_loader)
    ProgressBar loader;

    @BindView(R.id.payment_bank_account_number)
    AppCompatEditText payment_bank_account_number;
    @BindView(R.id.bank_dropdown)
    DropDown bank_dropdown;

    private DataManager dataManager;

    /**
     * Read from the arguments in onCreate, then changed in place by each verification path before
     * being handed to the next screen.
     */
    private Payment payment;
    private String type;
    /**
     * Organisation number of the bank picked in the dropdown; it stays null until a pick, which
     * goToAccountName treats as no bank selected.
     */
    private String org_code;
    /**
     * Decides whether a verified payee is stored through addBeneficiary, and is forwarded to
     * BankAccountName.
     */
    private boolean toSave;

    public BankDetails() {
    }

    /**
     * Puts the payment and type into the arguments bundle so the framework can restore them if it
     * recreates the fragment; the Payment must be Parcelable. A fragment created any other way has
     * a null payment, which onViewCreated then dereferences.
     */
    public static BankDetails newInstance(String type, Payment payment) {
        BankDetails fragment = new BankDetails();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAYMENT, payment);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            payment = getArguments().getParcelable(ARG_PAYMENT);
            type = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bank_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the view fields used below are null until ButterKnife
        // fills them.
        ButterKnife.bind(this, view);
        dataManager = new DataManager(getContext());

        // Modular countries identify the bank by a typed sort code, so the dropdown is hidden;
        // other countries pick from a fetched bank list and never see the sort code field.
        if (ApplicationManager.isModularEnabled(payment.getCountry())) {
            payment_bank_sort_code.requestFocus();
            if (getContext() != null) {
                ApplicationManager.showKeyBoard(getContext(), payment_bank_sort_code);
            }
            // The watcher is attached only in this branch, so the dash formatting in
            // afterTextChanged runs only for sort code entry.
            payment_bank_sort_code.addTextChangedListener(this);
            bank_dropdown.setVisibility(View.GONE);
        } else {
            getBanks();
            payment_bank_sort_code.setVisibility(View.GONE);
        }


    }

    @OnClick(R.id.payment_bank_details_continue)
    void goToAccountName() {


        // Dashes are stripped so that validation and the stored sort code see only the digits; for
        // example "12-34-56" becomes "123456".
        String sortCode = payment_bank_sort_code.getText().toString().replace("-", "");
        String account_number = payment_bank_account_number.getText().toString();
        if (ApplicationManager.isModularEnabled(payment.getCountry())) {
            if (sortCode.equals("")) {
                Toast.makeText(getContext(), "All fields are required", Toast.LENGTH_LONG).show();
                return;
            }

            // Only a minimum length is checked. "12-34-5" gives "12345", five characters, and is
            // rejected, while afterTextChanged keeps the field from going past six digits.
            if (sortCode.replace("-", "").length() < 6) {
                Toast.makeText(getContext(), "Provide correct sort code", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            if (org_code == null) {
                Toast.makeText(getContext(), "Please select a bank", Toast.LENGTH_LONG).show();
                return;
            }

        }


        // Account numbers shorter than eight characters are rejected in both flows; longer ones
        // pass with no upper limit or digit check.
        if (account_number.equals("") || account_number.length() < 8) {
            Toast.makeText(getContext(), "Provide correct account number", Toast.LENGTH_LONG).show();
            return;
        }

        // Sort code and account number are written into the Payment before any network call,
        // because validateUkBank reads them back from the Payment rather than taking them as
        // parameters.
        if (ApplicationManager.isModularEnabled(payment.getCountry())) {
            payment.setSortCode(sortCode);
            payment.setDestAccount(account_number);
            payment.setBeneficiaryAccount(account_number);
            payment.setAccountNumber(account_number);
            // If the sender is also in a modular country, a payee sort code equal to the sort code
            // of the sender's own getUkAccount account counts as in-house; otherwise the fixed
            // APP_SORT_CODE is the test. A match goes to the in-house check and returns early, and
            // anything else falls through to the external checker.
            if (ApplicationManager.isModularEnabled(dataManager.getUserCredentials().getCountry())) {
                if (dataManager.getUkAccount().getAccount().getSortCode().equals(sortCode)) {
                    validateBankAccount(sortCode, account_number);
                    return;
                }
            } else {
                if (sortCode.equals(ApplicationManager.APP_SORT_CODE)) {
                    validateBankAccount(sortCode, account_number);
                    return;
                }
            }

            validateUkBank();

        } else {
            // Here verification uses the country's currency code, the bank code chosen in the
            // dropdown and the account number, and showLoader keeps the continue button disabled
            // while the call runs.
            showLoader(true);
            new MerchantApi(getContext()).verifyBankAccount(new DataManager(getContext()).getCountryByCode(payment.getCountry()).
                            getCurrencyCode(),
                    payment.getBeneficiaryBankcode(), account_number).enqueue(new Callback<BaseModel<AccountDetailsResponse>>() {
                @Override
                public void onResponse(Call<BaseModel<AccountDetailsResponse>> call, Response<BaseModel<AccountDetailsResponse>> response) {
                    // The reply can arrive after the user has left this screen, and the view and
                    // fragment-manager calls below need the fragment to be attached.
                    if (!isAdded()) return;
                    showLoader(false);
                    if (response.isSuccessful()) {
                        AccountDetailsResponse responseDetails = response.body().getData();
                        // Only response code "0" is treated as success, with response_message read
                        // as the holder's name; any other code shows that message in an error
                        // dialog.
                        if (responseDetails.getResponse_code().equals("0")) {
                            // Example: "DOE, JOHN A" is trimmed and loses its comma to become "DOE
                            // JOHN A". It then splits on spaces into three parts, giving first
                            // name "DOE" and last name "A". A single word such as "JOHN" gives
                            // first name "JOHN" and an empty last name.
                            String name_str = responseDetails.getResponse_message().trim();
                            name_str = name_str.replace(",", "");
                            String[] names = name_str.split(" ");
                            payment.setBeneficiaryFirstname(names[0]);
                            if (names.length >= 2) {
                                payment.setBeneficiaryLastname(names[names.length - 1]);
                            } else {
                                payment.setBeneficiaryLastname("");
                            }
                            payment.setBeneficiaryAccount(account_number);


                            payment.setDestAccount(account_number);
                            payment.setDest_wallet_no(account_number);
                            payment.setAccountNumber(account_number);
                            // The dropdown's bank code is stored as the sort code, and both amount
                            // fields are cleared so the next screen starts with no amount.
                            payment.setSortCode(payment.getBeneficiaryBankcode());
                            payment.setAmount("");
                            payment.setDes_amount("");

                            payment.setBeneficiaryNumber(account_number);
                            payment.setBeneficiaryAccount(account_number);
                            payment.setBeneficiaryEmail("");
                            payment.setAccountNumber(account_number);
                            payment.setDest_wallet_no(account_number);
                            payment.setDestinationAccountId(account_number);
                            payment.setAmount("");
                            payment.setDes_amount("");

                            if (toSave) {
                                Log.e("To Save beneficiary", "");
                                dataManager.addBeneficiary(payment, type);
                            }

                            // Replacing keeps one screen in the container, and addToBackStack lets
                            // Back return here with the Payment already filled.
                            getParentFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                                    .replace(R.id.payments_fragment_container, AmountEntry.newInstance(type, payment), AmountEntry.TAG)
                                    .addToBackStack(null)
                                    .commit();

                        } else {
                            new AppSuccessErrorDialog(getActivity(), "error", responseDetails.getResponse_message()).showDialog();
                        }

                    } else {
                        // For a non-2xx reply, ErrorUtils parses the error body and its errors are
                        // shown in a dialog; in this flow the Payment is left as it was.
                        BaseModel baseModel = ErrorUtils.parseError(response);
                        AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", baseModel.getErrors());
                        dialog.showDialog();
                    }


                }

                @Override
                public void onFailure(Call<BaseModel<AccountDetailsResponse>> call, Throwable t) {
                    if (!isAdded()) return;
                    showLoader(false);
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error));
                    dialog.showDialog();

                }
            });


        }


    }

    /**
     * External check, used when the sort code is not an in-house one. It sends the Payment's sort
     * code and account number as key-value pairs to AccountCheckerApi. Result code "01", compared
     * ignoring case, records the institution as the bank name before moving on. Any other code, an
     * HTTP error or a network failure does not block the user; each falls back to
     * showConfirmDialog.
     */
    private void validateUkBank() {
        AccountCheckerApi accountCheckerApi = new AccountCheckerApi();
        Map<String, String> data = new ArrayMap<>();
        data.put("key", "YOUR_ACCOUNT_CHECKER_KEY");
        data.put("password", "YOUR_ACCOUNT_CHECKER_PASSWORD");
        data.put("sortcode", payment.getSortCode());
        data.put("bankaccount", payment.getAccountNumber());
        data.put("output", "json");
        data.put("type", "uk_bankaccount");

        showLoader(true);
        accountCheckerApi.validateBank(data).enqueue(new Callback<AccountCheckerReponse>() {
            @Override
            public void onResponse(Call<AccountCheckerReponse> call, Response<AccountCheckerReponse> response) {
                if (!isAdded()) return;
                showLoader(false);
                if (response.isSuccessful()) {
                    AccountCheckerReponse responseBody = response.body();
                    if (responseBody.getResultCode().equalsIgnoreCase("01")) {
                        payment.setBank_name(responseBody.getAccountProperties().getInstitution());
                        goToBankAccountName();
                    } else {
                        showConfirmDialog();
                    }
                } else {
                    showConfirmDialog();
                }
            }

            @Override
            public void onFailure(Call<AccountCheckerReponse> call, Throwable t) {
                if (!isAdded()) return;
                showLoader(false);
                showConfirmDialog();
            }
        });
    }

    /**
     * Shows the sort code through formatSortCode and the account number as typed, so the user can
     * check them. Confirm moves on just as a passed check does, but without a bank name; Cancel
     * only closes the dialog and leaves the user on this screen.
     */
    private void showConfirmDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Confirm Details")
                .setMessage("Kindly confirm the account details provided:\n\n" +
                        "Sort Code: " + ApplicationManager.formatSortCode(payment.getSortCode()) + "\nAccount Number: " + payment.getAccountNumber())
                .setPositiveButton("Confirm", (dialog, which) -> {
                    goToBankAccountName();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Moves to BankAccountName, handing it the type, the Payment and toSave; getActivity is
     * dereferenced directly, so this relies on the fragment still being attached.
     */
    private void goToBankAccountName() {
        {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.payments_fragment_container, BankAccountName.newInstance(type, payment, toSave), TransferFragment.TAG)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * In-house check. MerchantApi looks up the account by sort code and number, and the reply's
     * names, email, scheme code, wallet number and account id are copied into the Payment, with
     * the app name as channel id. The amounts are cleared, the payee is stored if toSave is set,
     * and the flow moves to AmountEntry; an error reply or a failure shows a dialog and leaves the
     * user on this screen.
     */
    private void validateBankAccount(String sortCode, String accountNumber) {
        MerchantApi merchantApi = new MerchantApi(getContext());
        showLoader(true);
        merchantApi.verifyBankAccount(sortCode,
                accountNumber).enqueue(new Callback<BaseModel<RegisterDevice>>() {
            @Override
            public void onResponse(Call<BaseModel<RegisterDevice>> call, Response<BaseModel<RegisterDevice>> response) {
                if (!isAdded()) return;
                showLoader(false);

                if (response.isSuccessful()) {
                    RegisterDevice responseDetails = response.body().getData();
                    payment.setBeneficiaryFirstname(responseDetails.getFirst_name());
                    payment.setBeneficiaryLastname(responseDetails.getLast_name());
                    payment.setBeneficiaryEmail(responseDetails.getEmail());
                    payment.setDes_scheme(responseDetails.getScheme_code());
                    payment.setChannel_id(getString(R.string.app_name));
                    payment.setDest_wallet_no(responseDetails.getWallet_no());
                    payment.setDestinationAccountId(responseDetails.getAccount_id());
                    payment.setAmount("");
                    payment.setDes_amount("");

                    if (toSave) {
                        dataManager.addBeneficiary(payment, type);
                    }

                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                                .replace(R.id.payments_fragment_container, AmountEntry.newInstance(type, payment), AmountEntry.TAG)
                                .addToBackStack(null)
                                .commit();
                    }

                } else {
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", baseModel.getErrors());
                    dialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<RegisterDevice>> call, Throwable t) {
                if (!isAdded()) return;
                showLoader(false);
                AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error));
                dialog.showDialog();

            }
        });

    }

    /**
     * Loads the banks for the payment's country, keyed by the scheme code built from its calling
     * code, into the dropdown. The list is sorted by name, and each item's data joins org number
     * and bank code with an underscore, so "12" and "058" give "12_058". The click listener splits
     * this back, setting org_code to "12" and the beneficiary bank code to "058".
     */
    private void getBanks() {
        Country country = new DataManager(getContext()).getCountryByCode(payment.getCountry());
        MerchantApi api = new MerchantApi(getContext());
        // Only the progress bar is shown here; the continue button stays enabled, and the org_code
        // check in goToAccountName stops it until a bank is picked.
        showLoading(true);
        bank_dropdown.setPlaceholder("Loading banks...");
        api.getBanks(ApplicationManager.getSchemeCode(country.getCallingCode(), "")).enqueue(new Callback<BaseModel<List<Bank>>>() {
            @Override
            public void onResponse(Call<BaseModel<List<Bank>>> call, Response<BaseModel<List<Bank>>> response) {
                showLoading(false);
                if (response.isSuccessful()) {
                    List<Bank> banks = response.body().getData();
                    Collections.sort(banks, new Sortbyname());
                    List<DropDown.DropdownItem<String>> data = new ArrayList<>();
                    for (Bank bank : banks) {
                        DropDown.DropdownItem<String> dropdownItem = new DropDown.DropdownItem<>();
                        dropdownItem.setDisplay(bank.getBank_name());
                        dropdownItem.set_data(bank.getOrg_no() + "_" + bank.getBank_code());
                        data.add(dropdownItem);
                    }

                    bank_dropdown.setPlaceholder("Select Bank");

                    bank_dropdown.setData(data);

                    bank_dropdown.setItemClickedListener((clicked, index) -> {
                        String[] id = clicked.get_data().split("_");
                        org_code = id[0];
                        payment.setBeneficiaryBankcode(id[1]);
                    });

                } else {
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", baseModel.getErrors());
                    dialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<List<Bank>>> call, Throwable t) {
                showLoading(false);
                if (getActivity() != null) {
                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error));
                    dialog.showDialog();
                }

            }
        });
    }

    /**
     * Toggles only the progress bar, unlike showLoader, which also locks the continue button.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    /**
     * Orders banks with String.compareTo on their names, which is case-sensitive, so upper-case
     * initials sort before lower-case ones.
     */
    class Sortbyname implements Comparator<Bank> {

        @Override
        public int compare(Bank o1, Bank o2) {
            return o1.getBank_name().compareTo(o2.getBank_name());
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reformats the sort code after each edit. The watcher is removed before setText and added
     * back afterwards, because setText would otherwise call this method again without end. Dashes
     * are stripped and anything past six digits is dropped, so typing "1234567" keeps "123456";
     * the result goes through formatSortCode and the cursor moves to the end of the new text.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        payment_bank_sort_code.removeTextChangedListener(this);
        String sortCode = payment_bank_sort_code.getText().toString();
        if (sortCode.replace("-", "").length() >= 6) {
            sortCode = ApplicationManager.formatSortCode(sortCode.replace("-", "").substring(0, 6));
        }

        String formated = ApplicationManager.formatSortCode(sortCode.replace("-", ""));

        payment_bank_sort_code.setText(formated);
        payment_bank_sort_code.setSelection(formated.length());

        payment_bank_sort_code.addTextChangedListener(this);
    }

    /**
     * Disabling the button while loading stops a second tap from starting a duplicate verification
     * request; each verification callback that passes its isAdded check turns the button back on.
     */
    private void showLoader(boolean isLoading) {
        if (isLoading) {
            loader.setVisibility(View.VISIBLE);
            payment_bank_details_continue.setEnabled(false);
        } else {
            loader.setVisibility(View.GONE);
            payment_bank_details_continue.setEnabled(true);
        }
    }

}
