package com.priridex.xcel.models;

/**
 * A payment card of the user (MerchantApi.getCards, createCard).
 */
public class Card {
    private String card_id;
    private String card_status;
    private String ledger_id;

    public String getCard_id() {
        return card_id;
    }

    public String getCard_status() {
        return card_status;
    }

    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }

    public String getLedger_id() {
        return ledger_id;
    }
}
