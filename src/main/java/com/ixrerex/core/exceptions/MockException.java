package com.ixrerex.core.exceptions;

/**
 * An outcome forced by ErrorMock; its message is the reason given.
 */
public class MockException extends Exception {
    public MockException(String message) {
        super(message);
    }
}
