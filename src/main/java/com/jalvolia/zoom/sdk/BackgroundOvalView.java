/*
 * Draws a view-sized background pattern drawable, or a fully opaque background color until that
 * drawable exists, and once animating is set also draws a filled, bordered oval over it. The
 * constructor posts setup that creates the oval paint and the drawable. startDrawing only turns
 * the oval on, while startSlideAnimation turns it on and slides the oval in from the right by
 * shifting translateMatrix on each frame. AlphaAnimator changes the drawable's alpha from outside
 * through the package-visible field.
 */
package com.jalvolia.zoom.sdk;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;

/**
 * owner-drawn background image pattern with oval overlay
 *
 */
class BackgroundOvalView extends ZoomBackgroundView {

    /**
     * Package-visible so AlphaAnimator can change its alpha; stays null until the posted
     * constructor task runs, and onDraw falls back to a solid color while it is null.
     */
    Drawable backgroundDrawable;
    /**
     * Holds only an x translation, starting at slideDistance and moved toward 0 by SlideAnimator;
     * it is applied to the ovals, not to the pattern.
     */
    private Matrix translateMatrix = new Matrix();
    private float[] matrixValues = new float[9];
    private Context context;
    private Paint ovalPaint;
    private boolean animating = false;
    private float slideDistance = 0f;
    private float slideOffset = 0f;

    public BackgroundOvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        final BackgroundOvalView ovalView = this;

        // Setup is posted to the view's message queue rather than run inline, so the size read for
        // the drawable bounds is the one the view has when this task runs; the bounds are not
        // updated anywhere else in the shown code.
        post(new Runnable() {
            @Override
            public final void run() {
                ovalView.setLayerType(LAYER_TYPE_HARDWARE, null);

                ovalView.ovalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                ovalView.ovalPaint.setStyle(Paint.Style.FILL);
                ovalView.ovalPaint.setColor(BackgroundResources.ovalColor(ovalView.context));

                ovalView.backgroundDrawable = BackgroundResources.backgroundPattern(ovalView.context);
                ovalView.backgroundDrawable.setBounds(0, 0, ovalView.getWidth(), ovalView.getHeight());
                ovalView.backgroundDrawable.setAlpha(255);
            }
        });
    }

    // draws background fill and pattern image overlay
    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);

            // The oval is drawn only after startDrawing or startSlideAnimation has set animating,
            // and only once the inherited rects and paints and the local oval paint all exist. It
            // is drawn as a background fill, then the oval color on top, then the border.
            if (animating && ovalRect != null && borderRect != null && ovalPaint != null && ovalBackgroundPaint != null && borderPaint != null) {
                // Concatenated after the pattern is drawn, so only the ovals move with the slide.
                canvas.concat(translateMatrix);
                canvas.drawOval(ovalRect, ovalBackgroundPaint);
                canvas.drawOval(ovalRect, ovalPaint);
                canvas.drawOval(borderRect, borderPaint);
            }

        } else {
            int bgColor = BackgroundResources.backgroundColor(context);
            // Rebuilds the color with alpha 255, so any transparency in the resource color is
            // dropped.
            canvas.drawColor(Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
        }
    }

    /**
     * Shows the oval in place without sliding; translateMatrix is used as it currently stands.
     */
    public final void startDrawing() {
        this.animating = true;
        postInvalidate();
    }

    // animates background pattern in from the right of the screen
    public final void startSlideAnimation() {
        animating = true;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        float sizeRatio = ZoomSDK.currentCustomization.frameCustomization.sizeRatio;
        // Starting offset is a fraction of the screen width; for example, a 1080 px wide display
        // with a sizeRatio of 0.8 starts the oval 864 px to the right.
        slideDistance = displayWidth * sizeRatio;

        // Set before the animator is posted, so the first frame already draws the oval fully
        // offset.
        translateMatrix.setTranslate(slideDistance, 0f);

        final class SlideAnimator implements ValueAnimator.AnimatorUpdateListener, Runnable {
            private BackgroundOvalView owner;

            SlideAnimator(BackgroundOvalView view) {
                this.owner = view;
            }

            @Override
            public final void run() {
                float startValue = owner.slideDistance;
                float endValue = 0;

                // Animates from slideDistance to 0 over 800 ms with deceleration, but each update
                // uses only the animation's fraction, not this value.
                ValueAnimator animator = ObjectAnimator.ofFloat(new float[]{startValue, endValue});
                DecelerateInterpolator deceleration = new DecelerateInterpolator();

                animator.setInterpolator(deceleration);
                animator.setDuration(800);
                animator.addUpdateListener(this);

                animator.start();
            }

            public final void onAnimationUpdate(ValueAnimator animator) {
                // Reads the matrix's current x translation (index 2 of the 3x3 values) so each
                // update can move by a delta instead of resetting the matrix.
                owner.translateMatrix.getValues(owner.matrixValues);

                float startLocation = owner.slideDistance;
                float currentLocation = owner.matrixValues[2];

                float distance = startLocation - currentLocation;
                float animatedValue = animator.getAnimatedFraction() * owner.slideDistance;

                // The delta makes the new x equal slideDistance times (1 minus fraction). For
                // example, with slideDistance 600, current x 450 and fraction 0.5: distance is
                // 150, animatedValue is 300, the offset is -150, and x becomes 300. At fraction 1,
                // x reaches 0.
                owner.slideOffset = -(animatedValue - distance);

                owner.translateMatrix.postTranslate(owner.slideOffset, 0f);
                owner.postInvalidateOnAnimation();
            }
        }
        post(new SlideAnimator(this));
    }
}
