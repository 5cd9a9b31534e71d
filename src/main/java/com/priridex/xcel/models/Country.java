package com.priridex.xcel.models;

import java.util.List;

/**
 * A country the wallet serves, as DataManager lists it.
 */
public class Country {
    private String name;
    private String alpha2Code;
    private String callingCode;
    private String currencyCode;
    private String currencySymbol;
    private List<String> states;

    public String getName() {
        return name;
    }

    public String getAlpha2Code() {
        return alpha2Code;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public List<String> getStates() {
        return states;
    }
}
