package com.jalvolia.zoom.sdk;

/**
 * The guidance images, one row per guidance step. They come from the native face engine (through
 * JNI.a), which is not part of this project, so there are none.
 */
final class ZoomImageStore {
    private static final ZoomImage[][] images = new ZoomImage[0][];

    static ZoomImage[][] getImages() {
        return images;
    }
}
