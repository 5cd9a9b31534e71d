package com.jalvolia.zoom.sdk;

/**
 * Which side of the ID to scan again.
 */
public enum ZoomIDScanRetryMode {
    FRONT
}
