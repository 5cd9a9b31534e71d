package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.corporateLogin: a corporate (bulk pay) merchant signs in.
 */
public class CoporateLogin {
    private String email;
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
