package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.generateBankStatement: the account, the period and who it is for.
 */
public class AccountStatement {
    private String alpha2CountryCode;
    private String currency;
    private String sortCode;
    private String currentBalance;
    private String startDate;
    private String endDate;
    private Customer customer;

    public void setAlpha2CountryCode(String alpha2CountryCode) {
        this.alpha2CountryCode = alpha2CountryCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * The account holder printed on the statement.
     */
    public static class Customer {
        private String name;
        private String email;
        private String address;
        private String city;
        private String country;

        public void setName(String name) {
            this.name = name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }
}
