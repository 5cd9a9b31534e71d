/*
 * Takes a PIN of at least four characters and adds it to the CreateUser request held in the
 * activity-scoped AddAccountViewModel. It then either forwards the request to a
 * credential-validation step or registers the account itself. In the second case the request is
 * copied into a Registration and sent through MerchantApi.createAccount. On success the new
 * account is appended to the locally stored account list, and a success dialog closes the
 * activity. A loader and a disabled continue button mark the request in flight, and failures show
 * an error dialog.
 */
package com.priridex.xcel.ui.addaccount.ui.addaccount;

import android.content.Context;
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
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.models.requests.Registration;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.models.responses.RegisterDevice;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.addaccount.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPinFragment extends Fragment {
    public final static String TAG = "add_pin_fragment";

    @BindView(R.id.account_pin) AppCompatEditText account_pin;
    @BindView(R.id.btn_continue) AppCompatButton btn_continue;
    @BindView(R.id.loader) ProgressBar loader;

    private OnFragmentInteractionListener mListener;

    private AddAccountViewModel mViewModel;

    /**
     * Read from the shared view model in onActivityCreated; onNextClicked and registerUser need an
     * earlier step to have set it, since both dereference it.
     */
    private CreateUser createUser;

    public static AddPinFragment newInstance() {
        return new AddPinFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_pin, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = ViewModelProviders.of(requireActivity()).get(AddAccountViewModel.class);

        // A single read, not an observer: the fragment works on whatever object is present at this
        // moment.
        createUser = mViewModel.getAccount().getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @OnClick(R.id.btn_continue)
    void onNextClicked() {
        // Rejects empty input and anything under four characters: "12" or "" fails, while "1234"
        // and "123456" both pass, since no upper bound is checked. The focus request puts the
        // cursor back on the field.
        if(account_pin.getText() != null && (account_pin.getText().toString().equals("") || account_pin.getText().toString().length() < 4)) {
            account_pin.requestFocus();
            Toast.makeText(getContext(), "4 digit PIN is required", Toast.LENGTH_SHORT).show();
            return;
        }

        createUser.setPin(account_pin.getText().toString());

        registerUser();
    }

    private void registerUser() {
        // For countries with the modular flag no request is sent here; the request, now carrying
        // the PIN, is stored back and the flow continues to ValidateCredentials.
        if(ApplicationManager.isModularEnabled(createUser.getCountry())) {
            mViewModel.setAccount(createUser);
            if(mListener != null) {
                mListener.onNavigate(ValidateCredentials.newInstance(), "create_account_uk");
            }

            return;
        }

        DataManager dataManager = new DataManager(getContext());

        String deviceToken = dataManager.getDeviceToken();
        // The currency sent comes from this country lookup, not from a currency stored on the
        // request.
        Country country = dataManager.getCountryByCode(createUser.getCountry());

        // Address fields are copied from the request as an earlier step left them; line two is
        // sent empty, as are middle name, company and store location below.
        Registration.Address registerAddress = new Registration.Address();
        registerAddress.setLine1(createUser.getAddress());
        registerAddress.setLine2("");
        registerAddress.setCity(createUser.getCity());
        registerAddress.setCountry(createUser.getCountry());
        registerAddress.setState(createUser.getState());
        registerAddress.setPost_code(createUser.getPostcode());

        Registration registration = new Registration();

        registration.setAddress(registerAddress);
        registration.setDevice_id(createUser.getSecureInstallationId());
        registration.setDeviceManufacturer(createUser.getDeviceManufacturer());
        registration.setDeviceName(createUser.getDeviceName());
        registration.setApp_name(getString(R.string.app_name));
        registration.setDeviceOs(createUser.getDeviceOs());
        registration.setCountry_code(createUser.getCountrycode());
        registration.setWallet_no(createUser.getMobileNumber());
        registration.setFirebase_id(deviceToken);
        registration.setFirst_name(createUser.getFirstName());
        registration.setLast_name(createUser.getLastName());
        registration.setMiddle_name("");
        registration.setEmail(createUser.getEmail());
        registration.setDateOfBirth(createUser.getDateOfBirth());
        // Every registration made here uses the fixed account type "INDIVIDUAL".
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

        registration.setBase_wallet(createUser.getBase_wallet());
        registration.setBase_scheme(createUser.getBase_scheme());

        // Shown before enqueueing so the continue button stays disabled while the call is in
        // flight, which blocks a second submission.
        showLoader(true);
        //Connect to the network
        MerchantApi merchantApi = new MerchantApi(getContext());
        final Call<BaseModel<RegisterDevice>> call = merchantApi.createAccount(registration);

        // Retrofit's enqueue runs the call off the main thread and delivers both callbacks on the
        // main thread on Android, so they may touch views directly.
        call.enqueue(new Callback<BaseModel<RegisterDevice>>() {
            @Override
            public void onResponse(@NonNull Call<BaseModel<RegisterDevice>> call,
                                   @NonNull Response<BaseModel<RegisterDevice>> response) {
                // The fragment may have been detached while the request ran; without this check
                // the getString and getActivity calls below could fail or return null.
                if (!isAdded()) return;
                // Only a successful HTTP status with a positive body status reaches here. Any other
                // response is parsed as an error body below, and a network failure goes to onFailure.
                if (response.isSuccessful() && response.body() != null && response.body().getStatus()) {

                    // The primary profile is read so that it can seed the account list and supply
                    // the name, email, card and church fields of the new entry.
                    UserResponse userResponse = dataManager.getUserCredentials();
                    RegisterDevice registerDevice = response.body().getData();

                    showLoader(false);

                    //Get existing data and store it

                    List<UserResponse> userResponses = dataManager.getUserAccounts();

                    // With no stored list, the primary profile goes in first so it is kept:
                    // nothing stored gives [primary, new], while an existing [primary, A] becomes
                    // [primary, A, new].
                    if(userResponses == null) {
                        userResponses = new ArrayList<>();
                        userResponses.add(userResponse);
                    }

                    UserResponse newAccountResponse = new UserResponse();
                    newAccountResponse.setMobileNumber(createUser.getMobileNumber());
                    newAccountResponse.setScheme(createUser.getScheme());
                    newAccountResponse.setName(userResponse.getName());
                    newAccountResponse.setCountry(createUser.getCountry());
                    newAccountResponse.setEmail(userResponse.getEmail());
                    newAccountResponse.setExp(userResponse.getExp());
                    newAccountResponse.setCvv(userResponse.getCvv());
                    newAccountResponse.setPan(userResponse.getPan());
                    newAccountResponse.setChurchId(userResponse.getChurchId());
                    newAccountResponse.setChurch(userResponse.getChurch());
                    // The card number is the only field taken from the server reply.
                    newAccountResponse.setCardNumber(registerDevice.getCard_num());

                    //Store this response

                    userResponses.add(newAccountResponse);
                    dataManager.storeUserAccounts(userResponses);

                    AppSuccessErrorDialog appSuccessErrorDialog = new AppSuccessErrorDialog(getActivity(),
                            "success", getString(R.string.account_successfully_added));
                    // Finishing the activity ends the whole add-account flow when the dialog
                    // invokes its callback.
                    appSuccessErrorDialog.setOnCallbackResult(() -> {
                        if(getActivity() != null)
                            getActivity().finish();
                    });
                    appSuccessErrorDialog.showDialog();
                } else {
                    showLoader(false);

                    // The text shown is the errors value of the model parsed from the failed
                    // response.
                    BaseModel baseModel = ErrorUtils.parseError(response);

                    AppSuccessErrorDialog appSuccessErrorDialog = new AppSuccessErrorDialog(getActivity(),
                            "error", baseModel.getErrors());

                    appSuccessErrorDialog.showDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseModel<RegisterDevice>> call, @NonNull Throwable t) {
                // Network and conversion failures end here; the same detach check applies before
                // resources and views are touched.
                if (!isAdded()) return;

                showLoader(false);
                AppSuccessErrorDialog appSuccessErrorDialog = new AppSuccessErrorDialog(getActivity(),
                        "error", getString(R.string.request_error));

                appSuccessErrorDialog.showDialog();
            }
        });
    }

    /**
     * Both branches toggle the loader and the button together, so the button is enabled exactly
     * when the loader is hidden.
     */
    private void showLoader(boolean show) {
        if(show) {
            loader.setVisibility(View.VISIBLE);
            btn_continue.setEnabled(false);
        } else {
            loader.setVisibility(View.GONE);
            btn_continue.setEnabled(true);
        }
    }
}
