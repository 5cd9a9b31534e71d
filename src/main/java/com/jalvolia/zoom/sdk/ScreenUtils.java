package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

final class ScreenUtils {
    static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Scales the text by the customization's size ratio.
     */
    static void scaleText(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textView.getTextSize() * ZoomSDK.currentCustomization.sizeCustomization.sizeRatio);
    }

    /**
     * @return the colour of a colour resource id, or the value itself when it is a colour
     */
    static int resolveColor(Context context, int color) {
        try {
            return ContextCompat.getColor(context, color);
        } catch (Resources.NotFoundException e) {
            return color;
        }
    }

    static void applyFillColor(Context context, Button button, Drawable background, int color) {
        ((GradientDrawable) background).setColor(color);
    }

    static void applyBorder(Context context, Button button, Drawable background, int color, int width, float cornerRadius) {
        ((GradientDrawable) background).setStroke(width, color);
        ((GradientDrawable) background).setCornerRadius(cornerRadius);
    }

    static float getHeightMultiplier() {
        return 1.0f;
    }

    static void setButtonBackground(Button button, int drawableRes) {
        button.setBackgroundResource(drawableRes);
    }
}
