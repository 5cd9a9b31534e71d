/*
 * Shows a lockout dialog that counts down to an end time taken from the fragment arguments,
 * updating an mm:ss subtext once a second. When the count reaches zero it swaps to the unlocked
 * image, reveals the retry button and schedules an automatic back press one minute later. The
 * timer starts in onLayoutReady, and both it and the pending exit are cleared in onPause. Cancel
 * and action remove any pending exit and then report to the hosting CameraHost activity, passing
 * the afterZoom flag through unchanged.
 */
package com.jalvolia.zoom.sdk;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public final class AfterZoomLockoutFragment extends ZoomDialogFragment {

    /**
     * Absolute end time in epoch milliseconds; Bundle.getLong gives 0 when the key is absent,
     * which makes the remaining time negative.
     */
    private Long lockoutEndTime;
    /**
     * Not used here except to be handed back to the host on dismiss or retry.
     */
    private boolean afterZoom;
    private CountDownTimer countdownTimer = null;
    /**
     * Created only in the timer's onFinish, so it is non-null only while the automatic exit is
     * pending.
     */
    private Handler handler;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments are missing, the exception is caught and the host is told the lockout
        // was dismissed, with afterZoom still false.
        try {
            lockoutEndTime = getArguments().getLong("lockout_end_time");
            afterZoom = getArguments().getBoolean("after_zoom");
        } catch (Exception e) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            final CameraHost cameraHost = (CameraHost) getActivity();
            if(cameraHost != null) {
                cameraHost.onLockoutDismissed(afterZoom);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View result = super.onCreateView(inflater, container, savedInstanceState);
        // The button stays hidden and disabled until the countdown finishes, so retry cannot be
        // pressed early.
        actionButton.setEnabled(false);
        actionButton.setVisibility(View.INVISIBLE);
        backgroundView.setAlpha(1.0f);
        skipGuidanceView.setVisibility(View.GONE);
        return result;
    }

    /**
     * Left empty because the skip-guidance view is hidden in onCreateView.
     */
    @Override
    protected final void onSkipGuidance() {

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cancelling here stops ticks and onFinish from touching the views after pause, and
        // clearing the handler drops the pending automatic back press.
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected final void onLayoutReady() {
        setMessageFromResource(R.string.zoom_locked_try_again_in);

        // For example, an end time of 1,000,000 with a current time of 910,000 leaves 90,000 ms,
        // so the first tick shows 01:30.
        long lockoutEndOrMidnightTomorrowTime = lockoutEndTime - System.currentTimeMillis();       // time remaining until the lockout ends
        dialogImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), ZoomSDK.currentCustomization.lockoutImages.lockoutScreenLockedImage));
        dialogImage.setVisibility(View.VISIBLE);
        header.setText(R.string.zoom_locked_header);
        actionButton.setText(R.string.zoom_action_try_again);
        setSubtext("");
        countdownTimer = new LockoutCountDownTimer(this, lockoutEndOrMidnightTomorrowTime).start();

    }


    @Override
    protected final void onCancel() {
        // The pending automatic exit is removed first, so it cannot call onBackPressed after the
        // host has already handled the dismissal.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        final CameraHost cameraHost = (CameraHost) getActivity();
        if(cameraHost != null) {
            cameraHost.onLockoutDismissed(afterZoom);
        }
    }

    @Override
    protected final void onAction() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        final CameraHost cameraHost = (CameraHost) getActivity();
        if(cameraHost != null) {
            // Retry goes to the host instead of closing the dialog here.
            cameraHost.onLockoutRetry(afterZoom);
        }
    }

    /**
     * Inner, not static, so onFinish can reach the fragment's views and handler field; it is also
     * the Runnable posted for the delayed exit.
     */
    final class LockoutCountDownTimer extends CountDownTimer implements Runnable {

        private AfterZoomLockoutFragment lockoutFragment;

        LockoutCountDownTimer(AfterZoomLockoutFragment lockoutFragment, long millis) {
            // Ticks every 1000 ms.
            super(millis, 1000);
            this.lockoutFragment = lockoutFragment;
        }

        public void onTick(long millisUntilFinished){
            // Integer division floors the value: 125,400 ms gives 125 s, which is 2 minutes and 5
            // seconds, shown as "02:05"; under one second shows 00:00.
            int second = (int) (millisUntilFinished / 1000);
            int minute = second / 60;
            second = second % 60;
            String strDouble = String.format("%02d:%02d", minute, second);
            lockoutFragment.setSubtext(strDouble);
        }

        public void onFinish(){
            // leave the screen automatically if the user does not act within a minute
            handler = new Handler();
            handler.postDelayed(this, 60000);
            dialogImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), ZoomSDK.currentCustomization.lockoutImages.lockoutScreenUnlockedImage));
            header.setText(R.string.zoom_locked_header_ready);
            setSubtext("00:00");
            actionButton.setEnabled(true);
            actionButton.setVisibility(View.VISIBLE);
            // The button starts fully transparent and fades in over 300 ms.
            actionButton.setAlpha(0f);
            actionButton.animate().alpha(1f).setDuration(300);
        }

        @Override
        public void run() {
            // The activity may already be detached when the delay ends, so the back press is
            // skipped on null.
            final CameraHost parent = (CameraHost) getActivity();
            if (parent != null) {
                parent.onBackPressed();
            }
        }
    }
}
