package ixrerex.nv.core;

import android.content.Intent;

/**
 * Ends the scan with an error: the scan activity listens for it and returns the code, message and
 * scan reference to the app.
 */
public class ErrorBroadcast extends Intent {

    public static final String ACTION = "com.ixrerex.nv.ERROR";
    public static final String EXTRA_CODE = "errorCode";
    public static final String EXTRA_MESSAGE = "errorMessage";
    public static final String EXTRA_SCAN_REFERENCE = "scanReference";

    public ErrorBroadcast(String errorCode, String errorMessage, String scanReference) {
        super(ACTION);
        putExtra(EXTRA_CODE, errorCode);
        putExtra(EXTRA_MESSAGE, errorMessage);
        putExtra(EXTRA_SCAN_REFERENCE, scanReference);
    }
}
