package com.priridex.xcel.models.requests;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payment being made, filled step by step by the payment screens, which hand it on in
 * their arguments.
 */
public class Payment implements Parcelable {
    private String accountNumber;
    private String alias;
    private String amount;
    private String beneficiaryBankcode;
    private String beneficiaryFirstname;
    private String beneficiaryLastname;
    private String country;
    private String des_amount;
    private String instituition_level;
    private String merchat_reg_name;
    private String meter_type;
    private String network;
    private String service_id;
    private String sortCode;
    private float fee;
    private float rate;
    private double merchantFeesFlat;
    private double merchantFeesPercentage;
    private String merchantFees;
    private int gift_aid;
    private String address;
    private String bank_name;
    private String beneficiaryAccount;
    private String beneficiaryEmail;
    private String beneficiaryNumber;
    private String des_scheme;
    private String destAccount;
    private String dest_wallet_no;
    private String destinationAccountId;
    private String state;
    private String town;
    private String channel_id;
    private String mobileNumber;
    private String scheme;
    private String secureInstallationId;
    private String sourceAccount;
    private String token;
    private String type;
    private String fees_account;
    private String fees_account_id;
    private String fees_scheme_code;
    private String fees_sort_code;
    private String src_settlement_account_id;
    private String src_settlement_account_number;
    private String src_settlement_scheme_code;
    private String src_settlement_sort_code;
    private String des_settlement_account_id;
    private String des_settlement_account_number;
    private String des_settlement_scheme_code;
    private String des_settlement_sort_code;
    private String des_token;
    private String des_installation_id;
    private String description;
    private String merchant_id;
    private String product_id;

    public Payment() {
    }

    protected Payment(Parcel in) {
        accountNumber = in.readString();
        alias = in.readString();
        amount = in.readString();
        beneficiaryBankcode = in.readString();
        beneficiaryFirstname = in.readString();
        beneficiaryLastname = in.readString();
        country = in.readString();
        des_amount = in.readString();
        instituition_level = in.readString();
        merchat_reg_name = in.readString();
        meter_type = in.readString();
        network = in.readString();
        service_id = in.readString();
        sortCode = in.readString();
        fee = in.readFloat();
        rate = in.readFloat();
        merchantFeesFlat = in.readDouble();
        merchantFeesPercentage = in.readDouble();
        merchantFees = in.readString();
        gift_aid = in.readInt();
        address = in.readString();
        bank_name = in.readString();
        beneficiaryAccount = in.readString();
        beneficiaryEmail = in.readString();
        beneficiaryNumber = in.readString();
        des_scheme = in.readString();
        destAccount = in.readString();
        dest_wallet_no = in.readString();
        destinationAccountId = in.readString();
        state = in.readString();
        town = in.readString();
        channel_id = in.readString();
        mobileNumber = in.readString();
        scheme = in.readString();
        secureInstallationId = in.readString();
        sourceAccount = in.readString();
        token = in.readString();
        type = in.readString();
        fees_account = in.readString();
        fees_account_id = in.readString();
        fees_scheme_code = in.readString();
        fees_sort_code = in.readString();
        src_settlement_account_id = in.readString();
        src_settlement_account_number = in.readString();
        src_settlement_scheme_code = in.readString();
        src_settlement_sort_code = in.readString();
        des_settlement_account_id = in.readString();
        des_settlement_account_number = in.readString();
        des_settlement_scheme_code = in.readString();
        des_settlement_sort_code = in.readString();
        des_token = in.readString();
        des_installation_id = in.readString();
        description = in.readString();
        merchant_id = in.readString();
        product_id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(alias);
        dest.writeString(amount);
        dest.writeString(beneficiaryBankcode);
        dest.writeString(beneficiaryFirstname);
        dest.writeString(beneficiaryLastname);
        dest.writeString(country);
        dest.writeString(des_amount);
        dest.writeString(instituition_level);
        dest.writeString(merchat_reg_name);
        dest.writeString(meter_type);
        dest.writeString(network);
        dest.writeString(service_id);
        dest.writeString(sortCode);
        dest.writeFloat(fee);
        dest.writeFloat(rate);
        dest.writeDouble(merchantFeesFlat);
        dest.writeDouble(merchantFeesPercentage);
        dest.writeString(merchantFees);
        dest.writeInt(gift_aid);
        dest.writeString(address);
        dest.writeString(bank_name);
        dest.writeString(beneficiaryAccount);
        dest.writeString(beneficiaryEmail);
        dest.writeString(beneficiaryNumber);
        dest.writeString(des_scheme);
        dest.writeString(destAccount);
        dest.writeString(dest_wallet_no);
        dest.writeString(destinationAccountId);
        dest.writeString(state);
        dest.writeString(town);
        dest.writeString(channel_id);
        dest.writeString(mobileNumber);
        dest.writeString(scheme);
        dest.writeString(secureInstallationId);
        dest.writeString(sourceAccount);
        dest.writeString(token);
        dest.writeString(type);
        dest.writeString(fees_account);
        dest.writeString(fees_account_id);
        dest.writeString(fees_scheme_code);
        dest.writeString(fees_sort_code);
        dest.writeString(src_settlement_account_id);
        dest.writeString(src_settlement_account_number);
        dest.writeString(src_settlement_scheme_code);
        dest.writeString(src_settlement_sort_code);
        dest.writeString(des_settlement_account_id);
        dest.writeString(des_settlement_account_number);
        dest.writeString(des_settlement_scheme_code);
        dest.writeString(des_settlement_sort_code);
        dest.writeString(des_token);
        dest.writeString(des_installation_id);
        dest.writeString(description);
        dest.writeString(merchant_id);
        dest.writeString(product_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Payment> CREATOR = new Creator<Payment>() {
        @Override
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        @Override
        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBeneficiaryBankcode() {
        return beneficiaryBankcode;
    }

    public void setBeneficiaryBankcode(String beneficiaryBankcode) {
        this.beneficiaryBankcode = beneficiaryBankcode;
    }

    public String getBeneficiaryFirstname() {
        return beneficiaryFirstname;
    }

    public void setBeneficiaryFirstname(String beneficiaryFirstname) {
        this.beneficiaryFirstname = beneficiaryFirstname;
    }

    public String getBeneficiaryLastname() {
        return beneficiaryLastname;
    }

    public void setBeneficiaryLastname(String beneficiaryLastname) {
        this.beneficiaryLastname = beneficiaryLastname;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDes_amount() {
        return des_amount;
    }

    public void setDes_amount(String des_amount) {
        this.des_amount = des_amount;
    }

    public String getInstituition_level() {
        return instituition_level;
    }

    public void setInstituition_level(String instituition_level) {
        this.instituition_level = instituition_level;
    }

    public String getMerchat_reg_name() {
        return merchat_reg_name;
    }

    public void setMerchat_reg_name(String merchat_reg_name) {
        this.merchat_reg_name = merchat_reg_name;
    }

    public String getMeter_type() {
        return meter_type;
    }

    public void setMeter_type(String meter_type) {
        this.meter_type = meter_type;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public double getMerchantFeesFlat() {
        return merchantFeesFlat;
    }

    public double getMerchantFeesPercentage() {
        return merchantFeesPercentage;
    }

    public void setMerchantFees(String merchantFees) {
        this.merchantFees = merchantFees;
    }

    public void setGift_aid(int gift_aid) {
        this.gift_aid = gift_aid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBeneficiaryAccount(String beneficiaryAccount) {
        this.beneficiaryAccount = beneficiaryAccount;
    }

    public void setBeneficiaryEmail(String beneficiaryEmail) {
        this.beneficiaryEmail = beneficiaryEmail;
    }

    public void setBeneficiaryNumber(String beneficiaryNumber) {
        this.beneficiaryNumber = beneficiaryNumber;
    }

    public void setDes_scheme(String des_scheme) {
        this.des_scheme = des_scheme;
    }

    public void setDestAccount(String destAccount) {
        this.destAccount = destAccount;
    }

    public void setDest_wallet_no(String dest_wallet_no) {
        this.dest_wallet_no = dest_wallet_no;
    }

    public void setDestinationAccountId(String destinationAccountId) {
        this.destinationAccountId = destinationAccountId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setSecureInstallationId(String secureInstallationId) {
        this.secureInstallationId = secureInstallationId;
    }

    public void setSourceAccount(String sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFees_account(String fees_account) {
        this.fees_account = fees_account;
    }

    public void setFees_account_id(String fees_account_id) {
        this.fees_account_id = fees_account_id;
    }

    public void setFees_scheme_code(String fees_scheme_code) {
        this.fees_scheme_code = fees_scheme_code;
    }

    public void setFees_sort_code(String fees_sort_code) {
        this.fees_sort_code = fees_sort_code;
    }

    public void setSrc_settlement_account_id(String src_settlement_account_id) {
        this.src_settlement_account_id = src_settlement_account_id;
    }

    public void setSrc_settlement_account_number(String src_settlement_account_number) {
        this.src_settlement_account_number = src_settlement_account_number;
    }

    public void setSrc_settlement_scheme_code(String src_settlement_scheme_code) {
        this.src_settlement_scheme_code = src_settlement_scheme_code;
    }

    public void setSrc_settlement_sort_code(String src_settlement_sort_code) {
        this.src_settlement_sort_code = src_settlement_sort_code;
    }

    public void setDes_settlement_account_id(String des_settlement_account_id) {
        this.des_settlement_account_id = des_settlement_account_id;
    }

    public void setDes_settlement_account_number(String des_settlement_account_number) {
        this.des_settlement_account_number = des_settlement_account_number;
    }

    public void setDes_settlement_scheme_code(String des_settlement_scheme_code) {
        this.des_settlement_scheme_code = des_settlement_scheme_code;
    }

    public void setDes_settlement_sort_code(String des_settlement_sort_code) {
        this.des_settlement_sort_code = des_settlement_sort_code;
    }

    public void setDes_token(String des_token) {
        this.des_token = des_token;
    }

    public void setDes_installation_id(String des_installation_id) {
        this.des_installation_id = des_installation_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getDest_wallet_no() {
        return dest_wallet_no;
    }

    public String getDes_scheme() {
        return des_scheme;
    }

    public String getDestinationAccountId() {
        return destinationAccountId;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getDescription() {
        return description;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getMerchantFees() {
        return merchantFees;
    }
}
