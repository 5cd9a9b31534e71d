package com.priridex.xcel.ui.addaccount.ui.addaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.priridex.xcel.R;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.ui.addaccount.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.utils.ApplicationManager;

/**
 * Second step of adding an account: the address of the new wallet (a post code is required in a
 * modular country), kept on the account in the view model before the PIN step.
 */
public class Address extends Fragment {

    private OnFragmentInteractionListener mListener;
    private EditText line, city, state, postCode;

    public static Address newInstance() {
        return new Address();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_account_address, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        line = view.findViewById(R.id.address_line);
        city = view.findViewById(R.id.address_city);
        state = view.findViewById(R.id.address_state);
        postCode = view.findViewById(R.id.address_post_code);
        view.findViewById(R.id.btn_continue).setOnClickListener(v -> onContinue());
    }

    private void onContinue() {
        AddAccountViewModel viewModel = ViewModelProviders.of(requireActivity()).get(AddAccountViewModel.class);
        CreateUser createUser = viewModel.getAccount().getValue();
        if (required(line, "Street address is required") || required(city, "City is required")
                || required(state, "State is required")) return;
        if (ApplicationManager.isModularEnabled(createUser.getCountry()) && required(postCode, getString(R.string.please_enter_post_code))) return;

        createUser.setAddress(line.getText().toString().trim());
        createUser.setCity(city.getText().toString().trim());
        createUser.setState(state.getText().toString().trim());
        createUser.setPostcode(postCode.getText().toString().trim());
        viewModel.setAccount(createUser);
        mListener.onNavigate(AddPinFragment.newInstance(), AddPinFragment.TAG);
    }

    /** True, with the message shown and the field focused, when the field is empty. */
    private boolean required(EditText field, String message) {
        if (!field.getText().toString().trim().isEmpty()) return false;
        field.requestFocus();
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mListener = (OnFragmentInteractionListener) context;
    }
}
