package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.changePassword and changePin.
 */
public class ChangePassword {
    private String wallet_no;
    private String scheme_code;
    private String password;
    private String old_password;
    private String old_pin;
    private String new_pin;
    private String new_password;

    public void setWallet_no(String wallet_no) {
        this.wallet_no = wallet_no;
    }

    public void setScheme_code(String scheme_code) {
        this.scheme_code = scheme_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOld_password(String old_password) {
        this.old_password = old_password;
    }

    public void setOld_pin(String old_pin) {
        this.old_pin = old_pin;
    }

    public void setNew_pin(String new_pin) {
        this.new_pin = new_pin;
    }

    public String getNew_password() {
        return new_password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }
}
