/*
 * First step of the sign-up flow. It takes the shared CreateUser from the activity-scoped
 * RegistrationViewModel, or starts a new one, and fills a phone number input with the stored
 * countries and a chosen default country. On continue, it stores the number and values derived
 * from the selected country, then moves on to PersonalDetails.
 */
package com.priridex.xcel.ui.register.ui.registration;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priridex.xcel.R;
import com.priridex.xcel.interfaces.OnFragmentInteractionListener;
import com.priridex.xcel.models.Country;
import com.priridex.xcel.models.requests.CreateUser;
import com.priridex.xcel.ui.components.NumberInput;
import com.priridex.xcel.ui.register.interfaces.OnRegisterInteraction;
import com.priridex.xcel.utils.ApplicationManager;
import com.priridex.xcel.utils.DataManager;
import com.priridex.xcel.utils.StringUtils;

import java.util.List;

public class RegistrationFragment extends Fragment {
    private RegistrationViewModel mViewModel;
    private CreateUser createUser;
    private OnFragmentInteractionListener mListener;
    private OnRegisterInteraction registerInteraction;

    // views
    @BindView(R.id.phone_number) NumberInput phone_number;

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.registration_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This reports step 1 to the host.
        registerInteraction.onProgress(1);

        mViewModel = ViewModelProviders.of(requireActivity()).get(RegistrationViewModel.class);

        // load the form data
        createUser = mViewModel.getCreateUserMutableLiveData().getValue();
        if (createUser == null) {
            createUser = new CreateUser();
        }

        // Binding must come before phone_number is used below.
        ButterKnife.bind(this, view);

        DataManager dataManager = new DataManager(getContext());
        List<Country> countries = dataManager.getCountryList();
        // The first list entry is the fallback default, so this requires a non-empty country list;
        // an empty list throws IndexOutOfBoundsException.
        Country defaultCountry = countries.get(0);

        String locationCode = dataManager.getLocation();
        // The default country is chosen in this order: a country already on the form, as when
        // returning to this step; then the stored location code with surrounding spaces trimmed;
        // then the first entry. For example, a location of " XX " is looked up as "XX".
        if (StringUtils.isNotNullOrEmpty(createUser.getCountry())) {
            defaultCountry = dataManager.getCountryByCode(createUser.getCountry());
        } else if (locationCode != null) {
            defaultCountry = dataManager.getCountryByCode(locationCode.trim());
        }


        phone_number.setCountries(countries);
        phone_number.setDefaultCountry(defaultCountry);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @OnClick(R.id.btnContinue)
    void onContinue() {
        // Only emptiness is checked here; any further number validation is left to the input
        // component.
        String rawNumber = phone_number.getNumber(true);
        Country country = phone_number.getCountry();
        // The same unique id fills both the secure installation id and the IMEI field.
        String uniqueId = ApplicationManager.uniqueId(getContext());
        if (StringUtils.isNullOrEmpty(rawNumber)) {
            Toast.makeText(getContext(), "Kindly enter a valid number", Toast.LENGTH_LONG).show();
            return;
        }

        createUser.setMobileNumber(rawNumber);
        createUser.setCountry(country.getAlpha2Code());
        // Country code and scheme both derive from the calling code through getSchemeCode; this
        // call passes an extra empty-string argument to a second overload.
        createUser.setCountrycode(ApplicationManager.getSchemeCode(country.getCallingCode(), ""));
        createUser.setCurrency(country.getCurrencyCode());
        createUser.setScheme(ApplicationManager.getSchemeCode(country.getCallingCode()));
        createUser.setSubscriber(rawNumber);
        createUser.setSecureInstallationId(uniqueId);
        createUser.setImei(uniqueId);

        // Storing before navigating lets PersonalDetails and later steps read the updated object
        // from the shared view model.
        mViewModel.setCreateUserMutableLiveData(createUser);

        mListener.onNavigate(PersonalDetails.newInstance(), "personal_details");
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
