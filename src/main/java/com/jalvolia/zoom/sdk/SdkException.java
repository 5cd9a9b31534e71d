/*
 * Checked exception for SDK failures. The Throwable-only constructor reuses the cause's message,
 * and isCausedByIllegalAccess checks whether the direct cause is an IllegalAccessException.
 */
package com.jalvolia.zoom.sdk;

final class SdkException extends Exception {
    SdkException(String msg) {
        super(msg);
    }

    SdkException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    SdkException(String msg, Throwable cause) {
        super(msg, cause);
    }

    final boolean isCausedByIllegalAccess() {return getCause() instanceof IllegalAccessException;}
}
