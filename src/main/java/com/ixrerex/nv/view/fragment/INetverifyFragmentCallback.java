package com.ixrerex.nv.view.fragment;

import androidx.fragment.app.Fragment;

import com.ixrerex.commons.utils.DeviceRotationManager;

/**
 * What the scan activity offers its steps.
 */
public interface INetverifyFragmentCallback {
    DeviceRotationManager getRotationManager();

    void registerActivityCallback(INetverifyActivityCallback callback);

    void animateActionbar(boolean show, boolean animate, String title, String subtitle, Integer color);

    void setUiAutomationString(String automationString);

    void setUiAutomationId(int stringId);

    /** The progress overlay over the activity's content, for the given step. */
    LoadingView getLoadingView(LoadingView.LoadingCallback callback, LoadingView.ViewState viewState);

    boolean isRunningTest();

    void startFragment(Fragment fragment, boolean addToBackStack, int enterAnimation, int exitAnimation);
}
