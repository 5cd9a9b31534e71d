package com.priridex.xcel.ui.register.ui.registration;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.priridex.xcel.ui.register.fragments.BioInfoFragment;
import com.priridex.xcel.ui.register.interfaces.OnRegisterInteraction;

/**
 * Registration step 2: the names and e-mail (BioInfoFragment's form) of the user that the first step
 * left in the activity's RegistrationViewModel. The steps after it are those of ui.register.fragments.
 */
public class PersonalDetails extends BioInfoFragment {

    public static PersonalDetails newInstance() {
        return new PersonalDetails();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createUser = ViewModelProviders.of(requireActivity()).get(RegistrationViewModel.class)
                .getCreateUserMutableLiveData().getValue();
        ((OnRegisterInteraction) requireActivity()).onProgress(2);
    }
}
