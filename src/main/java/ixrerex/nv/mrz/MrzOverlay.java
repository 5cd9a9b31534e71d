package ixrerex.nv.mrz;

import android.content.Context;
import android.graphics.Canvas;

import com.ixrerex.core.overlay.Overlay;

/**
 * Frames the document, with a line over the band where its machine readable zone goes.
 */
public class MrzOverlay extends Overlay {

    public MrzOverlay(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() * 0.9f, h = w / 1.42f;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        canvas.drawRect(left, top, left + w, top + h, guide);
        canvas.drawLine(left, top + h * 0.75f, left + w, top + h * 0.75f, guide);
    }
}
