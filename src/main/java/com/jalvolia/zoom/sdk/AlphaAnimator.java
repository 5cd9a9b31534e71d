/*
 * Fades the owning BackgroundOvalView's pattern drawable from fully opaque (255) down to a target
 * alpha. run() builds and starts an int ValueAnimator over the given duration, and each update
 * writes the current value into the owner's backgroundDrawable and asks for a redraw on the next
 * animation frame.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;

// helper class for background opacity animation behavior
final class AlphaAnimator implements ValueAnimator.AnimatorUpdateListener, Runnable {
    private int targetAlpha;
    private int duration;
    private BackgroundOvalView owner;

    AlphaAnimator(BackgroundOvalView view, int alpha, int duration) {
        this.owner = view;
        this.targetAlpha = alpha;
        this.duration = duration;
    }

    public final void run() {
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, targetAlpha);
        alphaAnimator.setDuration(duration);
        alphaAnimator.addUpdateListener(this);
        alphaAnimator.start();
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        // Relies on the owner's posted setup having already assigned backgroundDrawable before
        // this animation runs.
        owner.backgroundDrawable.setAlpha((Integer) animator.getAnimatedValue());
        owner.postInvalidateOnAnimation();
    }
}
