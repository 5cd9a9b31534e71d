package com.jalvolia.zoom.sdk;

import android.graphics.Typeface;

final class Fonts {
    static Typeface headerTypeface = Typeface.DEFAULT_BOLD;
    static Typeface bodyTypeface = Typeface.DEFAULT;
    static Typeface buttonTypeface = Typeface.DEFAULT_BOLD;
}
