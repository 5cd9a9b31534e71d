package com.priridex.xcel.ui.pots.ui.createpots;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.priridex.xcel.models.requests.CreatePot;

/**
 * The pot being created, shared by the steps of CreatePots; the host seeds it with an empty
 * CreatePot.
 */
public class CreatePotsViewModel extends ViewModel {

    private final MutableLiveData<CreatePot> createPotMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<CreatePot> getCreatePotMutableLiveData() {
        return createPotMutableLiveData;
    }

    public void setCreatePotMutableLiveData(CreatePot createPot) {
        createPotMutableLiveData.setValue(createPot);
    }
}
