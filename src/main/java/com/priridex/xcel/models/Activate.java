package com.priridex.xcel.models;

/**
 * Body of the wallet activation call (MerchantApi.activate). No caller sets a field.
 */
public class Activate {
}
