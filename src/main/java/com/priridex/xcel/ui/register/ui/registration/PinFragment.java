/*
 * Collects and confirms a PIN as one step of a multi-screen sign-up flow. The form state lives in
 * a RegistrationViewModel scoped to the host activity, so earlier screens' answers and this PIN
 * share one CreateUser object. When the view is created, the fragment observes that object and
 * refills both PIN fields from it. On continue, the PIN is checked and written back. Countries
 * that ApplicationManager marks as modular go on to an account creation screen; for any other
 * country, the whole CreateUser is mapped to a Registration request and posted through
 * MerchantApi.
 */
package com.priridex.xcel.ui.register.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.Limit;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.models.requests.Registration;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.login.Login;
import com.priridex.xcel.ui.register.fragments.AccountCreation;
import com.priridex.xcel.ui.register.interfaces.OnRegisterInteraction;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PinFragment extends Fragment {
    public static final String TAG = "pin_details";
    private RegistrationViewModel mViewModel;
    /**
     * This is filled only by the LiveData observer, so onContinue expects the view model to
     * already hold a CreateUser from earlier steps.
     */
    private CreateUser createUser;
    @BindView(R.id.pin) AppCompatEditText pin;
    @BindView(R.id.pin_confirm) AppCompatEditText pin_confirm;
    @BindView(R.id.create_account_loader) ProgressBar create_account_loader;
    @BindView(R.id.btnContinue) AppCompatButton btnContinue;
    private OnFragmentInteractionListener mListener;
    private OnRegisterInteraction registerInteraction;

    public static PinFragment newInstance() {
        return new PinFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // This reports step 7 of the flow to the host. onAttach has already run by this point, so
        // registerInteraction is set.
        registerInteraction.onProgress(7);
        // Scoping to requireActivity() instead of the fragment gives every registration screen in
        // the same activity the same view model instance, which is how answers carry between
        // steps.
        mViewModel = ViewModelProviders.of(requireActivity()).get(RegistrationViewModel.class);
        // The observer fires at once if a value is already held, and again after each later set,
        // including the one in onContinue. Tying it to the view lifecycle stops updates once the
        // view is destroyed.
        mViewModel.getCreateUserMutableLiveData().observe(getViewLifecycleOwner(), model -> {
            createUser = model;
            pin.setText(createUser.getPin());
            pin_confirm.setText(createUser.getPin());
        });
    }

    @OnClick(R.id.btnContinue)
    void onContinue() {
        String pinNew = pin.getText().toString();
        String pinRetype = pin_confirm.getText().toString();



        // An empty PIN is rejected before the match check. No length or digit rule is applied
        // here, so any non-empty matching pair passes.
        if (StringUtils.isNullOrEmpty(pinNew)) {
            Toast.makeText(getContext(), R.string.provide_pin, Toast.LENGTH_LONG).show();
            return;
        }

        if (!pinNew.equals(pinRetype)) {
            Toast.makeText(getContext(), getString(R.string.pin_mismatch),Toast.LENGTH_LONG).show();
            return;
        }

        createUser.setPin(pinNew);

        // The updated object is pushed back to the shared view model before branching, so
        // observers and later screens see the new PIN.
        mViewModel.setCreateUserMutableLiveData(createUser);
        // The decision keys on the country field, which holds the alpha-2 code stored by
        // RegistrationFragment.
        if (ApplicationManager.isModularEnabled(createUser.getCountry())) {
            // No request is sent on this path. AccountCreation receives the CreateUser, and the
            // host navigates under the tag create_account_uk.
            mListener.onNavigate(AccountCreation.newInstance(createUser), "create_account_uk");
        } else {
            registerUser();
        }
    }

    private void registerUser() {
        // The callback below captures this DataManager and reuses it to save limits and
        // credentials.
        DataManager dataManager = new DataManager(getContext());
        String token = dataManager.getDeviceToken();
        // The lookup uses the same code as the modular check, and its currency code fills the
        // request's currency.
        Country country =  dataManager.getCountryByCode(createUser.getCountry());

        Registration.Address address = new Registration.Address();
        // The address step already puts the house number in front of the street.
        address.setLine1(createUser.getAddress());
        address.setLine2("");
        address.setCity(createUser.getCity());
        address.setCountry(createUser.getCountry());
        address.setState(createUser.getState());
        address.setPost_code(createUser.getPostcode());

        // Form fields are copied one to one into the request. Line2, company and store location
        // have no form source and are sent as empty strings, while account type and platform are
        // fixed values.
        Registration registration = new Registration();
        registration.setAddress(address);
        registration.setDevice_id(createUser.getSecureInstallationId());
        registration.setDeviceManufacturer(createUser.getDeviceManufacturer());
        registration.setDeviceName(createUser.getDeviceName());
        registration.setApp_name(getString(R.string.app_name));
        registration.setDeviceOs(createUser.getDeviceOs());
        registration.setCountry_code(createUser.getCountrycode());
        registration.setWallet_no(createUser.getMobileNumber());

        // The firebase_id field carries the device token read from DataManager above.
        registration.setFirebase_id(token);
        registration.setFirst_name(createUser.getFirstName());
        registration.setLast_name(createUser.getLastName());
        registration.setMiddle_name(createUser.getMiddleName());
        registration.setEmail(createUser.getEmail());
        registration.setDateOfBirth(createUser.getDateOfBirth());
        registration.setAccount_type("INDIVIDUAL");
        registration.setScheme_code(createUser.getScheme());
        registration.setGender(createUser.getSex());

        registration.setPin(createUser.getPin());
        registration.setCurrency(country.getCurrencyCode());
        registration.setCompany("");
        registration.setPassword(createUser.getPassword());
        registration.setOsType(createUser.getOsType());
        registration.setImei(createUser.getImei());
        registration.setStore_location("");
        // Only a flagged value of exactly 1 marks the request as blacklisted; 0 or any other
        // number sends false.
        registration.setBlacklist(createUser.getFlagged() == 1);
        registration.setReferred_by(createUser.getReferral());
        registration.setPlatform("android");
        registration.setBase_wallet(createUser.getBase_wallet());
        registration.setBase_scheme(createUser.getBase_scheme());

        // The loader disables the continue button, so another tap cannot start a second request
        // until a callback turns it back on.
        showLoader(true);
        // enqueue runs the call asynchronously, and Retrofit delivers callbacks on the Android
        // main thread, so views can be touched directly inside them.
        new MerchantApi(getContext()).createAccount(registration).enqueue(new Callback<BaseModel<RegisterDevice>>() {
            @Override
            public void onResponse(Call<BaseModel<RegisterDevice>> call, Response<BaseModel<RegisterDevice>> response) {
                // If the fragment was removed while the request was in flight, the reply is
                // dropped, because getString and getActivity need an attached fragment.
                if (!isAdded()) return;
                AppSuccessErrorDialog appDialog;
                // Success needs both an HTTP 2xx and a body that reports a positive status.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {
                    BaseModel<RegisterDevice> result = response.body();
                    showLoader(false);

                    if (result != null && result.getStatus()) {
                        RegisterDevice data = result.getData();
                        // Limits are stored under the wallet number, which is the mobile number
                        // the form collected.
                        Limit limit = data.getLimit();
                        dataManager.saveUserLimits(limit, registration.getWallet_no());
                    }

                    appDialog = new AppSuccessErrorDialog(getActivity(), "success", getString(R.string.account_successfully_created));
                    // Credentials are stored and Login is opened only when the dialog invokes this
                    // callback, not when the response arrives.
                    appDialog.setOnCallbackResult(() -> {

                        // save user credentials and navigate to login
                        UserResponse user = new UserResponse();
                        user.setMobileNumber(createUser.getMobileNumber());
                        user.setScheme(createUser.getScheme());
                        // The display name is the first and last name joined by one space; the
                        // middle name is left out.
                        user.setName(createUser.getFirstName() + " " + createUser.getLastName());
                        dataManager.storeLoginCredentials(user);

                        Intent intent = new Intent(getContext(), Login.class);
                        // The same UserResponse goes to Login as an extra under UserResponse.TAG,
                        // which requires it to be Parcelable or Serializable.
                        intent.putExtra(UserResponse.TAG, user);
                        // getActivity() is null if the fragment detached while the dialog was
                        // open, and then nothing is started.
                        if (getActivity() != null) {
                            startActivity(intent);
                            getActivity().finish();
                        }
                    });


                    appDialog.showDialog();
                } else {
                    showLoader(false);

                    // Failed responses are parsed for the server's error text; transport failures
                    // fall through to onFailure instead.
                    BaseModel error = ErrorUtils.parseError(response);
                    // The dialog shows whatever getErrors() returns from the parsed error body.
                    appDialog = new AppSuccessErrorDialog(getActivity(), "error", error.getErrors());
                    appDialog.showDialog();
                }
            }

            @Override
            public void onFailure(Call<BaseModel<RegisterDevice>> call, Throwable t) {
                // This uses the same attached check as onResponse. This path covers network errors
                // and exceptions raised while making or reading the call, and it shows a generic
                // message.
                if (!isAdded()) return;
                showLoader(false);
                AppSuccessErrorDialog appDialog = new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error));
                appDialog.showDialog();
            }
        });
    }

    /**
     * Both callback paths call this with false before showing a dialog, which turns the button
     * back on.
     */
    private void showLoader(boolean show) {
        if (show) {
            btnContinue.setEnabled(false);
            create_account_loader.setVisibility(View.VISIBLE);
        } else {
            btnContinue.setEnabled(true);
            create_account_loader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement both interfaces. Attaching to anything else fails at once,
        // instead of failing later on a null listener.
        if (context instanceof OnFragmentInteractionListener && context instanceof OnRegisterInteraction) {
            mListener = (OnFragmentInteractionListener) context;
            registerInteraction = (OnRegisterInteraction) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener and OnRegisterInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, both listeners are null until the next onAttach.
        mListener = null;
        registerInteraction = null;
    }
}
