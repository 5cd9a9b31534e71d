package com.ixrerex.sdk.exception;

import java.io.Serializable;

/**
 * A kind of error: its number in the error code, its message and whether a retry may help.
 */
public interface IxrerexErrorCase extends Serializable {
    int getCode();

    int getMessage();

    boolean isRetryable();
}
