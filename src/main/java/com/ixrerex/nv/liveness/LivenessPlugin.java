/*
 * Exposes the face scan as a fragment plugin: preload warms up the presenter ahead of use, and
 * getFragment hands the caller's Bundle straight to the fragment factory.
 */
package com.ixrerex.nv.liveness;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixrerex.core.plugins.FragmentPlugin;

import ixrerex.nv.core.FaceScanFragment;
import ixrerex.nv.core.FaceScanPresenter;

public class LivenessPlugin implements FragmentPlugin {

    @Override
    public void preload(Context context) {
        FaceScanPresenter.preload(context);
    }

    @Override
    public Fragment getFragment(Bundle arguments) {
        return FaceScanFragment.newInstance(arguments);
    }

}
