/*
 * Shows a lockout screen that counts down to an end time passed in the fragment arguments, then
 * switches to an unlocked state that offers a retry. onCreate reads the end time, and
 * onLayoutReady sets up the locked visuals, a one-minute timeout that exits the session, and a
 * per-second countdown. When the countdown finishes, or the end time has already passed,
 * showUnlockedState enables the try-again button, which leads to onAction and a session retry.
 * Cancel, action, pause and the timeout all clear the pending timeout through stopHandler.
 */
package com.jalvolia.zoom.sdk;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.Date;

@SuppressWarnings("ConstantConditions")
public final class StartLockoutFragment extends ZoomDialogFragment implements Runnable {
    private CountDownTimer countDownTimer = null;
    private Handler handler = null;
    private Long lockoutEndTime;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        try {
            // getLong yields 0 for a missing key, which later counts as an already-expired
            // lockout; a null arguments bundle throws here and leaves the session instead.
            lockoutEndTime = getArguments().getLong("lockout_end_time");
        } catch (Exception e) {
            stopHandler();
            CameraHost activity = (CameraHost) getActivity();
            if (activity != null)
                activity.exitSession(true);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        stopHandler();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected final void onSkipGuidance() {

    }

    @Override
    protected final void onLayoutReady() {
        // Leave the screen if it stays open for a minute
        handler = new Handler();
        // The fragment itself is posted as the Runnable, so run() fires after 60000 ms unless
        // stopHandler removes it first.
        handler.postDelayed(this, 60000);

        final StartLockoutFragment fragment = this;

        dialogImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), ZoomSDK.currentCustomization.lockoutImages.lockoutScreenLockedImage));
        dialogImage.setVisibility(View.VISIBLE);

        header.setText(R.string.zoom_locked_header);

        setMessageFromResource(R.string.zoom_locked_try_again_in);
        // The button stays disabled and fully transparent while locked; showUnlockedState
        // re-enables it and fades it in.
        actionButton.setEnabled(false);
        actionButton.setAlpha(0);

        skipGuidanceView.setVisibility(View.GONE);

        setSubtext("");

        // Example: an end time 90500 ms ahead starts a 90.5 s timer whose first tick shows 01:30.
        long millisecondsRemaining = lockoutEndTime - new Date().getTime();
        if (millisecondsRemaining > 0) {
            countDownTimer = new CountDownTimer(millisecondsRemaining, 1000) {
                @Override
                public void onTick(long millisecondsRemaining) {
                    // Decompose to minutes and seconds
                    int seconds = ((int) (millisecondsRemaining / 1000));
                    // Example: 125400 ms gives 125 s, so 2 minutes and 5 seconds, shown as
                    // "02:05"; minutes are not capped at 59.
                    int minutes = seconds / 60;
                    seconds %= 60;

                    // Convert to string (MM:SS) and update subtext
                    String formattedTimeString = String.format("%02d:%02d", minutes, seconds);
                    fragment.setSubtext(formattedTimeString);
                }

                @Override
                public void onFinish() {
                    fragment.showUnlockedState();
                }
            }.start();
        } else {
            showUnlockedState();
        }
    }

    private void showUnlockedState() {
        // Fade out the header, texts and image, then swap in the unlocked image and header
        header.animate().alpha(0).setDuration(600).setStartDelay(0).start();
        text1.animate().alpha(0).setDuration(600).setStartDelay(0).start();
        text2.animate().alpha(0).setDuration(600).setStartDelay(0).start();
        final StartLockoutFragment fragment = this;
        // The unlocked image is swapped in only in the end action, so the change happens while the
        // image is invisible.
        dialogImage.animate().alpha(0).setDuration(600).setStartDelay(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                fragment.dialogImage.setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(),
                        ZoomSDK.currentCustomization.lockoutImages.lockoutScreenUnlockedImage
                ));
                fragment.dialogImage.animate().alpha(1).setDuration(600).setStartDelay(0).start();

                fragment.header.setText(R.string.zoom_locked_header_ready);
                fragment.header.animate().alpha(1).setDuration(600).setStartDelay(0).start();
            }
        });

        // Forces the display to zero, since onFinish may follow a tick that showed a non-zero
        // value.
        setSubtext("00:00");
        actionButton.setText(R.string.zoom_action_try_again);
        actionButton.setEnabled(true);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.animate().alpha(1).setDuration(1200).setStartDelay(0).start();
    }

    /**
     * Synchronized so concurrent callers cannot both remove callbacks; setting handler to null
     * makes repeated calls do nothing.
     */
    synchronized private void stopHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected final void onCancel() {
        stopHandler();
        CameraHost activity = (CameraHost) getActivity();
        if (activity != null)
            activity.exitSession(true);
    }

    @Override
    protected final void onAction() {
        stopHandler();
        CameraHost activity = (CameraHost) getActivity();
        if (activity != null)
            activity.retrySession(true);
    }

    /**
     * Reached only through the one-minute timeout posted in onLayoutReady.
     */
    @Override
    public final void run() {
        stopHandler();
        CameraHost activity = (CameraHost) getActivity();
        if (activity != null)
            activity.exitSession(true);
    }
}
