/*
 * Encrypts a payload by combining a fresh AES key with an RSA public key. The RSA key is set by
 * the static initializer, or by loadKeyFromAssets and parseKey when none is set, and all of them
 * write the shared static rsaEncryptor that isKeyLoaded checks. encryptPayload needs that
 * encryptor: it AES-encrypts the payload, transforms the AES key plus the first 32 output bytes
 * under a key derived with HashUtil's HMAC, RSA-encrypts that block, and joins a two-byte version,
 * the RSA block and the remaining AES output. The synchronized static methods share one class
 * lock, so key loading and encryption never interleave.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hybrid AES/RSA payload encryption with an embedded or asset-loaded RSA public key.
 */
final class PayloadEncryptor implements ZoomEncryptStrings {

    private static String publicKeyBase64;
    /**
     * Subtracted from every char that decodeString produces; clearKey resets it to zero.
     */
    private static int xorKey = 0;

    static {
        // Decode the embedded RSA public key and try to load it
        clearKey();
        publicKeyBase64 = decodeString("", 399, false, 82, 225).intern();
        // A key that fails to parse leaves rsaEncryptor null instead of failing class
        // initialization, so loadKeyFromAssets can still supply a key later.
        try {
            rsaEncryptor = new RsaPublicEncryptor(publicKeyBase64);
        } catch (Exception e) {
            rsaEncryptor = null;
        }
    }

    /**
     * Declared after the static block that assigns it, but it has no initializer of its own, so
     * the value set in that block is kept.
     */
    private static RsaPublicEncryptor rsaEncryptor;

    static synchronized boolean isKeyLoaded() {
        return rsaEncryptor != null;
    }

    /**
     * Load the RSA public key from an asset file, unless one is already loaded.
     */
    static synchronized void loadKeyFromAssets(Context context) {
        // An already loaded key wins, so repeated calls open no asset.
        if (rsaEncryptor != null) return;

        InputStream keyInputStream = null;
        try {
            String filename = decodeString("", 8, false, 99, 8).intern();
            keyInputStream = context.getAssets().open(filename);
        } catch (IOException ignored) {
            // A missing asset is not reported; rsaEncryptor simply stays null.
            return;
        }

        // No charset is given, so the file is read with the platform default charset.
        InputStreamReader reader = new InputStreamReader(keyInputStream);
        try {
            StringBuilder fileText = new StringBuilder();
            int c;
            BufferedReader br = new BufferedReader(reader);
            while ((c = br.read()) != -1) {
                fileText.append((char) c);
            }
            // parseKey catches its own key errors, so this catch only sees read failures.
            parseKey(fileText.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both are closed in the finally block, so the stream is released whether reading
            // succeeded or failed.
            if (keyInputStream != null) {
                try { keyInputStream.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
        }
    }

    /**
     * Removes two fixed substrings from the key text and loads the rest as an RSA public key.
     */
    static synchronized void parseKey(String originalKey) {
        String firstToken = decodeString("", 27, true, 57, 18).intern();
        String secondToken = decodeString("", 24, false, 58, 15).intern();
        // String.replace removes every occurrence, not just the first, wherever it appears in the
        // text.
        originalKey = originalKey.replace(firstToken, "");
        originalKey = originalKey.replace(secondToken, "");
        try {
            rsaEncryptor = new RsaPublicEncryptor(originalKey);
        } catch (Exception e) {
            // A failed parse also discards any key loaded before, because parseKey itself never
            // checks for an existing key.
            rsaEncryptor = null;
        }
    }

    /**
     * Encrypts the payload with a fresh AES key, then wraps that key together with the first
     * 32 bytes of the AES output under a derived key and the RSA public key.
     * <p>
     * Output: [2 version bytes][RSA-encrypted block][rest of the AES output]
     * <p>
     * Errors are passed to ErrorLogger and null is returned.
     *
     * @param payload The bytes to encrypt.
     * @return Encrypted bytes, or null if encryption fails.
     */
    static synchronized byte[] encryptPayload(byte[] payload) {
        try {
            // Without a key the SdkException below goes to this method's own catch, so callers
            // only ever see null.
            if (rsaEncryptor != null) {
                byte[] aesKey = AesCipher.getKey();
                AesEncryptor aes = new AesEncryptor(aesKey);
                byte[] encryptedPayload = aes.encryptAes(payload);
                decodeString("", 31, false, 74, 13).intern();
                byte[] version = {(byte) 0x04, (byte) 0x01};
                // getBytes() uses the platform default charset; the HMAC-SHA256 output is 32
                // bytes.
                byte[] derivedKey = HashUtil.hmacSha256Bytes(decodeString("", 31, false, 74, 13).intern().getBytes(), SaltConstants.salt);
                // These 32 bytes are the start of the AES output, which begins with the IV; if the
                // output were shorter, copyOfRange would pad with zeros.
                byte[] aesIv = Arrays.copyOfRange(encryptedPayload, 0, 32);
                AesCipher cipher = new AesCipher(derivedKey);
                byte[] encryptedKey = cipher.decrypt(concatArrays(aesKey, aesIv));
                // encryptWithPublicKey returns null on failure; concatArrays then throws on that
                // null and the catch turns the whole call into a null result.
                byte[] rsaEncryptedKey = rsaEncryptor.encryptWithPublicKey(encryptedKey);
                byte[] payloadTail = Arrays.copyOfRange(encryptedPayload, 32, encryptedPayload.length);
                // For a 48-byte AES output the result is the 2 version bytes, the RSA block
                // holding the key and the 32-byte prefix, then the 16-byte tail.
                return concatArrays(version, rsaEncryptedKey, payloadTail);
            } else {
                throw new SdkException(decodeString("", 22, false, 101, 18).intern());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /**
     * Copies the arrays in argument order into one new array; with no arguments the result is
     * empty.
     */
    private static byte[] concatArrays(byte[]... arrays) {
        int totalLength = 0;
        for (byte[] array : arrays) {
            totalLength += array.length;
        }
        byte[] result = new byte[totalLength];
        int currentIndex = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, currentIndex, array.length);
            currentIndex += array.length;
        }
        return result;
    }

    // Shifts each char by the offset, optionally rotates and reverses the result
    private static String decodeString(String encoded, int length, boolean reverse, int offset, int rotation) {
        char[] source = null;
        if (encoded != null) {
            source = encoded.toCharArray();
        }
        // Each output char is the source char plus offset minus xorKey, so source must hold at
        // least length chars.
        char[] decoded = new char[length];
        for (int j = 0; j < length; j++) {
            decoded[j] = (char) (source[j] + offset);
            decoded[j] -= xorKey;
        }
        // Rotates left by rotation places: with length 5 and rotation 2, "abcde" becomes "cdeab";
        // rotation must not exceed length or split goes negative.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(decoded, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, decoded, split, rotation);
            System.arraycopy(copy, rotation, decoded, 0, split);
        }
        char[] result;
        if (!reverse) {
            result = decoded;
        } else {
            result = new char[length];
            for (int j = 0; j < length; j++) {
                result[j] = decoded[length - j - 1];
            }
        }
        return new String(result);
    }

    static void clearKey() {
        xorKey = 0;
    }

    // --- Inner classes ---

    /**
     * RSA public-key encryption.
     */
    static final class RsaPublicEncryptor extends CipherUtils {
        private static char[] encodedChars = {};
        /**
         * Mixed into each table char by decode, multiplied by the char's position.
         */
        private static long charKey = -7123239267043152910L;
        private RSAPublicKey rsaPubKey;

        /**
         * @param base64PublicKey Base64-encoded X.509 public key
         * @throws Exception if the key is invalid
         */
        RsaPublicEncryptor(String base64PublicKey) throws Exception {
            byte[] decodedBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedBytes);
            // The key must be an RSA key: any other type fails the cast, the constructor throws,
            // and callers leave rsaEncryptor null.
            KeyFactory kf = KeyFactory.getInstance(decode(3, 0, '\0').intern());
            rsaPubKey = (RSAPublicKey) kf.generatePublic(keySpec);
        }

        /**
         * @param unencryptedContent raw bytes to encrypt
         * @return RSA-encrypted ciphertext, or null on failure
         */
        public final byte[] encryptWithPublicKey(byte[] unencryptedContent) {
            try {
                Cipher rsaCipher = Cipher.getInstance(decode(37, 3, '\0').intern());
                rsaCipher.init(Cipher.ENCRYPT_MODE, rsaPubKey);
                return runCipherFinal(rsaCipher, unencryptedContent);
            } catch (Throwable t) {
                t.printStackTrace();
                return null;
            }
        }

        // Rebuilds a string from the encoded char table
        private static String decode(int length, int start, char mask) {
            char[] chars = new char[length];
            for (int j = 0; j < length; j++) {
                // XORs the table entry with j times charKey and the mask, keeping only the low 16
                // bits when cast to char.
                chars[j] = (char) (int) (encodedChars[start + j] ^ j * charKey ^ mask);
            }
            return new String(chars);
        }
    }

    /**
     * AES encryption with a random IV prepended to the output.
     */
    static final class AesEncryptor extends CipherUtils {
        private static short[] encodedShorts;
        /**
         * Added to the length argument in decode; both callers pass -110, so count becomes -1 and
         * the length is read from the table.
         */
        private static int lengthOffset = 109;
        private static int firstCharOffset = -441646511;
        private static byte[] encodedBytes = {};
        /**
         * Added to the index argument to get the table position, so the two calls in this class
         * start their reads 3 entries apart.
         */
        private static int indexOffset = 1589582000;
        private SecretKeySpec secretKey;

        AesEncryptor(byte[] aesKeyBytes) {
            String algorithm = decode(-1589582000, (short) 0, 441646576, -110, (byte) 0).intern();
            secretKey = new SecretKeySpec(aesKeyBytes, algorithm);
        }

        public final byte[] encryptAes(byte[] dataToEncrypt) throws Exception {
            // A new IV is made on every call, so equal payloads still give different output.
            byte[] iv = generateKey(128);
            IvParameterSpec params = new IvParameterSpec(iv);
            String transformation = decode(-1589581997, (short) 0, 441646576, -110, (byte) 0).intern();
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, params);
            byte[] cipherText = runCipherFinal(cipher, dataToEncrypt);

            // Prepend IV
            byte[] finalBytes = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, finalBytes, 0, iv.length);
            System.arraycopy(cipherText, 0, finalBytes, iv.length, cipherText.length);
            return finalBytes;
        }

        // Rebuilds a string from the encoded table, reading it backwards from the start index
        private static String decode(int index, short delta, int firstChar, int length, byte mask) {
            StringBuilder builder = new StringBuilder();
            int count = length + lengthOffset;
            int skip = 0;
            boolean lengthFromTable = count == -1;
            if (lengthFromTable) {
                if (encodedBytes != null) {
                    count = (byte) (encodedBytes[indexOffset + index] + lengthOffset);
                } else {
                    count = (short) (encodedShorts[indexOffset + index] + lengthOffset);
                }
            }
            if (count > 0) {
                int base = index + count - 2 + indexOffset;
                if (lengthFromTable) {
                    skip = 1;
                }
                int position = base + skip;
                // The first char comes from the arguments alone; every later char is the previous
                // one plus the masked table value, so each entry stores a difference.
                char c = (char) (firstChar + firstCharOffset);
                builder.append(c);
                for (int j = 1; j < count; j++) {
                    int next;
                    short value;
                    if (encodedBytes != null) {
                        byte[] bytes = encodedBytes;
                        // Position moves down by one each step, so the table is read backwards
                        // from base plus skip.
                        next = position - 1;
                        value = (byte) (bytes[position] + delta);
                    } else {
                        short[] shorts = encodedShorts;
                        next = position - 1;
                        value = (short) (shorts[position] + delta);
                    }
                    c += value ^ mask;
                    position = next;
                    builder.append(c);
                }
            }
            return builder.toString();
        }
    }
}
