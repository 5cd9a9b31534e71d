package com.priridex.xcel.models.responses;

/**
 * Answer of the payment calls (MerchantApi.makePayment and the like): what the payment did, as the
 * transaction PIN screen shows it.
 */
public class ModularPaymentResponse {
    private String message;

    public String getMessage() {
        return message;
    }
}
