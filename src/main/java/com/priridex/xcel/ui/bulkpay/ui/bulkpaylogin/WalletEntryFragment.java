package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.bulkpay.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.ui.components.NumberInput;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The payer's wallet number, typed or picked from the contacts. It is looked up, kept in the view
 * model as the customer wallet, and the payment prompt is sent to it next.
 */
public class WalletEntryFragment extends Fragment {

    public static final String TAG = "wallet_entry";
    private static final String ARG_TYPE = "type";
    private static final int PICK_CONTACT = 1;

    @BindView(R.id.account_details_input)
    NumberInput account_details_input;

    @BindView(R.id.verify_account_details)
    AppCompatButton verify_account_details;

    @BindView(R.id.verify_account_details_loader)
    ProgressBar verify_account_details_loader;

    private OnFragmentInteractionListener mListener;
    private BulkpayLoginViewModel mViewModel;
    private DataManager dataManager;
    private String type;

    public static WalletEntryFragment newInstance(String type) {
        WalletEntryFragment fragment = new WalletEntryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = requireArguments().getString(ARG_TYPE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallet_entry_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mViewModel = ViewModelProviders.of(requireActivity()).get(BulkpayLoginViewModel.class);
        dataManager = new DataManager(requireContext());
        account_details_input.setCountries(dataManager.getCountryList());
        account_details_input.setDefaultCountry(dataManager.getCountryByCode(dataManager.getUserCredentials().getCountry()));
    }

    @OnClick(R.id.verify_account_details)
    void onVerifyAccount() {
        String wallet = account_details_input.getNumber(true);
        if (wallet.isEmpty()) {
            Toast.makeText(getContext(), R.string.bulkpay_enter_wallet, Toast.LENGTH_LONG).show();
            return;
        }
        String scheme = ApplicationManager.getSchemeCode(account_details_input.getCountry().getCallingCode());
        showLoading(true);
        new MerchantApi(getContext()).getRegisteredDevice(wallet, scheme).enqueue(new Callback<BaseModel<RegisterDevice>>() {
            @Override
            public void onResponse(Call<BaseModel<RegisterDevice>> call, Response<BaseModel<RegisterDevice>> response) {
                showLoading(false);
                if (response.isSuccessful()) {
                    mViewModel.setCustomerWallet(response.body().getData());
                    mListener.onNavigate(PosPaymentVerification.newInstance(type), PosPaymentVerification.TAG);
                } else {
                    new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<RegisterDevice>> call, Throwable t) {
                showLoading(false);
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    @OnClick(R.id.select_from_contact)
    void selectContact() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), PICK_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_CONTACT || resultCode != Activity.RESULT_OK || data == null) return;
        try (Cursor cursor = requireContext().getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return;
            String number = cursor.getString(0);
            String digits = number.replaceAll("[^0-9]", "");
            // an international number picks its country and keeps the national part
            if (number.trim().startsWith("+")) {
                for (Country country : dataManager.getCountryList()) {
                    if (digits.startsWith(country.getCallingCode())) {
                        account_details_input.setDefaultCountry(country);
                        digits = digits.substring(country.getCallingCode().length());
                        break;
                    }
                }
            }
            account_details_input.setNumber(digits);
        }
    }

    private void showLoading(boolean show) {
        verify_account_details_loader.setVisibility(show ? View.VISIBLE : View.GONE);
        verify_account_details.setEnabled(!show);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnFragmentInteractionListener) context;
    }
}
