/*
 * Keeps one static analytics session and queues event records for sending. startSession closes any
 * session still open by logging a marker event, then records the new start time and logs a start
 * marker followed by the caller's event. endSession logs the caller's event and an end marker,
 * then clears the session. logEvent drops events when logging is off or no ApiClient instance
 * exists. Otherwise it builds a FileCipher send task stamped with the current time and session id,
 * and queues it on AsyncTask's serial executor, which runs queued tasks one after another.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvolia.zoom.sdk.libs.XorCipher;

final class AnalyticsLogger implements ZoomEncryptStrings {
    /**
     * XOR key used by decrypt; it is set by initKey from the static initializer before any method
     * can run.
     */
    private static long stringKey;
    // Control-flow counters; some parity branches deliberately throw.
    private static int branchState = 1;
    /**
     * Start time in milliseconds of the active session, or -1 when none is open; while a session
     * is active, logEvent sends it as the session id.
     */
    private static long sessionStartTime;
    private static boolean sessionActive;
    private static int branchCounter;

    static {
        initKey();
        sessionStartTime = -1L;
        sessionActive = false;
        int i = branchState + 51;
        branchCounter = i % 128;
        if (i % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    private static boolean isEnabled() {
        int i = branchCounter + 65;
        branchState = i % 128;
        // The config flag is read on every call rather than cached, so changing it takes effect
        // for the next event.
        boolean enabled = SecureConfig.isLoggingEnabled();
        if (i % 2 == 0) {
            int i1 = 92 / 0;
        }
        return enabled;
    }

    static void startSession(Context context, String event) {
        int i = branchCounter + 103;
        branchState = i % 128;
        int i1 = i % 2;
        if (isEnabled()) {
            int i2 = branchCounter + 71;
            branchState = i2 % 128;
            // logEvent only uses ApiClient.peekInstance and drops events while that returns null,
            // so obtaining the instance with the context here comes before any event of this
            // method is logged.
            ApiClient.getInstance(context);
            if (i2 % 2 == 0) {
                int length = ((Object[]) null).length;
            }
        }
        // The closing marker is logged while sessionActive is still true, so it carries the old
        // session's id before the state is reset.
        if (sessionActive) {
            logEvent(decrypt("").intern(), null);
            sessionActive = false;
            sessionStartTime = -1L;
        }
        if (isEnabled()) {
            int i2 = branchState + 83;
            branchCounter = i2 % 128;
            ApiClient.getInstance(context);
            if (i2 % 2 != 0) {
                int i3 = 14 / 0;
            }
        }
        // State is set before the two logEvent calls so the start marker and the caller's event
        // both carry the new session id.
        sessionActive = true;
        sessionStartTime = System.currentTimeMillis();
        logEvent(decrypt("").intern(), null);
        logEvent(event, null);
    }

    static void endSession(String event) {
        int i = branchCounter + 21;
        branchState = i % 128;
        int i1 = i % 2;
        // Both events are logged before the state is cleared, so they still carry the id of the
        // session being ended.
        logEvent(event, null);
        logEvent(decrypt("").intern(), null);
        sessionActive = false;
        sessionStartTime = -1L;
        int i2 = branchCounter + 83;
        branchState = i2 % 128;
        int i3 = i2 % 2;
    }

    static void logEvent(String event, String debugMessage) {
        int i = branchCounter + 91;
        branchState = i % 128;
        boolean enabled = isEnabled();
        if (i % 2 == 0) {
            int i1 = 74 / 0;
        }
        if (!enabled) {
            return;
        }
        // No instance means no HTTP client to send with, so the event is silently dropped.
        ApiClient apiClient = ApiClient.peekInstance();
        if (apiClient == null) {
            int i1 = branchState + 9;
            branchCounter = i1 % 128;
            int i2 = i1 % 2;
            return;
        }
        // The same millisecond reading is sent twice: as a number in the time field and as a
        // decimal string in the timestamp field.
        long currentTimeMillis = System.currentTimeMillis();
        String timestamp = Long.toString(currentTimeMillis);
        String sessionId;
        // With an active session, the id is the start time as text; a session started at 1000 ms
        // gives "1000".
        if (!sessionActive) {
            sessionId = decrypt("").intern();
        } else {
            int i1 = branchCounter + 65;
            branchState = i1 % 128;
            int i2 = i1 % 2;
            sessionId = Long.toString(sessionStartTime);
            int i3 = branchState + 9;
            branchCounter = i3 % 128;
            int i4 = i3 % 2;
        }
        FileCipher fileCipher = new FileCipher(apiClient, debugMessage, event, currentTimeMillis, sessionId, timestamp);
        // The serial executor keeps sends in the order logEvent was called.
        new RunnableTask(fileCipher).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    // Decodes an obfuscated string literal with the XOR key.
    private static String decrypt(String str) {
        char[] toCharArray = null;
        if (str != null) {
            int i = branchCounter + 21;
            branchState = i % 128;
            int i1 = i % 2;
            toCharArray = str.toCharArray();
        }
        char[] decoded = XorCipher.process(stringKey, toCharArray);
        int i = 4;
        // After XorCipher, the first four chars serve as a repeating seed: each char from index 4
        // on is XORed with decoded[i % 4] and with (i - 4) times the key.
        while (i < decoded.length) {
            decoded[i] = (char) ((int) ((decoded[i] ^ decoded[i % 4]) ^ (((long) (i - 4)) * stringKey)));
            i++;
            int i2 = branchCounter + 107;
            branchState = i2 % 128;
            int i3 = i2 % 2;
        }
        // The four seed chars are dropped; only chars from index 4 onward form the result.
        String result = new String(decoded, 4, decoded.length - 4);
        int i2 = branchCounter + 69;
        branchState = i2 % 128;
        if (i2 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return result;
    }

    static void initKey() {
        stringKey = 1244513871832202754L;
    }
}
