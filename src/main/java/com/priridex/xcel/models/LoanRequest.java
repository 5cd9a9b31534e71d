package com.priridex.xcel.models;

/**
 * A loan requested or repaid (MerchantApi.requestLoan, repayLoan). No caller reads a field.
 */
public class LoanRequest {
}
