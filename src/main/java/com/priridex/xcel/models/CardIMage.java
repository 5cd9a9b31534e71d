package com.priridex.xcel.models;

/**
 * The card picture and PIN of a card (MerchantApi.getCardImage, getCardPin).
 */
public class CardIMage {
    private String temp_card_image_url;
    private String pin;

    public String getTemp_card_image_url() {
        return temp_card_image_url;
    }

    public String getPin() {
        return pin;
    }
}
