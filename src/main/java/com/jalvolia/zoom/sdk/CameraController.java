/*
 * Runs a camera preview inside an aspect-ratio SurfaceView using the android.hardware.Camera API,
 * and passes each preview frame to the AgentInfo held in agentInfoRef. When the surface is
 * created, a handler post calls startCamera. startCamera opens the back or front camera, works out
 * the display orientation from the window rotation and the sensor orientation, sets the preview
 * size, NV21 format, picture size and focus mode, and then starts the preview with this object as
 * the frame callback. releaseCamera tears down the camera and the handler; stop, surfaceDestroyed
 * and a server-died error all reach it. startCamera and releaseCamera are synchronized on this
 * instance because both touch the camera and running fields. pickPreviewSize opens and releases
 * its own camera to choose a preview size by aspect ratio.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements four callback interfaces, so a single instance receives autofocus results, camera
 * errors, preview frames and surface lifecycle events.
 */
final class CameraController extends CameraBase implements Camera.AutoFocusCallback, Camera.ErrorCallback, Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * XOR key and character table that decode reads; the static initializer sets both before any
     * decode call.
     */
    private static long decodeKey;
    private static char[] encodedChars;
    /**
     * Clockwise degrees in 0..359, computed in startCamera and passed with every frame to
     * processFrame.
     */
    private int displayOrientation;
    private boolean running = false;
    private Camera camera = null;
    /**
     * Empty callback used by focusOnTouch, so the outcome of a touch focus is ignored.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public final void onAutoFocus(boolean success, Camera camera) {
        }
    };
    /**
     * Posts startCamera. releaseCamera sets it to null, and surfaceCreated makes a new one if it
     * is missing.
     */
    private Handler handler;
    /**
     * Held weakly so the controller does not keep the activity alive; the cast in the constructor
     * throws ClassCastException unless the activity implements CameraHost.
     */
    private WeakReference<CameraHost> activityRef;
    private SurfaceHolder surfaceHolder;
    private AspectRatioSurfaceView previewView;

    static {
        initDecodeTable();
    }

    CameraController(Activity activity) {
        this.activityRef = new WeakReference<>((CameraHost) activity);
        // new Handler() binds to the Looper of the constructing thread, so the constructor must
        // run on a thread that has one.
        this.handler = new Handler();
        this.previewView = new AspectRatioSurfaceView(activity);
        // Registering the surface callback means the camera opens only after the surface exists.
        this.previewView.getHolder().addCallback(this);
    }

    @Override
    final void restartPreview() {
        if (this.camera != null && useBackCamera) {
            this.camera.stopPreview();
            this.camera.startPreview();
        }
    }

    @Override
    final void pause() {
        // Clearing agentInfoRef stops onPreviewFrame from forwarding frames, but the camera and
        // its preview keep running.
        agentInfoRef.clear();
    }

    @Override
    public final void stop() {
        agentInfoRef.clear();
        releaseCamera();
    }

    @Override
    public final View getView() {
        return previewView;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        final CameraController cameraController = this;
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // startCamera is posted rather than called, so it runs after surfaceCreated returns. A
        // failure is logged and reported through onCameraError only if the host is still
        // reachable.
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    cameraController.startCamera();
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    e.getMessage();
                    CameraHost cameraHost = cameraController.activityRef.get();
                    if (cameraHost != null) {
                        cameraHost.onCameraError(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Size changes do not reconfigure the camera.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }


    /**
     * Cancels autofocus, stops the preview and detaches the frame callback. The finally block
     * releases the camera even if those steps throw, and setting the field to null lets
     * startCamera open it again. Clearing the handler drops any startCamera still queued.
     */
    private synchronized void releaseCamera() {
        this.running = false;
        if (this.camera != null) {
            try {
                this.camera.cancelAutoFocus();
                this.camera.stopPreview();
                this.camera.setPreviewCallback(null);
            } catch (Exception e) {
                e.getMessage();
            } finally {
                this.camera.release();
                this.camera = null;
            }
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }


    @Override
    final void takePicture(Camera.PictureCallback pictureCallback) {
        // Requires an open camera. Only the JPEG callback is passed; the shutter and raw callbacks
        // are null.
        this.camera.takePicture(null, null, pictureCallback);
    }

    @Override
    final void setFlash(boolean on) {
        // The preview is stopped around the parameter change and then restarted. A mode is set
        // only if the supported list contains it, so a null list leaves the flash mode as it was.
        this.camera.stopPreview();
        Camera.Parameters parameters = this.camera.getParameters();
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes != null) {
            if (on && supportedFlashModes.contains(decode(5, 44, '\0').intern())) {
                parameters.setFlashMode(decode(5, 44, '\0').intern());
            } else if (!on && supportedFlashModes.contains(decode(3, 49, '\uf71b').intern())) {
                parameters.setFlashMode(decode(3, 49, '\uf71b').intern());
            }
        }
        this.camera.setParameters(parameters);
        this.camera.startPreview();
    }

    @Override
    final void focusOnTouch(MotionEvent motionEvent, ViewGroup viewGroup) {
        // Worked example: a touch at x=540 in a view 1080 wide gives 540/1080*2000-1000 = 0, and
        // clampFocus turns that into -150, so the 300-wide box spans -150..150, centred on the
        // touch.
        if (this.camera != null) {
            Camera.Parameters parameters = this.camera.getParameters();
            // map the touch point to the camera's -1000..1000 focus coordinate space
            int left = clampFocus(Float.valueOf(motionEvent.getX() / viewGroup.getWidth() * 2000.0f - 1000.0f).intValue());
            int top = clampFocus(Float.valueOf(motionEvent.getY() / viewGroup.getHeight() * 2000.0f - 1000.0f).intValue());
            Rect rect = new Rect(left, top, left + 300, top + 300);
            // The first mode is preferred and the second is the fallback; if neither is supported,
            // the focus mode stays as it was. The area weight of 800 lies in the API range
            // 1..1000.
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes.contains(decode(18, 52, '\0').intern())) {
                parameters.setFocusMode(decode(18, 52, '\0').intern());
            } else if (supportedFocusModes.contains(decode(4, 70, '\0').intern())) {
                parameters.setFocusMode(decode(4, 70, '\0').intern());
            }
            List<Camera.Area> focusAreas = new ArrayList<>();
            focusAreas.add(new Camera.Area(rect, 800));
            parameters.setFocusAreas(focusAreas);
            this.camera.setParameters(parameters);
            this.camera.autoFocus(this.autoFocusCallback);
        }
    }

    /**
     * Shifts the coordinate back by half the 300 box so the box is centred, and keeps the box
     * inside -1000..1000. Examples: 0 gives -150; 850 gives 700 (box 700..1000); 900 gives 700;
     * -900 gives -1000 (box -1000..-700).
     */
    private static int clampFocus(int coordinate) {
        if (Math.abs(coordinate) + 150 > 1000) {
            return coordinate > 0 ? 700 : -1000;
        }
        return coordinate - 150;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arrive in NV21 because startCamera sets that preview format. They are dropped
        // while the agent is missing or not ready.
        AgentInfo agentInfo = agentInfoRef.get();
        if ((agentInfo != null) && agentInfo.isReady()) {
            PreviewSize previewSize = getPreviewSize();
            agentInfo.processFrame(data, previewSize.width, previewSize.height, this.displayOrientation, Boolean.FALSE);
        }
    }

    /**
     * For the back camera it reads the info of id 0, falls back to id 1 if that throws, and opens
     * without checking which way the camera faces. For the front camera it tries id 1, then id 0,
     * and opens only if that camera faces front; otherwise it throws SdkException.
     */
    private static Camera openCamera(Camera.CameraInfo cameraInfo) throws Exception {
        int cameraId;
        if (useBackCamera) {
            try {
                Camera.getCameraInfo(0, cameraInfo);
                cameraId = 0;
            } catch (RuntimeException e) {
                cameraId = 1;
            }
            return Camera.open(cameraId);
        }
        try {
            Camera.getCameraInfo(1, cameraInfo);
            cameraId = 1;
        } catch (RuntimeException e) {
            Camera.getCameraInfo(0, cameraInfo);
            cameraId = 0;
        }
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return Camera.open(cameraId);
        }
        throw new SdkException(decode(33, 74, '\uae8e').intern());
    }

    /**
     * Does nothing if running is set, the host is gone, or a camera is already open, so repeated
     * calls while a camera is open have no effect. surfaceHolder must already be set by
     * surfaceCreated.
     */
    private synchronized void startCamera() throws Exception {
        CameraHost cameraHost = this.activityRef.get();
        if (!this.running && cameraHost != null && this.camera == null) {
            Rect surfaceFrame = this.surfaceHolder.getSurfaceFrame();
            int width = surfaceFrame.width();
            int height = surfaceFrame.height();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            this.camera = openCamera(cameraInfo);
            this.camera.setErrorCallback(this);
            int rotation = cameraHost.getWindowManager().getDefaultDisplay().getRotation();
            AnalyticsLogger.logEvent(decode(30, 107, '\u4c2e').intern(), Integer.toString(rotation));
            int degrees = 0;
            // ROTATION_0 keeps degrees at 0.
            switch (rotation) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
            // the back camera turns against the display, the front one with it
            this.displayOrientation = (cameraInfo.orientation + (useBackCamera ? 360 - degrees : degrees)) % 360;
            // cameras other than the back camera use the inverted rotation
            int previewRotation = (360 - this.displayOrientation) % 360;
            // Worked example at display rotation 0: a back sensor at 90 gives (90+360)%360 = 90,
            // used as is. A front sensor at 270 gives 270, and the preview is rotated by
            // (360-270)%360 = 90.
            if (useBackCamera) {
                previewRotation = this.displayOrientation;
            }
            this.camera.setDisplayOrientation(previewRotation);
            Camera.Parameters parameters = this.camera.getParameters();
            PreviewSize previewSize = getPreviewSize();
            // In the 90 and 270 cases the ratio is width over height, so 1920x1080 gives about
            // 1.78; otherwise it is inverted to about 0.56.
            if ((previewRotation == 90) || (previewRotation == 270)) {
                previewAspectRatio = (float) previewSize.width / (float) previewSize.height;
            } else {
                previewAspectRatio = (float) previewSize.height / (float) previewSize.width;
            }
            // Logs the surface size and then the preview size in the same format.
            AnalyticsLogger.logEvent(decode(26, 137, '\u2c0e').intern(), new StringBuilder().append(decode(7, 163, '\u8293').intern()).append(Integer.toString(width)).append(decode(9, 170, '\u2a39').intern()).append(Integer.toString(height)).toString());
            AnalyticsLogger.logEvent(decode(26, 179, '\u8997').intern(), new StringBuilder().append(decode(7, 163, '\u8293').intern()).append(Integer.toString(previewSize.width)).append(decode(9, 170, '\u2a39').intern()).append(Integer.toString(previewSize.height)).toString());
            // Only the back camera gets a picture size, chosen with previewAspectRatio as the
            // minimum ratio.
            if (useBackCamera) {
                Camera.Size pictureSize = pickPictureSize(parameters, previewAspectRatio);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setAutoExposureLock(false);
            parameters.setAutoWhiteBalanceLock(false);
            // The parameters must be applied before the preview starts. The frame callback feeds
            // onPreviewFrame, and autoFocus(this) reports to this class's empty onAutoFocus.
            this.camera.setParameters(parameters);
            this.camera.setPreviewDisplay(this.surfaceHolder);
            this.camera.setPreviewCallback(this);
            this.camera.startPreview();
            this.camera.autoFocus(this);
            // Passes the preview height first and the width second.
            this.previewView.setAspectRatio(previewSize.height, previewSize.width);
            decode(38, 205, '\u04b1').intern();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            // The first mode is tried only for the back camera, then three fallbacks in order; if
            // none is supported, the mode stays unchanged. The second setParameters applies this
            // while the preview is running.
            if (useBackCamera && supportedFocusModes.contains(decode(18, 52, '\0').intern())) {
                parameters.setFocusMode(decode(18, 52, '\0').intern());
            } else if (supportedFocusModes.contains(decode(16, 244, '\0').intern())) {
                parameters.setFocusMode(decode(16, 244, '\0').intern());
            } else if (supportedFocusModes.contains(decode(4, 70, '\0').intern())) {
                parameters.setFocusMode(decode(4, 70, '\0').intern());
            } else if (supportedFocusModes.contains(decode(5, 260, '\0').intern())) {
                parameters.setFocusMode(decode(5, 260, '\0').intern());
            }
            this.camera.setParameters(parameters);
        }
    }

    /**
     * Sorts the supported list in place by area, largest first, and returns the largest size whose
     * width over height is at least minAspectRatio, or the largest size overall if none qualifies.
     * Example with a minimum of 1.78: 4000x3000 (1.33) is skipped and 3840x2160 is returned.
     */
    private Camera.Size pickPictureSize(Camera.Parameters parameters, float minAspectRatio) {
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        // largest area first
        Collections.sort(supportedPictureSizes, new Comparator<Camera.Size>() {
            @Override
            public final int compare(Camera.Size a, Camera.Size b) {
                return (b.width * b.height) - (a.width * a.height);
            }
        });
        for (Camera.Size next : supportedPictureSizes) {
            if (((float) next.width) / ((float) next.height) >= minAspectRatio) {
                return next;
            }
        }
        return supportedPictureSizes.get(0);
    }

    /**
     * Opens a camera through openCamera and stores the largest preview size as text in
     * largestPreviewSize. It then tries minimum ratios 1.7 down to 1.3, at each step collecting
     * sizes with a ratio of at most 1.9 and a width of 640..1920, and stops at the first threshold
     * that matches anything. Example: 1920x1080 and 1280x720 both match at 1.7, and the larger,
     * 1920x1080, is returned. If nothing matches at any threshold, get(0) throws
     * IndexOutOfBoundsException.
     */
    public static synchronized PreviewSize pickPreviewSize() throws Exception {
        PreviewSize picked;
        synchronized (CameraController.class) {
            float[] aspectRatios = {1.7f, 1.6f, 1.5f, 1.4f, 1.3f};
            List<Camera.Size> matchingSizes = new ArrayList<>();
            Camera camera = openCamera(new Camera.CameraInfo());
            List<Camera.Size> supportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
            // largest area first
            Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
                @Override
                public final int compare(Camera.Size a, Camera.Size b) {
                    return (b.width * b.height) - (a.width * a.height);
                }
            });
            largestPreviewSize = new StringBuilder().append(supportedPreviewSizes.get(0).width).append(decode(1, 265, '\0').intern()).append(supportedPreviewSizes.get(0).height).toString();
            int i = 0;
            while (true) {
                if (i >= 5) {
                    break;
                }
                float minRatio = aspectRatios[i];
                for (Camera.Size next : supportedPreviewSizes) {
                    float ratio = ((float) next.width) / ((float) next.height);
                    if (!(ratio < minRatio) && !(ratio > 1.9f) && ((float) next.width) >= 640.0f && ((float) next.width) <= 1920.0f) {
                        matchingSizes.add(next);
                    }
                }
                if (matchingSizes.size() > 0) {
                    break;
                }
                i++;
            }
            // The camera opened here is released before returning, so startCamera can open one
            // later.
            camera.stopPreview();
            camera.release();
            picked = new PreviewSize(matchingSizes.get(0).width, matchingSizes.get(0).height);
        }
        return picked;
    }

    /**
     * Width over height of the current preview size, so 1920x1080 gives about 1.78.
     */
    static float getAspectRatio() {
        PreviewSize previewSize = getPreviewSize();
        return ((float) previewSize.width) / ((float) previewSize.height);
    }

    @Override
    public final void onError(int error, Camera camera) {
        // When the media server dies, the camera is released and reopened; startCamera still
        // relies on the existing surfaceHolder. Other error codes leave the camera open.
        if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
            try {
                releaseCamera();
                startCamera();
            } catch (Exception e) {
                ErrorLogger.logException(e);
                String message = e.getMessage();
                CameraHost cameraHost = this.activityRef.get();
                if (cameraHost != null) {
                    cameraHost.onCameraError(message);
                }
            }
        } else {
            try {
                // Thrown and caught at once so that ErrorLogger receives an exception whose
                // message carries the error code; the host gets a fixed message instead.
                throw new RuntimeException(new StringBuilder().append(decode(21, 314, '\0').intern()).append(error).toString());
            } catch (Exception e) {
                ErrorLogger.logException(e);
                String errorMessage = decode(20, 335, '\0').intern();
                CameraHost cameraHost = this.activityRef.get();
                if (cameraHost != null) {
                    cameraHost.onCameraError(errorMessage);
                }
            }
        }
    }

    /**
     * Builds length characters; character i is the table entry at offset+i XOR (i times decodeKey)
     * XOR key, cut to 16 bits. It reads table entries offset through offset+length-1.
     */
    private static String decode(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    /**
     * Runs from the static initializer, before any decode call.
     */
    static void initDecodeTable() {
        encodedChars = new char[]{};
        decodeKey = -7047445839577804979L;
    }

    /**
     * Receives the callback from autoFocus(this) in startCamera and ignores the result.
     */
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
    }

    @Override
    protected final void onReset() {
    }
}
