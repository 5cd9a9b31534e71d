package com.priridex.xcel.models.responses;

import java.io.Serializable;
import java.util.List;

/**
 * The products of a merchant (MerchantApi.getProducts, getCategoryItems) and the merchant's fees.
 */
public class ProductResponse {
    private List<Data> data;
    private MerchantFees merchant_fees;

    public List<Data> getData() {
        return data;
    }

    public MerchantFees getMerchant_fees() {
        return merchant_fees;
    }

    /**
     * A product: its name, its value, whether it is chosen, and its fees.
     */
    public static class Data implements Serializable {
        private String name;
        private float value;
        private boolean checked;
        private float des_value;
        private float fee_charge;
        private Fees fees;

        public String getName() {
            return name;
        }

        public float getValue() {
            return value;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setDes_value(float des_value) {
            this.des_value = des_value;
        }

        public void setFee_charge(float fee_charge) {
            this.fee_charge = fee_charge;
        }

        public Fees getFees() {
            return fees;
        }
    }

    /**
     * The merchant's fee rule and the account fees go to.
     */
    public static class MerchantFees {
        private Fees fees;
        private String fees_account;

        public Fees getFees() {
            return fees;
        }

        public String getFees_account() {
            return fees_account;
        }
    }

    /**
     * A flat fee plus a percentage of the amount, kept between a minimum and a maximum.
     */
    public static class Fees implements Serializable {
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
