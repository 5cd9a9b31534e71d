package com.ixrerex.analytics;

/**
 * The screens of the scan flow, as analytics and drop-off reports name them.
 */
public enum Screen {
    SCAN_OPTIONS, HELP, SCAN, ERROR
}
