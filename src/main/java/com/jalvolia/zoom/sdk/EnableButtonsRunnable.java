/*
 * Re-enables the back and action buttons and restores the action text to the normal guidance
 * colour. It does nothing once the fragment is no longer added.
 */
package com.jalvolia.zoom.sdk;

final class EnableButtonsRunnable implements Runnable {
    private CameraPermissionFragment fragment;

    EnableButtonsRunnable(CameraPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.isAdded()) {
            this.fragment.backButton.setEnabled(true);
            this.fragment.actionButton.setEnabled(true);
            this.fragment.actionButton.setTextColor(ZoomSDK.currentCustomization.guidanceCustomization.buttonTextNormalColor);
        }
    }
}
