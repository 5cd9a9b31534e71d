package com.jalvolia.zoom.sdk;

public enum ZoomIDScanStatus {
    SUCCESS,
    CONTEXT_SWITCH,
    TIMED_OUT,
    USER_CANCELED,
    UNSUCCESS
}
