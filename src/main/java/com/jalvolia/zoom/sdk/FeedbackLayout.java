/*
 * Shows one face-positioning hint at a time in a text view inside a styled container, and
 * crossfades the text whenever the hint changes. initViews must run first. It looks up both views,
 * applies the SDK's feedback font, spacing, background and size, and builds the 400 ms fade
 * animators that the other methods start. showState maps a FeedbackState to a string resource and
 * hands it to showMessage. showMessage fades the old text out, lets the fade-out listener swap in
 * the new text and fade it back in, and blocks further changes for 800 ms. startPulse adds an
 * endless scale pulse, but only while one of the two move-closer messages is current.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

class FeedbackLayout extends LinearLayout {
    /**
     * Starts as FACE_NOT_FOUND, so a first showState(FACE_NOT_FOUND) is ignored and leaves the
     * text as it is.
     */
    private FeedbackState currentState = FeedbackState.FACE_NOT_FOUND;
    /**
     * Holds the resource id of the message last requested, which may still be fading in. It stays
     * 0 until the first showMessage, and the fade listener reads it when it swaps the text.
     */
    private int currentMessageRes = 0;
    /**
     * While this is set, showState drops new states completely, without even updating
     * currentState. A state that arrives during the lock therefore has to be reported again to
     * take effect.
     */
    private boolean animationLocked = false;
    private FeedbackTextView feedbackText;
    /**
     * Left package-visible because FeedbackRevealRunnable reads its height to pick the starting
     * offset.
     */
    View containerView;
    private Animator fadeOutAnimator;
    private Animator fadeInAnimator;
    private Animation pulseAnimation;

    public FeedbackLayout(Context context) { super(context); }
    public FeedbackLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public FeedbackLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    final void initViews() {
        // Starts hidden; FeedbackRevealRunnable later makes it visible.
        setVisibility(View.INVISIBLE);
        feedbackText = findViewById(R.id.zoomFeedbackText);
        feedbackText.setTypeface(ZoomSDK.currentCustomization.feedbackCustomization.textFont);
        ZoomUiUtils.applyTextStyle(feedbackText);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            feedbackText.setLetterSpacing(ZoomSDK.currentCustomization.feedbackCustomization.textSpacing);
        }

        GradientDrawable drawable = ZoomUiUtils.createFeedbackBackground(getContext());

        containerView = findViewById(R.id.zoomFeedbackContainer);
        containerView.setBackground(drawable);

        // Fade animators for the feedback text
        fadeOutAnimator = ObjectAnimator.ofFloat(feedbackText, View.ALPHA, 0);
        fadeOutAnimator.setDuration(400);
        // Only the fade-out carries the listener, so the text swap and the fade-in both wait until
        // the fade-out ends.
        fadeOutAnimator.addListener(fadeListener);
        fadeInAnimator = ObjectAnimator.ofFloat(feedbackText, View.ALPHA, 1);
        fadeInAnimator.setDuration(400);

        // Converts the customized size from dp to pixels with the system display metrics, then
        // scales it by the frame ratio and truncates. For example, 200 dp at density 2.0 with a
        // ratio of 0.9 gives 360 px.
        feedbackText.getLayoutParams().height = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ZoomSDK.currentCustomization.feedbackCustomization.size.height, Resources.getSystem().getDisplayMetrics()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        feedbackText.getLayoutParams().width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ZoomSDK.currentCustomization.feedbackCustomization.size.width, Resources.getSystem().getDisplayMetrics()) * ZoomSDK.currentCustomization.frameCustomization.sizeRatio);
        feedbackText.requestLayout();
    }

    public final void startPulse() {
        // Pulses only for the two move-closer messages; for any other current message this call
        // does nothing.
        if (currentMessageRes == R.string.zoom_feedback_move_phone_closer || currentMessageRes == R.string.zoom_feedback_move_phone_even_closer) {
            // Scales from 100% to 115% about the center and back, 800 ms each way. It repeats
            // until showMessage cancels it on the next message change.
            pulseAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulseAnimation.setDuration(800);
            pulseAnimation.setRepeatMode(Animation.REVERSE);
            pulseAnimation.setRepeatCount(Animation.INFINITE);
            feedbackText.startAnimation(pulseAnimation);
        }
    }

    public final void showState(FeedbackState state) {
        // Several states share one message, so switching from FACE_CENTERED_TOO_FAR_TOP to
        // FACE_CENTERED_TOO_FAR_LEFT updates currentState, but showMessage returns early because
        // the resource is unchanged. A state with no branch below still becomes currentState and
        // shows nothing new.
        if (state != currentState && !animationLocked) {
            currentState = state;

            if (state == FeedbackState.HOLD_STEADY) {
                showMessage(R.string.zoom_feedback_hold_steady);
            } else if (state == FeedbackState.MOVE_FACE_CLOSER) {
                showMessage(R.string.zoom_feedback_move_phone_closer);
            } else if (state == FeedbackState.MOVE_FACE_EVEN_CLOSER) {
                showMessage(R.string.zoom_feedback_move_phone_even_closer);
            } else if (state == FeedbackState.MOVE_FACE_FURTHER_AWAY) {
                showMessage(R.string.zoom_feedback_move_phone_away);
            } else if (state == FeedbackState.FACE_CENTERED_TOO_FAR_TOP) {
                showMessage(R.string.zoom_feedback_center_face);
            } else if (state == FeedbackState.FACE_CENTERED_TOO_FAR_BOTTOM) {
                showMessage(R.string.zoom_feedback_center_face);
            } else if (state == FeedbackState.FACE_CENTERED_TOO_FAR_LEFT) {
                showMessage(R.string.zoom_feedback_center_face);
            } else if (state == FeedbackState.FACE_CENTERED_TOO_FAR_RIGHT) {
                showMessage(R.string.zoom_feedback_center_face);
            } else if (state == FeedbackState.MOVE_FACE_AWAY_A_LITTLE) {
                showMessage(R.string.zoom_feedback_move_phone_away);
            } else if (state == FeedbackState.FACE_ROTATED_TOO_FAR_LEFT) {
                showMessage(R.string.zoom_feedback_face_not_upright);
            } else if (state == FeedbackState.FACE_ROTATED_TOO_FAR_RIGHT) {
                showMessage(R.string.zoom_feedback_face_not_upright);
            } else if (state == FeedbackState.FACE_NOT_FOUND) {
                showMessage(R.string.zoom_feedback_face_not_found);
            } else if (state == FeedbackState.MOVE_PHONE_TO_EYE_LEVEL) {
                showMessage(R.string.zoom_feedback_move_phone_to_eye_level);
            } else if (state == FeedbackState.FACE_NOT_LOOKING_STRAIGHT_AHEAD) {
                showMessage(R.string.zoom_feedback_face_not_looking_straight_ahead);
            } else if (state == FeedbackState.USE_EVEN_LIGHTING) {
                showMessage(R.string.zoom_feedback_use_even_lighting);
            }
        }
    }

    // Swaps the text once faded out, then fades it back in.
    private final AnimatorListenerAdapter fadeListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Reads currentMessageRes when the fade-out ends rather than when it started. The lock
            // keeps it from changing in between.
            feedbackText.setText(getResources().getString(currentMessageRes));
            fadeInAnimator.start();
        }
    };

    private void showMessage(int newMessageRes) {
        // If animation locked, don't allow more animations.
        if (animationLocked) return;

        // You don't want repeat animations if the message is the same as the current message, so return.
        if (newMessageRes == currentMessageRes) return;

        // Recorded before the fade starts, so the listener shows this message and a repeat request
        // for it returns early.
        currentMessageRes = newMessageRes;
        // The 800 ms lock released below matches the 400 ms fade-out plus the 400 ms fade-in. A
        // new message therefore cannot start until the current one has about finished appearing.
        animationLocked = true;
        fadeOutAnimator.start();
        // If pulse animation exists, cancel it and reset scaling.
        if (pulseAnimation != null) {
            // Any message change stops the pulse, so startPulse has to be called again to pulse
            // the new message.
            pulseAnimation.cancel();
            pulseAnimation = null;
            feedbackText.setScaleX(1.0f);
            feedbackText.setScaleY(1.0f);
        }
        // Keep further messages locked out for 800 ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Release lock for animation.
                animationLocked = false;
            }
        }, 800);
    }
}
