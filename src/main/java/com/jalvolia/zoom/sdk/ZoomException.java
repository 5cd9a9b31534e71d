/*
 * A checked exception that carries a message, a cause, or both.
 */
package com.jalvolia.zoom.sdk;

final class ZoomException extends Exception {
    /**
     * The cause must not be null, because its message is read.
     */
    ZoomException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    ZoomException(String message) {
        super(message);
    }

    ZoomException(String message, Throwable cause) {
        super(message, cause);
    }
}
