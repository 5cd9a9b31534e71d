/*
 * Keeps a count of session outcomes keyed by short strings from statusKey and persists them in an
 * encrypted file in the app cache directory. initialize must run first: it seeds the map, reads
 * the package name and a Settings.Secure value, and then loadHistory replaces the seeded counts
 * with those stored in the file when the file can be read and parsed. recordStatus updates a count
 * and starts a HistoryLogger thread that serializes the whole map as JSON and writes it through
 * FileCipher. The file name and the key are both SHA-256 hashes of the package name, the settings
 * value and different fixed suffixes.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class HistoryCache implements ZoomEncryptStrings {
    private static int opCounter = 1;
    private static int stateIndex;
    private static char[] stringTable;
    private static long xorKey;
    /**
     * Static map shared by every method here and by HistoryLogger, which serializes it on its own
     * thread; it is null until initialize creates it.
     */
    private static HashMap<String, Integer> statusCounts;
    private static String packageName;
    /**
     * Set only at the end of initialize, after loading; until then recordStatus ignores every
     * call.
     */
    private static boolean initialized;
    private static String androidId;

    static {
        initTables();
        packageName = "";
        initialized = false;
        androidId = "";
        int next = opCounter + 105;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    static void initialize(Context context) {
        if (initialized) {
            return;
        }

        // Seeds the map with keys for ZoomSessionStatus.values() so they can appear in the summary
        // before being recorded; loadHistory may clear these seeds.
        statusCounts = new HashMap<>();

        ZoomSessionStatus[] resultValues = ZoomSessionStatus.values();
        int count = resultValues.length;
        int next = stateIndex + 113;
        opCounter = next % 128;
        int resultByte = next % 2;

        for (int i = 0; i < count; ) {
            int step = opCounter + 87;
            stateIndex = step % 128;
            boolean isModulo = step % 2 != 0;

            if (!isModulo) {
                ZoomSessionStatus result = resultValues[i];
                statusCounts.put(statusKey(result), 0);
                i++;
                continue;
            }

            ZoomSessionStatus result = resultValues[i];
            statusCounts.put(statusKey(result), 1);
            i += 34;
        }

        // Package name and the settings value must be set before loadHistory, because the history
        // file name and key are derived from them.
        packageName = context.getPackageName();

        // The settings name is decoded from the string table, and the value read becomes part of
        // the file name and key input.
        androidId = Settings.Secure.getString(context.getContentResolver(), decodeString(0, '\uf57c', 10).intern());

        loadHistory(context);

        initialized = true;
    }

    // increments the count of the status and persists the history on a background thread
    static void recordStatus(ZoomSessionStatus status, Context context) {
        if (!initialized) {
            int next = opCounter + 31;
            stateIndex = next % 128;
            byte byteToWrite = (byte) (next % 2);
            return;
        }

        String name = statusKey(status);

        // A missing key is stored as 0 rather than incremented, while an existing count such as 2
        // becomes 3.
        boolean exists = statusCounts.get(name) != null;
        if (!exists) {
            statusCounts.put(name, 0);
        } else {
            statusCounts.put(name, statusCounts.get(name) + 1);
        }

        // Each call starts a new minimum-priority thread that rewrites the whole file with the
        // current map, so the caller never waits on disk I/O.
        Thread thread = new Thread(new HistoryLogger(context));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();

        int next = opCounter + 33;
        stateIndex = next % 128;
        byte byteToWrite = (byte) (next % 2);
    }

    /**
     * Returns false when the file does not exist or when reading, decrypting or parsing fails (the
     * latter is logged), and true otherwise, including when the summary object is absent.
     */
    private static boolean loadHistory(Context context) {
        try {
            byte[] key = getHistoryKey();
            File historyFile = new File(context.getCacheDir(), getHistoryFileName());
            byte[] fileData = FileCipher.readDecrypted(historyFile, key);
            // The charset name is decoded from the same table entry that HistoryLogger uses when
            // writing, so the bytes round-trip consistently.
            String jsonString = new String(fileData, 0, fileData.length, decodeString(89, '\u1ced', 5).intern());
            JSONObject json = new JSONObject(jsonString);

            // Clearing here drops the seeded entries, so after a successful read only the keys
            // stored in the file remain; if an exception occurs before this line, the seeds stay.
            statusCounts.clear();
            JSONObject summaryJson = json.optJSONObject(decodeString(94, '\u4512', 7).intern());
            boolean isNull = summaryJson == null;

            if (!isNull) {
                Iterator<String> keys = summaryJson.keys();
                int next = opCounter + 67;
                stateIndex = next % 128;
                byte byteToWrite = (byte) (next % 2);

                while (true) {
                    boolean hasNext = keys.hasNext();
                    if (!hasNext) {
                        break;
                    }

                    int step = stateIndex + 1;
                    opCounter = step % 128;
                    byte value = (byte) (step % 2);

                    String name = keys.next();
                    // org.json's optInt yields 0 for a value that is not a number, so a malformed
                    // entry loads as a zero count instead of failing the load.
                    int count = summaryJson.optInt(name);
                    statusCounts.put(name, count);
                }
            }
        } catch (FileNotFoundException notFound) {
            return false;
        } catch (Exception e) {
            String tag = decodeString(10, '\ud894', 7).intern();
            StringBuilder builder = new StringBuilder();
            builder.append(decodeString(17, '\0', 24).intern());
            String message = e.getMessage();
            String location = message == null ? "Unknown Error" : message;

            if (message != null) {
                int next = opCounter + 71;
                stateIndex = next % 128;
                boolean optimize = next % 2 != 0;
            }

            builder.append(location);
            builder.append(decodeString(41, '\0', 1).intern());
            builder.append(e.getStackTrace());
            Log.e(tag, builder.toString());
            return false;
        }

        int next = stateIndex + 101;
        opCounter = next % 128;
        int parity = next % 2;
        return true;
    }

    /**
     * Hex SHA-256 of package name, settings value and a fixed suffix, giving the same file name
     * for the same app on the same device value across runs.
     */
    private static String getHistoryFileName() throws Exception {
        String mid = packageName + androidId + decodeString(107, '\0', 21).intern();
        String filename = HashUtil.sha256Hex(mid);
        int next = opCounter + 91;
        stateIndex = next % 128;
        boolean isModulo = next % 2 == 0;

        if (!isModulo) {
            throw null;
        } else {
            return filename;
        }
    }

    /**
     * Raw SHA-256 digest (32 bytes) used as the FileCipher key; its suffix differs from the
     * file-name suffix, so the key is not the file name's hash.
     */
    private static byte[] getHistoryKey() throws Exception {
        String mid = packageName + androidId + decodeString(128, '\0', 11).intern();
        byte[] key = HashUtil.sha256Bytes(mid);
        int next = stateIndex + 77;
        opCounter = next % 128;
        boolean flag = next % 2 == 0;

        if (!flag) {
            return key;
        }

        int utilityCounter = 90 / 0;
        return key;
    }

    /**
     * Each status maps to its own two-character decoded key; these keys are what is stored in the
     * map and the JSON file, so changing one leaves counts stored under the old key unread.
     */
    private static String statusKey(ZoomSessionStatus status) {
        switch (status) {
            case SESSION_COMPLETED_SUCCESSFULLY:
                return decodeString(149, '\ud561', 2).intern();
            case SESSION_UNSUCCESSFUL:
                return decodeString(151, '\ub2dd', 2).intern();
            case CAMERA_PERMISSION_DENIED:
                return decodeString(153, '\0', 2).intern();
            case USER_CANCELLED:
                return decodeString(145, '\ud8ab', 2).intern();
            case USER_CANCELLED_VIA_HARDWARE_BUTTON:
                return decodeString(147, '\0', 2).intern();
            case GRACE_PERIOD_EXCEEDED:
                return decodeString(143, '\u8534', 2).intern();
            case LOCKED_OUT:
                String value = decodeString(169, '\0', 2).intern();

                int lockedNext = opCounter + 29;
                stateIndex = lockedNext % 128;
                boolean isEven = lockedNext % 2 == 0;

                if (isEven) {
                    return value;
                }

                int quotient = 99 / 0;
                return value;
            case NON_PRODUCTION_MODE_NETWORK_REQUIRED:
                return decodeString(141, '\ue000', 2).intern();
            case NON_PRODUCTION_MODE_LICENSE_INVALID:
                String result = decodeString(139, '\uce3a', 2).intern();
                int licenseNext = stateIndex + 113;
                opCounter = licenseNext % 128;
                int intermediate = licenseNext % 2;
                return result;
            case CAMERA_INITIALIZATION_ISSUE:
                return decodeString(161, '\0', 2).intern();
            case UNKNOWN_INTERNAL_ERROR:
                return decodeString(163, '\0', 2).intern();
            case ENCRYPTION_KEY_INVALID:
                return decodeString(155, '\ue76c', 2).intern();
            case LANDSCAPE_MODE_NOT_ALLOWED:
                return decodeString(165, '\u28db', 2).intern();
            case REVERSE_PORTRAIT_NOT_ALLOWED:
                return decodeString(167, '\u7ba5', 2).intern();
            case MISSING_GUIDANCE_IMAGES:
                return decodeString(171, '\0', 2).intern();
            case TIMEOUT:
                return decodeString(157, '\ue157', 2).intern();
            case CONTEXT_SWITCH:
                return decodeString(159, '\u1488', 2).intern();
            default:
                String defaultKey = decodeString(173, '\0', 2).intern();
                int defaultNext = stateIndex + 81;
                opCounter = defaultNext % 128;
                int result2 = defaultNext % 2;
                return defaultKey;
        }
    }

    /**
     * Returns the map's HashMap.toString form, such as {k1=3, k2=0}, with no defined key order;
     * initialize must have created the map first.
     */
    static String countsSummary() {
        int next = opCounter + 63;
        stateIndex = next % 128;
        boolean wasTaken = next % 2 != 0;
        String summary;

        if (wasTaken) {
            summary = statusCounts.toString();

            int result = 97 / 0;
        } else {
            summary = statusCounts.toString();
        }

        int after = stateIndex + 81;
        opCounter = after % 128;
        int weirdConstant = after % 2;
        return summary;
    }

    /**
     * Decodes length chars starting at startIndex: char i is the table char XOR (i times xorKey)
     * XOR key, cast to char, so only the low 16 bits of the long product matter.
     */
    private static String decodeString(int startIndex, char key, int length) {
        char[] result = new char[length];
        int next = opCounter + 59;
        stateIndex = next % 128;
        boolean wasTaken = next % 2 != 0;
        // bare for loop decoding string literals
        for (int i = 0; i < length; i++) {
            result[i] = (char) (stringTable[startIndex++] ^ i * xorKey ^ key);
        }

        String decoded = new String(result);
        int after = opCounter + 37;
        stateIndex = after % 128;
        boolean isEven = after % 2 == 0;

        if (isEven) {
            return decoded;
        } else {
            throw null;
        }
    }

    /**
     * Runs from the static initializer, so the table and xorKey are set before any decodeString
     * call.
     */
    static void initTables() {
        stringTable = new char[]{};
        xorKey = 4425959441418358928L;
    }

    // writes the history file on a background thread
    final static class HistoryLogger implements Runnable {
        /**
         * Holds the application context weakly, so the thread does not keep it alive; if it has
         * been collected, the write is skipped.
         */
        private WeakReference<Context> contextRef;

        HistoryLogger(Context context) {
            this.contextRef = new WeakReference<>(context.getApplicationContext());
        }

        public final void run() {
            Context applicationContext = this.contextRef.get();

            if (applicationContext == null) {
                return;
            }

            try {
                File cacheDirectory = applicationContext.getCacheDir();
                JSONObject wrapperObject = new JSONObject();
                // Snapshots the shared counts map into a JSON object at the time this thread runs,
                // not when recordStatus was called.
                JSONObject countsObject = new JSONObject(statusCounts);
                // Uses the same decoded key that loadHistory reads the summary from.
                wrapperObject.put(decodeString(94, '\u4512', 7).intern(), countsObject);
                // Adds a random hex value next to the counts, so the written plaintext differs
                // from one write to the next even when the counts are unchanged.
                wrapperObject.put(decodeString(101, '\0', 6).intern(), HashUtil.toHex(ByteUtils.randomBytes(16, 128)));

                byte[] encryptionKey = getHistoryKey();
                File outputFile = new File(cacheDirectory, getHistoryFileName());
                byte[] data = wrapperObject.toString().getBytes(decodeString(89, '\u1ced', 5).intern());

                // write encrypted history file to cache directory
                FileCipher.writeEncrypted(outputFile, encryptionKey, data);
                int next = opCounter + 33;
                stateIndex = next % 128;
                int desiredByte = next % 2 != 0 ? 87 : 96;

                if (desiredByte != 96) {
                    throw null;
                }
            } catch (Exception e) {
                // Write failures are only logged; the in-memory counts are kept and are written
                // again on the next recordStatus.
                StringBuilder errorBuilder = new StringBuilder();
                errorBuilder.append("History logging failed: ");

                String errorMessage = e.getMessage();
                if (errorMessage == null) {
                    errorMessage = "Unknown Error";
                }

                errorBuilder.append(errorMessage);
                Log.e("ZoomSDK", errorBuilder.toString());
            }
        }
    }
}
