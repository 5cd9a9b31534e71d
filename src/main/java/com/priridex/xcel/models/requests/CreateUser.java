package com.priridex.xcel.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user being registered, filled step by step by the registration screens, which hand it
 * on in their arguments.
 */
public class CreateUser implements Parcelable {
    private String country;
    private String countrycode;
    private String scheme;
    private String mobileNumber;
    private String dateOfBirth;
    private String title;
    private String sex;
    private String state;
    private String postcode;
    private String address;
    private String city;
    private String pin;
    private String base_wallet;
    private String base_scheme;
    private String password;
    private String imei;
    private String secureInstallationId;
    private String email;
    private String firstName;
    private String lastName;
    private String referral;
    private String scanReference;
    private String currency;
    private String subscriber;
    private String churchName;
    private String deviceManufacturer;
    private String deviceName;
    private String deviceOs;
    private String osType;
    private String middleName;
    private String houseNumber;
    private int flagged;

    public CreateUser() {
    }

    protected CreateUser(Parcel in) {
        country = in.readString();
        countrycode = in.readString();
        scheme = in.readString();
        mobileNumber = in.readString();
        dateOfBirth = in.readString();
        title = in.readString();
        sex = in.readString();
        state = in.readString();
        postcode = in.readString();
        address = in.readString();
        city = in.readString();
        pin = in.readString();
        base_wallet = in.readString();
        base_scheme = in.readString();
        password = in.readString();
        imei = in.readString();
        secureInstallationId = in.readString();
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        referral = in.readString();
        scanReference = in.readString();
        currency = in.readString();
        subscriber = in.readString();
        churchName = in.readString();
        deviceManufacturer = in.readString();
        deviceName = in.readString();
        deviceOs = in.readString();
        osType = in.readString();
        middleName = in.readString();
        houseNumber = in.readString();
        flagged = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(countrycode);
        dest.writeString(scheme);
        dest.writeString(mobileNumber);
        dest.writeString(dateOfBirth);
        dest.writeString(title);
        dest.writeString(sex);
        dest.writeString(state);
        dest.writeString(postcode);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(pin);
        dest.writeString(base_wallet);
        dest.writeString(base_scheme);
        dest.writeString(password);
        dest.writeString(imei);
        dest.writeString(secureInstallationId);
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(referral);
        dest.writeString(scanReference);
        dest.writeString(currency);
        dest.writeString(subscriber);
        dest.writeString(churchName);
        dest.writeString(deviceManufacturer);
        dest.writeString(deviceName);
        dest.writeString(deviceOs);
        dest.writeString(osType);
        dest.writeString(middleName);
        dest.writeString(houseNumber);
        dest.writeInt(flagged);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreateUser> CREATOR = new Creator<CreateUser>() {
        @Override
        public CreateUser createFromParcel(Parcel in) {
            return new CreateUser(in);
        }

        @Override
        public CreateUser[] newArray(int size) {
            return new CreateUser[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getBase_wallet() {
        return base_wallet;
    }

    public void setBase_wallet(String base_wallet) {
        this.base_wallet = base_wallet;
    }

    public String getBase_scheme() {
        return base_scheme;
    }

    public void setBase_scheme(String base_scheme) {
        this.base_scheme = base_scheme;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSecureInstallationId() {
        return secureInstallationId;
    }

    public void setSecureInstallationId(String secureInstallationId) {
        this.secureInstallationId = secureInstallationId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getReferral() {
        return referral;
    }

    public void setReferral(String referral) {
        this.referral = referral;
    }

    public String getScanReference() {
        return scanReference;
    }

    public void setScanReference(String scanReference) {
        this.scanReference = scanReference;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }

    public void setChurchName(String churchName) {
        this.churchName = churchName;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public String getOsType() {
        return osType;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public int getFlagged() {
        return flagged;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }
}
