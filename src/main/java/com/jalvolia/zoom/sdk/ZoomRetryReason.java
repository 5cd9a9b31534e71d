package com.jalvolia.zoom.sdk;

/**
 * Why the user is asked to try the face scan again.
 */
public enum ZoomRetryReason {
    GENERIC,
    FACE_ANGLE,
    BAD_LIGHTING,
    BAD_LIGHTING_FAILURE_TO_ACQUIRE
}
