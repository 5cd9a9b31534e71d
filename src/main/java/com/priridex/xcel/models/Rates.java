package com.priridex.xcel.models;

/**
 * Exchange rate, fees and settlement accounts of a payment (MerchantApi.getExchangeRates).
 */
public class Rates {
    private Rate rates;
    private TransferFees transferfees;
    private Settlement src_settlement;
    private Settlement des_settlement;
    private String des_token;
    private String des_installation_id;

    public Rate getRates() {
        return rates;
    }

    public TransferFees getTransferfees() {
        return transferfees;
    }

    public Settlement getSrc_settlement() {
        return src_settlement;
    }

    public Settlement getDes_settlement() {
        return des_settlement;
    }

    public String getDes_token() {
        return des_token;
    }

    public String getDes_installation_id() {
        return des_installation_id;
    }

    /**
     * The source and destination values of one unit.
     */
    public static class Rate {
        private float source_value;
        private float destination_value;

        public float getSource_value() {
            return source_value;
        }

        public float getDestination_value() {
            return destination_value;
        }
    }

    /**
     * A settlement account of the payment.
     */
    public static class Settlement {
        private String account_id;
        private String accountNumber;
        private String sortCode;
        private String scheme_code;

        public String getAccount_id() {
            return account_id;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getSortCode() {
            return sortCode;
        }

        public String getScheme_code() {
            return scheme_code;
        }
    }
}
