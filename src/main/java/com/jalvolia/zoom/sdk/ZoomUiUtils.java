package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

final class ZoomUiUtils {
    static void applyTextStyle(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.zoom_feedback_text));
        textView.setGravity(Gravity.CENTER);
    }

    static GradientDrawable createFeedbackBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, R.color.zoom_feedback_background));
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
