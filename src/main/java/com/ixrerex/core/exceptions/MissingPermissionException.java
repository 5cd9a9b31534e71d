package com.ixrerex.core.exceptions;

/**
 * Thrown when the scan is started before the permissions it needs were granted.
 */
public class MissingPermissionException extends Exception {
    public MissingPermissionException(String permission) {
        super("Missing permission: " + permission);
    }
}
