package com.jalvolia.zoom.sdk;

import okhttp3.OkHttpClient;

/**
 * A face session whose result the SDK itself sends to the managed-session server at baseUrl (with
 * the device licence key), through FaceMapResultProcessor. Started with
 * {@link ZoomSDK#startManagedSession}; the listener hears once the session screen has closed.
 */
public final class ZoomManagedSession {

    public enum ZoomManagedSessionMode {
        LIVENESS,
        ENROLL,
        AUTHENTICATE,
        IDENTITY_CHECK
    }

    public enum ZoomManagedSessionStatusSubCode {
        COMPLETED_SUCCESSFULLY,
        INTERNAL_UNSUCCESS,
        TIMEOUT,
        NETWORK_ERROR,
        LOCKED_OUT,
        MISSING_GUIDANCE_IMAGES,
        CONTEXT_SWITCH,
        CAMERA_ERROR,
        PORTRAIT_MODE_REQUIRED,
        USER_CANCELED,
        CHECK_LATEST_JALVOLIA_API_RESPONSE_STRING
    }

    public interface ZoomManagedSessionListener {
        void onZoomManagedSessionComplete(ZoomManagedSession session);
    }

    private static OkHttpClient httpClient;

    final String licenseKey;
    final String baseUrl;
    ZoomManagedSessionStatusSubCode statusSubCode;
    String statusMessage = "";
    final ZoomFaceMapProcessor faceMapProcessor;
    private final ZoomManagedSessionMode mode;
    private final ZoomManagedSessionListener listener;
    private ZoomVerificationResult latestResult;
    private ZoomIDScanResult latestIdScanResult;

    ZoomManagedSession(ZoomManagedSessionListener listener, String licenseKey, String baseUrl, ZoomManagedSessionMode mode, String enrollmentIdentifier) {
        this.listener = listener;
        this.licenseKey = licenseKey;
        this.baseUrl = baseUrl;
        this.mode = mode;
        this.faceMapProcessor = new FaceMapResultProcessor(this, enrollmentIdentifier);
    }

    static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().build();
        }
        return httpClient;
    }

    ZoomManagedSessionMode getMode() {
        return mode;
    }

    void handleResult(ZoomSessionResult result) {
        latestResult = (ZoomVerificationResult) result;
    }

    void recordIdScanResult(ZoomIDScanResult result) {
        latestIdScanResult = result;
    }

    void complete() {
        listener.onZoomManagedSessionComplete(this);
    }

    public ZoomManagedSessionStatusSubCode getStatusSubCode() {
        return statusSubCode;
    }

    /**
     * @return the server's message when the sub code is CHECK_LATEST_JALVOLIA_API_RESPONSE_STRING
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    public ZoomVerificationResult getLatestZoomSessionResult() {
        return latestResult;
    }

    public ZoomIDScanResult getLatestZoomIDScanResult() {
        return latestIdScanResult;
    }
}
