package com.priridex.xcel.models.responses;

/**
 * Answer of the payment calls (MerchantApi.makePayment and the like). No caller reads a field.
 */
public class ModularPaymentResponse {
}
