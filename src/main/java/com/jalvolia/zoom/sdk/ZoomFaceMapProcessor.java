package com.jalvolia.zoom.sdk;

/**
 * Receives a finished session's result while the session waits for the callback's answer.
 */
public interface ZoomFaceMapProcessor {
    void processZoomSessionResultWhileZoomWaits(ZoomSessionResult zoomSessionResult, ZoomFaceMapResultCallback zoomFaceMapResultCallback);
}
