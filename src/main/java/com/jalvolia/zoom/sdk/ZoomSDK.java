package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Entry point of the face SDK.
 */
public final class ZoomSDK {
    static ZoomCustomization currentCustomization = new ZoomCustomization();
    static ZoomManagedSession currentSession;

    private ZoomSDK() {
    }

    public static String version() {
        return "7.0.14";
    }

    /**
     * Hands the public key that FaceMaps are encrypted with to the payload encryptor.
     */
    public static void setFacemapEncryptionKey(String publicKey) {
        PayloadEncryptor.parseKey(publicKey);
    }

    /**
     * @return the User-Agent of the SDK's requests for the given session
     */
    public static String createZoomAPIUserAgentString(String sessionId) {
        return ApiClient.buildUserAgent(sessionId);
    }

    /**
     * Opens the face session screen. Its result goes, with the licence key, to the managed-session
     * server at baseUrl; the listener hears when the screen has closed.
     *
     * @param enrollmentIdentifier the user's enrollment, for ENROLL, AUTHENTICATE and IDENTITY_CHECK
     */
    public static ZoomManagedSession startManagedSession(Activity activity, ZoomManagedSession.ZoomManagedSessionListener listener,
                                                         String licenseKey, String baseUrl,
                                                         ZoomManagedSession.ZoomManagedSessionMode mode, String enrollmentIdentifier) {
        currentSession = new ZoomManagedSession(listener, licenseKey, baseUrl, mode, enrollmentIdentifier);
        activity.startActivity(new Intent(activity, ZoomSessionActivity.class));
        return currentSession;
    }
}
