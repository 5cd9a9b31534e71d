package com.jalvolia.zoom.sdk;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Grows or shrinks a view's height to the given height over the given time.
 */
final class OvalResizeRunnable implements Runnable, ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final int height;
    private final int duration;

    OvalResizeRunnable(View view, int height, int duration) {
        this.view = view;
        this.height = height;
        this.duration = duration;
    }

    @Override
    public void run() {
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), height).setDuration(duration);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        view.getLayoutParams().height = (Integer) animator.getAnimatedValue();
        view.requestLayout();
    }
}
