package com.priridex.xcel.models;

/**
 * Spending limits of a wallet (MerchantApi.getLimits), kept per wallet by DataManager.
 */
public class Limit {
    private String total_daily_limit;
    private String total_monthly_limit;
    private String atm_daily_limit;
    private String atm_monthly_limit;
    private String pos_daily_limit;
    private String pos_monthly_limit;
    private String bills_daily_limit;
    private String bills_monthly_limit;
    private String transfer_daily_limit;
    private String transfer_monthly_limit;

    public String getTotal_daily_limit() {
        return total_daily_limit;
    }

    public void setTotal_daily_limit(String total_daily_limit) {
        this.total_daily_limit = total_daily_limit;
    }

    public String getTotal_monthly_limit() {
        return total_monthly_limit;
    }

    public void setTotal_monthly_limit(String total_monthly_limit) {
        this.total_monthly_limit = total_monthly_limit;
    }

    public String getAtm_daily_limit() {
        return atm_daily_limit;
    }

    public void setAtm_daily_limit(String atm_daily_limit) {
        this.atm_daily_limit = atm_daily_limit;
    }

    public String getAtm_monthly_limit() {
        return atm_monthly_limit;
    }

    public void setAtm_monthly_limit(String atm_monthly_limit) {
        this.atm_monthly_limit = atm_monthly_limit;
    }

    public String getPos_daily_limit() {
        return pos_daily_limit;
    }

    public void setPos_daily_limit(String pos_daily_limit) {
        this.pos_daily_limit = pos_daily_limit;
    }

    public String getPos_monthly_limit() {
        return pos_monthly_limit;
    }

    public void setPos_monthly_limit(String pos_monthly_limit) {
        this.pos_monthly_limit = pos_monthly_limit;
    }

    public String getBills_daily_limit() {
        return bills_daily_limit;
    }

    public void setBills_daily_limit(String bills_daily_limit) {
        this.bills_daily_limit = bills_daily_limit;
    }

    public String getBills_monthly_limit() {
        return bills_monthly_limit;
    }

    public void setBills_monthly_limit(String bills_monthly_limit) {
        this.bills_monthly_limit = bills_monthly_limit;
    }

    public String getTransfer_daily_limit() {
        return transfer_daily_limit;
    }

    public void setTransfer_daily_limit(String transfer_daily_limit) {
        this.transfer_daily_limit = transfer_daily_limit;
    }

    public String getTransfer_monthly_limit() {
        return transfer_monthly_limit;
    }

    public void setTransfer_monthly_limit(String transfer_monthly_limit) {
        this.transfer_monthly_limit = transfer_monthly_limit;
    }
}
