package com.priridex.xcel.ui.requestmoney.ui.requestmoney;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The amount and note of the request, set on EditAmountFragment and shared by RequestMoneyFragment.
 */
public class RequestMoneyViewModel extends ViewModel {

    private final MutableLiveData<String> amount = new MutableLiveData<>();
    private final MutableLiveData<String> message = new MutableLiveData<>();

    public MutableLiveData<String> getAmount() {
        return amount;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }
}
