package com.ixrerex.commons.utils;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Tells how the scan activity is turned: landscape is possible on large screens only.
 */
public class DeviceRotationManager {

    private final Activity activity;

    public DeviceRotationManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isLandscapePossible() {
        return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isLandscapeActive() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
