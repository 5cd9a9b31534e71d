package com.ixrerex.core.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The guide drawn over the camera preview while a part is scanned.
 */
public abstract class Overlay extends View {

    protected final Paint guide = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected Overlay(Context context) {
        super(context);
        guide.setStyle(Paint.Style.STROKE);
        guide.setStrokeWidth(6);
        guide.setColor(Color.WHITE);
    }
}
