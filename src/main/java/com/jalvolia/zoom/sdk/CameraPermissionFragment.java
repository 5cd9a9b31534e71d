/*
 * Runs the screen shown before the camera session: it asks for camera permission if missing, then
 * may step through a face-angle screen and a ready screen before the session starts. Three content
 * fragments take turns in the centre frame, and enrollStep records which guidance screen is
 * showing. After layout, onLayoutReady posts this runnable, and run() builds the ready screen from
 * the oval bounds and picks the first screen from permissionState and the customization flags. A
 * shared Handler holds a one-minute timeout. Pause, cancel and every path that starts the session
 * clear that timeout, and those paths end in a fade-out followed by ActivityRunnable.
 */
package com.jalvolia.zoom.sdk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class CameraPermissionFragment extends ZoomDialogFragment implements Runnable {
    private FeedbackCenterContentFragment faceAngleFragment;
    private FeedbackCenterContentFragment genericFragment;
    /**
     * Created lazily and set to null after pause, cancel or a session start, so the next
     * scheduling call builds a new one.
     */
    private Handler handler;
    /**
     * Guidance step: 0 on the generic screen, 1 while the face-angle screen shows, 2 while the
     * ready screen shows; at 2 or more, action clicks go to the superclass action.
     */
    private int enrollStep = 0;
    /**
     * Starts from the fragment arguments and becomes GRANTED in onPermissionGranted; any other
     * value keeps the permission text and actions.
     */
    private CameraHost.PermissionStatus permissionState;
    private FeedbackCenterContentFragment readyFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PERMISSIONS_STATUS is an ordinal of CameraHost.PermissionStatus and must match the enum order.
        this.permissionState = CameraHost.PermissionStatus.values()[getArguments().getInt("PERMISSIONS_STATUS")];
        // The timeout starts before any view exists; onPause cancels it by clearing the handler.
        scheduleTimeout();
        this.genericFragment = FeedbackCenterContentFragment.create("", "", FeedbackCenterContentFragment.ScreenType.GENERIC);
        this.faceAngleFragment = FeedbackCenterContentFragment.create(getResources().getString(R.string.zoom_instructions_header_face_angle), "", FeedbackCenterContentFragment.ScreenType.FACE_ANGLE);
        // run() replaces this instance with one built from the laid-out oval's top and bottom.
        this.readyFragment = FeedbackCenterContentFragment.create(getResources().getString(R.string.zoom_instructions_header_ready), getResources().getString(R.string.zoom_instructions_message_ready), FeedbackCenterContentFragment.ScreenType.READY_OVAL);
        this.faceAngleFragment.useFaceAngleStyle = true;
    }

    @Override
    final void initViews() {
        super.initViews();
        // Kept invisible so run() can fade it in from alpha 0 once the first screen is chosen.
        this.foregroundView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void onLayoutReady() {
        this.backgroundView.setVisibility(View.GONE);
        FeedbackCenterContentFragment fragment = this.genericFragment;
        // Always starts on the generic screen; run() fills it with permission text when permission
        // is missing.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).replace(R.id.centerContentFrameLayout, fragment).commitAllowingStateLoss();
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // Posting defers run() until after this callback returns, because run() reads the
        // background view's oval bounds.
        this.handler.post(this);
        this.skipGuidanceView.setVisibility(View.GONE);
    }

    private void scheduleTimeout() {
        // The handler may already exist from onLayoutReady, or may have been set to null by pause
        // or cancel and need recreating.
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // Ends the session when the screen is left untouched for a minute.
        this.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Both buttons are disabled first so no further click is handled while the session
                // finishes.
                CameraPermissionFragment.this.actionButton.setEnabled(false);
                CameraPermissionFragment.this.backButton.setEnabled(false);
                CameraHost host = (CameraHost) CameraPermissionFragment.this.getActivity();
                if (host != null) {
                    host.finishSession(false);
                }
            }
        }, 60000);
    }

    private void showStep(boolean showFaceAngle) {
        // After 500 ms, resizes the oval using the screen height, passing 1000 to the resize
        // runnable.
        this.backgroundView.postDelayed(new OvalResizeRunnable(this.backgroundView, ScreenUtils.getScreenHeight(getActivity()), 1000), 500);
        if (showFaceAngle) {
            FeedbackCenterContentFragment fragment = this.faceAngleFragment;
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).replace(R.id.centerContentFrameLayout, fragment).commitAllowingStateLoss();
            // Counts the face-angle screen as shown, so the next action click takes the step-1
            // path to the ready screen.
            this.enrollStep++;
        }
        this.actionButton.setText(R.string.zoom_action_continue);
        this.actionButton.setEnabled(true);
        this.backButton.setEnabled(true);
        // Skip guidance stays disabled on these steps.
        this.skipGuidanceButton.setEnabled(false);
    }

    /**
     * Skipping guidance has no effect on this screen.
     */
    @Override
    protected final void onSkipGuidance() {
    }

    final void onPermissionGranted() {
        // Schedules a fresh inactivity timeout from the moment permission arrives.
        scheduleTimeout();
        this.permissionState = CameraHost.PermissionStatus.GRANTED;
        // With either guidance screen enabled, the fragment stays open to show it; with neither,
        // it goes straight to the session.
        if (ZoomSDK.currentCustomization.showFaceAngleScreen || ZoomSDK.currentCustomization.showReadyScreen) {
            this.actionButton.setTextColor(ZoomSDK.currentCustomization.guidanceCustomization.buttonTextNormalColor);
            if (!ZoomSDK.currentCustomization.showFaceAngleScreen) {
                // Step 2 is the ready screen, shown here as run() shows it, so the next action
                // click goes to the default action.
                FeedbackCenterContentFragment fragment = this.readyFragment;
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).replace(R.id.centerContentFrameLayout, fragment).commitAllowingStateLoss();
                this.backgroundView.startDrawing();
                this.enrollStep = 2;
            }
            // Example: with face angle on, enrollStep goes from 0 to 1 and the face-angle screen
            // shows; with it off, the ready screen was just shown at step 2 and showStep adds
            // nothing.
            showStep(ZoomSDK.currentCustomization.showFaceAngleScreen);
            return;
        }
        // Cancels the timeout so it cannot finish the session during the fade-out.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        // fadeOut is given 300 and an ActivityRunnable, which asks the host to start the session.
        fadeOut(new ActivityRunnable(this), 300);
    }

    private boolean needsPermission() {
        // True for every status except GRANTED, both NOT_GRANTED and the statuses that send the
        // user to app settings.
        return this.permissionState != CameraHost.PermissionStatus.GRANTED;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.handler != null) {
            // Removes both the timeout and any posted run() that has not executed yet, then drops
            // the handler so later scheduling creates a fresh one.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.genericFragment = null;
        this.faceAngleFragment = null;
    }

    @Override
    protected final void onCancel() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        this.exitAnimator = null;
        CameraHost host = (CameraHost) getActivity();
        if (host != null) {
            // Without permission, cancel only closes the permission screen; with permission, the
            // cancel is logged and the session finishes with false.
            if (needsPermission()) {
                host.closePermissionScreen();
                return;
            }
            AnalyticsLogger.logEvent("Pre-enroll Cancelled", null);
            host.finishSession(false);
        }
    }

    @Override
    protected final void onAction() {
        CameraHost host = (CameraHost) getActivity();
        if (host != null) {
            if (needsPermission()) {
                // Permission is still missing, so ask again and leave the timer running.
                host.requestCameraPermission();
                return;
            }
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
            // Same exit as onPermissionGranted when no guidance screen is enabled.
            fadeOut(new ActivityRunnable(this), 300);
        }
    }

    /**
     * Starts the session: cancels pending callbacks, then fades out into ActivityRunnable, which
     * handles a missing host itself.
     */
    private void retryEnroll() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        fadeOut(new ActivityRunnable(this), 300);
    }

    @Override
    protected final void onActionClick() {
        CameraHost host = (CameraHost) getActivity();
        if (host != null) {
            if (needsPermission()) {
                // NOT_GRANTED can still be requested in the app; the timer is cancelled here, and
                // onPermissionGranted schedules a new one.
                if (this.permissionState == CameraHost.PermissionStatus.NOT_GRANTED) {
                    if (this.handler != null) {
                        this.handler.removeCallbacksAndMessages(null);
                        this.handler = null;
                    }
                    host.requestCameraPermission();
                    return;
                }
                // Any other missing status opens this app's system settings page, built from the
                // host's package name, then closes the permission screen.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", host.getPackageName(), null));
                host.startActivity(intent);
                host.closePermissionScreen();
                return;
            } else if (this.enrollStep < 2) {
                // This is a local Handler, not the field, so onPause does not cancel these delayed
                // runnables; both of them check isAdded before touching views.
                Handler stepHandler = new Handler();
                if (this.enrollStep == 0) {
                    if (ZoomSDK.currentCustomization.showFaceAngleScreen) {
                        FeedbackCenterContentFragment fragment = this.faceAngleFragment;
                        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left).replace(R.id.centerContentFrameLayout, fragment, "centerContentFrameLayout").commitAllowingStateLoss();
                    } else {
                        // Face angle is off, so the same click falls through to the step-1 check
                        // below.
                        this.enrollStep++;
                    }
                }
                if (this.enrollStep == 1) {
                    if (ZoomSDK.currentCustomization.showReadyScreen) {
                        FeedbackCenterContentFragment fragment = this.readyFragment;
                        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.zoom_slide_in_left, R.anim.zoom_slide_out_left).replace(R.id.centerContentFrameLayout, fragment, "centerContentFrameLayout").commitAllowingStateLoss();
                        this.backgroundView.startSlideAnimation();
                        // The ready label appears after 900 ms, the same delay used to re-enable
                        // the buttons.
                        stepHandler.postDelayed(new EnableTextRunnable(this), 900);
                    } else {
                        // No ready screen: the step counts as passed and the session starts.
                        // Example with both screens off: one click moves 0 to 1 to 2, starts the
                        // session and ends at 3.
                        this.enrollStep++;
                        retryEnroll();
                    }
                }
                // Posted on every step path; EnableButtonsRunnable does nothing once the fragment
                // is detached.
                stepHandler.postDelayed(new EnableButtonsRunnable(this), 900);
            } else {
                super.onActionClick();
            }
            // Runs after every branch past the permission checks, on top of any increments above.
            this.enrollStep++;
        }
    }

    @Override
    public final void run() {
        // Built here rather than in onCreate because the oval bounds exist only after layout.
        this.readyFragment = FeedbackCenterContentFragment.createWithOvalBounds(getResources().getString(R.string.zoom_instructions_header_ready), getResources().getString(R.string.zoom_instructions_message_ready), FeedbackCenterContentFragment.ScreenType.READY_OVAL, this.backgroundView.getOvalBounds().top, this.backgroundView.getOvalBounds().bottom);
        this.genericFragment.headerView.setVisibility(View.VISIBLE);
        this.genericFragment.messageView.setVisibility(View.VISIBLE);
        if (needsPermission()) {
            // Resource id 0 means no custom image, so the image view is removed from the layout.
            if (ZoomSDK.currentCustomization.guidanceCustomization.cameraPermissionsScreenImage != 0) {
                this.genericFragment.imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), ZoomSDK.currentCustomization.guidanceCustomization.cameraPermissionsScreenImage));
                this.genericFragment.imageView.setVisibility(View.VISIBLE);
            } else {
                this.genericFragment.imageView.setVisibility(View.GONE);
            }
            this.genericFragment.detailView.setVisibility(View.VISIBLE);
            this.genericFragment.headerView.setText(R.string.zoom_camera_permission_header);
            this.genericFragment.setMessage(R.string.zoom_camera_permission_message_enroll);
            // The button text matches onActionClick: NOT_GRANTED requests permission in the app,
            // other statuses open settings.
            if (this.permissionState == CameraHost.PermissionStatus.NOT_GRANTED) {
                this.actionButton.setText(R.string.zoom_camera_permission_enable_camera);
            } else {
                this.actionButton.setText(R.string.zoom_camera_permission_launch_settings);
            }
        } else {
            if (ZoomSDK.currentCustomization.showFaceAngleScreen) {
                FeedbackCenterContentFragment fragment = this.faceAngleFragment;
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).replace(R.id.centerContentFrameLayout, fragment).commitAllowingStateLoss();
                // Face-angle screen is step 1, so the next action click moves to the ready screen.
                this.enrollStep = 1;
            } else if (ZoomSDK.currentCustomization.showReadyScreen) {
                FeedbackCenterContentFragment fragment = this.readyFragment;
                getFragmentManager().beginTransaction().setCustomAnimations(R.animator.zoom_no_delay_fade_in, 0).replace(R.id.centerContentFrameLayout, fragment).commitAllowingStateLoss();
                // Without the face-angle screen, the ready screen starts at step 2, so the next
                // action click goes to super.onActionClick.
                this.backgroundView.startDrawing();
                this.enrollStep = 2;
            } else {
                // No guidance screens: start the session at once and skip the fade-in below.
                retryEnroll();
                return;
            }
            // false leaves enrollStep as set above; only the oval and buttons are updated.
            showStep(false);
        }
        this.foregroundView.setVisibility(View.VISIBLE);
        // Fades the foreground from fully transparent to opaque over 500 ms.
        ObjectAnimator scanAnim = ObjectAnimator.ofFloat(this.foregroundView, View.ALPHA, 0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500L);
        animatorSet.play(scanAnim);
        animatorSet.start();
    }
}
