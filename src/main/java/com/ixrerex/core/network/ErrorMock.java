package com.ixrerex.core.network;

import com.ixrerex.core.exceptions.MockException;

/**
 * Forces an invalid liveness result, for trying the face step's retry path: the system property
 * ixrerex.mockLivenessReason names the retry reason; off when it is not set.
 */
public final class ErrorMock {

    private ErrorMock() {
    }

    public static void onLivenessResultMock() throws MockException {
        String reason = System.getProperty("ixrerex.mockLivenessReason");
        if (reason != null) {
            throw new MockException(reason);
        }
    }
}
