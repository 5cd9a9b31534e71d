/*
 * Builds an account statement request from the stored user, country and balance data, lets the
 * user pick start and end dates, and posts it to the merchant API for a PDF. The draft request
 * lives in an activity-scoped BankStatementViewModel, and every change goes through its LiveData
 * back into the field and the date labels. On success the response stream is put in the same view
 * model and the host is asked to show DocumentFragment, which reads it. On failure an error dialog
 * is shown. The loader and the button are toggled around the call.
 */
package com.priridex.xcel.ui.bankstatement.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.AccountStatement;
import com.priridex.xcel.models.responses.AccountBalanceResponse;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.CustomActionBar;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import es.dmoral.toasty.Toasty;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankStatementFragment extends Fragment {

    /**
     * Scoped to the activity, so DocumentFragment gets this same instance and both the draft and
     * the stream outlive a configuration change.
     */
    private BankStatementViewModel mViewModel;
    private AccountStatement accountStatement;
    /**
     * Read in onViewCreated; its country drives the lookups and its mobile number keys both the
     * balance lookup and the request.
     */
    private UserResponse userResponse;
    /**
     * Null when the host does not implement the interface, in which case a successful request
     * shows nothing further.
     */
    private OnFragmentInteractionListener listener;
    /**
     * Created anew on every view creation, each opening on the current day.
     */
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;

    @BindView(R.id.pdfView)
    PDFView pdfView;

    @BindView(R.id.customActionBar)
    CustomActionBar customActionBar;

    @BindView(R.id.startDate)
    AppCompatTextView startDate;

    @BindView(R.id.endDate)
    AppCompatTextView endDate;

    @BindView(R.id.loader)
    ProgressBar loader;

    @BindView(R.id.btnRequestStatement)
    AppCompatButton btnRequestStatement;


    public static BankStatementFragment newInstance() {
        return new BankStatementFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bank_statement_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any bound view is touched, as the observer and the action bar below use
        // them.
        ButterKnife.bind(this, view);
        // Passing the activity, not the fragment, is what makes the view model shared with
        // DocumentFragment.
        mViewModel = ViewModelProviders.of(requireActivity()).get((BankStatementViewModel.class));
        // The observer is the only place the accountStatement field is assigned, so the pickers
        // and request button rely on the end of this method having published a value first.
        mViewModel.getAccountStatementMutableLiveData().observe(getViewLifecycleOwner(), statement -> {
            // Guards the initial empty LiveData value.
            if (statement == null) return;
            accountStatement = statement;
            // Only a non-empty date overwrites a label, so each label keeps its layout text until
            // a date is chosen.
            if (StringUtils.isNotNullOrEmpty(statement.getStartDate()))
                startDate.setText(statement.getStartDate());
            if (StringUtils.isNotNullOrEmpty(statement.getEndDate()))
                endDate.setText(statement.getEndDate());
        });

        customActionBar.bind(requireActivity());
        customActionBar.setTitle(R.string.request_statement);

        DataManager dataManager = new DataManager(requireContext());
        userResponse = dataManager.getUserCredentials();

        Calendar now = Calendar.getInstance();

        startDatePicker = DatePickerDialog.newInstance(((picker, year, monthOfYear, dayOfMonth) -> {
            // The picker's month is zero-based, hence the +1. Month and day are not zero-padded,
            // so monthOfYear 8 with day 3 gives "9" and "3" in the string.
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            // Mutates the draft that the LiveData already holds, then republishes it so the
            // observer refreshes the label.
            accountStatement.setStartDate(date);
            Log.e("DATE", date);
            mViewModel.setAccountStatementMutableLiveData(accountStatement);
        }), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        endDatePicker = DatePickerDialog.newInstance(((picker, year, monthOfYear, dayOfMonth) -> {
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            accountStatement.setEndDate(date);
            Log.e("DATE", date);
            mViewModel.setAccountStatementMutableLiveData(accountStatement);
        }), now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        // Supplies the alpha-2 code, the currency and the country name for the draft.
        Country country = dataManager.getCountryByCode(userResponse.getCountry());

        // This local shadows the field; the field picks it up only through the LiveData observer
        // once it is published below.
        AccountStatement accountStatement = new AccountStatement();
        accountStatement.setAlpha2CountryCode(country.getAlpha2Code());
        accountStatement.setCurrency(country.getCurrencyCode());

        String currentBalance;
        // Modular countries take the balance and sort code from the stored UK account. Others take
        // the current balance from the stored account balance for the user's mobile number, and no
        // sort code is set.
        if (ApplicationManager.isModularEnabled(userResponse.getCountry())) {
            currentBalance = dataManager.getUkAccount().getBalance();
            accountStatement.setSortCode(dataManager.getUkAccount().getAccount().getSortCode());
        } else {
            AccountBalanceResponse.Account account = dataManager.getAccountBalance(userResponse.getMobileNumber()).getAccount();
            currentBalance = account.getCurrentBalance();
        }
        accountStatement.setCurrentBalance(currentBalance);

        AccountStatement.Customer customer = new AccountStatement.Customer();
        customer.setAddress(userResponse.getName());
        customer.setName(userResponse.getName());
        customer.setAddress(userResponse.getAddress().getLine1());
        customer.setCity(userResponse.getAddress().getCity());
        customer.setCountry(country.getName());
        customer.setEmail(userResponse.getEmail());
        accountStatement.setCustomer(customer);

        // LiveData dispatches only to active observers, so the field is assigned once the view
        // lifecycle reaches started. Each view creation publishes a fresh draft without dates,
        // replacing whatever the view model held.
        mViewModel.setAccountStatementMutableLiveData(accountStatement);
    }

    @OnClick(R.id.startDate)
    void onStartDateClicked() {
        // Shown through the parent fragment manager under a tag, one call per tap.
        startDatePicker.show(getParentFragmentManager(), "StartDatePicker");
    }

    @OnClick(R.id.endDate)
    void onEndDateClicked() {
        endDatePicker.show(getParentFragmentManager(), "EndDatePicker");
    }

    @OnClick(R.id.btnRequestStatement)
    void onRequestClicked() {
        // Only the presence of each date is checked. Their order and range are left to the server.
        if (StringUtils.isNullOrEmpty(accountStatement.getStartDate())) {
            Toasty.error(requireContext(), "Kindly select a start date").show();
            return;
        }
        if (StringUtils.isNullOrEmpty(accountStatement.getEndDate())) {
            Toasty.error(requireContext(), "Kindly select an end date").show();
            return;
        }
        MerchantApi api = new MerchantApi(requireContext());
        // Disables the button until a callback runs, so a second request cannot be sent meanwhile.
        showLoading(true);
        // Asks for the statement as a PDF for this user's mobile number, with the draft as the
        // body.
        Call<ResponseBody> call = api.generateBankStatement("pdf", userResponse.getMobileNumber(), accountStatement);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Callbacks can arrive after the fragment is detached, when requireActivity and
                // requireContext would throw.
                if (!isAdded()) return;
                showLoading(false);
                if (response.isSuccessful()) {
                    // The stream is not read here; DocumentFragment consumes it, so the response
                    // body stays open until then. It is marked at its start, so the viewer and the
                    // download, also of a recreated DocumentFragment, read it again from there.
                    InputStream stream = new BufferedInputStream(response.body().byteStream());
                    // A mark limit of Integer.MAX_VALUE lets the buffer grow to hold the whole
                    // body, so reset works however much has been read.
                    stream.mark(Integer.MAX_VALUE);
                    mViewModel.setInputStreamMutableLiveData(stream);
                    if (listener != null) {
                        listener.onNavigate(DocumentFragment.newInstance(), DocumentFragment.TAG);
                    }
                } else {
                    // The error body is parsed into BaseModel, and its errors are shown in the
                    // dialog.
                    BaseModel model = ErrorUtils.parseError(response);
                    new AppSuccessErrorDialog(requireActivity(), "error", model.getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                showLoading(false);
                new AppSuccessErrorDialog(requireActivity(), "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        }
    }

    private void showLoading(boolean show) {
        if (show) {
            loader.setVisibility(View.VISIBLE);
            btnRequestStatement.setEnabled(false);

        } else {
            // INVISIBLE, not GONE, keeps the loader's layout space so the views around it do not
            // shift.
            loader.setVisibility(View.INVISIBLE);
            btnRequestStatement.setEnabled(true);
        }
    }
}
