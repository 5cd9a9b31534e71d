package ixrerex.nv.core;

import android.content.Context;
import android.graphics.Canvas;

import com.ixrerex.core.overlay.Overlay;

/**
 * An oval for the face.
 */
public class FaceManualOverlay extends Overlay {

    public FaceManualOverlay(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() * 0.6f, h = Math.min(w * 1.35f, getHeight() * 0.8f);
        canvas.drawOval((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2, guide);
    }
}
