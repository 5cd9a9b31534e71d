package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colours of the session screens' background and oval.
 */
final class BackgroundResources {
    static int ovalColor(Context context) {
        return ContextCompat.getColor(context, R.color.zoom_oval);
    }

    static Drawable backgroundPattern(Context context) {
        return new ColorDrawable(ContextCompat.getColor(context, R.color.zoom_background_pattern));
    }

    static int backgroundColor(Context context) {
        return ContextCompat.getColor(context, R.color.zoom_background);
    }
}
