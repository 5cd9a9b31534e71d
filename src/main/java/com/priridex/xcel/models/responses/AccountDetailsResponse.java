package com.priridex.xcel.models.responses;

/**
 * Holder of a bank account (MerchantApi.verifyBankAccount): response_code "0" means found.
 */
public class AccountDetailsResponse {
    private String response_code;
    private String response_message;

    public String getResponse_code() {
        return response_code;
    }

    public String getResponse_message() {
        return response_message;
    }
}
