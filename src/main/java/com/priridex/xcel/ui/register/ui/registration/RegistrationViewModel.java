package com.priridex.xcel.ui.register.ui.registration;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priridex.xcel.models.requests.CreateUser;

/**
 * Activity-scoped: the user being registered, shared by the registration steps.
 */
public class RegistrationViewModel extends ViewModel {
    private final MutableLiveData<CreateUser> createUserMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<CreateUser> getCreateUserMutableLiveData() {
        return createUserMutableLiveData;
    }

    public void setCreateUserMutableLiveData(CreateUser createUser) {
        createUserMutableLiveData.setValue(createUser);
    }
}
