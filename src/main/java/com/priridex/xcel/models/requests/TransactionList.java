package com.priridex.xcel.models.requests;

/**
 * Body of MerchantApi.logTransactions. No caller sets a field.
 */
public class TransactionList {
}
