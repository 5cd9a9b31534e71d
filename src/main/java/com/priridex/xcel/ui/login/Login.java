package com.priridex.xcel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.responses.Athenticated;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.changedevice.ChangeDeviceActivity;
import com.priridex.xcel.ui.main.MainActivity;
import com.priridex.xcel.ui.register.Registration;
import com.priridex.xcel.ui.register.fragments.PhoneNumber;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: signs a wallet in with its number and password and opens the main screen. A wallet
 * handed in under UserResponse.TAG (after registration) or stored from an earlier sign-in is
 * prefilled, and its scheme is used; otherwise the scheme comes from the country of this device.
 */
public class Login extends AppCompatActivity {

    @BindView(R.id.wallet_number)
    AppCompatEditText wallet_number;
    @BindView(R.id.password)
    AppCompatEditText password;
    @BindView(R.id.login_button)
    AppCompatButton login_button;
    @BindView(R.id.loader)
    ProgressBar loader;

    private DataManager dataManager;
    private UserResponse known;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        dataManager = new DataManager(this);

        known = (UserResponse) getIntent().getSerializableExtra(UserResponse.TAG);
        if (known == null) known = dataManager.getLoginCredentials();
        if (known != null) wallet_number.setText(known.getMobileNumber());
    }

    @OnClick(R.id.login_button)
    void onLogin() {
        String wallet = String.valueOf(wallet_number.getText()).trim();
        String pass = String.valueOf(password.getText());
        if (StringUtils.isNullOrEmpty(wallet) || StringUtils.isNullOrEmpty(pass)) {
            new AppSuccessErrorDialog(this, "error", getString(R.string.login_fields_required)).showDialog();
            return;
        }

        String scheme;
        if (known != null && wallet.equals(known.getMobileNumber())) {
            scheme = known.getScheme();
        } else {
            Country country = dataManager.getCountryByCode(dataManager.getLocation());
            if (country == null) country = dataManager.getCountryList().get(0);
            scheme = ApplicationManager.getSchemeCode(country.getCallingCode());
        }

        com.priridex.xcel.models.requests.Login login = new com.priridex.xcel.models.requests.Login();
        login.setScheme_code(scheme);
        login.setWallet_no(wallet);
        login.setDevice_id(ApplicationManager.uniqueId(this));
        login.setPassword(pass);
        login.setFirebase_id(dataManager.getDeviceToken());

        showLoader(true);
        new MerchantApi(this).login(login).enqueue(new Callback<BaseModel<Athenticated>>() {
            @Override
            public void onResponse(Call<BaseModel<Athenticated>> call, Response<BaseModel<Athenticated>> response) {
                showLoader(false);
                if (response.isSuccessful() && response.body() != null) {
                    storeSession(response.body().getData(), pass);
                    startActivity(new Intent(Login.this, MainActivity.class));
                    finish();
                } else if (response.code() == 403) {
                    changeDevice(wallet, scheme, login);
                } else {
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    new AppSuccessErrorDialog(Login.this, "error", baseModel.getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<Athenticated>> call, Throwable t) {
                showLoader(false);
                new AppSuccessErrorDialog(Login.this, "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    @OnClick(R.id.register_button)
    void onRegister() {
        startActivity(new Intent(this, Registration.class));
    }

    @OnClick(R.id.register_phone_button)
    void onRegisterWithPhone() {
        startActivity(new Intent(this, Registration.class).putExtra(PhoneNumber.TAG, true));
    }

    /** The wallet is bound to another device: sends a code to its phone and opens the device change at the code. */
    private void changeDevice(String wallet, String scheme, com.priridex.xcel.models.requests.Login login) {
        showLoader(true);
        new MerchantApi(this).getChangeDeviceOTP(wallet, scheme, login).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                showLoader(false);
                if (response.isSuccessful() && response.body() != null) {
                    startActivity(new Intent(Login.this, ChangeDeviceActivity.class).putExtra("otp_sid", response.body().getOtp_sid())
                            .putExtra("wallet", wallet).putExtra("scheme_code", scheme));
                } else {
                    new AppSuccessErrorDialog(Login.this, "error", ErrorUtils.parseError(response).getErrors()).showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                showLoader(false);
                new AppSuccessErrorDialog(Login.this, "error", getString(R.string.request_error)).showDialog();
            }
        });
    }

    /** Stores what HomeFragment's own sign-in stores, plus the base login and the password. */
    private void storeSession(Athenticated athenticated, String pass) {
        RegisterDevice data = athenticated.getData();
        Country country = dataManager.getCountryByCode(data.getAddress().getCountry());
        UserResponse userResponse = new UserResponse();
        userResponse.setToken(athenticated.getToken());
        userResponse.setName(data.getFirst_name() + " " + data.getLast_name());
        userResponse.setEmail(data.getEmail());
        userResponse.setMobileNumber(data.getWallet_no());
        userResponse.setCountry(data.getAddress().getCountry());
        userResponse.setAddress(data.getAddress());
        userResponse.setCurrencyCode(country.getCurrencyCode());
        userResponse.setCardNumber(data.getCard_num());
        userResponse.setChurch("");
        userResponse.setChurchId("");
        userResponse.setPan("");
        userResponse.setCvv("");
        userResponse.setExp("");
        userResponse.setScheme(data.getScheme_code());
        userResponse.setDateOfBirth(data.getDateOfBirth());
        userResponse.setSex(data.getGender());
        userResponse.setSort_code(data.getSort_code());
        userResponse.setAccount_no(data.getAccount_num());
        dataManager.storeUserCredentials(userResponse);
        dataManager.storeLoginCredentials(userResponse);
        if (athenticated.getTransfer_fees() != null && athenticated.getTransfer_fees().size() > 0) {
            dataManager.storeTransferFees(athenticated.getTransfer_fees().get(0));
        }
        dataManager.storeDeviceData(data);
        dataManager.storeToken(athenticated.getToken());
        dataManager.savePasswordEncrypted(pass);
    }

    private void showLoader(boolean show) {
        loader.setVisibility(show ? View.VISIBLE : View.GONE);
        login_button.setEnabled(!show);
    }
}
