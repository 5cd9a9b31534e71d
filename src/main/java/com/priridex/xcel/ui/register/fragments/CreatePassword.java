package com.priridex.xcel.ui.register.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.ui.register.interfaces.OnRegisterInteraction;
import com.priridex.xcel.ui.register.ui.registration.PinFragment;
import com.priridex.xcel.ui.register.ui.registration.RegistrationViewModel;

/**
 * Registration step 6: the password, and the device the wallet is registered on. Hands the user to the
 * host's RegistrationViewModel and goes on to PinFragment, which creates the account.
 */
public class CreatePassword extends Fragment {
    private static final String ARG_USER = "user";

    @BindView(R.id.register_edt_password)
    AppCompatEditText register_edt_password;
    @BindView(R.id.register_edt_password_confirm)
    AppCompatEditText register_edt_password_confirm;

    private CreateUser createUser;
    private OnFragmentInteractionListener mListener;
    private OnRegisterInteraction registerInteraction;

    public static CreatePassword newInstance(CreateUser user) {
        CreatePassword fragment = new CreatePassword();
        Bundle args = new Bundle();
        args.putParcelable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            createUser = getArguments().getParcelable(ARG_USER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        registerInteraction.onProgress(6);
    }

    @OnClick(R.id.btn_password_next)
    void onNextClicked() {
        String password = register_edt_password.getText().toString();
        if (password.trim().isEmpty()) {
            register_edt_password.requestFocus();
            Toast.makeText(getContext(), R.string.register_password_required, Toast.LENGTH_LONG).show();
            return;
        }
        if (!password.equals(register_edt_password_confirm.getText().toString())) {
            register_edt_password_confirm.requestFocus();
            Toast.makeText(getContext(), R.string.register_password_mismatch, Toast.LENGTH_LONG).show();
            return;
        }
        createUser.setPassword(password);
        createUser.setDeviceManufacturer(Build.MANUFACTURER);
        createUser.setDeviceName(Build.MODEL);
        createUser.setDeviceOs(Build.VERSION.RELEASE);
        createUser.setOsType("android");

        ViewModelProviders.of(requireActivity()).get(RegistrationViewModel.class).setCreateUserMutableLiveData(createUser);
        mListener.onNavigate(PinFragment.newInstance(), PinFragment.TAG);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        mListener = null;
        registerInteraction = null;
    }
}
