package com.priridex.xcel.models;

/**
 * Loan eligibility of a wallet (MerchantApi.checkLoanElegibilty). No caller reads a field.
 */
public class LoanEligibility {
}
