package com.priridex.xcel.models;

/**
 * A cable TV provider (MerchantApi.findCable).
 */
public class Cable {
    private String id;
    private String name;
    private String country_code;
    private String provider_id;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public String getType() {
        return type;
    }
}
