package com.priridex.xcel.models.responses;

/**
 * A state (region) of a country (MerchantApi.getStates).
 */
public class State {
    private String _id;

    public String get_id() {
        return _id;
    }
}
