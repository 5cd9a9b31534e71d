package com.jalvolia.zoom.sdk;

/**
 * Values the SDK's server hands out (ApiClient.fetchSettings) and the caller's app token.
 */
final class SaltConstants {
    static String token;
    static int maxRetries;
    static String salt;
    static String appToken;
    static String sessionPath;

    /**
     * Diagnostics are sent only once the server has handed out a session token.
     */
    static boolean isEnabled() {
        return token != null;
    }
}
