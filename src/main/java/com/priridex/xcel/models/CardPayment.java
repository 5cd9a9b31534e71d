package com.priridex.xcel.models;

/**
 * The account a card order is paid into (MerchantApi.getCardPayment).
 */
public class CardPayment {
    private String accountNumber;
    private String sortCode;
    private String account_id;
    private String walletName;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getSortCode() {
        return sortCode;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getWalletName() {
        return walletName;
    }
}
