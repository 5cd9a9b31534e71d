package com.jalvolia.zoom.sdk;

/**
 * Where the cancel button sits, and its image.
 */
public final class ZoomCancelButtonCustomization {
    public enum ButtonLocation {
        TOP_LEFT,
        TOP_RIGHT,
        CUSTOM,
        DISABLED
    }

    public ButtonLocation location = ButtonLocation.TOP_LEFT;
    public int customImage = R.drawable.zoom_cancel;
}
