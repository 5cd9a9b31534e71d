package com.priridex.xcel.models;

import java.io.Serializable;
import java.util.List;

/**
 * The customer a bill provider reports for a reference (MerchantApi.validateProvider).
 */
public class ProviderCustomer implements Serializable {
    private Message message;

    public Message getMessage() {
        return message;
    }

    /**
     * The provider's answer.
     */
    public static class Message implements Serializable {
        private BillVerification billVerification;

        public BillVerification getBillVerification() {
            return billVerification;
        }
    }

    /**
     * The bill, the customer's account and the products offered.
     */
    public static class BillVerification implements Serializable {
        private String bill;
        private String billAccountId;
        private String billAccountIdDetails;
        private BillProductLists billProductLists;

        public String getBill() {
            return bill;
        }

        public String getBillAccountId() {
            return billAccountId;
        }

        public String getBillAccountIdDetails() {
            return billAccountIdDetails;
        }

        public BillProductLists getBillProductLists() {
            return billProductLists;
        }
    }

    /**
     * The products of the bill.
     */
    public static class BillProductLists implements Serializable {
        private List<Product> product;

        public List<Product> getProduct() {
            return product;
        }
    }

    /**
     * One product and its price.
     */
    public static class Product implements Serializable {
        private String productName;
        private String productAmount;

        public String getProductName() {
            return productName;
        }

        public String getProductAmount() {
            return productAmount;
        }
    }
}
