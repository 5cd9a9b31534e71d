package com.priridex.xcel.models;

/**
 * An airtime provider (mobile network) of a country (MerchantApi.getAirtimeProviders).
 */
public class AirtimeProvider {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
