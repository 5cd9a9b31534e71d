package com.priridex.xcel.models;

/**
 * An airtime provider of a country (MerchantApi.getAirtimeProviders). No caller reads a field.
 */
public class AirtimeProvider {
}
