package com.priridex.xcel.models.responses;

/**
 * Result of an identity scan (MerchantApi.validateKyc).
 */
public class ScanVerification {
    private String status;
    private String reason;

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
