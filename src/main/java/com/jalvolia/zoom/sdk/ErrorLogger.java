package com.jalvolia.zoom.sdk;

import android.util.Log;

/**
 * Logs the SDK's caught errors.
 */
final class ErrorLogger {
    private static final String TAG = "ZoomSDK";

    static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    static void logException(Exception e) {
        log(e);
    }
}
