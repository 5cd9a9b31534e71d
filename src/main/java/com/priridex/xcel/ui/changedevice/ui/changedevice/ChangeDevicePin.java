/*
 * Takes the code the user received and asks the server to confirm the device change, finishing the
 * activity once the success dialog is acknowledged. otp_sid comes from the fragment arguments. The
 * wallet number and scheme code are read once from the activity-scoped ChangeDeviceViewModel when
 * the view is created, so they must be set before this screen appears. changeDevice sends them as
 * one map with the entered code, this device's id, the platform and the manufacturer.
 */
package com.priridex.xcel.ui.changedevice.ui.changedevice;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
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
import com.priridex.xcel.models.responses.BaseModel;
import com.priridex.xcel.services.http.MerchantApi;
import com.priridex.xcel.services.http.utils.ErrorUtils;
import com.priridex.xcel.shared.dialogs.AppSuccessErrorDialog;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.StringUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeDevicePin extends Fragment {

    /**
     * Argument key shared by newInstance and onCreate; both must use the same string.
     */
    private static String OTP_SID_PARAM = "OTP_SID_PARAM";
    /**
     * Back-stack tag passed along with onNavigate when this screen is shown.
     */
    public static final String TAG = "change_device_pin";
    private String otp_sid;

    /**
     * The id travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, unlike a constructor parameter.
     */
    public static ChangeDevicePin newInstance(String otp_sid) {
        ChangeDevicePin fragment = new ChangeDevicePin();
        Bundle args = new Bundle();
        args.putString(OTP_SID_PARAM, otp_sid);

        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.otp)
    AppCompatEditText otp;

    @BindView(R.id.btn_change_device_action)
    AppCompatButton btn_change_device_action;

    private OnFragmentInteractionListener mListener;
    ChangeDeviceViewModel deviceViewModel;
    private MerchantApi merchantApi;

    private String wallet_number;
    private String scheme_code;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            otp_sid = getArguments().getString(OTP_SID_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_device_pin, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        deviceViewModel = ViewModelProviders.of(requireActivity()).get(ChangeDeviceViewModel.class);
        merchantApi = new MerchantApi(getContext());

        // Copied from the LiveData once, so later changes to the view model do not reach this
        // screen; a value never set reads as null.
        wallet_number = deviceViewModel.getWallet_number().getValue();
        scheme_code = deviceViewModel.getScheme_code().getValue();

    }

    @OnClick(R.id.btn_change_device_action)
    void changeDevice() {
        String otpStr = otp.getText().toString();
        // Only an empty entry is stopped; any other text is sent exactly as typed.
        if (StringUtils.isNullOrEmpty(otpStr)) {
            Toast.makeText(getContext(), "Enter OTP sent to email", Toast.LENGTH_LONG).show();
            return;
        }

        // The keys are the field names sent to validateChangeDeviceOTP; otp_sid ties this code to
        // the request that produced it.
        Map<String, String> map = new ArrayMap<>();
        map.put("device_id", ApplicationManager.uniqueId(getContext()));
        map.put("wallet_no", wallet_number);
        map.put("scheme_code", scheme_code);
        map.put("otp", otpStr);
        map.put("platform", "android");
        map.put("deviceManufacturer", Build.MANUFACTURER);
        map.put("otp_sid", otp_sid);

        showLoading(true);
        merchantApi.validateChangeDeviceOTP(map).enqueue(new Callback<BaseModel>() {
            @Override
            public void onResponse(Call<BaseModel> call, Response<BaseModel> response) {
                if (!isAdded()) return;
                // Resetting the button before either dialog lets the user retry after an error.
                showLoading(false);
                if (response.isSuccessful()) {
                    AppSuccessErrorDialog successErrorDialog = new AppSuccessErrorDialog(getActivity(), "success", getString(R.string.device_successfully_changed));
                    // The activity finishes only when the dialog's callback runs, so the success
                    // message is seen first.
                    successErrorDialog.setOnCallbackResult(() -> requireActivity().finish());
                    successErrorDialog.showDialog();
                } else {
                    BaseModel baseModel = ErrorUtils.parseError(response);
                    new AppSuccessErrorDialog(getActivity(), "error", baseModel.getErrors())
                            .showDialog();
                }

            }

            @Override
            public void onFailure(Call<BaseModel> call, Throwable t) {
                // Same guard as above: after the screen is gone, getString and the views must not
                // be used.
                if (!isAdded()) return;
                showLoading(false);
                new AppSuccessErrorDialog(getActivity(), "error", getString(R.string.request_error))
                        .showDialog();
            }
        });
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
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

    /**
     * Same enable-and-label toggle as the phone screen, but with a generic loading label.
     */
    private void showLoading(boolean show) {
        if (show) {
            btn_change_device_action.setEnabled(false);
            btn_change_device_action.setText(R.string.loading_text);
        } else {
            btn_change_device_action.setEnabled(true);
            btn_change_device_action.setText(R.string.change_device);
        }
    }
}
