package com.priridex.xcel.ui.bulkpay.ui.bulkpaylogin;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priridex.xcel.models.BulkPayCategory;
import com.priridex.xcel.models.responses.CoporateLoginResponse;
import com.priridex.xcel.models.responses.RegisterDevice;

/**
 * What the bulk pay steps hand on, scoped to the host activity: the signed-in corporate, the
 * category chosen for a bulk payment, the items' description and total, and the payer's wallet.
 */
public class BulkpayLoginViewModel extends ViewModel {

    private final MutableLiveData<CoporateLoginResponse> user = new MutableLiveData<>();
    private final MutableLiveData<BulkPayCategory> category = new MutableLiveData<>();
    private final MutableLiveData<String> description = new MutableLiveData<>();
    private final MutableLiveData<Float> total = new MutableLiveData<>();
    private final MutableLiveData<RegisterDevice> customerWallet = new MutableLiveData<>();

    public void setUser(CoporateLoginResponse user) {
        this.user.setValue(user);
    }

    public LiveData<CoporateLoginResponse> getUser() {
        return user;
    }

    public void setCategory(BulkPayCategory category) {
        this.category.setValue(category);
    }

    public LiveData<BulkPayCategory> getCategory() {
        return category;
    }

    public void setDescription(String description) {
        this.description.setValue(description);
    }

    public LiveData<String> getDescription() {
        return description;
    }

    public void setTotal(float total) {
        this.total.setValue(total);
    }

    public LiveData<Float> getTotal() {
        return total;
    }

    public void setCustomerWallet(RegisterDevice customerWallet) {
        this.customerWallet.setValue(customerWallet);
    }

    public LiveData<RegisterDevice> getCustomerWallet() {
        return customerWallet;
    }
}
