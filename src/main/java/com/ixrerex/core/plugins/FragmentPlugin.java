package com.ixrerex.core.plugins;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A way of scanning a part that brings its own screen.
 */
public interface FragmentPlugin {
    /** Prepares what the screen needs, early in the scan. */
    void preload(Context context);

    Fragment getFragment(Bundle arguments);
}
