package com.jalvolia.zoom.sdk;

final class ZoomException extends Exception {
    /**
     * The cause must be non-null because its message is read here.
     */
    ZoomException(Throwable th) {
        super(th.getMessage(), th);
    }

    ZoomException(String str) {
        super(str);
    }

    ZoomException(String str, Throwable th) {
        super(str, th);
    }
}
