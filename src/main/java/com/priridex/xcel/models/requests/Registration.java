package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.createAccount: the wallet being opened.
 */
public class Registration {
    private String device_id;
    private String deviceManufacturer;
    private String deviceName;
    private String app_name;
    private String deviceOs;
    private String country_code;
    private String firebase_id;
    private String first_name;
    private String last_name;
    private String middle_name;
    private String email;
    private String dateOfBirth;
    private String account_type;
    private String scheme_code;
    private String gender;
    private String pin;
    private String currency;
    private String company;
    private String password;
    private String osType;
    private String imei;
    private String store_location;
    private String referred_by;
    private String platform;
    private String base_wallet;
    private String base_scheme;
    private String wallet_no;
    private boolean blacklist;
    private Address address;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setFirebase_id(String firebase_id) {
        this.firebase_id = firebase_id;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setScheme_code(String scheme_code) {
        this.scheme_code = scheme_code;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setStore_location(String store_location) {
        this.store_location = store_location;
    }

    public void setReferred_by(String referred_by) {
        this.referred_by = referred_by;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setBase_wallet(String base_wallet) {
        this.base_wallet = base_wallet;
    }

    public void setBase_scheme(String base_scheme) {
        this.base_scheme = base_scheme;
    }

    public String getWallet_no() {
        return wallet_no;
    }

    public void setWallet_no(String wallet_no) {
        this.wallet_no = wallet_no;
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * The address of the wallet owner.
     */
    public static class Address {
        private String line1;
        private String line2;
        private String city;
        private String country;
        private String state;
        private String post_code;

        public void setLine1(String line1) {
            this.line1 = line1;
        }

        public void setLine2(String line2) {
            this.line2 = line2;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setPost_code(String post_code) {
            this.post_code = post_code;
        }
    }
}
