/*
 * Asks the hosting activity, cast to CameraHost, to start the session, and does nothing once the
 * fragment has no activity.
 */
package com.jalvolia.zoom.sdk;

final class ActivityRunnable implements Runnable {
    private CameraPermissionFragment fragment;

    ActivityRunnable(CameraPermissionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CameraHost host = (CameraHost) this.fragment.getActivity();
        if (host != null) {
            host.startSession();
        }
    }
}
