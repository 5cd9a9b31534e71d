package com.jalvolia.zoom.sdk;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * A camera that feeds preview frames to the face engine (agentInfoRef).
 */
abstract class CameraBase {
    static boolean useBackCamera = false;
    static float previewAspectRatio;
    static String largestPreviewSize;
    static String cameraInfo;
    private static PreviewSize previewSize;
    WeakReference<AgentInfo> agentInfoRef = new WeakReference<>(null);

    /**
     * @return the preview size, picked on first use
     */
    static synchronized PreviewSize getPreviewSize() {
        if (previewSize == null) {
            try {
                previewSize = CameraController.pickPreviewSize();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return previewSize;
    }

    static synchronized void setPreviewSize(PreviewSize size) {
        previewSize = size;
    }

    abstract void restartPreview();

    abstract void pause();

    abstract void stop();

    abstract View getView();

    abstract void takePicture(Camera.PictureCallback pictureCallback);

    abstract void setFlash(boolean on);

    abstract void focusOnTouch(MotionEvent motionEvent, ViewGroup viewGroup);

    protected abstract void onReset();
}
