package com.jalvolia.zoom.sdk;

/**
 * A session's result as the caller receives it, with the device's partial liveness check.
 */
public final class ZoomVerificationResult extends ZoomSessionResult {
    private final ZoomDevicePartialLivenessResult partialLivenessResult;
    private final float partialLivenessScore;

    ZoomVerificationResult(ZoomSessionStatus status, String sessionId, ZoomFaceMetrics faceMetrics,
                           ZoomDevicePartialLivenessResult partialLivenessResult, float partialLivenessScore) {
        super(status, sessionId, faceMetrics);
        this.partialLivenessResult = partialLivenessResult;
        this.partialLivenessScore = partialLivenessScore;
    }

    /**
     * @return the device's partial liveness result, or null when it was not worked out
     */
    public ZoomDevicePartialLivenessResult getDevicePartialLivenessResult() {
        return partialLivenessResult;
    }

    public float getDevicePartialLivenessScore() {
        return partialLivenessScore;
    }
}
