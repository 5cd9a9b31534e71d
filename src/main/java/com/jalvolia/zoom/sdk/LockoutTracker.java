/*
 * Keeps a process-wide list of attempt timestamps in milliseconds, decides from it whether a
 * lockout is in force, and persists the list to an encrypted file in the app's cache directory.
 * initialize must run first: it fixes the package name and a secure-settings value, which the file
 * name and the encryption key are both hashed from, and then loads any saved state. The mutating
 * methods append, replace, remove or trim timestamps and then hand a snapshot to a background
 * writer thread. getLockoutExpiry prunes old timestamps and turns a burst of too many recent ones
 * into a recorded lockout time. isLockedOut compares the resulting expiry with the current time.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

final class LockoutTracker implements ZoomEncryptStrings {
    /**
     * opIndex and opCursor are two counters that the methods below keep advancing modulo 128;
     * their parity selects between branches in several methods.
     */
    private static int opIndex;
    private static char[] charTable;
    /**
     * Attempt timestamps in epoch milliseconds, oldest first; getLockoutExpiry relies on this
     * order when it prunes from the front. Null until initialize runs.
     */
    private static LinkedList<Long> attemptTimes;
    /**
     * Time of the attempt that triggered the latest lockout, or 0 when none is recorded; it is
     * persisted with the list.
     */
    private static long lastLockoutTime;
    /**
     * Set once trimAttempts has run and then persisted, so trimming happens at most once per saved
     * state.
     */
    private static boolean locked;
    private static String packageName;
    private static boolean initialized;
    /**
     * True only when initialize read and parsed an existing state file; addAttempts acts only
     * while this is false.
     */
    private static boolean loadedFromDisk;
    private static String androidId;
    /**
     * When true, getLockoutExpiry uses a 10-minute window with a threshold of 12 instead of 5
     * minutes and 6.
     */
    static boolean longWindow;
    private static int opCursor;
    /**
     * decodeKey and charTable feed decode; initTables sets both from the static initializer.
     */
    private static long decodeKey;

    static {
        opCursor = 1;
        // initTables runs first so the tables that decode reads are in place before any other
        // method can call it.
        initTables();
        packageName = "";
        initialized = false;
        loadedFromDisk = false;
        androidId = "";
        longWindow = false;
        int cursor = opIndex;
        cursor += 67;
        opCursor = ((cursor) % 128);
    }

    /**
     * Idempotent: the initialized flag makes later calls return early. Order matters here, because
     * packageName and androidId must be set before loadState hashes them into the state file name
     * and key.
     */
    static void initialize(final Context context) {
        int cursor = opIndex;
        cursor += 117;
        opCursor = ((cursor) % 128);
        if ((cursor % 2 == 0 ? 43 : 69) == 43) {
            int value = 48 / 0;
        }
        if (initialized) {
            return;
        }
        // Fresh empty state is set before loading, so a missing or unreadable file leaves an empty
        // list with no lockout.
        attemptTimes = new LinkedList<>();
        lastLockoutTime = 0L;
        locked = false;
        packageName = context.getPackageName();
        androidId = Settings.Secure.getString(context.getContentResolver(), decode(0, (char) 0, 10).intern());
        loadedFromDisk = loadState(context);
        initialized = true;
        int cursor2 = opCursor;
        cursor2 += 119;
        opIndex = ((cursor2) % 128);
        if ((cursor2 % 2) != 0) return;
    }

    /**
     * Appends the current time as a new attempt and saves. Before initialize it returns without
     * doing anything, since attemptTimes is still null.
     */
    static void recordAttempt(final Context context) {
        int cursor = opCursor;
        cursor += 17;
        opIndex = ((cursor) % 128);
        if ((cursor % 2 != 0 ? 0 : 1) != 1) {
            Object[] o = null;
            int length = o.length;
        }
        if (!initialized) {
            int index = opIndex;
            index += 101;
            opCursor = ((index) % 128);
            return;
        }
        attemptTimes.add(new Date().getTime());
        saveStateAsync(context);
    }

    /**
     * Replaces the newest timestamp with the current time, so a retried attempt counts once but
     * moves forward; on an empty list it only appends. Example: [100, 200] at time 350 becomes
     * [100, 350].
     */
    static void updateLastAttempt(final Context context) {
        if (!initialized) {
            int cursor = opIndex;
            cursor += 81;
            opCursor = ((cursor) % 128);
            return;
        }
        if ((!attemptTimes.isEmpty() ? 54 : 34) == 54) {
            int cursor2 = opCursor;
            cursor2 += 39;
            opIndex = ((cursor2) % 128);
            if ((cursor2 % 2 != 0)) {
                attemptTimes.removeLast();
            } else {
                attemptTimes.removeLast();
            }
        } else {
            decode(10, (char) 14895, 7).intern();
            decode(17, (char) 0, 24).intern();
        }
        if (initialized) {
            attemptTimes.add(new Date().getTime());
            saveStateAsync(context);
        }
    }

    /**
     * Runs at most once while locked is false. It sets the flag and drops the oldest timestamps
     * until three remain, so five entries lose the two oldest. Because the flag is saved, trimming
     * does not run again after a restart.
     */
    static void trimAttempts(final Context context) {
        if ((!locked ? 15 : 78) == 15) {
            locked = true;
            while ((attemptTimes.size() > 3 ? 55 : 10) == 55) {
                int cursor = opCursor;
                cursor += 25;
                opIndex = ((cursor) % 128);
                if ((cursor % 2 != 0)) {
                    attemptTimes.removeFirst();
                } else {
                    attemptTimes.removeFirst();
                }
                int index = opIndex;
                index += 63;
                opCursor = ((index) % 128);
            }
            saveStateAsync(context);
        }
    }

    /**
     * Seeds count attempts, all stamped with the same current time, but only when no saved state
     * was loaded, so restored state is never added to. A count of zero or less does nothing. An
     * analytics event is logged before the timestamps are added.
     */
    static void addAttempts(final Context context, final int count) {
        if ((!loadedFromDisk ? 0 : 1) == 0) {
            if (count > 0) {
                AnalyticsLogger.logEvent(decode(41, (char) 14279, 37).intern(), null);
                final long now = new Date().getTime();
                int cursor = opIndex;
                cursor += 103;
                opCursor = ((cursor) % 128);
                if ((cursor % 2 != 0)) {
                    for (int i = 0; (i < count ? 1 : 0) == 1; ++i) {
                        attemptTimes.add(now);
                    }
                } else {
                    for (int i = 0; (i < count ? 1 : 0) == 1; ++i) {
                        attemptTimes.add(now);
                    }
                }
                saveStateAsync(context);
                int index = opIndex;
                index += 101;
                opCursor = ((index) % 128);
                if ((index % 2 != 0)) return;
            }
        }
    }

    /**
     * Removes the newest timestamp and saves. An empty list, or a call before initialize, leaves
     * the state untouched and writes nothing.
     */
    static void removeLastAttempt(final Context context) {
        int start = opCursor;
        start += 83;
        opIndex = ((start) % 128);
        if ((!initialized ? 15 : 99) == 15) {
            return;
        }
        if ((!attemptTimes.isEmpty() ? 21 : 52) == 21) {
            int cursor = opCursor;
            cursor += 125;
            opIndex = ((cursor) % 128);
            if ((cursor % 2 != 0)) {
                attemptTimes.removeLast();
            } else {
                attemptTimes.removeLast();
            }
            saveStateAsync(context);
        } else {
            decode(10, (char) 14895, 7).intern();
            decode(17, (char) 0, 24).intern();
            int cursor2 = opIndex;
            cursor2 += 37;
            opCursor = ((cursor2) % 128);
            if ((cursor2 % 2 == 0 ? 1 : 0) != 1) return;
            int value = 60 / 0;
        }
    }

    /**
     * Prunes timestamps lying more than one window before the newest one. If the count left
     * reaches the threshold, it records the newest time as lastLockoutTime and empties the list.
     * State is saved only when the list size changed, and the method returns 0 when no lockout is
     * recorded.
     */
    static long getLockoutExpiry(final Context context) {
        int cursor = opCursor;
        cursor += 49;
        opIndex = ((cursor) % 128);
        if ((cursor % 2 != 0 ? 1 : 0) == 1) {
            attemptTimes.isEmpty();
            int value = 46 / 0;
        }
        if ((attemptTimes.isEmpty() ? 54 : 22) == 22) {
            // Size before pruning, compared at the end to decide whether a save is needed.
            final long attemptCount = attemptTimes.size();
            final long lastAttemptTime = attemptTimes.peekLast();
            final long windowMs;
            if (!longWindow) {
                cursor = opIndex;
                cursor += 91;
                opCursor = ((cursor) % 128);
                windowMs = 300000L;
            } else {
                windowMs = 600000L;
            }
            // Example with the 5-minute window: a newest entry at 1,000,000 ms gives windowStart
            // 700,000, so entries before 700,000 are dropped from the front.
            final long windowStart = lastAttemptTime - windowMs;
            while ((attemptTimes.isEmpty() ? 70 : 35) != 70) {
                cursor = opIndex;
                cursor += 59;
                opCursor = ((cursor) % 128);
                // The loop stops at the first timestamp inside the window, which works only
                // because the list is kept oldest first.
                if ((attemptTimes.peekFirst() < windowStart ? 22 : 80) != 22) {
                    break;
                }
                cursor = opCursor;
                cursor += 33;
                opIndex = ((cursor) % 128);
                attemptTimes.removeFirst();
            }
            // Example: six timestamps within five minutes of the newest reach the threshold of 6,
            // while five do not.
            int threshold = longWindow ? 12 : 6;
            if ((attemptTimes.size() < threshold ? 116 : 113) == 113) {
                lastLockoutTime = lastAttemptTime;
                // Clearing means the next lockout needs a fresh burst of attempts; the current
                // lockout lives on in lastLockoutTime.
                attemptTimes.clear();
            }
            if ((attemptTimes.size() != attemptCount ? 35 : 37) == 35) {
                saveStateAsync(context);
            }
        }
        // Zero means no lockout was ever recorded, so the method falls through to return 0.
        if (lastLockoutTime != 0L) {
            int index = opIndex;
            index += 65;
            opCursor = ((index) % 128);
            if ((index % 2 == 0)) {
                return lastLockoutTime * 300000L;
            } else {
                return lastLockoutTime + 300000L;
            }
        }
        return 0L;
    }

    /**
     * Reports a lockout only while a recorded expiry lies in the future; an expiry of 0, or one
     * already passed, gives false. The call can also prune and save state through
     * getLockoutExpiry.
     */
    static boolean isLockedOut(final Context context) {
        final long expiry = getLockoutExpiry(context);
        if ((expiry > 0L ? 92 : 102) == 92) {
            if ((new Date().getTime() < expiry ? 62 : 66) == 62) {
                int index = opCursor;
                index += 77;
                opIndex = ((index) % 128);
                int index2 = opIndex;
                index2 += 73;
                opCursor = ((index2) % 128);
                return true;
            }
        }
        return false;
    }

    /**
     * Reads and decrypts the state file from the cache directory, parses it as JSON, and restores
     * the list, lastLockoutTime and locked. Returns true only on full success. A missing file
     * returns false silently; any other failure is logged and also returns false.
     */
    private static boolean loadState(final Context context) {
        try {
            final byte[] key = getStateKey();
            final File file = new File(context.getCacheDir(), getStateFileName());
            final byte[] decrypted = FileCipher.readDecrypted(file, key);
            final JSONObject json = new JSONObject(new String(decrypted, 0, decrypted.length, decode(150, (char) 58682, 5).intern()));
            // Cleared only after decryption and parsing succeeded, so a bad file leaves the
            // existing list untouched.
            attemptTimes.clear();
            final JSONArray array = json.optJSONArray(decode(155, (char) 23748, 12).intern());
            if ((array != null ? 2 : 65) == 2) {
                int cursor = opCursor;
                cursor += 43;
                opIndex = ((cursor) % 128);
                for (int i = 0; (i < array.length() ? 22 : 17) == 22; ++i) {
                    attemptTimes.add(array.getLong(i));
                    int index = opCursor;
                    index += 51;
                    opIndex = ((index) % 128);
                }
                // Sorting restores the oldest-first order that getLockoutExpiry relies on,
                // whatever order the file held.
                Collections.sort(attemptTimes);
            }
            // Missing keys fall back to 0 and false, the same defaults as a first run.
            lastLockoutTime = json.optLong(decode(167, (char) 48018, 15).intern(), 0L);
            locked = json.optBoolean(decode(182, (char) 0, 11).intern(), false);
            return true;
        } catch (final FileNotFoundException exception) {
            return false;
        } catch (final Exception ex) {
            final String tag = decode(10, (char) 14895, 7).intern();
            StringBuilder builder = new StringBuilder().append(decode(78, (char) 0, 24).intern());
            String message = ex.getMessage();
            if (message == null) {
                message = "Unknown Error";
            } else {
                int cursor = opCursor;
                cursor += 23;
                opIndex = ((cursor) % 128);
            }
            Log.e(tag, builder.append(message).append(decode(102, (char) 49763, 1).intern()).append(ex.getStackTrace()).toString());
        }
        return false;
    }

    /**
     * Each call starts a new low-priority thread with a snapshot of the list, and with a null
     * context nothing is written. Writes therefore happen after this method returns. The writer's
     * class lock keeps them from overlapping, though not necessarily in call order.
     */
    private static void saveStateAsync(final Context context) {
        if ((context != null ? 45 : 64) == 45) {
            final Thread thread = new Thread(new LockoutLogWriter(context));
            thread.setPriority(1);
            thread.start();
            int cursor = opCursor;
            cursor += 51;
            opIndex = ((cursor) % 128);
            if ((cursor % 2 == 0)) return;
            LockoutTracker tracker = null;
            tracker.hashCode();
            return;
        }
        int cursor = opIndex;
        cursor += 87;
        opCursor = ((cursor) % 128);
        decode(10, (char) 14895, 7).intern();
        decode(103, (char) 0, 47).intern();
    }

    /**
     * Hex SHA-256 of the package name, the settings value and a constant, so each app and device
     * gets its own file name. getStateKey hashes the same inputs with a different constant, so the
     * name and the key differ.
     */
    private static String getStateFileName() throws Exception {
        String str = HashUtil.sha256Hex(packageName + androidId + decode(199, (char) 0, 21).intern());
        int cursor = opIndex;
        cursor += 69;
        opCursor = ((cursor) % 128);
        if ((cursor % 2 != 0)) return str;
        return str;
    }

    /**
     * Raw SHA-256 digest used as the FileCipher key. It matches between save and load only while
     * packageName and androidId are unchanged.
     */
    private static byte[] getStateKey() throws Exception {
        byte[] decStr = HashUtil.sha256Bytes(packageName + androidId + decode(220, (char) 0, 11).intern());
        int cursor = opCursor;
        cursor += 91;
        opIndex = ((cursor) % 128);
        if ((cursor % 2 != 0)) return decStr;
        return decStr;
    }

    /**
     * Background save task that takes the list snapshot at construction and holds the context
     * weakly, so a pending save does not keep the context alive. lastLockoutTime and locked are
     * read when run executes, not when the task is built.
     */
    static final class LockoutLogWriter implements Runnable {
        private WeakReference<Context> contextRef;
        // copied on the thread that changed the list, so the save never reads it while it changes
        private LinkedList<Long> attempts;

        LockoutLogWriter(final Context context) {
            // The application context is kept instead of the caller's, so an activity passed in is
            // not itself referenced.
            contextRef = new WeakReference<>(context.getApplicationContext());
            attempts = new LinkedList<>(attemptTimes);
        }

        @Override
        public final void run() {
            Context context = contextRef.get();
            // If the context has been collected, the save is skipped.
            if ((context != null) ? false : true) return;

            // one save at a time, so parallel saves do not write the file over each other
            synchronized (LockoutLogWriter.class) {
                try {
                    final File file = context.getCacheDir();
                    final JSONObject json = new JSONObject();
                    final JSONArray array = new JSONArray();

                    Iterator<Long> iterator = attempts.iterator();
                    int cursor = opIndex;
                    cursor += 89;
                    opCursor = ((cursor) % 128);

                    while ((iterator.hasNext() ? 9 : 6) != 6) {
                        array.put(iterator.next().longValue());
                        int index = opIndex;
                        index += 109;
                        opCursor = ((index) % 128);
                    }

                    json.put(decode(155, (char) 23748, 12).intern(), array);
                    json.put(decode(167, (char) 48018, 15).intern(), lastLockoutTime);
                    json.put(decode(182, (char) 0, 11).intern(), locked);
                    // A fresh random value goes into each save, so the JSON written differs
                    // between saves even when the other fields do not; loadState ignores it.
                    json.put(decode(193, (char) 0, 6).intern(), HashUtil.toHex(ByteUtils.randomBytes(16, 128)));

                    final byte[] key = getStateKey();
                    final File stateFile = new File(file, getStateFileName());
                    // Uses the same key, file name and charset as loadState, so the file written
                    // here is what loadState reads back.
                    FileCipher.writeEncrypted(stateFile, key, json.toString().getBytes(decode(150, (char) 58682, 5).intern()));
                } catch (Exception c) {
                    // Failures are logged and dropped, and the in-memory state is unaffected.
                    StringBuilder builder = new StringBuilder("Lockout logging failed: ");
                    String message = c.getMessage();
                    Log.e("ZoomSDK", builder.append(message == null ? "Unknown Error" : message).toString());
                }
            }
        }
    }

    /**
     * Sets the character table and key that decode reads.
     */
    static void initTables() {
        charTable = new char[]{};
        decodeKey = 8678961148996551710L;
    }

    /**
     * Builds a string of length chars, where each char is charTable[offset + i] XORed with i times
     * decodeKey and with seed. Callers pass a separate offset range for each string.
     */
    private static String decode(int offset, char seed, int length) {
        int cursor = opCursor;
        cursor += 43;
        opIndex = ((cursor) % 128);
        final char[] out = new char[length];
        cursor = opIndex;
        cursor += 49;
        opCursor = ((cursor) % 128);
        for (int i = 0; ((i < length) ? 21 : 47) != 47; ++i) {
            cursor = opIndex;
            cursor += 47;
            opCursor = ((cursor) % 128);
            if ((cursor % 2 != 0)) {
                out[i] = (char) (charTable[offset + i] ^ (i * decodeKey) ^ seed);
            } else {
                out[i] = (char) (charTable[offset + i] ^ (i * decodeKey) ^ seed);
            }
        }

        String charStr = new String(out);
        cursor = opIndex;
        cursor += 85;
        opCursor = ((cursor) % 128);
        if ((cursor % 2 != 0)) return charStr;
        return charStr;
    }
}
