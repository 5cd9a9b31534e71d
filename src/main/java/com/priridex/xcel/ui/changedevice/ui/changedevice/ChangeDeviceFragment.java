/*
 * Collects a wallet phone number and password, asks the server to send a change-device code, and
 * on success passes that code's otp_sid to the PIN screen. The click handler checks that both
 * fields are filled and takes a scheme code from the chosen country's calling code.
 * getChangeDeviceOTP then sends both with this device's id. On success, the wallet number and
 * scheme code go into the activity-scoped ChangeDeviceViewModel before navigating, so
 * ChangeDevicePin can read them when its view is created. onAttach requires the host to implement
 * OnFragmentInteractionListener.
 */
package com.priridex.xcel.ui.changedevice.ui.changedevice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.priridex.xcel.models.requests.Login;
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.ui.components.NumberInput;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeDeviceFragment extends Fragment {

    public static ChangeDeviceFragment newInstance() {
        return new ChangeDeviceFragment();
    }

    @BindView(R.id.phone_number)
    NumberInput phone_number;
    @BindView(R.id.password)
    AppCompatEditText password;

    @BindView(R.id.btn_change_device_action)
    AppCompatButton btn_change_device_action;

    /**
     * Set in onAttach and cleared in onDetach; the callbacks use it only after their isAdded check
     * passes.
     */
    private OnFragmentInteractionListener mListener;
    ChangeDeviceViewModel deviceViewModel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_device_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // requireActivity() shares one view model with the host activity and the PIN screen
        // instead of creating one per fragment.
        deviceViewModel = ViewModelProviders.of(requireActivity()).get(ChangeDeviceViewModel.class);
        // The stored country list fills the number input's picker; the chosen country later
        // supplies the calling code.
        DataManager dataManager = new DataManager(getContext());
        List<Country> countryList = dataManager.getCountryList();
        phone_number.setCountries(countryList);
        phone_number.setDefaultIcon(R.drawable.ic_globe);
    }

    @OnClick(R.id.btn_change_device_action)
    void onChangeDeviceClicked() {
        String enteredPassword = password.getText().toString();
        // The same value from getNumber(true) is checked here and sent as the wallet number.
        String number = phone_number.getNumber(true);
        if (StringUtils.isNullOrEmpty(enteredPassword) || StringUtils.isNullOrEmpty(number)) {
            Toast.makeText(requireContext(), R.string.change_phone_and_password_required, Toast.LENGTH_LONG).show();
            return;
        }

        // The scheme code depends on the selected country's calling code, not on the digits typed.
        String scheme_code = ApplicationManager.getSchemeCode(phone_number.getCountry().getCallingCode());
        getChangeDeviceOTP(number, scheme_code);
    }

    /**
     * The password goes with the request, so the server sends the code only to the wallet's owner.
     * The button stays disabled from the request until a failure or error response; on success it
     * is left disabled because the screen is replaced.
     */
    private void getChangeDeviceOTP(String phoneNumber, final String scheme_code) {
        showLoading(true);
        MerchantApi merchantApi = new MerchantApi(getContext());
        Login login = new Login();
        login.setScheme_code(scheme_code);
        login.setWallet_no(phoneNumber);
        login.setDevice_id(ApplicationManager.uniqueId(getContext()));
        login.setPassword(password.getText().toString());

        //Make the api call.
        merchantApi.getChangeDeviceOTP(phoneNumber, scheme_code, login).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                // The reply can arrive after the user has left this screen; returning early keeps
                // the callback off a fragment whose activity and views may be gone.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    BaseModel otpRequest = response.body();
                    String otp_sid = otpRequest.getOtp_sid();
                    // Written before navigating because ChangeDevicePin reads both values once, in
                    // its onViewCreated.
                    deviceViewModel.setScheme_code(scheme_code);
                    deviceViewModel.setWallet_number(phoneNumber);
                    // onNavigate pushes the PIN screen onto the back stack, so back returns to
                    // this form.
                    mListener.onNavigate(ChangeDevicePin.newInstance(otp_sid), ChangeDevicePin.TAG);
                } else {
                    showLoading(false);
                    // The error body is parsed into a BaseModel whose errors text fills the
                    // dialog.
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    new AppSuccessErrorDialog(getActivity(), "error", baseModel.getErrors())
                            .showDialog();
                }

            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                if (!isAdded()) return;
                showLoading(false);
                new AppSuccessErrorDialog(getActivity(), "error", "Couldn't complete your request. Check your internet connection and try again.")
                        .showDialog();
                showLoading(false);
            }
        });
    }

    /**
     * Flipping enabled together with the label keeps the button from sending a second code request
     * while one is in flight.
     */
    private void showLoading(boolean show) {
        if (show) {
            btn_change_device_action.setEnabled(false);
            btn_change_device_action.setText(R.string.generating_otp);
        } else {
            btn_change_device_action.setEnabled(true);
            btn_change_device_action.setText(R.string.change_device);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Failing here at attach time surfaces a wrong host at once, instead of at the first
        // successful response.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener and OnRegisterInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
