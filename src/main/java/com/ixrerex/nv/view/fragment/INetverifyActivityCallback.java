package com.ixrerex.nv.view.fragment;

/**
 * A scan step that wants the back and home (up) buttons first; true means it handled them.
 */
public interface INetverifyActivityCallback {
    boolean onBackButtonPressed();

    boolean onHomeButtonPressed();
}
