/*
 * Callbacks for a face-map result: cancel, retry, succeed or report upload progress.
 */
package com.jalvolia.zoom.sdk;

public interface ZoomFaceMapResultCallback {
    void cancel();

    void retry();

    void succeed();

    void uploadProgress(float progress);
}
