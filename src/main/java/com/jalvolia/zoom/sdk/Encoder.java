package com.jalvolia.zoom.sdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

final class Encoder {
    static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
