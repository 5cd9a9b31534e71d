package com.priridex.xcel.models;

/**
 * The UK account of the wallet (MerchantApi.createUkAccount, getUkBalance), kept by DataManager.
 */
public class UkAccount {
    private String account_id;
    private String balance;
    private Account account;

    public String getAccount_id() {
        return account_id;
    }

    public String getBalance() {
        return balance;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Number, sort code and currency of the UK account.
     */
    public static class Account {
        private String accountNumber;
        private String sortCode;
        private String currency;

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getSortCode() {
            return sortCode;
        }

        public String getCurrency() {
            return currency;
        }
    }
}
