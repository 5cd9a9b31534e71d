package com.priridex.xcel.ui.addaccount.ui.addaccount;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priridex.xcel.models.requests.CreateUser;

/**
 * Activity-scoped: the account being added, shared by the steps of AddAccount.
 */
public class AddAccountViewModel extends ViewModel {
    private final MutableLiveData<CreateUser> account = new MutableLiveData<>();

    public MutableLiveData<CreateUser> getAccount() {
        return account;
    }

    public void setAccount(CreateUser createUser) {
        account.setValue(createUser);
    }
}
