package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.forgotPassword. No caller sets a field.
 */
public class ForgotPassword {
}
