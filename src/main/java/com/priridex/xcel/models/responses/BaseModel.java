package com.priridex.xcel.models.responses;

/**
 * The envelope of the backend's answers: whether the call succeeded, its payload, and the
 * error text when it did not.
 */
public class BaseModel<T> {
    private boolean status;
    private T data;
    private String errors;
    private String otp_sid;

    public boolean getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getErrors() {
        return errors;
    }

    public String getOtp_sid() {
        return otp_sid;
    }
}
