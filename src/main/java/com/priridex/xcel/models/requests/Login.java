package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.login and getChangeDeviceOTP.
 */
public class Login {
    private String scheme_code;
    private String wallet_no;
    private String device_id;
    private String password;
    private String firebase_id;

    public void setScheme_code(String scheme_code) {
        this.scheme_code = scheme_code;
    }

    public void setWallet_no(String wallet_no) {
        this.wallet_no = wallet_no;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFirebase_id(String firebase_id) {
        this.firebase_id = firebase_id;
    }
}
