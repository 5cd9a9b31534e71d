package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.createUkAccount. No caller sets a field.
 */
public class CreateModulrAccount {
}
