package com.priridex.xcel.ui.addaccount.ui.addaccount;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.models.requests.Login;
import com.priridex.xcel.models.requests.Registration;
import com.priridex.xcel.models.responses.Athenticated;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of adding an account in a modular country: the user's password is checked by signing
 * the base wallet in with it, then the account is created and joins the stored accounts.
 */
public class ValidateCredentials extends Fragment {

    private EditText password;
    private Button btn_continue;
    private ProgressBar loader;
    private CreateUser createUser;

    public static ValidateCredentials newInstance() {
        return new ValidateCredentials();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_account_validate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createUser = ViewModelProviders.of(requireActivity()).get(AddAccountViewModel.class).getAccount().getValue();
        password = view.findViewById(R.id.validate_password);
        btn_continue = view.findViewById(R.id.btn_continue);
        loader = view.findViewById(R.id.loader);
        btn_continue.setOnClickListener(v -> validate());
    }

    private void validate() {
        String pass = password.getText().toString();
        if (pass.isEmpty()) {
            password.requestFocus();
            Toast.makeText(getContext(), R.string.add_account_password_required, Toast.LENGTH_SHORT).show();
            return;
        }
        Login login = new Login();
        login.setWallet_no(createUser.getBase_wallet());
        login.setScheme_code(createUser.getBase_scheme());
        login.setDevice_id(ApplicationManager.uniqueId(requireContext()));
        login.setPassword(pass);
        login.setFirebase_id(new DataManager(getContext()).getDeviceToken());
        showLoader(true);
        new MerchantApi().login(login).enqueue(new Callback<BaseModel<Athenticated>>() {
            @Override
            public void onResponse(Call<BaseModel<Athenticated>> call, Response<BaseModel<Athenticated>> response) {
                if (response.isSuccessful()) {
                    createUser.setPassword(pass);
                    createAccount();
                } else {
                    fail(ErrorUtils.parseError(response).getErrors());
                }
            }

            @Override
            public void onFailure(Call<BaseModel<Athenticated>> call, Throwable t) {
                fail(getString(R.string.request_error));
            }
        });
    }

    private void createAccount() {
        DataManager dataManager = new DataManager(getContext());
        Registration.Address address = new Registration.Address();
        address.setLine1(createUser.getAddress());
        address.setLine2("");
        address.setCity(createUser.getCity());
        address.setCountry(createUser.getCountry());
        address.setState(createUser.getState());
        address.setPost_code(createUser.getPostcode());

        Registration registration = new Registration();
        registration.setAddress(address);
        registration.setDevice_id(createUser.getSecureInstallationId());
        registration.setDeviceManufacturer(Build.MANUFACTURER);
        registration.setApp_name(getString(R.string.app_name));
        registration.setCountry_code(createUser.getCountrycode());
        registration.setWallet_no(createUser.getMobileNumber());
        registration.setFirebase_id(dataManager.getDeviceToken());
        registration.setFirst_name(createUser.getFirstName());
        registration.setLast_name(createUser.getLastName());
        registration.setEmail(createUser.getEmail());
        registration.setDateOfBirth(createUser.getDateOfBirth());
        registration.setAccount_type("INDIVIDUAL");
        registration.setScheme_code(createUser.getScheme());
        registration.setGender(createUser.getSex());
        registration.setPin(createUser.getPin());
        registration.setCurrency(dataManager.getCountryByCode(createUser.getCountry()).getCurrencyCode());
        registration.setPassword(createUser.getPassword());
        registration.setImei(createUser.getImei());
        registration.setPlatform("android");
        registration.setBase_wallet(createUser.getBase_wallet());
        registration.setBase_scheme(createUser.getBase_scheme());

        new MerchantApi(getContext()).createAccount(registration).enqueue(new Callback<BaseModel<RegisterDevice>>() {
            @Override
            public void onResponse(Call<BaseModel<RegisterDevice>> call, Response<BaseModel<RegisterDevice>> response) {
                if (!response.isSuccessful()) {
                    fail(ErrorUtils.parseError(response).getErrors());
                    return;
                }
                showLoader(false);
                UserResponse user = dataManager.getUserCredentials();
                List<UserResponse> accounts = dataManager.getUserAccounts();
                if (accounts == null) {
                    accounts = new ArrayList<>();
                    accounts.add(user);
                }
                UserResponse account = new UserResponse();
                account.setMobileNumber(createUser.getMobileNumber());
                account.setScheme(createUser.getScheme());
                account.setName(user.getName());
                account.setCountry(createUser.getCountry());
                account.setEmail(user.getEmail());
                account.setCardNumber(response.body().getData().getCard_num());
                accounts.add(account);
                dataManager.storeUserAccounts(accounts);

                AppSuccessErrorDialog dialog = new AppSuccessErrorDialog(getActivity(), "success", getString(R.string.account_successfully_added));
                dialog.setOnCallbackResult(() -> {
                    if (getActivity() != null) getActivity().finish();
                });
                dialog.showDialog();
            }

            @Override
            public void onFailure(Call<BaseModel<RegisterDevice>> call, Throwable t) {
                fail(getString(R.string.request_error));
            }
        });
    }

    private void fail(String message) {
        showLoader(false);
        new AppSuccessErrorDialog(getActivity(), "error", message).showDialog();
    }

    private void showLoader(boolean show) {
        loader.setVisibility(show ? View.VISIBLE : View.GONE);
        btn_continue.setEnabled(!show);
    }
}
