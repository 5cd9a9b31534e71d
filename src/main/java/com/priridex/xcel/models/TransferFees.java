package com.priridex.xcel.models;

/**
 * The fee rule of a payment and the account fees go to.
 */
public class TransferFees {
    private String accountNumber;
    private String accountID;
    private String scheme_code;
    private String sortCode;
    private Fees fees;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getScheme_code() {
        return scheme_code;
    }

    public String getSortCode() {
        return sortCode;
    }

    public Fees getFees() {
        return fees;
    }

    /**
     * A flat fee plus a percentage of the amount, kept between a minimum and a maximum.
     */
    public static class Fees {
        private float flat;
        private float percentage;
        private float maximum_cap;
        private float minimum_cap;

        public float getFlat() {
            return flat;
        }

        public float getPercentage() {
            return percentage;
        }

        public float getMaximum_cap() {
            return maximum_cap;
        }

        public float getMinimum_cap() {
            return minimum_cap;
        }
    }
}
