package com.priridex.xcel.models;

/**
 * The customer a bill provider reports for a reference, in the shape that
 * MerchantApi.validateProviderTemp parses. No caller reads a field.
 */
public class ProviderCustomerTemp {
}
