package com.priridex.xcel.models.responses;

import java.util.List;

/**
 * Addresses found for a postcode (GetAddressApi.getAddress).
 */
public class Address {
    private List<String> addresses;

    public List<String> getAddresses() {
        return addresses;
    }
}
