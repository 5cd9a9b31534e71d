package com.priridex.xcel.models.responses;

import java.io.Serializable;

/**
 * The signed-in wallet as the app keeps it (DataManager); the registration screens hand it to
 * Login as an Intent extra under TAG.
 */
public class UserResponse implements Serializable {
    public static final String TAG = "user_response";

    private String mobileNumber;
    private String scheme;
    private String name;
    private String country;
    private String email;
    private String exp;
    private String cvv;
    private String pan;
    private String churchId;
    private String church;
    private String cardNumber;
    private String dateOfBirth;
    private String sex;
    private String token;
    private String currencyCode;
    private String account_no;
    private String sort_code;
    private RegisterDevice.Address address;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getChurchId() {
        return churchId;
    }

    public void setChurchId(String churchId) {
        this.churchId = churchId;
    }

    public String getChurch() {
        return church;
    }

    public void setChurch(String church) {
        this.church = church;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAccount_no() {
        return account_no;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setSort_code(String sort_code) {
        this.sort_code = sort_code;
    }

    public RegisterDevice.Address getAddress() {
        return address;
    }

    public void setAddress(RegisterDevice.Address address) {
        this.address = address;
    }
}
