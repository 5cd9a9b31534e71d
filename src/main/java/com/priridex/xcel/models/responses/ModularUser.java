package com.priridex.xcel.models.responses;

/**
 * Answer of MerchantApi.createUkUser. No caller reads a field.
 */
public class ModularUser {
}
