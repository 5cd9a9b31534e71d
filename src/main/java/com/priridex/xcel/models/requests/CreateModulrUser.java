package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.createUkUser. No caller sets a field.
 */
public class CreateModulrUser {
}
