package com.ixrerex.commons.camera;

import com.ixrerex.commons.enums.ScreenAngle;

import java.io.File;
import java.io.Serializable;

import javax.crypto.SecretKey;

/**
 * A captured image: where it is stored (encrypted) and how it was taken.
 */
public class ImageData implements Serializable {

    public enum CameraPosition {
        FRONT, BACK
    }

    private CameraPosition cameraPosition;
    private ScreenAngle orientationMode;
    private boolean flashMode;
    private float focusConfidence;
    private Size imageSize;
    private String imagePath;

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void setOrientationMode(ScreenAngle orientationMode) {
        this.orientationMode = orientationMode;
    }

    public void setFlashMode(boolean flashMode) {
        this.flashMode = flashMode;
    }

    public void setFocusConfidence(float focusConfidence) {
        this.focusConfidence = focusConfidence;
    }

    public void setImageSize(Size imageSize) {
        this.imageSize = imageSize;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean hasImage() {
        return imagePath != null;
    }

    /** The image bytes, decrypted with the session key; null when there are none. */
    public byte[] getImageData(SecretKey sessionKey) {
        return imagePath == null ? null : CameraUtils.readImage(new File(imagePath), sessionKey);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
