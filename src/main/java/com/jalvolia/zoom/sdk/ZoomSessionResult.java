package com.jalvolia.zoom.sdk;

/**
 * What a face session hands to its FaceMap processor: how it ended, its id and the face data.
 */
public class ZoomSessionResult {
    private final ZoomSessionStatus status;
    private final String sessionId;
    private final ZoomFaceMetrics faceMetrics;

    ZoomSessionResult(ZoomSessionStatus status, String sessionId, ZoomFaceMetrics faceMetrics) {
        this.status = status;
        this.sessionId = sessionId;
        this.faceMetrics = faceMetrics;
    }

    public ZoomSessionStatus getStatus() {
        return status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ZoomFaceMetrics getFaceMetrics() {
        return faceMetrics;
    }
}
