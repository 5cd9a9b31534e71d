package com.jalvolia.zoom.sdk;

public interface ZoomIDScanResultCallback {
    void cancel();

    void retry(ZoomIDScanRetryMode retryMode);

    void succeed();

    void uploadProgress(float progress);
}
