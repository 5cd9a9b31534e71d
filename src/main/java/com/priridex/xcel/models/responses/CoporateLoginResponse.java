package com.priridex.xcel.models.responses;

/**
 * Answer of MerchantApi.corporateLogin: the merchant a corporate user signed in for.
 */
public class CoporateLoginResponse {
    private String merchant_id;
    private Data data;

    public String getMerchant_id() {
        return merchant_id;
    }

    public Data getData() {
        return data;
    }

    /**
     * The merchant's organisation.
     */
    public static class Data {
        private String country_code;
        private String org_no;
        private Currency currency;

        public String getCountry_code() {
            return country_code;
        }

        public String getOrg_no() {
            return org_no;
        }

        public Currency getCurrency() {
            return currency;
        }
    }

    /**
     * The merchant's currency and its country.
     */
    public static class Currency {
        private String iso_code_2;

        public String getIso_code_2() {
            return iso_code_2;
        }
    }
}
