package com.priridex.xcel.models.requests;

/**
 * A balance query for a wallet.
 */
public class AccountBalance {
    private String mobileNumber;
    private String scheme;

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
