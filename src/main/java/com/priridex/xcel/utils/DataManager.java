package com.priridex.xcel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priridex.xcel.R;
import com.priridex.xcel.models.ActiveAudio;
import com.priridex.xcel.models.Bank;
import com.priridex.xcel.models.Beneficiary;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.Limit;
import com.priridex.xcel.models.Transaction;
import com.priridex.xcel.models.TransferFeesHome;
import com.priridex.xcel.models.UkAccount;
import com.priridex.xcel.models.requests.ModulrPayment;
import com.priridex.xcel.models.requests.Payment;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's stored data, in SharedPreferences as Gson JSON, so every instance sees what any other
 * stored. Limits, balances and transactions are kept per wallet (mobile number). The countries
 * come from res/raw/countries.json.
 */
public class DataManager {

    private static final String PREFERENCES = "xcel_data";
    private static final String TOKEN = "token";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String USER_CREDENTIALS = "user_credentials";
    private static final String LOGIN_CREDENTIALS = "login_credentials";
    private static final String PASSWORD = "password";
    private static final String USER_ACCOUNTS = "user_accounts";
    private static final String LIMIT = "limit_";
    private static final String ACCOUNT_BALANCE = "account_balance_";
    private static final String TRANSACTIONS = "transactions_";
    private static final String UK_ACCOUNT = "uk_account";
    private static final String DEVICE_DATA = "device_data";
    private static final String TRANSFER_FEES = "transfer_fees";
    private static final String ADD_MONEY_BANKS = "add_money_banks";
    private static final String BENEFICIARIES = "beneficiaries";
    private static final String POS_PAYMENT = "pos_payment";
    private static final String DEFAULT_GIFT_AID = "default_gift_aid";
    private static final String BIO_ENABLED = "bio_enabled";
    private static final String CURRENT_AUDIO = "current_audio";

    private static List<Country> countries;

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public DataManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private <T> T read(String key, Type type) {
        return gson.fromJson(preferences.getString(key, null), type);
    }

    private void write(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public String getToken() {
        return preferences.getString(TOKEN, null);
    }

    public void storeToken(String token) {
        preferences.edit().putString(TOKEN, token).apply();
    }

    /** The push-messaging registration id sent at login and registration, null while there is none. */
    public String getDeviceToken() {
        return preferences.getString(DEVICE_TOKEN, null);
    }

    public List<Country> getCountryList() {
        if (countries == null) {
            countries = gson.fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.countries),
                    StandardCharsets.UTF_8), new TypeToken<List<Country>>() {
            }.getType());
        }
        return countries;
    }

    /** The country with this ISO alpha-2 code, or null. */
    public Country getCountryByCode(String alpha2Code) {
        for (Country country : getCountryList()) {
            if (country.getAlpha2Code().equalsIgnoreCase(alpha2Code)) {
                return country;
            }
        }
        return null;
    }

    public Country getCountryByCurrency(String currencyCode) {
        for (Country country : getCountryList()) {
            if (country.getCurrencyCode().equalsIgnoreCase(currencyCode)) {
                return country;
            }
        }
        return null;
    }

    /** The country with this calling code, given with or without "+". */
    public Country getCountryByCallingCode(String callingCode) {
        for (Country country : getCountryList()) {
            if (callingCode != null && country.getCallingCode().equals(callingCode.replace("+", ""))) {
                return country;
            }
        }
        return null;
    }

    /** The ISO alpha-2 code of the country of the mobile network the device is on, or null. */
    public String getLocation() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager == null ? null : manager.getNetworkCountryIso();
        return StringUtils.isNullOrEmpty(iso) ? null : iso.toUpperCase(Locale.US);
    }

    /** The wallet in use: the signed-in one, or the one switched to. */
    public UserResponse getUserCredentials() {
        return read(USER_CREDENTIALS, UserResponse.class);
    }

    public void storeUserCredentials(UserResponse userResponse) {
        write(USER_CREDENTIALS, userResponse);
    }

    /** The wallet that signed in, base of the accounts added to it. */
    public UserResponse getLoginCredentials() {
        return read(LOGIN_CREDENTIALS, UserResponse.class);
    }

    public void storeLoginCredentials(UserResponse userResponse) {
        write(LOGIN_CREDENTIALS, userResponse);
    }

    /** The password of the signed-in user, for signing in again when the account is switched. */
    public String getPasswordEncrypted() {
        return preferences.getString(PASSWORD, null);
    }

    public void savePasswordEncrypted(String password) {
        preferences.edit().putString(PASSWORD, password).apply();
    }

    /** All wallets of the user, or null before the first is stored. */
    public List<UserResponse> getUserAccounts() {
        return read(USER_ACCOUNTS, new TypeToken<List<UserResponse>>() {
        }.getType());
    }

    public void storeUserAccounts(List<UserResponse> userAccounts) {
        write(USER_ACCOUNTS, userAccounts);
    }

    public void saveUserLimits(Limit limit, String mobileNumber) {
        write(LIMIT + mobileNumber, limit);
    }

    /** The wallet's limits; an empty record when none are stored yet, to be filled from the server. */
    public Limit getUserLimit(String mobileNumber) {
        Limit limit = read(LIMIT + mobileNumber, Limit.class);
        return limit == null ? new Limit() : limit;
    }

    /** The wallet's last fetched balance, or null before the first fetch. */
    public AccountBalanceResponse.AccountObject getAccountBalance(String mobileNumber) {
        return read(ACCOUNT_BALANCE + mobileNumber, AccountBalanceResponse.AccountObject.class);
    }

    public void storeAccountBalance(AccountBalanceResponse<AccountBalanceResponse.Account> accountBalance, String mobileNumber) {
        write(ACCOUNT_BALANCE + mobileNumber, accountBalance);
    }

    /** The wallet's transactions grouped by day; empty before the first fetch. */
    public List<Transaction> getTransactions(String mobileNumber) {
        List<Transaction> transactions = read(TRANSACTIONS + mobileNumber, new TypeToken<List<Transaction>>() {
        }.getType());
        return transactions == null ? new ArrayList<>() : transactions;
    }

    public void storeTransactions(List<Transaction> transactions, String mobileNumber) {
        write(TRANSACTIONS + mobileNumber, transactions);
    }

    /** The UK (modular) account, or null before it is fetched. */
    public UkAccount getUkAccount() {
        return read(UK_ACCOUNT, UkAccount.class);
    }

    public void storeUkAccount(UkAccount ukAccount) {
        write(UK_ACCOUNT, ukAccount);
    }

    /** The wallet's record from the last sign-in (account, sort code, address). */
    public RegisterDevice getDeviceData() {
        return read(DEVICE_DATA, RegisterDevice.class);
    }

    public void storeDeviceData(RegisterDevice registerDevice) {
        write(DEVICE_DATA, registerDevice);
    }

    public void storeTransferFees(TransferFeesHome transferFees) {
        write(TRANSFER_FEES, transferFees);
    }

    /** The banks money is added through, or null before the first fetch. */
    public List<Bank> getAddMoneyBanks() {
        return read(ADD_MONEY_BANKS, new TypeToken<List<Bank>>() {
        }.getType());
    }

    public void storeAddMoneyBanks(List<Bank> banks) {
        write(ADD_MONEY_BANKS, banks);
    }

    /** The stored bank whose code is this scheme code, or null. */
    public Bank getBankByCode(String countryCode, String schemeCode) {
        List<Bank> banks = getAddMoneyBanks();
        if (banks != null) {
            for (Bank bank : banks) {
                if (schemeCode.equals(bank.getBank_code())) {
                    return bank;
                }
            }
        }
        return null;
    }

    /** The saved beneficiaries of the given transaction types, in the order they were saved. */
    public List<Beneficiary> getBeneficiaries(String... types) {
        List<Beneficiary> beneficiaries = new ArrayList<>();
        List<Beneficiary> saved = read(BENEFICIARIES, new TypeToken<List<Beneficiary>>() {
        }.getType());
        if (saved != null) {
            List<String> wanted = Arrays.asList(types);
            for (Beneficiary beneficiary : saved) {
                if (wanted.contains(beneficiary.getTrans_type())) {
                    beneficiaries.add(beneficiary);
                }
            }
        }
        return beneficiaries;
    }

    /**
     * Saves the payee of a payment under a transaction type, with the fields that the beneficiary
     * lists copy back into a new payment.
     */
    public void addBeneficiary(Payment payment, String type) {
        JsonObject from = gson.toJsonTree(payment).getAsJsonObject();
        JsonObject beneficiary = new JsonObject();
        beneficiary.addProperty("trans_type", type);
        String[][] fields = {{"scheme", "des_scheme"}, {"country_code", "country"}, {"sort_code", "sortCode"},
                {"account_no", "destAccount"}, {"account_id", "destinationAccountId"}, {"mobile_no", "dest_wallet_no"},
                {"first_name", "beneficiaryFirstname"}, {"last_name", "beneficiaryLastname"},
                {"bank_code", "beneficiaryBankcode"}, {"mobile_network", "network"}, {"customer_id", "service_id"},
                {"meter_type", "meter_type"}, {"merchant_code", "merchant_id"}, {"merchant_name", "merchat_reg_name"},
                {"address", "address"}, {"state", "state"}, {"town", "town"}};
        for (String[] field : fields) {
            if (from.has(field[1])) {
                beneficiary.add(field[0], from.get(field[1]));
            }
        }
        JsonArray saved = read(BENEFICIARIES, JsonArray.class);
        if (saved == null) {
            saved = new JsonArray();
        }
        saved.add(beneficiary);
        write(BENEFICIARIES, saved);
    }

    /** Deletes the first stored beneficiary with the same fields. */
    public void removeBeneficiary(Beneficiary beneficiary) {
        JsonArray saved = read(BENEFICIARIES, JsonArray.class);
        if (saved != null && saved.remove(gson.toJsonTree(beneficiary))) {
            write(BENEFICIARIES, saved);
        }
    }

    /** The POS payment waiting for the customer's confirmation, or null. */
    public ModulrPayment getPosPayment() {
        return read(POS_PAYMENT, ModulrPayment.class);
    }

    public void storePosPayment(ModulrPayment payment) {
        write(POS_PAYMENT, payment);
    }

    /** The Gift Aid choice to offer by default: 1 yes, 2 no. */
    public void setHasDefaultGiftAid(int giftAid) {
        preferences.edit().putInt(DEFAULT_GIFT_AID, giftAid).apply();
    }

    public boolean isBioEnabled() {
        return preferences.getBoolean(BIO_ENABLED, false);
    }

    public void setIsBioEnabled(boolean enabled) {
        preferences.edit().putBoolean(BIO_ENABLED, enabled).apply();
    }

    /** The track the media player service plays. */
    public void saveCurrentAudio(ActiveAudio audio) {
        write(CURRENT_AUDIO, audio);
    }

    public ActiveAudio getCurrentAudio() {
        return read(CURRENT_AUDIO, ActiveAudio.class);
    }
}
