package com.priridex.xcel.models;

/**
 * Account holder found for an account number at a bank (MerchantApi.queryAccount).
 * No caller reads a field.
 */
public class ResolveBank {
}
