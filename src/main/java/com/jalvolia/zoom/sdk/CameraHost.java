package com.jalvolia.zoom.sdk;

import android.app.Activity;

/**
 * The session activity as its screens and camera see it.
 */
abstract class CameraHost extends Activity {
    /**
     * Camera permission state; NOT_GRANTED can still be asked for in the app, DENIED only in the
     * system settings.
     */
    enum PermissionStatus {
        GRANTED,
        NOT_GRANTED,
        DENIED
    }

    abstract void startSession();

    abstract void finishSession(boolean completed);

    abstract void closePermissionScreen();

    abstract void requestCameraPermission();

    abstract void onCameraError(String message);

    abstract void onLockoutDismissed(boolean afterZoom);

    abstract void onLockoutRetry(boolean afterZoom);

    abstract void exitSession(boolean lockedOut);

    abstract void retrySession(boolean lockedOut);
}
