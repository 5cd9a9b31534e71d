/*
 * Reveals a FeedbackLayout that initViews has already set up: it becomes visible at zero alpha,
 * half its container's height above its position, then animates over 750 ms to full alpha and its
 * original Y.
 */
package com.jalvolia.zoom.sdk;

import android.view.View;

final class FeedbackRevealRunnable implements Runnable {
    private FeedbackLayout layout;
    private int duration;

    FeedbackRevealRunnable(FeedbackLayout feedbackLayout) {
        layout = feedbackLayout;
        duration = 750;
    }

    @Override
    public final void run() {
        float finalY = layout.getY();
        layout.setVisibility(View.VISIBLE);
        layout.setAlpha(0f);
        layout.setY(finalY - (layout.containerView.getHeight() / 2));
        layout.animate().setDuration(duration).alpha(1f).y(finalY).start();
    }
}
