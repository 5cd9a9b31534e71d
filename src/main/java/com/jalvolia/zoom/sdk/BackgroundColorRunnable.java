package com.jalvolia.zoom.sdk;

import android.animation.ObjectAnimator;
import android.graphics.Color;

/**
 * Fades a session background in to a colour over the given time.
 */
final class BackgroundColorRunnable implements Runnable {
    private final ZoomBackgroundView view;
    private final int color;
    private final int duration;

    BackgroundColorRunnable(ZoomBackgroundView view, int color, int duration) {
        this.view = view;
        this.color = color;
        this.duration = duration;
    }

    @Override
    public void run() {
        ObjectAnimator.ofArgb(view, "backgroundColor", Color.TRANSPARENT, color).setDuration(duration).start();
    }
}
