/*
 * Shows the user where to send money into their account, choosing one of two layouts from the
 * user's country. When ApplicationManager.isModularEnabled is true, the screen shows the stored
 * UkAccount's sort code, account number and balance, and hides the controls for linking a bank.
 * Otherwise it shows the first payee bank from the cache and then from the server, shows the
 * cached balance, and loads the user's linked banks into a dropdown. Picking a linked bank sets
 * selectedBank, which sendEmail needs before it builds a payment notice. After the add-account
 * dialog is destroyed, the linked banks are fetched again.
 */
package com.priridex.xcel.ui.addmoney;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Bank;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.UkAccount;
import com.priridex.xcel.models.Userbank;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.shared.dialogs.BankAccountDialog;
import com.priridex.xcel.ui.components.DropDown;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity contains the functionality for adding money to a user account
 * This includes displaying the available banks for the user to make payments to
 */
public class AddMoney extends AppCompatActivity {

    public static String TAG = "add_money";

    /**
     * ButterKnife.bind in onCreate fills the view fields below, so they are null until that call.
     */
    @BindView(R.id.make_transfer_text)
    AppCompatTextView make_transfer_text;

    /**
     * Starts hidden and is shown only after getUserBanks gets a successful reply.
     */
    @BindView(R.id.bank_list)
    DropDown bank_list;

    /**
     * Shows the mobile number as the payment reference, or the account number in the modular
     * layout.
     */
    @BindView(R.id.reference)
    AppCompatTextView reference;

    /**
     * Shows the payee account name, or the formatted sort code in the modular layout.
     */
    @BindView(R.id.unit_account_name)
    AppCompatTextView unit_account_name;

    @BindView(R.id.account_name_header)
    AppCompatTextView account_name_header;

    @BindView(R.id.reference_header)
    AppCompatTextView reference_header;

    @BindView(R.id.payments_choice_text)
    AppCompatTextView payments_choice_text;

    @BindView(R.id.payments_choice_text_cont)
    AppCompatTextView payments_choice_text_cont;

    @BindView(R.id.current_balance)
    AppCompatTextView current_balance;

    /**
     * Shows the payee account number and bank name, and is hidden in the modular layout.
     */
    @BindView(R.id.unity_account)
    AppCompatTextView unity_account;

    @BindView(R.id.bank_reference_copy)
    AppCompatImageView bank_reference_copy;

    @BindView(R.id.add_account_btn)
    AppCompatButton add_account_btn;

    private DataManager dataManager;

    /**
     * Set once in onCreate and read by every other method, so they all rely on onCreate having
     * run.
     */
    private UserResponse user;

    /**
     * Stays null until the user picks an item in bank_list, and each later pick replaces it;
     * sendEmail will not build the notice while it is null.
     */
    private Userbank selectedBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the main content for this activity
        setContentView(R.layout.activity_add_money);

        // Must follow setContentView, because it looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // Initialize the data manager
        dataManager = new DataManager(this);

        // Get the user details
        user = dataManager.getUserCredentials();

        // The cached list lets the screen show a payee bank before the network reply arrives.
        List<Bank> bankList = dataManager.getAddMoneyBanks();

        // Hide the bank dropdown list
        bank_list.setVisibility(View.GONE);

        // Set the reference to use in making payment
        reference.setText(user.getMobileNumber());

        // Both branches use this to format the balance as a currency span.
        ConversionManager conversionManager = new ConversionManager(AddMoney.this);

        // Supplies the currency symbol for the balance in both branches.
        Country country = dataManager.getCountryByCode(user.getCountry());

        // copyReference makes the same check, so the copy action copies whichever value this
        // branch displays.
        if (ApplicationManager.isModularEnabled(user.getCountry())) {
            // Hide adding of bank account
            add_account_btn.setVisibility(View.GONE);
            // Hide add an account text
            make_transfer_text.setVisibility(View.GONE);
            // Hide unity bank info
            unity_account.setVisibility(View.GONE);

            // The texts are relabelled so the two visible rows read as sort code and account
            // number instead of account name and reference.
            payments_choice_text.setText(R.string.send_money_from_any_uk_bank);
            payments_choice_text_cont.setText(R.string.into_the_account_below);

            account_name_header.setText(R.string.sort_code);
            reference_header.setText(R.string.account_number);

            UkAccount ukAccount = dataManager.getUkAccount();
            // Appending "" turns the account number into a String whatever its type, for example
            // 12345678 becomes "12345678".
            String displayAccountNumber = ukAccount.getAccount().getAccountNumber() + "";

            // Both rows are overwritten here, which replaces the mobile-number reference set
            // earlier.
            unit_account_name.setText(ApplicationManager.formatSortCode(ukAccount.getAccount().getSortCode()));
            reference.setText(displayAccountNumber);

            // In this layout the balance comes from the UkAccount and not from the cached account
            // balance.
            current_balance.setText(
                            conversionManager.spanCurrency(country.getCurrencySymbol(), ukAccount.getBalance())
                    , TextView.BufferType.SPANNABLE);
        } else {
            // A null cache is skipped here. An empty list reaches setBankList, which leaves the
            // fields unchanged.
            if (bankList != null) {
                setBankList(bankList, user);
            }
            // The balance is read from local storage for this mobile number. Until Home has stored
            // one, it is null and the balance is left empty.
            AccountBalanceResponse<AccountBalanceResponse.Account> account_balance = dataManager.getAccountBalance(user.getMobileNumber());
            // Set the user balance
            if (account_balance != null) {
                current_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), account_balance.getAccount().getCurrentBalance()), TextView.BufferType.SPANNABLE);
            }

            // The callbacks below need the activity, but inside an anonymous Callback `this`
            // refers to the callback.
            Activity context = this;
            // Get all the available banks to make payments to
            MerchantApi api = new MerchantApi(context);
            // The request runs asynchronously while the cached values stay on screen, and a
            // successful reply replaces them and the cache. A non-successful reply leaves them as
            // they are and shows nothing.
            api.getAddMoneyBanks(user.getCountry()).enqueue(new Callback<BaseModel<List<Bank>>>() {
                @Override
                public void onResponse(Call<BaseModel<List<Bank>>> call, Response<BaseModel<List<Bank>>> response) {
                    if (response.isSuccessful()) {
                        BaseModel<List<Bank>> body = response.body();
                        // This assumes that a successful response always has a body and data. A
                        // null list here would fail in setBankList on size().
                        List<Bank> bankList = body.getData();

                        //Save to local storage
                        dataManager.storeAddMoneyBanks(bankList);
                        //Initialize the dropdown
                        setBankList(bankList, user);
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<List<Bank>>> call, Throwable t) {
                    // onFailure runs when the request could not complete at all, and it shows a
                    // generic error.
                    AppSuccessErrorDialog appSuccessErrorDialog = new AppSuccessErrorDialog(context, "error", getString(R.string.request_error));
                    appSuccessErrorDialog.showDialog();
                }
            });
            // Get the user's bank accounts
            getUserBanks();
        }
    }

    // On click method for close button
    @OnClick(R.id.close)
    void closePage() {
        // Closing goes through normal back handling.
        onBackPressed();
    }

    @OnClick(R.id.add_account_btn)
    void addAccount() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        BankAccountDialog bankAccountDialog = BankAccountDialog.newInstance();
        // The tag names the dialog inside the fragment manager.
        bankAccountDialog.show(ft, "bank_dialog");
        // Once the dialog is gone the linked banks are fetched again, so a new one can be picked.
        bankAccountDialog.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            // Each destroy triggers a full reload that replaces the dropdown's items and listener,
            // and selectedBank keeps the previous pick until a new click.
            if (event == Lifecycle.Event.ON_DESTROY) getUserBanks();
        });
    }

    // Set the data for the user names and account details
    private void setBankList(List<Bank> bankList, UserResponse user) {
        // Only the first bank is shown. With the list [A, B], A's account name, number and bank
        // name are used and B is ignored; an empty list changes nothing.
        if (bankList.size() > 0) {
            Bank bank = bankList.get(0);
            unit_account_name.setText(bank.getAccount_name());
            // The string resource takes two arguments, the account number and then the bank name.
            unity_account.setText(getString(R.string._0046293837_unity_bank, bank.getAccount_no(), bank.getBank_name()));
        }
    }

    // Click handler for please note text
    @OnClick({R.id.please_note_text, R.id.please_note_text_2})
    public void sendEmail(View view) {

        // The notice names the bank the payment came from, so a bank must be chosen first.
        if (selectedBank == null) {
            Toast.makeText(this, "Please select the bank that payment was made from.", Toast.LENGTH_LONG).show();
            return;
        }
        /* Create the Intent */
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        /* Fill it with Data */
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"addmoney@payments.example"});
        // The subject carries the mobile number, the same value used as the payment reference.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.payment_notification_subject, user.getMobileNumber()));
        emailIntent.putExtra(Intent.EXTRA_BCC, new String[]{"support@payments.example"});
        // The date and amount are left as bracketed placeholders for the user to fill in before
        // sending.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Dear XCel Team,\n\n" +
                "\n" +
                "I have transferred " +
                " from my bank \n" +
                "\n" +
                "Bank Name: " + selectedBank.getBank_name() + "\n" +
                "Account Number:" + selectedBank.getAccount_no() + "\n" +
                "Reference:" + user.getMobileNumber() + "\n" +
                "Date: [Kindly enter date payment was made]\n" +
                "\n" +
                "\n" +
                "the sum of [Kindly enter amount] to be credited to my Wallet. \n" +
                "\n" +
                "See attached proof of payment.\n" +
                "\n" +
                "\n" +
                "Thank you,\n" +
                user.getName() + "\n" +
                user.getMobileNumber());

        /* Send it off to the Activity-Chooser */
        emailIntent.setType("message/rfc822");
        // The type message/rfc822 narrows the chooser to apps that handle email.
        startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_email_client)));
    }

    /**
     * Fetches the user's linked banks and loads them into bank_list. Each success rebuilds the
     * items and the click listener from scratch.
     */
    public void getUserBanks() {
        Activity context = this;
        new MerchantApi(this)
                .getUserBanks(user.getMobileNumber())
                .enqueue(new Callback<BaseModel<List<Userbank>>>() {
                    @Override
                    public void onResponse(Call<BaseModel<List<Userbank>>> call, Response<BaseModel<List<Userbank>>> response) {
                        if (response.isSuccessful()) {
                            List<Userbank> result = response.body().getData();


                            // The dropdown is revealed only here, so a failed request keeps it
                            // hidden.
                            bank_list.setVisibility(View.VISIBLE);
                            bank_list.setDialogTitle(getString(R.string.select_preferred_bank));
                            bank_list.setPlaceholder(getString(R.string.select_bank));

                            List<DropDown.DropdownItem<String>> data = new ArrayList<>();
                            for (Userbank obj : result) {
                                DropDown.DropdownItem<String> item = new DropDown.DropdownItem<>();
                                item.setDisplay(obj.getBank_name() + " | " + obj.getAccount_no());
                                // The account number is stored as item data, but the selection
                                // below is resolved by position.
                                item.set_data(obj.getAccount_no());
                                data.add(item);
                            }
                            bank_list.setData(data);
                            // Items are added one per Userbank in list order, so the clicked
                            // position indexes straight into result. For example, position 1
                            // selects the second bank returned.
                            bank_list.setItemClickedListener((item, position) -> selectedBank = result.get(position));
                            // Returning here keeps a successful reply out of the error handling
                            // below.
                            return;
                        }
                        // A non-successful reply has its error body parsed into a BaseModel, and
                        // its errors are shown in a dialog.
                        BaseModel model = ErrorUtils.parseError(response);
                        AppSuccessErrorDialog appSuccessErrorDialog = new AppSuccessErrorDialog(context, "error", model.getErrors());
                        appSuccessErrorDialog.showDialog();
                    }

                    @Override
                    public void onFailure(Call<BaseModel<List<Userbank>>> call, Throwable t) {
                        // onFailure covers requests that got no usable reply, and it shows a
                        // generic error.
                        AppSuccessErrorDialog appSuccessErrorDialog = new AppSuccessErrorDialog(context, "error", getString(R.string.request_error));
                        appSuccessErrorDialog.showDialog();
                    }
                });
    }

    /**
     * Copies the value shown in the reference row. It recomputes the account number the same way
     * onCreate does, so the two match.
     */
    public void copyReference(View view) {
        // Get the clipboard manager
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The mobile-number clip is the default, and the branch below replaces it in the modular
        // layout.
        ClipData clip = ClipData.newPlainText("Reference", user.getMobileNumber());


        if (ApplicationManager.isModularEnabled(user.getCountry())) {
            UkAccount ukAccount = dataManager.getUkAccount();
            String displayAccountNumber = ukAccount.getAccount().getAccountNumber() + "";

            clip = ClipData.newPlainText("Account number", displayAccountNumber);
        }

        clipboard.setPrimaryClip(clip);
        // The toast confirms the copy, whichever of the two values was copied.
        Toast.makeText(this, "Copied", Toast.LENGTH_LONG).show();
    }
}
