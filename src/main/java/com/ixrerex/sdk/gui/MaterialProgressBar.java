package com.ixrerex.sdk.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

/**
 * A turning ring segment showing that work goes on; under test it stands still.
 */
public class MaterialProgressBar extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean stillFrame;
    private boolean circleBackground = true;

    public MaterialProgressBar(Context context, boolean isRunningTest) {
        super(context);
        this.stillFrame = isRunningTest;
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeCap(Paint.Cap.ROUND);
        background.setColor(0x22000000);
    }

    public void setCircleBackgroundEnabled(boolean enabled) {
        circleBackground = enabled;
        invalidate();
    }

    public void setProgressStokeWidth(int width) {
        ring.setStrokeWidth(width);
        invalidate();
    }

    public void setColorSchemeColors(int... colors) {
        ring.setColor(colors[0]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ring.getStrokeWidth() / 2 + getPaddingLeft();
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        if (circleBackground) {
            canvas.drawOval(oval, background);
        }
        float start = stillFrame ? 0 : (SystemClock.uptimeMillis() % 1333) * 360f / 1333;
        canvas.drawArc(oval, start, 270, false, ring);
        if (!stillFrame && getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
