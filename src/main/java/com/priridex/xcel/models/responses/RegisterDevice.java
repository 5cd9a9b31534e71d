package com.priridex.xcel.models.responses;

import java.io.Serializable;

/**
 * The wallet and its owner, as the backend returns them for a registered device.
 */
public class RegisterDevice {
    private String wallet_no;
    private String scheme_code;
    private String country_code;
    private String account_id;
    private String account_num;
    private String sort_code;
    private String card_num;
    private String first_name;
    private String last_name;
    private String email;
    private String dateOfBirth;
    private String gender;
    private com.priridex.xcel.models.Limit limit;
    private Address address;

    public String getWallet_no() {
        return wallet_no;
    }

    public String getScheme_code() {
        return scheme_code;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getAccount_num() {
        return account_num;
    }

    public String getSort_code() {
        return sort_code;
    }

    public String getCard_num() {
        return card_num;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public com.priridex.xcel.models.Limit getLimit() {
        return limit;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * The owner's address; UserResponse keeps one too.
     */
    public static class Address implements Serializable {
        private String line1;
        private String city;
        private String state;
        private String post_code;
        private String country;

        public String getLine1() {
            return line1;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getPost_code() {
            return post_code;
        }

        public String getCountry() {
            return country;
        }
    }
}
