package com.jalvolia.zoom.sdk;

/**
 * Entry point of the face SDK.
 */
public final class ZoomSDK {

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
}
