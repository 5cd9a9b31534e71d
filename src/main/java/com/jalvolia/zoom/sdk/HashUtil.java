package com.jalvolia.zoom.sdk;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * SHA-256 and HMAC-SHA256 helpers.
 * <p>
 * Produces results in both hex string and raw byte forms.
 */
final class HashUtil {
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Compute SHA-256 hash of the given string, returned as uppercase hex.
     */
    static String sha256Hex(String data) throws Exception {
        return toHex(sha256(data.getBytes("UTF-8")));
    }

    /**
     * Compute SHA-256 hash of the given string, returned as raw bytes.
     */
    static byte[] sha256Bytes(String data) throws Exception {
        return sha256(data.getBytes("UTF-8"));
    }

    static byte[] sha256(byte[]... parts) throws Exception {
        byte[] message = concat(parts);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        return digest.digest(message);
    }

    /**
     * Compute HMAC-SHA256 of the given data with the given key, returned as uppercase hex.
     *
     * @param hmacKey The HMAC key bytes.
     * @param data    The data to MAC, encoded as UTF-8.
     * @return Uppercase hex string of the HMAC result.
     */
    static String hmacSha256Hex(byte[] hmacKey, String data) throws Exception {
        return toHex(hmacSha256(hmacKey, data.getBytes("UTF-8")));
    }

    /**
     * Compute HMAC-SHA256 of the given data with the given key, returned as raw bytes.
     */
    static byte[] hmacSha256Bytes(byte[] hmacKey, String data) throws Exception {
        return hmacSha256(hmacKey, data.getBytes("UTF-8"));
    }

    private static byte[] hmacSha256(byte[] key, byte[]... parts) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key, "HmacSHA256");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(secretKey);
        byte[] message = concat(parts);
        return mac.doFinal(message);
    }

    private static byte[] concat(byte[]... arrays) {
        int totalLength = 0;
        for (byte[] a : arrays) totalLength += a.length;
        byte[] result = new byte[totalLength];
        int pos = 0;
        for (byte[] a : arrays) {
            System.arraycopy(a, 0, result, pos, a.length);
            pos += a.length;
        }
        return result;
    }

    static String toHex(byte[] bytes) {
        char[] hexChars = new char[(bytes.length) << 1];
        for (int i = 0; i < bytes.length; ++i) {
            int v = bytes[i] & 0xFF;
            hexChars[i << 1] = HEX_DIGITS[v >>> 4];
            hexChars[(i << 1) + 1] = HEX_DIGITS[v & 0x0F];
        }
        return new String(hexChars);
    }
}
