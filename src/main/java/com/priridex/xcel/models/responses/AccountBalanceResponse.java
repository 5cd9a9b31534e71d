package com.priridex.xcel.models.responses;

/**
 * The balance of a wallet as DataManager keeps it: the account with its balance, and the
 * spending of the day and month.
 */
public class AccountBalanceResponse<T extends AccountBalanceResponse.Account> {
    private T account;
    private String dailySpending;
    private String monthlySpending;

    public T getAccount() {
        return account;
    }

    public void setAccount(T account) {
        this.account = account;
    }

    public void setDailySpending(String dailySpending) {
        this.dailySpending = dailySpending;
    }

    public void setMonthlySpending(String monthlySpending) {
        this.monthlySpending = monthlySpending;
    }

    public Account AccountBuilder() {
        return new Account();
    }

    /**
     * The account and its balance (MerchantApi.getAccountBalance).
     */
    public static class Account {
        private String currentBalance;
        private String currency;
        private String subscriber;

        public String getCurrentBalance() {
            return currentBalance;
        }

        public void setCurrentBalance(String currentBalance) {
            this.currentBalance = currentBalance;
        }

        public String getCurrency() {
            return currency;
        }

        public String getSubscriber() {
            return subscriber;
        }
    }

    /**
     * The stored balance record, its account typed as Account.
     */
    public static class AccountObject extends AccountBalanceResponse<Account> {
    }
}
