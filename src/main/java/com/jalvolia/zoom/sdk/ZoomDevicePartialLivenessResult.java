package com.jalvolia.zoom.sdk;

/**
 * Outcome of the liveness check the device makes on its own.
 */
public enum ZoomDevicePartialLivenessResult {
    PARTIAL_LIVENESS_SUCCESS
}
