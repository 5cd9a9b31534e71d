/*
 * Shows the current account's balance, account details, today's spending and transaction history,
 * and opens the payment, add-money, profile and inbox screens. Each onResume posts the
 * history-sheet set-up for 500 ms later and starts a balance fetch. Which balance API is used
 * depends on whether the user's country is modular. A successful balance call stores the result,
 * redraws the header from stored data through checkUserCountry, and then fetches transactions,
 * which are cached in DataManager and pushed to transactionsAdapter. Picking another account in
 * the selector logs in again, replaces the stored user and repeats the balance flow. The user
 * field and DataManager storage are the state these paths share, and transactionsAdapter stays
 * null until the history sheet is built.
 */
package com.priridex.xcel.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.adapters.AccountCardsAdapter;
import com.priridex.xcel.adapters.TransactionsAdapter;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.Limit;
import com.priridex.xcel.models.Transaction;
import com.priridex.xcel.models.UkAccount;
import com.priridex.xcel.models.requests.AccountBalance;
import com.priridex.xcel.models.requests.Login;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.Athenticated;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.notifications.Inbox;
import com.priridex.xcel.services.events.NotificationReceiver;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.shared.dialogs.BankAccountDialog;
import com.priridex.xcel.ui.addaccount.AddAccount;
import com.priridex.xcel.ui.addmoney.AddMoney;
import com.priridex.xcel.ui.components.AccountSelector;
import com.priridex.xcel.ui.payments.PaymentActivity;
import com.priridex.xcel.ui.profile.AccountActivity;
import com.priridex.xcel.ui.requestmoney.RequestMoney;
import com.priridex.xcel.ui.transactions.TransactionDetails;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.ConversionManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.workers.TokenRefreshWorker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ramotion.cardslider.CardSliderLayoutManager;
import com.ramotion.cardslider.CardSnapHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnClickListener{
    /**
     * Storage for the signed-in user, balances, transactions, limits and device data. It is
     * created in onViewCreated, and every later method reads through it.
     */
    private DataManager dataManager;

    /**
     * Serves as both the unique work name and the tag of the token-refresh job, so enqueueing and
     * cancelling refer to the same work.
     */
    private static final String TAG_REFRESH_TOKEN = "TAG_REFRESH_TOKEN";
    private WorkManager mWorkManager;
    /**
     * Controls the history sheet only. Its peek height is 0 until showBottomSheet measures the
     * space under the static header.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayout history_bottom_sheet;
    private FrameLayout historyCancelButton;
    private LinearLayoutCompat all,debits,credits;
    private RecyclerView rv_transactions;
    /**
     * Remains null until showBottomSheet runs about 500 ms after resume, so callers that may run
     * earlier check it first.
     */
    private TransactionsAdapter transactionsAdapter;
    private AccountCardsAdapter accountCardsAdapter;
    /**
     * Holds the account the screen shows. loginUser replaces it after an account switch, and the
     * network calls read it for the mobile number, scheme, card number and country.
     */
    private UserResponse user;
    /**
     * Receives broadcasts for the filter below. Its listener handles the type "transactions" by
     * redrawing from storage and the type "inbox" through checkForNotifications; other types fall
     * through both branches.
     */
    private NotificationReceiver receiver;
    /**
     * Matches connectivity changes plus the app's own notification action, and is reused by every
     * registerReceiver call.
     */
    private IntentFilter filter;
    /**
     * Created anew on each resume so it can post the delayed history-sheet set-up; runnable keeps
     * the same posted task so onPause and showBottomSheet can remove it.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Shows the formatted sort code for modular countries and the mobile number otherwise;
     * checkUserCountry decides which.
     */
    @BindView(R.id.wallet_no)
    AppCompatTextView wallet_no;
    @BindView(R.id.wallet_no_header)
    AppCompatTextView wallet_no_header;

    @BindView(R.id.greeting)
    AppCompatTextView greeting;

    @BindView(R.id.home_static)
    ConstraintLayout home_static;

    @BindView(R.id.account_balance)
    AppCompatTextView account_balance;

    /**
     * Appears in the top bar only while the history sheet is expanded, through the sheet callback
     * in showBottomSheet.
     */
    @BindView(R.id.header_balance)
    AppCompatTextView header_balance;

    @BindView(R.id.header_balance_header)
    AppCompatTextView header_balance_header;

    @BindView(R.id.daily_spending)
    AppCompatTextView daily_spending;

    @BindView(R.id.spent_header)
    AppCompatTextView daily_spending_header;

    @BindView(R.id.profile_image)
    AppCompatImageView profile_image;

    /**
     * Hidden while the history sheet is expanded and shown again when it collapses.
     */
    @BindView(R.id.notification_icon)
    FrameLayout notification_icon;

    @BindView(R.id.notification_icon_indicator)
    View notification_icon_indicator;

    /**
     * Serves as the loading overlay that showLoader toggles.
     */
    @BindView(R.id.progressBarHolder)
    FrameLayout progressBarHolder;

    /**
     * Lists the stored user accounts. Its selection listener, set in onResume, triggers loginUser
     * for the chosen account.
     */
    @BindView(R.id.accountSelector)
    AccountSelector accountSelector;

    /**
     * Displays one card for the current account followed by an "add account" card; see
     * setAccountCards.
     */
    @BindView(R.id.account_cards)
    RecyclerView account_cards;
    @BindView(R.id.account_no)
    AppCompatTextView account_no;
    @BindView(R.id.account_no_header)
    AppCompatTextView account_no_header;

    private Thread notificationThread;
    /**
     * Holds the add-money bottom sheet, built once in onViewCreated and reused by addMoney and the
     * handlers that dismiss it.
     */
    private BottomSheetDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {



        return inflater.inflate(R.layout.fragment_home, container, false);
    }



    @Override
    public void onViewCreated(@NonNull  View view, @Nullable  Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because everything below uses the @BindView fields.
        ButterKnife.bind(this,view);

        receiver = new NotificationReceiver();
        // On a "transactions" broadcast, the stored balance and account details are redrawn first
        // and the stored list is then pushed to the history adapter, with no network call.
        receiver.setListener(type -> {

            if (type.equals("transactions")){
                checkUserCountry();
                refreshTransactions();
            } else if(type.equals("inbox")){
                checkForNotifications();
            }
        });
        // Connectivity changes also reach the receiver, whose listener only acts on the types
        // "transactions" and "inbox".
        filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.priridex.xcel.NOTIFICATION_RECEIVED");

        if(getContext()!=null)
        getContext().registerReceiver(receiver, filter);

        dataManager = new DataManager(getContext());
        user = dataManager.getUserCredentials();


        // Only the first space-separated word of the stored name is used. A two-word name greets
        // by its first word, and a name with no space is used whole.
        greeting.setText(getString(R.string.greeting,user.getName().split(" ")[0]));
        profile_image.setOnClickListener(v -> {
            if(getActivity()!=null)
            getActivity().startActivity(new Intent(getContext(), AccountActivity.class));
        });
        history_bottom_sheet = view.findViewById(R.id.history_bottom_sheet);
        historyCancelButton = view.findViewById(R.id.cancel_button);
         all = view.findViewById(R.id.all_transactions);
         debits = view.findViewById(R.id.debits);
        credits = view.findViewById(R.id.credits);
        AppCompatTextView see_all = view.findViewById(R.id.see_all);
        all.setOnClickListener(this);
        debits.setOnClickListener(this);
        credits.setOnClickListener(this);
        see_all.setOnClickListener(this);

        // The list lives inside the history sheet, so it is looked up from that view rather than
        // from the fragment root.
        rv_transactions = history_bottom_sheet.findViewById(R.id.rv_transactions);
        bottomSheetBehavior = BottomSheetBehavior.from(history_bottom_sheet);
        // A peek height of 0 keeps the history sheet off screen until showBottomSheet sets the
        // real height.
        bottomSheetBehavior.setPeekHeight(0);
        notification_icon.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), Inbox.class));
        });



        // The field is null on a new fragment instance, so the refresh job is enqueued at most
        // once per instance. ExistingPeriodicWorkPolicy.KEEP also leaves an already scheduled job
        // with the same name in place, so the request here is dropped rather than restarting the
        // two-hour cycle.
        if(mWorkManager==null){
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            mWorkManager = WorkManager.getInstance();

            // This runs every 2 hours, and only while a network is connected. Failed runs back off
            // linearly from the library's minimum backoff.
            PeriodicWorkRequest periodicRefreshWork =
                    new PeriodicWorkRequest.Builder(TokenRefreshWorker.class, 2, TimeUnit.HOURS)
                            .addTag(TAG_REFRESH_TOKEN)
                            .setBackoffCriteria(BackoffPolicy.LINEAR, PeriodicWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                            .setConstraints(constraints)
                            .build();
            mWorkManager.enqueueUniquePeriodicWork(TAG_REFRESH_TOKEN, ExistingPeriodicWorkPolicy.KEEP, periodicRefreshWork);

        }

        // The view is inflated without a parent, so the size is set by hand below instead of
        // coming from a parent layout.
        View bottomSheetView = getLayoutInflater().inflate(R.layout.add_money_bottom_sheet, null);
        ConstraintLayout bottom_sheet = bottomSheetView.findViewById(R.id.add_money_bottom_sheet);
        ConstraintLayout bank_transfer = bottomSheetView.findViewById(R.id.bank_transfer);
        ConstraintLayout add_salary = bottomSheetView.findViewById(R.id.add_salary);
        ConstraintLayout request_money = bottomSheetView.findViewById(R.id.request_money);
        FrameLayout cancel_button = bottomSheetView.findViewById(R.id.cancel_button);

         // Each option in the sheet closes the sheet before opening its screen, except the salary
         // option, which shows a message or an email chooser on top.
         bank_transfer.setOnClickListener(v -> goAddMoneyBankTransfer());
         add_salary.setOnClickListener(v -> doAddMoneySalary());
         request_money.setOnClickListener(v -> goRequestMoney());
         cancel_button.setOnClickListener(v -> {

             dialog.dismiss();
         });
       // The cancel lambda above reads the dialog field when tapped, so creating the dialog after
       // wiring it still works.
       dialog = new BottomSheetDialog(requireContext());



        // This behavior only configures the add-money sheet, not the history sheet.
        BottomSheetBehavior addMoneySheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        // The inner sheet and the inflated root share one params object set to the height from
        // ApplicationManager.getWindowHeight, so the sheet opens at that full height.
        ViewGroup.LayoutParams params = bottom_sheet.getLayoutParams();
        int height = ApplicationManager.getWindowHeight(requireContext());
        if(params != null){
            params.height = height;
        }
        bottom_sheet.setLayoutParams(params);

        bottomSheetView.setLayoutParams(params);
        // The sheet starts expanded and its peek height equals its full height, so it never rests
        // half open.
        addMoneySheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        addMoneySheetBehavior.setPeekHeight(height);



      // The content is set once here, and addMoney only calls show on this prepared dialog.
      dialog.setContentView(bottomSheetView);

    }
    /**
     * Builds a non-cancelable alert from add_bank_dialog. Cancel only closes it, while submit
     * closes it and shows BankAccountDialog through the parent fragment manager under the tag
     * "bank_dialog". Nothing happens when the fragment has no context.
     */
    private void showBVNDialog() {

        if (getContext() != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
            View view = getLayoutInflater().inflate(R.layout.add_bank_dialog, null);
            AppCompatButton submit = view.findViewById(R.id.buttonSubmit);
            AppCompatImageButton cancelButton = view.findViewById(R.id.buttonCancel);
            cancelButton.setOnClickListener(v -> {
                alertDialog.dismiss();

            });
            submit.setOnClickListener(v -> {
                alertDialog.dismiss();

                    FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                    BankAccountDialog bankAccountDialog = BankAccountDialog.newInstance();
                    bankAccountDialog.show(ft,"bank_dialog");


            });


            alertDialog.setView(view);
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

    }

    /**
     * Interrupts any running notification thread and clears the field, so a second call does
     * nothing.
     */
    private void checkForNotifications(){
        if(notificationThread!=null){
            notificationThread.interrupt();
            notificationThread = null;
        }
    }



    /**
     * Builds the account card slider once. The list always has two entries: the current user and a
     * null entry that the adapter draws as the "add account" card.
     */
    private void setAccountCards(){
        List<UserResponse> accounts = new ArrayList<>();
        accounts.add(user);
        accounts.add(null);
        if(getContext()  != null){
            DisplayMetrics metrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width =  metrics.widthPixels;
            // The middle argument sets the card width at 50 px under the screen width, so a 1080
            // px wide screen gives 1030 px cards with 20 px offsets.
            account_cards.setLayoutManager(new CardSliderLayoutManager(20,width-50, 20));
            CardSnapHelper snapHelper = new CardSnapHelper();
            // The snap helper makes a fling come to rest on a single card.
            snapHelper.attachToRecyclerView(account_cards);
            accountCardsAdapter = new AccountCardsAdapter(accounts, getContext(), (item, position) -> {
                if(item == null){
                    /**
                     * Add a card account
                     */
                    startActivity(new Intent(getActivity(), AddAccount.class));
                }
            });
                account_cards.setAdapter(accountCardsAdapter);
                // The selector starts on the same account as the first card.
                accountSelector.setDefaultAccount(user);

        }

    }

    /**
     * Logs in again as the given account so the screen can switch to it, reusing the stored
     * encrypted password and device token for whichever account is chosen. On success it builds a
     * fresh UserResponse from the server data, stores it and the device data, token and first
     * transfer fee, updates the cards and selector, and then starts the limits and balance
     * requests.
     */
    private void loginUser(UserResponse user){
        MerchantApi merchantApi = new MerchantApi(getContext());
        DataManager dataManager = new DataManager(getContext());
        String password = dataManager.getPasswordEncrypted();
        Login login = new Login();
        login.setScheme_code(user.getScheme());
        login.setWallet_no(user.getMobileNumber());
        login.setDevice_id(ApplicationManager.uniqueId(requireContext()));
        login.setPassword(password);
        login.setFirebase_id(dataManager.getDeviceToken());

        // The loader is hidden by onFailure or a refused login, and later by loadTransactions once a
        // balance call succeeds, or by a failed balance or history call.
        showLoader(true);
        merchantApi.login(login).enqueue(new Callback<BaseModel<Athenticated>>() {
            @Override
            public void onResponse(Call<BaseModel<Athenticated>> call, Response<BaseModel<Athenticated>> response) {
                // The callback can arrive after the fragment has left its activity, where
                // getString and getActivity would fail, so the result is dropped.
                if (!isAdded()) return;

                if(response.isSuccessful()){
                    Athenticated athenticated = response.body().getData();
                    RegisterDevice data = athenticated.getData();
                    // The country is looked up from the account passed in, before login, and only
                    // supplies the currency code. The new record's country comes from the address
                    // in the response.
                    Country country = dataManager.getCountryByCode(user.getCountry());
                    UserResponse userResponse = new UserResponse();
                    userResponse.setToken(athenticated.getToken());
                    userResponse.setName(data.getFirst_name() +  " " + data.getLast_name());

                    userResponse.setEmail(data.getEmail());
                    userResponse.setMobileNumber(data.getWallet_no());
                    userResponse.setCountry(data.getAddress().getCountry());
                    userResponse.setAddress(data.getAddress());
                    userResponse.setCurrencyCode(country.getCurrencyCode());
                    userResponse.setCardNumber(data.getCard_num());
                    // The church fields and card details are blanked rather than copied from the
                    // previous account.
                    userResponse.setChurch("");
                    userResponse.setChurchId("");
                    userResponse.setPan("");
                    userResponse.setCvv("");
                    userResponse.setExp("");
                    userResponse.setScheme(data.getScheme_code());
                    userResponse.setDateOfBirth(data.getDateOfBirth());
                    userResponse.setSex(data.getGender());
                    Log.e("Switched","" + data.getSort_code());

                    userResponse.setSort_code(data.getSort_code());
                    userResponse.setAccount_no(data.getAccount_num());
                    // The field is replaced before getLimits and getBalance run, because
                    // getBalance reads the user field and getLimits takes userResponse directly.
                    HomeFragment.this.user = userResponse;
                    dataManager.storeUserCredentials(userResponse);
                    // Only the first transfer-fee entry is kept; an empty list leaves the stored
                    // fees as they were.
                    if(athenticated.getTransfer_fees().size()>0){
                        dataManager.storeTransferFees(athenticated.getTransfer_fees().get(0));
                    }
                    dataManager.storeDeviceData(data);
                    dataManager.storeToken(response.body().getData().getToken());
                    accountCardsAdapter.setUser(HomeFragment.this.user);
                    accountSelector.setDefaultAccount(HomeFragment.this.user);
                    getLimits(userResponse);
                    // Limits are fetched alongside and never touch the loader; the balance call
                    // leads on to loadTransactions, which hides it.
                    getBalance();
                } else {
                    showLoader(false);
                    // The error dialog shows the errors parsed from the failed response body.
                    BaseModel baseModel = ErrorUtils.parseError(response);

                    AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(),"error",baseModel.getErrors());
                    dialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<Athenticated>> call, Throwable t) {
                if (!isAdded()) return;

                showLoader(false);
                AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(),"error",getString(R.string.request_error));
                dialog.showDialog();
            }
        });
    }

    /**
     * Fetches the account's limits and copies the ten daily and monthly limit values onto the
     * locally stored Limit for that mobile number, then saves it. A failed call leaves the stored
     * limits as they were.
     */
    private void getLimits(UserResponse user){
        MerchantApi api = new MerchantApi(getContext());
        DataManager dataManager = new DataManager(getContext());
        Country country = dataManager.getCountryByCode(user.getCountry());
        // The scheme code is derived from the calling code of the account's stored country, with
        // an empty second argument.
        String code = ApplicationManager.getSchemeCode(country.getCallingCode(),"");
        api.getLimits(code, user.getMobileNumber()).enqueue(new Callback<BaseModel<Limit>>() {
            @Override
            public void onResponse(Call<BaseModel<Limit>> call, Response<BaseModel<Limit>> response) {

                if(response.isSuccessful()){
                    Limit limit = response.body().getData();

                       // Copying onto the stored object keeps any of its fields that are not
                       // listed below.
                       Limit local =  dataManager.getUserLimit(user.getMobileNumber());

                            local.setTotal_daily_limit(limit.getTotal_daily_limit());
                            local.setTotal_monthly_limit(limit.getTotal_monthly_limit());
                            local.setAtm_daily_limit(limit.getAtm_daily_limit());
                            local.setAtm_monthly_limit(limit.getAtm_monthly_limit());
                            local.setPos_daily_limit(limit.getPos_daily_limit());
                            local.setPos_monthly_limit(limit.getPos_monthly_limit());
                            local.setBills_monthly_limit(limit.getBills_monthly_limit());
                            local.setBills_daily_limit(limit.getBills_daily_limit());
                            local.setTransfer_daily_limit(limit.getTransfer_daily_limit());
                            local.setTransfer_monthly_limit(limit.getTransfer_monthly_limit());

                            dataManager.saveUserLimits(local,user.getMobileNumber());
                    }
           }

            @Override
            public void onFailure(Call<BaseModel<Limit>> call, Throwable t) {
            }
        });
    }


    /**
     * Redraws the balance and account-number rows from stored data only, with no network call.
     * Modular countries show the stored UK account balance, the formatted sort code and the
     * account number. Other countries show the cached wallet balance and the mobile number and
     * hide the account-number row.
     */
    private void checkUserCountry(){

        //1 check for user country
        RegisterDevice registerDevice = dataManager.getDeviceData();

        ConversionManager conversionManager = new ConversionManager(getContext());

        boolean modularEnabled = ApplicationManager.isModularEnabled(user.getCountry());

        // The value stays empty when nothing is cached, and the cards adapter then receives an
        // empty string rather than a number.
        String real_balance ="";
        if(modularEnabled){

          UkAccount ukAccount  = dataManager.getUkAccount();
          // In this branch the currency symbol comes from the country in the stored device data,
          // not from the user field.
          Country country = dataManager.getCountryByCode(registerDevice.getAddress().getCountry());

          if(ukAccount!=null) {
              account_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), ukAccount.getBalance()), TextView.BufferType.SPANNABLE);
              header_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), ukAccount.getBalance()), TextView.BufferType.SPANNABLE);
              real_balance = ukAccount.getBalance();
          }
            accountCardsAdapter.setBalance(real_balance);

            // The label above wallet_no switches to the sort code, so that row now shows the sort
            // code and not the mobile number.
            wallet_no_header.setText(R.string.sort_code);
            String sortCode = ApplicationManager.formatSortCode(registerDevice.getSort_code());
            wallet_no.setText(sortCode);
            account_no.setText(registerDevice.getAccount_num());
            account_no.setVisibility(View.VISIBLE);
            account_no_header.setVisibility(View.VISIBLE);

        } else {




            // The cached balance is keyed by mobile number, so an account with no earlier balance
            // fetch leaves the balance text untouched.
            Country country = dataManager.getCountryByCode(user.getCountry());
            AccountBalanceResponse<AccountBalanceResponse.Account> accountBalance = dataManager.getAccountBalance(user.getMobileNumber());
            if(accountBalance!=null) {
                AccountBalanceResponse.Account account = accountBalance.getAccount();
                account_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), account.getCurrentBalance()), TextView.BufferType.SPANNABLE);
                header_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(), account.getCurrentBalance()), TextView.BufferType.SPANNABLE);
                real_balance = account.getCurrentBalance();
            }
            accountCardsAdapter.setBalance(real_balance);
            wallet_no.setText(user.getMobileNumber());
            // Both the number and its header are hidden, because only modular accounts have an
            // account number to show.
            account_no.setVisibility(View.GONE);
            account_no_header.setVisibility(View.GONE);
        }


    }

    /**
     * Pushes the stored list for the current mobile number into the adapter and leaves the spent
     * figure as it was.
     */
    private void refreshTransactions(){
        List<Transaction> transactionCollections = dataManager.getTransactions(user.getMobileNumber());
        // Before the history sheet is set up (500 ms after resume) it reads the stored list itself.
        if (transactionsAdapter != null) transactionsAdapter.setData(transactionCollections);
    }

    /**
     * Fetches the user's transactions, caches them and shows them, and hides the loader. An empty
     * list replaces the cache and view as any other does. A 400 response is treated as "no
     * transactions" and clears both.
     */
    private void loadTransactions(){

        if(getContext()!=null) {
            MerchantApi merchantApi = new MerchantApi(getContext());

            merchantApi.getTransactions(user.getMobileNumber(),user.getScheme()).enqueue(new Callback<BaseModel<List<Transaction>>>() {
                @Override
                public void onResponse(Call<BaseModel<List<Transaction>>> call, Response<BaseModel<List<Transaction>>> response) {
                   // The loader is hidden for any response, including error codes other than 400,
                   // which leave the cache and the list unchanged.
                   showLoader(false);
                    if (response.isSuccessful()) {

                        List<Transaction> transactions = response.body().getData();

                        // A successful response with no data changes nothing: the cache, the list
                        // and the spent figure all stay as they were.
                        if (transactions != null) {
                            dataManager.storeTransactions(transactions, user.getMobileNumber());
                            // The history sheet builds the adapter from the stored list 500 ms after resume.
                            if (transactionsAdapter != null) transactionsAdapter.setData(transactions);
                            getSpentData(transactions);
                        }
                    } else if (response.code() == 400) {

                      List<Transaction> transactions = new ArrayList<>();
                      dataManager.storeTransactions(transactions, user.getMobileNumber());
                      if (transactionsAdapter != null) transactionsAdapter.setData(transactions);
                      getSpentData(transactions);
                    }
                }

                @Override
                public void onFailure(Call<BaseModel<List<Transaction>>> call, Throwable t) {
                    showLoader(false);
                }
            });
        }
    }

    /**
     * Builds the history list from the stored transactions, wires each row to open
     * TransactionDetails with that transaction as an extra, and recomputes today's spending from
     * the same list.
     */
    private void insertTransactionGroups() {

       // The context is captured once, so the click lambda builds its intent from the context
       // present at set-up.
       final Context c = getContext();

       final List<Transaction> transactionCollections = dataManager.getTransactions(user.getMobileNumber());

       rv_transactions.setLayoutManager(new LinearLayoutManager(getContext()));
       rv_transactions.setNestedScrollingEnabled(true);

        transactionsAdapter = new TransactionsAdapter(getContext(), transactionCollections, item -> {
            Intent intent = new Intent(c,TransactionDetails.class);
            intent.putExtra(TransactionDetails.TRANSACTION_TAG,item);
            getActivity().startActivity(intent);
        });

        rv_transactions.setAdapter(transactionsAdapter);

        getSpentData(transactionCollections);

    }

    /**
     * Finds the first transaction group whose id is dated today and sums what the current account
     * paid out in it. For items of 12.50 and 7.25 sent from the user's number plus 100 received
     * from another account, the result is 19.75.
     */
    private void getSpentData(List<Transaction> transactionCollections){
      Transaction transaction = null;
        for(Transaction t : transactionCollections){
            // Only the text before the first "T" of the trimmed id is passed to
            // ApplicationManager.checkIfToday as the date.
            if(ApplicationManager.checkIfToday(t.get_id().trim().split("T")[0])){
                transaction = t;
                break;
            }
        }
        if(transaction!=null){

            float spent = 0.00f;
            for(Transaction.TransactionItem i : transaction.getTransactions()){
                //for every spend sum it up
                if(i.getSrc_account().equals(user.getMobileNumber())){
                    // Amounts are parsed as floats, and a value that is not a number throws
                    // NumberFormatException.
                    spent += Float.parseFloat(i.getSrc_amount_paid());
                }
            }
            // String.valueOf gives "19.75" for the example above but "0.0" when today's group
            // holds no spending, while having no group at all gives "0.00".
            accountCardsAdapter.setSpentData(String.valueOf(spent));
        } else {
            accountCardsAdapter.setSpentData("0.00");
        }

    }

    /**
     * Sizes and wires the history sheet after the layout has settled, then builds its list. It
     * runs from the 500 ms delayed post in onResume, because it needs home_static's final position
     * on screen.
     */
    private void showBottomSheet() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int[] location = {0,0};
        home_static.getLocationOnScreen(location);
        // The peek height fills the space below the static header. On a 2000 px tall display with
        // home_static at y = 300 and 900 px high, its bottom is at 1200, so the sheet peeks 800
        // px.
        int lastItemBottom = location[1]+home_static.getHeight();
        bottomSheetBehavior.setPeekHeight(height - lastItemBottom);
        // With fit-to-contents, the expanded sheet is only as tall as its content.
        bottomSheetBehavior.setFitToContents(true);
        // The minimum height matches the peek height, so even a short list fills the space under
        // the header.
        history_bottom_sheet.setMinimumHeight(height-lastItemBottom);


        historyCancelButton.setOnClickListener(v -> {

            // Any state other than expanded, such as collapsed or mid-drag, leads to expanding.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Only the settled expanded and collapsed states swap the header views; dragging
                // and settling leave them as they are.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        header_balance.setVisibility(View.VISIBLE);
                        header_balance_header.setVisibility(View.VISIBLE);
                        notification_icon.setVisibility(View.GONE);
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        header_balance.setVisibility(View.GONE);
                        header_balance_header.setVisibility(View.GONE);
                        notification_icon.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Once this has run, transactionsAdapter is no longer null and later updates reach the
        // list.
        insertTransactionGroups();

        //cancel the handler
        handler.removeCallbacks(runnable);
    }

    /**
     * The user's country picks which balance API runs; both paths end by redrawing from storage
     * and loading transactions.
     */
    private void getBalance(){
        if(ApplicationManager.isModularEnabled(user.getCountry())){
            getModularBalance();
        } else {
            getWalletBalance();
        }
    }

    /**
     * Fetches the UK account balance using the account id from the stored device data, stores it,
     * and shows it in the two balance views. It then redraws through checkUserCountry and loads
     * transactions. A network failure hides the loader and shows an error dialog.
     */
    private void getModularBalance(){

        DataManager dataManager = new DataManager(getContext());
        RegisterDevice registerDevice = dataManager.getDeviceData();

        MerchantApi merchantApi = new MerchantApi(getContext());
        merchantApi.getUkBalance(registerDevice.getAccount_id()).enqueue(new Callback<BaseModel<UkAccount>>() {
            @Override
            public void onResponse(Call<BaseModel<UkAccount>> call, Response<BaseModel<UkAccount>> response) {
                if(response.isSuccessful()){
                    UkAccount ukAccount = response.body().getData();
                    //store in the database
                    dataManager.storeUkAccount(ukAccount);

                    ConversionManager conversionManager = new ConversionManager(getContext());
                    // The currency symbol is looked up by the account's own currency code rather
                    // than by the user's country.
                    Country country = dataManager.getCountryByCurrency(ukAccount.getAccount().getCurrency());

                    account_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(),ukAccount.getBalance()), TextView.BufferType.SPANNABLE);
                    header_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(),ukAccount.getBalance()), TextView.BufferType.SPANNABLE);

                    // The account is stored before this call, so checkUserCountry reads the new
                    // balance; loadTransactions then hides the loader.
                    checkUserCountry();
                    loadTransactions();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<UkAccount>> call, Throwable t) {
                Log.e("Balance error","Unable to get account balance");
                showLoader(false);
                AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error","Error fetching balance, check your internet connection and try again.");
                dialog.showDialog();
            }
        });
    }

    /**
     * Fetches the wallet balance by card number and merges it into the cached balance record for
     * the mobile number. It shows the balance, then redraws and loads transactions just as the
     * modular path does.
     */
    private void getWalletBalance(){
        AccountBalance accountBalance = new AccountBalance();
        accountBalance.setMobileNumber(user.getMobileNumber());
        accountBalance.setScheme(user.getScheme());

        MerchantApi merchantApi = new MerchantApi(getContext());
        merchantApi.getAccountBalance(user.getCardNumber()).enqueue(new Callback<BaseModel<AccountBalanceResponse.Account>>() {
            @Override
            public void onResponse(Call<BaseModel<AccountBalanceResponse.Account>> call, Response<BaseModel<AccountBalanceResponse.Account>> response) {

                if(response.isSuccessful()){

                    AccountBalanceResponse<AccountBalanceResponse.Account> accountBalanceResponse = dataManager.getAccountBalance(user.getMobileNumber());
                    AccountBalanceResponse.Account account = response.body().getData();

                    // With no cached record, a fresh one starts with "0.00" daily and monthly
                    // spending and a zero-balance placeholder account.
                    if(accountBalanceResponse == null){
                        accountBalanceResponse = new AccountBalanceResponse<>();
                        accountBalanceResponse.setDailySpending("0.00");
                        accountBalanceResponse.setMonthlySpending("0.00");
                        AccountBalanceResponse.Account a = accountBalanceResponse.AccountBuilder();
                        a.setCurrentBalance("0.00");
                        accountBalanceResponse.setAccount(a);
                    }
                    // Only the account part is replaced, so stored daily and monthly spending
                    // figures carry over.
                    accountBalanceResponse.setAccount(account);

                    dataManager.storeAccountBalance(accountBalanceResponse, user.getMobileNumber());

                    Country country = dataManager.getCountryByCurrency(account.getCurrency());

                    ConversionManager conversionManager = new ConversionManager(getContext());
                    account_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(),account.getCurrentBalance()), TextView.BufferType.SPANNABLE);
                    header_balance.setText(conversionManager.spanCurrency(country.getCurrencySymbol(),account.getCurrentBalance()), TextView.BufferType.SPANNABLE);

                    checkUserCountry();
                    loadTransactions();

                }
            }

            @Override
            public void onFailure(Call<BaseModel<AccountBalanceResponse.Account>>call, Throwable t) {

                showLoader(false);
                AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "error","Error fetching balance, check your internet connection and try again.");
                dialog.showDialog();
            }
        });
    }

    /**
     * Give, transfer and top-up all open PaymentActivity and differ only in the mode passed under
     * PaymentActivity.TAG.
     */
    @OnClick(R.id.button_give)
    void goToGive(){
        Intent intent = new Intent(getContext(),PaymentActivity.class);
        intent.putExtra(PaymentActivity.TAG,PaymentActivity.GIVING_TAG);
        if(getActivity()!=null) {

            getActivity().startActivity(intent);
        }
    }
    @OnClick(R.id.button_transfer)
    void goToTransfer(){
        Intent intent = new Intent(getContext(),PaymentActivity.class);
        intent.putExtra(PaymentActivity.TAG,PaymentActivity.TRANSFER_TAG);
        if(getActivity()!=null)
        getActivity().startActivity(intent);
    }
    @OnClick(R.id.button_top_up)
    void goToTopUp(){
        Intent intent = new Intent(getContext(),PaymentActivity.class);
        intent.putExtra(PaymentActivity.TAG,PaymentActivity.AIRTIME);
        if(getActivity()!= null) {

            getActivity().startActivity(intent);
        }
    }

    /**
     * Shows the add-money sheet prepared in onViewCreated; the same dialog instance is reused on
     * every tap.
     */
    @OnClick(R.id.button_add_money)
    void addMoney(){
    dialog.show();
    }
    private void goAddMoneyBankTransfer(){
        // The sheet is closed first so it is not still showing when the user returns from
        // AddMoney.
        dialog.dismiss();
        Intent intent = new Intent(getContext(),AddMoney.class);
        if(getActivity()!=null){
            getActivity().startActivity(intent);
        }
    }

    /**
     * Outside modular countries this shows a placeholder message and returns. For modular
     * countries it writes a salary-account email with the stored UK sort code and account number;
     * until the balance call has stored that account, the tap does nothing. The chooser lets the
     * user pick a mail app.
     */
    private void doAddMoneySalary() {

        boolean modular = ApplicationManager.isModularEnabled(user.getCountry());
        if(!modular) {
            new AlertDialog.Builder(requireContext()).setTitle("In the works").setMessage("We are still trying to bring you this service. Watch this space.").setPositiveButton(getString(R.string.ok), (di,which) -> {
                di.dismiss();
            }).show();
            return;
        }
        UkAccount ukAccount = dataManager.getUkAccount();
        if (ukAccount == null) return;
        String sortCode = ApplicationManager.formatSortCode(ukAccount.getAccount().getSortCode());
        String accountNumber = ukAccount.getAccount().getAccountNumber();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, even for a single recipient.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"addmoney@mailbox.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Salary Account Request");
        emailIntent.putExtra(Intent.EXTRA_TEXT,"Dear Team,\n\n" +
                "\n" +
                "I am requesting an update in my salary account my new account.\n\n" +
                "Sort Code: " + sortCode + "\nAccount Number:" + accountNumber +"\n" +
                "Please kindly update my account information with finance department before assignment of next salary packages to avoid inconvenience.\n" +
                "\n" +
                "Thank you,\n" + user.getName() +"\n" + user.getMobileNumber());

          // The message/rfc822 type limits the chooser to apps that handle email.
          emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_email_client)));
    }

    private void goRequestMoney(){
        dialog.dismiss();
        Intent intent = new Intent(getContext(),RequestMoney.class);
        if(getActivity()!=null){
            getActivity().startActivity(intent);
        }
    }

    /**
     * On each resume the filters reset to "all", the history sheet set-up is posted for 500 ms
     * later, the account list is seeded if empty, and the balance is fetched again. The receiver
     * is also registered here.
     */
    @Override
    public void onResume() {
        super.onResume();

        setFilterActive(all,true);
        setFilterActive(debits,false);
        setFilterActive(credits,false);

        runnable = this::showBottomSheet;
        // A Handler created on the main thread posts to the main looper. onPause removes the
        // runnable, so the post does not fire after leaving.
        handler = new Handler();
        handler.postDelayed(runnable,500);

        List<UserResponse> userAccounts = dataManager.getUserAccounts();
        // With no stored accounts, the list is seeded with the current user alone and saved, so
        // the selector always has at least one entry.
        if(userAccounts == null){
            userAccounts = new ArrayList<>();
            userAccounts.add(user);
            dataManager.storeUserAccounts(userAccounts);
        }
        accountSelector.setAccounts(userAccounts);

        // Picking an account runs a full login for it, which replaces the user shown on this
        // screen.
        accountSelector.setListener((item, position) -> {
            loginUser(item);
        });

        // The cards are built only once per fragment instance; later resumes keep the existing
        // adapter.
        if(accountCardsAdapter == null)
        setAccountCards();

        // Unlike loginUser, this balance refresh does not show the loader first.
        getBalance();
        checkForNotifications();
        if(getContext()!=null)
            getContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();

        if(getContext()!=null) {
            // This unregister pairs with the registerReceiver call in onResume.
            getContext().unregisterReceiver(receiver);
        }
        // The history sheet set-up posted by onResume needs the activity: drop it when leaving.
        handler.removeCallbacks(runnable);
        // The thread is interrupted and dropped here as well, the same steps that
        // checkForNotifications takes.
        if(notificationThread!=null){
            notificationThread.interrupt();
            notificationThread = null;
        }
    }

    /**
     * Cancels the periodic token refresh by its tag when the fragment is destroyed; a new instance
     * enqueues it again in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWorkManager!=null) {
            mWorkManager.cancelAllWorkByTag(TAG_REFRESH_TOKEN);
        }
    }


    /**
     * Each filter re-reads the stored list and passes a filter key ("all", "debit" or "credits")
     * to the adapter, then highlights the chosen chip and clears the other two.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_transactions:
                //get all user transactions
                transactionsAdapter.setData(dataManager.getTransactions(user.getMobileNumber()),"all");

                setFilterActive(all,true);
                setFilterActive(debits,false);
                setFilterActive(credits,false);

                break;
            case R.id.debits:

                //show debit on
                transactionsAdapter.setData(dataManager.getTransactions(user.getMobileNumber()),"debit");

                setFilterActive(all,false);
                setFilterActive(debits,true);
                setFilterActive(credits,false);
                break;
            case R.id.credits:


                transactionsAdapter.setData(dataManager.getTransactions(user.getMobileNumber()),"credits");
                setFilterActive(all,false);
                setFilterActive(debits,false);
                setFilterActive(credits,true);
                break;
            case R.id.see_all:
                // Expanding the sheet also fires the state callback, which shows the header
                // balance and hides the notification icon.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
        }
    }

    /**
     * Restyles one filter chip. The chip must contain a text view tagged "filter_name": active
     * chips get white text on the active background, inactive ones blue text on the inactive
     * background.
     */
    private void setFilterActive(View v,boolean active){

        AppCompatTextView t = v.findViewWithTag("filter_name");

        if(!active){

            t.setTextColor(getResources().getColor(R.color.filter_blue,null));
            v.setBackground(getResources().getDrawable(R.drawable.round_inactive_bg,null));
        } else {

            t.setTextColor(getResources().getColor(R.color.app_white,null));
            v.setBackground(getResources().getDrawable(R.drawable.round_active_bg,null));
        }
    }
    /**
     * Shows or hides the loading overlay; GONE also frees its layout space while hidden.
     */
    private void showLoader(boolean show) {

        if(show){
            progressBarHolder.setVisibility(View.VISIBLE);
        } else {
            progressBarHolder.setVisibility(View.GONE);
        }
    }

}
