package com.priridex.xcel.models.responses;

/**
 * Answer of a one-time password request: the id to validate the password against.
 */
public class OtpRequest {
    private String otp_sid;

    public String getOtp_sid() {
        return otp_sid;
    }
}
