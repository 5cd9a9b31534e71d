package com.ixrerex.sdk.extraction;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

/**
 * Reads what a scan part needs from camera frames.
 */
public abstract class ExtractionClient {

    protected final Context context;

    protected ExtractionClient(Context context) {
        this.context = context;
    }

    /** The data read from the frame, or null when the frame does not show what is looked for. */
    public abstract Map<String, String> extract(Bitmap frame);
}
