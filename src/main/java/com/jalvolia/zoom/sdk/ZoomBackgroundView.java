package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A session screen's background with the oval the face goes in: the oval is as wide as the view
 * times the frame size ratio, 1.3 times as high, and centred.
 */
class ZoomBackgroundView extends View {
    RectF ovalRect;
    RectF borderRect;
    final Paint ovalBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZoomBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ovalBackgroundPaint.setColor(ContextCompat.getColor(context, R.color.zoom_background));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(ContextCompat.getColor(context, R.color.zoom_oval_border));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float ovalWidth = width * ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        float ovalHeight = ovalWidth * 1.3f;
        float left = (width - ovalWidth) / 2;
        float top = (height - ovalHeight) / 2;
        ovalRect = new RectF(left, top, left + ovalWidth, top + ovalHeight);
        float border = borderPaint.getStrokeWidth() / 2;
        borderRect = new RectF(left - border, top - border, left + ovalWidth + border, top + ovalHeight + border);
    }

    RectF getOvalBounds() {
        return ovalRect != null ? ovalRect : new RectF();
    }
}
