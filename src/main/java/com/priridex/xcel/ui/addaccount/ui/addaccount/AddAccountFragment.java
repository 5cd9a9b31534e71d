/*
 * Collects the mobile number and country for a new account. It builds a CreateUser request from
 * them and the stored profile, then hands that request to the next step. The request lives in an
 * AddAccountViewModel scoped to the host activity, so later fragments in the flow read the same
 * object. When an account is already set, the observer refills the number field from it. The host
 * must implement OnFragmentInteractionListener, which performs the navigation.
 */
package com.priridex.xcel.ui.addaccount.ui.addaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.models.responses.UserResponse;
import com.priridex.xcel.ui.addaccount.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.ui.components.NumberInput;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;

import java.util.List;

public class AddAccountFragment extends Fragment {
    /**
     * Bound by ButterKnife in onViewCreated, so it is null before that call.
     */
    @BindView(R.id.account_number) NumberInput account_number;

    private OnFragmentInteractionListener mListener;
    
    private AddAccountViewModel mViewModel;

    public static AddAccountFragment newInstance() {
        return new AddAccountFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_account_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The country list is loaded here, which runs before onActivityCreated registers the
        // observer that picks a default country.
        DataManager dataManager = new DataManager(getContext());
        List<Country> countries = dataManager.getCountryList();
        account_number.setCountries(countries);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Obtaining the view model from requireActivity rather than from this fragment gives every
        // fragment of the flow the same instance and the same account.
        mViewModel = ViewModelProviders.of(requireActivity()).get(AddAccountViewModel.class);
        DataManager dataManager = new DataManager(getContext());

        // Observing with the view lifecycle owner stops updates once the view is destroyed; the
        // callback runs only after an account has been set, for example on returning to this
        // screen after onContinue.
        mViewModel.getAccount().observe(getViewLifecycleOwner(), account -> {
            Country country = dataManager.getCountryByCode(account.getCountry());

            // Drops the calling code of the stored number: "234801..." shows as "801...".
            account_number.setNumber(account.getMobileNumber().substring(country.getCallingCode().length()));
            account_number.setDefaultCountry(country);
        });
    }

    @OnClick(R.id.btn_continue)
    void onContinue() {
        DataManager dataManager = new DataManager(getContext());

        UserResponse userResponse = dataManager.getUserCredentials();
        UserResponse loginData = dataManager.getLoginCredentials();

        // Splits the stored full name on single spaces and keeps only the first two parts: "Amy
        // Lee" gives "Amy" and "Lee", while a one-word name gives an empty last name.
        String[] names = userResponse.getName().trim().split(" ");
        String first_name = names[0];
        String last_name = names.length > 1 ? names[1] : "";
        String number = account_number.getNumber(true);

        // The country fields come from the country chosen in the input, not from the logged-in
        // profile.
        Country country = account_number.getCountry();
        CreateUser createUser = new CreateUser();
        createUser.setCountry(country.getAlpha2Code());
        createUser.setCountrycode(ApplicationManager.getSchemeCode(country.getCallingCode(), ""));
        createUser.setCurrency(country.getCurrencyCode());
        createUser.setScheme(ApplicationManager.getSchemeCode(country.getCallingCode()));
        
        createUser.setMobileNumber(number);
        createUser.setSubscriber(number);
        // The secure installation id and the IMEI both take the same value from
        // ApplicationManager.uniqueId.
        createUser.setSecureInstallationId(ApplicationManager.uniqueId(requireContext()));
        createUser.setImei(ApplicationManager.uniqueId(requireContext()));
        
        createUser.setFirstName(first_name);
        createUser.setLastName(last_name);
        createUser.setDateOfBirth(userResponse.getDateOfBirth());
        createUser.setTitle("");
        createUser.setSex(userResponse.getSex());
        createUser.setEmail(userResponse.getEmail());
        createUser.setChurchName(userResponse.getChurch());
        createUser.setPassword(dataManager.getPasswordEncrypted());

        // The base wallet and scheme come from the login credentials, tying the new account to the
        // one currently signed in.
        createUser.setBase_wallet(loginData.getMobileNumber());
        createUser.setBase_scheme(loginData.getScheme());

        // Storing the request before navigating lets the next fragment read it from the shared
        // view model.
        mViewModel.setAccount(createUser);

        if(mListener != null) {
            mListener.onNavigate(Address.newInstance(), "create_account_tag");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Throwing here makes a host without the listener crash at attach time rather than skip
        // navigation in onContinue.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

}
