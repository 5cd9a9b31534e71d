package com.ixrerex.nv.enums;

import com.ixrerex.nv.R;
import com.ixrerex.sdk.exception.IxrerexErrorCase;

/**
 * The errors of the scan flow.
 */
public enum NVErrorCase implements IxrerexErrorCase {
    CANCEL_TYPE_USER(1, R.string.netverify_error_cancelled, false),
    AUTH_FAILED(2, R.string.netverify_error_auth, false),
    OCR_LOADING_FAILED(3, R.string.netverify_error_ocr_loading, false),
    NO_CONNECTION(4, R.string.netverify_error_connection, true),
    SERVER_ERROR(5, R.string.netverify_error_server, true);

    private final int code;
    private final int message;
    private final boolean retryable;

    NVErrorCase(int code, int message, boolean retryable) {
        this.code = code;
        this.message = message;
        this.retryable = retryable;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public int getMessage() {
        return message;
    }

    @Override
    public boolean isRetryable() {
        return retryable;
    }
}
