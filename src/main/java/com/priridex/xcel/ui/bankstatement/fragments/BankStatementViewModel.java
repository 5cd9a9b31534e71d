package com.priridex.xcel.ui.bankstatement.fragments;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priridex.xcel.models.requests.AccountStatement;

import java.io.InputStream;

/**
 * Shared by the statement screens through their activity: the request being filled in, and the
 * statement document the server returned.
 */
public class BankStatementViewModel extends ViewModel {

    private final MutableLiveData<AccountStatement> accountStatementMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<InputStream> inputStreamMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<AccountStatement> getAccountStatementMutableLiveData() {
        return accountStatementMutableLiveData;
    }

    public void setAccountStatementMutableLiveData(AccountStatement accountStatement) {
        accountStatementMutableLiveData.setValue(accountStatement);
    }

    public MutableLiveData<InputStream> getInputStreamMutableLiveData() {
        return inputStreamMutableLiveData;
    }

    public void setInputStreamMutableLiveData(InputStream inputStream) {
        inputStreamMutableLiveData.setValue(inputStream);
    }
}
