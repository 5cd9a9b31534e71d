/*
 * Changes the action button label to the ready text, but does nothing once the fragment is no
 * longer added.
 */
package com.jalvolia.zoom.sdk;

final class EnableTextRunnable implements Runnable {
    private CameraPermissionFragment fragment;

    EnableTextRunnable(CameraPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.isAdded()) {
            this.fragment.actionButton.setText(R.string.zoom_action_im_ready);
        }
    }
}
