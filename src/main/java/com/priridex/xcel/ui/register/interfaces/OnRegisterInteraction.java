package com.priridex.xcel.ui.register.interfaces;

/**
 * Implemented by the registration host: a step reports its position (1..7) for the progress bar.
 */
public interface OnRegisterInteraction {
    void onProgress(int progress);
}
