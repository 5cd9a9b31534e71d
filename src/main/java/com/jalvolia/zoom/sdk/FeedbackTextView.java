package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The feedback banner's text.
 */
class FeedbackTextView extends TextView {
    public FeedbackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
