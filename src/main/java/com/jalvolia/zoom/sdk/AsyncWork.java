package com.jalvolia.zoom.sdk;

import android.content.Context;

/**
 * A camera preview size; AsyncWorkTask picks it in the background.
 */
final class AsyncWork {
    final int width;
    final int height;

    AsyncWork(int width, int height) {
        this.width = width;
        this.height = height;
    }

    static final class AsyncWorkTask extends SafeAsyncTask {
        AsyncWorkTask(Context context) {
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
