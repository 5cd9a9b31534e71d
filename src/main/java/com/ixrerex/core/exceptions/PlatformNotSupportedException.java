package com.ixrerex.core.exceptions;

/**
 * Thrown by the SDK's create when the device's Android version is older than the SDK supports.
 */
public class PlatformNotSupportedException extends Exception {
    public PlatformNotSupportedException(String message) {
        super(message);
    }
}
