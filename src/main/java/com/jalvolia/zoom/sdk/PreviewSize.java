package com.jalvolia.zoom.sdk;

import android.content.Context;

/**
 * A camera preview size; PickTask picks it in the background.
 */
final class PreviewSize {
    final int width;
    final int height;

    PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    static final class PickTask extends SafeAsyncTask {
        PickTask(Context context) {
            super(context);
        }

        @Override
        void doWork() {
            try {
                CameraBase.setPreviewSize(CameraController.pickPreviewSize());
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }
}
