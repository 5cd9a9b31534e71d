package com.priridex.xcel.models;

/**
 * A saved payee, listed per transaction type by DataManager.getBeneficiaries; also the body
 * of MerchantApi.saveBeneficiary.
 */
public class Beneficiary {
    private String trans_type;
    private String scheme;
    private String country_code;
    private String sort_code;
    private String account_no;
    private String account_id;
    private String mobile_no;
    private String first_name;
    private String last_name;
    private String bank_code;
    private String mobile_network;
    private String customer_id;
    private String meter_type;
    private String merchant_code;
    private String merchant_name;
    private String address;
    private String state;
    private String town;

    public String getTrans_type() {
        return trans_type;
    }

    public String getScheme() {
        return scheme;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getSort_code() {
        return sort_code;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getMobile_network() {
        return mobile_network;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getMeter_type() {
        return meter_type;
    }

    public String getMerchant_code() {
        return merchant_code;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getAddress() {
        return address;
    }

    public String getState() {
        return state;
    }

    public String getTown() {
        return town;
    }
}
