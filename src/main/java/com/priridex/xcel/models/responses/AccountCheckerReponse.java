package com.priridex.xcel.models.responses;

/**
 * Answer of the UK account checker (AccountCheckerApi.validateBank): resultCode "01" means
 * the sort code and account number are valid.
 */
public class AccountCheckerReponse {
    private String resultCode;
    private AccountProperties accountProperties;

    public String getResultCode() {
        return resultCode;
    }

    public AccountProperties getAccountProperties() {
        return accountProperties;
    }

    /**
     * The bank that holds the account.
     */
    public static class AccountProperties {
        private String institution;

        public String getInstitution() {
            return institution;
        }
    }
}
