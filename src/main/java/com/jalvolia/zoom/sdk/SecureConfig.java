package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.internal.Primitives;

import java.io.FileNotFoundException;
import java.io.OutputStream;

import org.json.JSONObject;

/**
 * Holds the SDK flags and the server-provided settings, kept in an encrypted file in app storage.
 */
final class SecureConfig implements ZoomEncryptStrings {

    private ApiClient.SettingsData settings;
    private boolean enabled;
    private int failureCount;

    private static char[] encodedChars;
    private static long decodeKey;

    private static byte[] keyBytes = null;
    private static SecureConfig instance = null;

    static {
        initStrings();
    }

    private SecureConfig(final Context context) throws Exception {
        final String filename = HashUtil.hmacSha256Hex(getKeyBytes(context), decode(13, 78, '\u92b6').intern());
        final byte[] cfgKey = deriveKey(context);
        try {
            final byte[] decryptedBuffer = FileCipher.readDecryptedPrivateFile(context, filename, cfgKey);
            final String json = new String(decryptedBuffer, 0, decryptedBuffer.length, decode(5, 0, '\u58ec').intern());

            final JSONObject jsonObject = new JSONObject(json);
            this.failureCount = jsonObject.getInt(decode(14, 5, '\0').intern());
            this.enabled = jsonObject.optBoolean(decode(9, 19, '\0').intern());

            final String settingsJson = jsonObject.optString(decode(8, 28, '\0').intern(), null);
            if (settingsJson != null) {
                final ApiClient.SettingsData parsed = new Gson().fromJson(settingsJson, ApiClient.SettingsData.class);
                this.settings = Primitives.wrap(ApiClient.SettingsData.class).cast(parsed);
            } else {
                this.settings = new ApiClient.SettingsData();
            }
        } catch (final FileNotFoundException e) {
            this.failureCount = 0;
            this.settings = new ApiClient.SettingsData();
        }
    }

    private synchronized static SecureConfig getInstance(final Context context) throws Exception {
        if (instance == null) {
            instance = new SecureConfig(context);
        }
        return instance;
    }

    private static synchronized ApiClient.SettingsData getSettings() {
        if (instance != null) {
            return instance.settings;
        }
        try {
            throw new RuntimeException(decode(16, 36, '\uee09').intern());
        } catch (final Exception e) {
            ErrorLogger.logException(e);
            return new ApiClient.SettingsData();
        }
    }

    private static byte[] loadOrCreateKey(final Context context) throws Exception {
        final String secureSetting = Settings.Secure.getString(context.getContentResolver(), decode(10, 58, '\ud34b').intern());
        final String filename = HashUtil.sha256Hex(context.getPackageName() + secureSetting + decode(10, 68, '\0').intern());
        byte[] keyBytes = null;
        try {
            keyBytes = FileCipher.readPrivateFile(context, filename);
        } catch (FileNotFoundException e) {
        }

        if (keyBytes == null) {
            // Fall back to the file named from the setting's name instead of its value
            final String oldFilename = HashUtil.sha256Hex(context.getPackageName() + decode(10, 58, '\ud34b').intern() + decode(10, 68, '\0').intern());
            try {
                keyBytes = FileCipher.readPrivateFile(context, oldFilename);

                // Store contents under the current filename
                final OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
                out.write(keyBytes);
                out.close();

            } catch (FileNotFoundException e) {
            }
        }

        if (keyBytes == null) {
            keyBytes = ByteUtils.randomBytes(32, 128);

            final OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
            out.write(keyBytes);
            out.close();
        }
        return keyBytes;
    }

    /**
     * Load the key for this installation, or generate and store it on first use, and return its hash.
     *
     * @param context caller context reference
     * @return hash of the installation key
     * @throws Exception if the key cannot be read or stored
     */
    static byte[] getKeyBytes(final Context context) throws Exception {
        if (keyBytes == null){
            keyBytes = loadOrCreateKey(context);
        }
        return HashUtil.sha256(new byte[][]{keyBytes});
    }

    /**
     * Check the recording flag of the loaded settings
     * @return false if no configuration has been loaded yet
     */
    static boolean isRecordingEnabled() {
        return instance != null && instance.settings.enableRecording;
    }

    /**
     * Update settings subsystem
     *
     * @param context caller context reference
     * @param enabled new enabled flag
     * @param settings new settings; also provides the failure count
     */
    static void saveSettings(final Context context, final boolean enabled, final ApiClient.SettingsData settings) {
        new ConfigUpdate() {
            @Override
            void apply(final SecureConfig config) {
                config.enabled = enabled;
                config.failureCount = settings.retryDelay;
                config.settings = settings;
            }
        }.execute(context);
    }

    /**
     * Decrement the stored failure count if it is above zero
     *
     * @param context caller context reference
     */
    static void decayFailures(final Context context) {
        new ConfigUpdate() {
            @Override
            void apply(final SecureConfig config) {
                if (config.failureCount > 0) { config.failureCount--; }
            }
        }.execute(context);
    }

    //
    //  Exported getters
    //

    /**
     * Check whether the stored failure count is above zero.
     *
     * @param context caller context reference
     * @return true if failures are recorded
     */
    static boolean hasFailures(final Context context) {
        boolean failed = false;
        try {
            failed = getInstance(context).failureCount > 0;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return failed;
    }

    /**
     * Check the stored enabled flag.
     *
     * @param context caller context reference
     * @return enabled state, false if the configuration cannot be loaded
     */
    static boolean isEnabled(final Context context) {
        boolean enabled = false;
        try {
            enabled = getInstance(context).enabled;
        } catch (final Exception e) {
            // an unreadable configuration counts as disabled
        }
        return enabled;
    }

    /**
     * @return the enableLogging setting
     */
    static boolean isLoggingEnabled() { return getSettings().enableLogging; }

    /**
     * @return the enableDebug setting
     */
    static boolean isDebugEnabled() { return getSettings().enableDebug; }

    /**
     * @return the inverse of the enableHaptics setting
     */
    static boolean isHapticsDisabled() { return !getSettings().enableHaptics; }

    /**
     * @return the enableCamera setting
     */
    static boolean isCameraEnabled() { return getSettings().enableCamera; }

    /**
     * @return the ratio setting
     */
    static Double getRatio() { return getSettings().ratio; }

    /**
     * @return the frameRate setting
     */
    static int getFrameRate() { return getSettings().frameRate; }
    //
    //  Helpers
    //

    /**
     * Load the stored configuration, apply a change to it and write it back.
     */
    private abstract static class ConfigUpdate {

        /**
         * Execute update on a new instance before the write transaction
         *
         * @param config freshly loaded {@link SecureConfig} instance
         */
        abstract void apply(final SecureConfig config);

        /**
         * Update configuration and persist
         *
         * @param context caller context reference
         */
        final synchronized void execute(final Context context) {
            try {
                final SecureConfig config = new SecureConfig(context);

                apply(config);
                instance = config;  // Update in-memory values

                final JSONObject jsonObject = new JSONObject();

                jsonObject.put(decode(14, 5, '\0').intern(), config.failureCount);
                jsonObject.put(decode(9, 19, '\0').intern(), config.enabled);

                Gson g = new Gson();
                final String settings = (config.settings == null) ? g.toJson(JsonNull.INSTANCE) : g.toJson(config.settings, config.settings.getClass());
                jsonObject.put(decode(8, 28, '\0').intern(), settings);

                // Generate new bytes for each encryption operation
                final byte[] entropy = ByteUtils.randomBytes(16, 32);
                final String padding = HashUtil.toHex(entropy);
                jsonObject.put(decode(6, 52, '\u2aec').intern(), padding);

                final byte[] json = jsonObject.toString().getBytes(decode(5, 0, '\u58ec').intern());

                // Encrypt updated collection and persist to disk
                final String filename = HashUtil.hmacSha256Hex(getKeyBytes(context), decode(13, 78, '\u92b6').intern());
                final byte[] cfgKey = deriveKey(context);
                byte[] encryptedJson = new AesCipher(cfgKey).encrypt(json);
                final OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
                out.write(encryptedJson);
                out.close();
            } catch (final Exception e) {
                ErrorLogger.logException(e);
            }
        }
    }

    private static byte[] deriveKey(final Context context) throws Exception {
        return HashUtil.hmacSha256Bytes(getKeyBytes(context), decode(14, 91, '\0').intern());
    }

    // Decodes a string stored in encodedChars
    private static String decode(int length, int offset, char mask) {
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            chars[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ mask);
            index++;
        }
        return new String(chars);
    }

    static void initStrings() {
        encodedChars = new char[]{};
        decodeKey = -5276435817319700894L;
    }
}
