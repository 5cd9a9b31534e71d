package com.priridex.xcel.ui.changedevice.interfaces;

/**
 * Implemented by ChangeDeviceActivity: a step reports how far the device change has got.
 */
public interface OnProgressListener {
    void onProgressChange(int progress);
}
