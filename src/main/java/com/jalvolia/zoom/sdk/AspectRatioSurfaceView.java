/*
 * Surface view that, once given a nonzero width-to-height ratio, takes the full width it is
 * offered and derives its height from that ratio; with no ratio set it simply fills the measured
 * spec size.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

final class AspectRatioSurfaceView extends SurfaceView {
    private int ratioWidth;
    private int ratioHeight;

    public AspectRatioSurfaceView(Context context) {
        this(context, null);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AspectRatioSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.ratioHeight = 0;
        this.ratioWidth = 0;
    }

    /**
     * A zero in either value switches the ratio off, and requestLayout makes the new ratio apply
     * on the next measure pass.
     */
    public final void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (this.ratioWidth == 0 || this.ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Height scales with width using integer division: width 1080 with ratio 3:4 gives 4 *
            // 1080 / 3 = 1440.
            setMeasuredDimension(width, (this.ratioHeight * width) / this.ratioWidth);
        }
    }
}
