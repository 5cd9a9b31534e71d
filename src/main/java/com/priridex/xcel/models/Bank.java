package com.priridex.xcel.models;

/**
 * A bank: one of the banks of a country (transfers, add money) or the bank account money is added to.
 */
public class Bank {
    private String bank_name;
    private String bank_code;
    private String org_no;
    private String account_name;
    private String account_no;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getOrg_no() {
        return org_no;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getAccount_no() {
        return account_no;
    }
}
