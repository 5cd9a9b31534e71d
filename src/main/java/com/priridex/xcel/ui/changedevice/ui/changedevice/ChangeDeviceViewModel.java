package com.priridex.xcel.ui.changedevice.ui.changedevice;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The wallet being moved to this device and its scheme code, shared by the steps of
 * ChangeDeviceActivity.
 */
public class ChangeDeviceViewModel extends ViewModel {
    private final MutableLiveData<String> wallet_number = new MutableLiveData<>();
    private final MutableLiveData<String> scheme_code = new MutableLiveData<>();

    public LiveData<String> getWallet_number() {
        return wallet_number;
    }

    public void setWallet_number(String wallet) {
        wallet_number.setValue(wallet);
    }

    public LiveData<String> getScheme_code() {
        return scheme_code;
    }

    public void setScheme_code(String scheme) {
        scheme_code.setValue(scheme);
    }
}
