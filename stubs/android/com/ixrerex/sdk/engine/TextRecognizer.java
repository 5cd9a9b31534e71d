/*
 * Stand-in for the text recognition engine behind the MRZ extraction client, which can't be had
 * here: it recognises no text, so a document is captured with the shutter button instead.
 */
package com.ixrerex.sdk.engine;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

public final class TextRecognizer {

    private TextRecognizer() {
    }

    /** The lines of text in the frame, top to bottom. */
    public static List<String> recognize(Bitmap frame) {
        return Collections.emptyList();
    }
}
