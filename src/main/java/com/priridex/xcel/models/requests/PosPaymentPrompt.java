package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.sendPOSPaymentPrompt: a POS asks a wallet to pay.
 */
public class PosPaymentPrompt {
    private String amount;
    private String description;
    private String merchant_id;
    private String merchant_currency;
    private String merchant_country_code;
    private String payer_wallet_no;
    private String payer_currency;
    private String payer_country_code;
    private String pos_wallet_no;
    private String pos_scheme_code;
    private String reference_id;
    private boolean international;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setMerchant_currency(String merchant_currency) {
        this.merchant_currency = merchant_currency;
    }

    public void setMerchant_country_code(String merchant_country_code) {
        this.merchant_country_code = merchant_country_code;
    }

    public void setPayer_wallet_no(String payer_wallet_no) {
        this.payer_wallet_no = payer_wallet_no;
    }

    public void setPayer_currency(String payer_currency) {
        this.payer_currency = payer_currency;
    }

    public void setPayer_country_code(String payer_country_code) {
        this.payer_country_code = payer_country_code;
    }

    public void setPos_wallet_no(String pos_wallet_no) {
        this.pos_wallet_no = pos_wallet_no;
    }

    public void setPos_scheme_code(String pos_scheme_code) {
        this.pos_scheme_code = pos_scheme_code;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public void setInternational(boolean international) {
        this.international = international;
    }
}
