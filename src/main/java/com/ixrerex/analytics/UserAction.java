package com.ixrerex.analytics;

/**
 * What the user did, for analytics.
 */
public enum UserAction {
    CLOSE, RETRY
}
