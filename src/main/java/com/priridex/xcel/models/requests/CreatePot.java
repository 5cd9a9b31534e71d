package com.priridex.xcel.models.requests;

/**
 * The savings pot being created (MerchantApi.createPot).
 */
public class CreatePot {
    private float target;
    private float amountToSave;
    private String expiry;
    private String term;

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public float getAmountToSave() {
        return amountToSave;
    }

    public void setAmountToSave(float amountToSave) {
        this.amountToSave = amountToSave;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
