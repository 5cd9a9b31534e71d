package com.priridex.xcel.models;

/**
 * Loan eligibility of a wallet (MerchantApi.checkLoanEligibility). No caller reads a field.
 */
public class LoanEligibility {
}
