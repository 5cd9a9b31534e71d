package com.priridex.xcel.models.requests;

/**
 * Body of the payment calls (MerchantApi.makePayment and the like); also a pending POS
 * payment (MerchantApi.getPendingPosPayments).
 */
public class ModulrPayment {
    private String OTP;
    private String otp_sid;
    private String dl_code;
    private String accountNumber;
    private String sortCode;
    private String des_card_num;
    private String src_card_num;
    private String des_amount;
    private String currency;
    private String reference;
    private String pin;
    private String destinationAccountId;
    private String src_person;
    private String src_wallet_no;
    private String src_scheme;
    private String src_country;
    private String dest_person;
    private String dest_wallet_no;
    private String dest_scheme;
    private String merchant_id;
    private String product_id;
    private String description;
    private String merchant_fees;
    private String ref_no;
    private String international_account_no;
    private String international_sort_code;
    private String name;
    private String auth;
    private String date;
    private String secureInstallationId;
    private String amount;
    private String type;
    private String dest_country;
    private String channel_id;
    private boolean interbank;
    private boolean fees;
    private boolean merchant;
    private boolean international;

    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    public void setOtp_sid(String otp_sid) {
        this.otp_sid = otp_sid;
    }

    public void setDl_code(String dl_code) {
        this.dl_code = dl_code;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public void setDes_card_num(String des_card_num) {
        this.des_card_num = des_card_num;
    }

    public void setSrc_card_num(String src_card_num) {
        this.src_card_num = src_card_num;
    }

    public void setDes_amount(String des_amount) {
        this.des_amount = des_amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setDestinationAccountId(String destinationAccountId) {
        this.destinationAccountId = destinationAccountId;
    }

    public void setSrc_person(String src_person) {
        this.src_person = src_person;
    }

    public void setSrc_wallet_no(String src_wallet_no) {
        this.src_wallet_no = src_wallet_no;
    }

    public void setSrc_scheme(String src_scheme) {
        this.src_scheme = src_scheme;
    }

    public void setSrc_country(String src_country) {
        this.src_country = src_country;
    }

    public void setDest_person(String dest_person) {
        this.dest_person = dest_person;
    }

    public void setDest_wallet_no(String dest_wallet_no) {
        this.dest_wallet_no = dest_wallet_no;
    }

    public void setDest_scheme(String dest_scheme) {
        this.dest_scheme = dest_scheme;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMerchant_fees(String merchant_fees) {
        this.merchant_fees = merchant_fees;
    }

    public void setRef_no(String ref_no) {
        this.ref_no = ref_no;
    }

    public void setInternational_account_no(String international_account_no) {
        this.international_account_no = international_account_no;
    }

    public void setInternational_sort_code(String international_sort_code) {
        this.international_sort_code = international_sort_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSecureInstallationId(String secureInstallationId) {
        this.secureInstallationId = secureInstallationId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDest_country() {
        return dest_country;
    }

    public void setDest_country(String dest_country) {
        this.dest_country = dest_country;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setInterbank(boolean interbank) {
        this.interbank = interbank;
    }

    public void setFees(boolean fees) {
        this.fees = fees;
    }

    public void setMerchant(boolean merchant) {
        this.merchant = merchant;
    }

    public boolean isInternational() {
        return international;
    }

    public void setInternational(boolean international) {
        this.international = international;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }
}
