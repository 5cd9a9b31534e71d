package com.jalvolia.zoom.sdk;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * The face session screen: instructions or the camera-permission screen first, then the camera
 * feeding the face engine, then the result to the session's FaceMap processor.
 */
public final class ZoomSessionActivity extends CameraHost implements ZoomFaceMapResultCallback {
    private static final int CAMERA_PERMISSION_REQUEST = 1;
    private ZoomManagedSession session;
    private String sessionId;
    private CameraController camera;
    private AgentInfo agentInfo;
    private LightSensorMonitor lightSensorMonitor;
    private FeedbackLayout feedbackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = ZoomSDK.currentSession;
        setContentView(R.layout.zoom_session);
        feedbackLayout = findViewById(R.id.zoomFeedbackLayout);
        showPreSessionScreen(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                ? PermissionStatus.GRANTED : PermissionStatus.NOT_GRANTED, false);
    }

    private void showPreSessionScreen(PermissionStatus permission, boolean retry) {
        Bundle args = new Bundle();
        Fragment screen;
        if (permission == PermissionStatus.GRANTED) {
            screen = new ZoomInstructionsFragment();
            args.putBoolean("RetryWarningFlag", retry);
        } else {
            screen = new CameraPermissionFragment();
            args.putInt("PERMISSIONS_STATUS", permission.ordinal());
        }
        screen.setArguments(args);
        showScreen(screen);
    }

    void showScreen(Fragment screen) {
        getFragmentManager().beginTransaction().replace(R.id.zoomDialogContainer, screen).commitAllowingStateLoss();
    }

    /**
     * @param lockoutEndTime when the lockout ends, in milliseconds since the epoch
     */
    void showLockout(long lockoutEndTime, boolean afterZoom) {
        Bundle args = new Bundle();
        args.putLong("lockout_end_time", lockoutEndTime);
        Fragment screen;
        if (afterZoom) {
            screen = new AfterZoomLockoutFragment();
            args.putBoolean("after_zoom", true);
        } else {
            screen = new StartLockoutFragment();
        }
        screen.setArguments(args);
        showScreen(screen);
    }

    void onInstructionsComplete() {
        startSession();
    }

    void onInstructionsCancelled(boolean timedOut) {
        endSession(timedOut ? ZoomSessionStatus.TIMEOUT : ZoomSessionStatus.USER_CANCELLED);
    }

    /**
     * Starts a capture, unless too many attempts have locked the user out.
     */
    @Override
    void startSession() {
        LockoutTracker.initialize(this);
        HistoryCache.initialize(this);
        if (LockoutTracker.isLockedOut(this)) {
            showLockout(LockoutTracker.getLockoutExpiry(this), false);
            return;
        }
        LockoutTracker.recordAttempt(this);
        Fragment screen = getFragmentManager().findFragmentById(R.id.zoomDialogContainer);
        if (screen != null) {
            getFragmentManager().beginTransaction().remove(screen).commitAllowingStateLoss();
        }
        sessionId = UUID.randomUUID().toString();
        agentInfo = new AgentInfo();
        camera = new CameraController(this);
        camera.agentInfoRef = new WeakReference<>(agentInfo);
        ((ViewGroup) findViewById(R.id.zoomCameraContainer)).addView(camera.getView());
        feedbackLayout.initViews();
        feedbackLayout.post(new FeedbackRevealRunnable(feedbackLayout));
        lightSensorMonitor = new LightSensorMonitor(this);
        lightSensorMonitor.start(new LightSensorMonitor.LightCallback() {
            @Override
            public void onReady() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        feedbackLayout.showState(FeedbackState.USE_EVEN_LIGHTING);
                    }
                });
            }
        }, agentInfo);
    }

    private void stopCapture() {
        if (lightSensorMonitor != null) {
            lightSensorMonitor.stop();
            lightSensorMonitor = null;
        }
        if (camera != null) {
            camera.stop();
            ((ViewGroup) findViewById(R.id.zoomCameraContainer)).removeAllViews();
            camera = null;
        }
    }

    /**
     * Ends the capture and hands the result to the session's processor, which answers through this
     * activity's ZoomFaceMapResultCallback.
     */
    private void endSession(ZoomSessionStatus status) {
        stopCapture();
        HistoryCache.recordStatus(status, this);
        ZoomFaceMetrics faceMetrics = new ZoomFaceMetrics(null, null);
        session.faceMapProcessor.processZoomSessionResultWhileZoomWaits(
                new ZoomVerificationResult(status, sessionId, faceMetrics, null, 0f), this);
    }

    @Override
    void finishSession(boolean completed) {
        endSession(completed ? ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY : ZoomSessionStatus.USER_CANCELLED);
    }

    @Override
    void closePermissionScreen() {
        endSession(ZoomSessionStatus.CAMERA_PERMISSION_DENIED);
    }

    @Override
    void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        Fragment screen = getFragmentManager().findFragmentById(R.id.zoomDialogContainer);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (screen instanceof CameraPermissionFragment) {
                ((CameraPermissionFragment) screen).onPermissionGranted();
            }
        } else {
            showPreSessionScreen(shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                    ? PermissionStatus.NOT_GRANTED : PermissionStatus.DENIED, false);
        }
    }

    @Override
    void onCameraError(String message) {
        endSession(ZoomSessionStatus.CAMERA_INITIALIZATION_ISSUE);
    }

    @Override
    void onLockoutDismissed(boolean afterZoom) {
        endSession(ZoomSessionStatus.LOCKED_OUT);
    }

    @Override
    void onLockoutRetry(boolean afterZoom) {
        startSession();
    }

    @Override
    void exitSession(boolean lockedOut) {
        endSession(ZoomSessionStatus.LOCKED_OUT);
    }

    @Override
    void retrySession(boolean lockedOut) {
        startSession();
    }

    @Override
    public void onBackPressed() {
        endSession(ZoomSessionStatus.USER_CANCELLED_VIA_HARDWARE_BUTTON);
    }

    @Override
    public void succeed() {
        close();
    }

    @Override
    public void cancel() {
        close();
    }

    /**
     * Another capture; if the attempts so far have locked the user out, the lockout screen first.
     */
    @Override
    public void retry() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LockoutTracker.isLockedOut(ZoomSessionActivity.this)) {
                    showLockout(LockoutTracker.getLockoutExpiry(ZoomSessionActivity.this), true);
                } else {
                    showPreSessionScreen(PermissionStatus.GRANTED, true);
                }
            }
        });
    }

    @Override
    public void uploadProgress(float progress) {
    }

    private void close() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                session.complete();
            }
        });
    }
}
