package com.ixrerex.sdk.exception;

import android.content.Context;

import java.util.Locale;

/**
 * An error of the scan flow. Its code joins the case, the failed call and a detail, e.g. case 2,
 * call 1 and HTTP status 401 give "210401".
 */
public class IxrerexError extends Exception {

    private final IxrerexErrorCase errorCase;
    private final int call;
    private final int detail;

    public IxrerexError(IxrerexErrorCase errorCase) {
        this(errorCase, 0, 0);
    }

    public IxrerexError(IxrerexErrorCase errorCase, int call, int detail) {
        super(errorCase.toString());
        this.errorCase = errorCase;
        this.call = call;
        this.detail = detail;
    }

    public String getErrorCode() {
        return String.format(Locale.ENGLISH, "%d%d%04d", errorCase.getCode(), call, detail);
    }

    public String getLocalizedError(Context context) {
        return context == null ? getMessage() : context.getString(errorCase.getMessage());
    }

    public boolean isRetryable() {
        return errorCase.isRetryable();
    }
}
