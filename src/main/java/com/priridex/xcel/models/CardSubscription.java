package com.priridex.xcel.models;

/**
 * Body of MerchantApi.setCardSubscription: the subscription that pays for a card.
 */
public class CardSubscription {
    private String amount;
    private String subscription_payment_type;
    private String card_id;
    private String ledger_id;
    private String country;
    private String subscription_tag;
    private String subscription_name;
    private String next_subscription_date;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSubscription_payment_type() {
        return subscription_payment_type;
    }

    public void setSubscription_payment_type(String subscription_payment_type) {
        this.subscription_payment_type = subscription_payment_type;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public void setLedger_id(String ledger_id) {
        this.ledger_id = ledger_id;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSubscription_tag(String subscription_tag) {
        this.subscription_tag = subscription_tag;
    }

    public void setSubscription_name(String subscription_name) {
        this.subscription_name = subscription_name;
    }

    public void setNext_subscription_date(String next_subscription_date) {
        this.next_subscription_date = next_subscription_date;
    }
}
