package com.priridex.xcel.models;

/**
 * A bank account the user linked to the wallet (MerchantApi.getUserBanks).
 */
public class Userbank {
    private String bank_name;
    private String account_no;

    public String getBank_name() {
        return bank_name;
    }

    public String getAccount_no() {
        return account_no;
    }
}
