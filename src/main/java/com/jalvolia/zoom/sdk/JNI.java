package com.jalvolia.zoom.sdk;

/**
 * Callbacks invoked from native code.
 */
class JNI {

    static Object a(final byte[] imageData, final int width, final int height) { return new ZoomImage(imageData, width, height); }

}
