package com.priridex.xcel.shared.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priridex.xcel.R;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.utils.DataManager;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Links a bank account to the signed-in wallet (MerchantApi.linkAccount). The body carries the
 * wallet (wallet_no, scheme_code) and the bank (bank_name, account_no), the fields that
 * getUserBanks lists back for the wallet.
 */
public class BankAccountDialog extends DialogFragment {

    public static BankAccountDialog newInstance() {
        return new BankAccountDialog();
    }

    private EditText bankName;
    private EditText accountNo;
    private View loader;
    private View link;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bank_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bankName = view.findViewById(R.id.bank_account_bank_name);
        accountNo = view.findViewById(R.id.bank_account_number);
        loader = view.findViewById(R.id.bank_account_loader);
        link = view.findViewById(R.id.bank_account_link);
        link.setOnClickListener(v -> linkAccount());
    }

    private void linkAccount() {
        String bank = bankName.getText().toString().trim();
        String account = accountNo.getText().toString().trim();
        if (TextUtils.isEmpty(bank) || TextUtils.isEmpty(account)) {
            Toast.makeText(getContext(), R.string.components_bank_fields_required, Toast.LENGTH_LONG).show();
            return;
        }
        UserResponse user = new DataManager(getContext()).getUserCredentials();
        Map<String, String> body = new HashMap<>();
        body.put("wallet_no", user.getMobileNumber());
        body.put("scheme_code", user.getScheme());
        body.put("bank_name", bank);
        body.put("account_no", account);
        showLoading(true);
        new MerchantApi(getContext()).linkAccount(body).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // Closed by the user while the request ran: nothing left to show the result on.
                if (!isAdded()) return;
                showLoading(false);
                if (response.isSuccessful()) {
                    new AppSuccessErrorDialog(getActivity(), "success", getString(R.string.components_bank_linked)).showDialog();
                    dismiss();
                } else {
                    new AppSuccessErrorDialog(getActivity(), "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                if (!isAdded()) return;
                showLoading(false);
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    private void showLoading(boolean loading) {
        loader.setVisibility(loading ? View.VISIBLE : View.GONE);
        link.setEnabled(!loading);
    }
}
