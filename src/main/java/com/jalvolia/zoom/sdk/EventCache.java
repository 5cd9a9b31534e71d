/*
 * Events are encoded and either posted in the background to a server path or appended to a cache
 * file that is encrypted with a key derived from configured key bytes. A single-permit semaphore
 * guards each read-modify-write of that file, and cacheDirty records whether unsent records remain
 * in it. Any reply to a single-event post triggers uploadCached, which reads and deletes the file
 * under the lock and then posts the whole batch. A failed post, whether of one event or of a
 * batch, goes back through appendToCache. Background work is submitted to AsyncTask's serial
 * executor.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.Primitives;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Keeps a cache of events for later upload.
// Access to the cache is guarded by a semaphore.

final class EventCache implements ZoomEncryptStrings {

    /**
     * Holds the characters that decodeString copies ranges from; the static initializer fills it
     * before any method of the class can run.
     */
    private static char[] charTable;

    static {
        initCharTable();
    }

    /**
     * With one permit, only one thread at a time reads or rewrites the cache file; each acquire
     * here has a release in a finally block.
     */
    private static Semaphore lock = new Semaphore(1);
    private static volatile boolean cacheDirty = false; // true while the cache holds events that have not been uploaded.

    // For storing in the cache.
    static class EventRecord {
        @SerializedName("time")
        private long time = 0;
        @SerializedName("diagnosticSessionId")
        private String diagnosticSessionId = null;
        @SerializedName("diagnosticId")
        private String diagnosticId = null;
        @SerializedName("event")
        private String event;

        EventRecord(String event, long time, String diagnosticSessionId, String diagnosticId) {
            // event holds text that is already encoded, not the Event object.
            this.event = event;
            this.time = time;
            this.diagnosticSessionId = diagnosticSessionId;
            this.diagnosticId = diagnosticId;
        }
    }

    // Tries to upload the event if a session path is available, otherwise caches it for later upload.
    static void logEvent(final Context context, final Event event) {
        // With no callback, a failed upload is cached without notifying anyone.
        sendEvent(context, event, null);
    }

    // Same.
    // However, calls the runnable when the upload request fails.
    static void sendEvent(final Context context, final Event event, final Runnable onResult) {
        // When disabled, nothing is sent or cached and onResult is never called.
        if (!SaltConstants.isEnabled()) {
            return;
        }
        final OkHttpClient client = ApiClient.getClient(context);
        final String e = Encoder.encode(event.toString());
        // The timestamp and ids are captured now, so the background task and callbacks record the
        // moment of logging rather than the moment of sending.
        final long time = (new Date()).getTime();
        final String diagnosticId = event.includesDiagnosticId() ? AgentInfo.diagnosticId : null;
        final String sessId = AgentInfo.diagnosticSessionId;
        // The application context is kept because callbacks may run after the caller's context is
        // gone.
        final Context appContext = context.getApplicationContext();

        // Without a session path, the event goes straight to the cache on the calling thread.
        if (SaltConstants.sessionPath != null) {

            // With a session path available, try to upload the event.
            final String url = decodeString(new int[]{}, "", false).intern() + SaltConstants.sessionPath;

            // Builds and sends the upload request in the background; caches the event if that fails.
            final class UploadTask implements Callback, Runnable {
                private boolean cacheOnFailure = true;

                @Override
                public final void run() {
                    // The encoded event and the session id are always posted; the diagnostic id is
                    // added only when the event asked for it.
                    FormBody.Builder form = new FormBody.Builder().add("", e);
                    form.add("", sessId);
                    if (diagnosticId != null) {
                        form.add("", diagnosticId);
                    }
                    try {
                        Request request = DiagnosticRequestFactory.requestBuilder(url).post(form.build()).build();
                        // enqueue returns at once, and OkHttp later calls onFailure or onResponse
                        // on its own thread.
                        client.newCall(request).enqueue(this);
                    } catch (DiagnosticRequestFactory.HttpException ex) {
                        // If the request cannot be built, the event is cached, but onResult is not
                        // run on this path.
                        EventCache.appendToCache(appContext, e, time, sessId, diagnosticId);
                    }
                }

                @Override
                public final void onFailure(Call call, IOException failure) {
                    if (cacheOnFailure) {
                        EventCache.appendToCache(appContext, e, time, sessId, diagnosticId);
                    }
                    if (onResult != null) {
                        onResult.run();
                    }
                }

                @Override
                public final void onResponse(Call call, Response response) throws IOException {
                    // OkHttp calls onResponse for any HTTP reply, including error statuses, so any
                    // reply is taken as the moment to flush the cache.
                    if (cacheDirty) {
                        EventCache.uploadCached(appContext);
                    }
                }
            }
            new BackgroundTask(new UploadTask()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);

        } else {
            List<EventRecord> list = Collections.singletonList(new EventRecord(e, time, sessId, diagnosticId));
            EventCache.appendToCache(context, list);
        }
    }

    static void uploadCached(final Context context) {
        // Safely reads and clears cache and initiates an async upload of the cached events, returns immediately.
        Runnable runnable = new Runnable() {
            @Override public void run() {
                List<EventRecord> events = null;
                try {
                    // The file is read and cleared under the lock, but the upload happens after
                    // release, so the network call never holds the lock.
                    lock.acquire();
                    events = readCache(appContext, true); // Clears the cache upon success.
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    lock.release();
                }
                // events is null when reading failed and empty when no cache file existed; in both
                // cases nothing is sent.
                if (events != null && !events.isEmpty()) {
                    uploadEvents(appContext, events);
                }
            }
            // This field initializer runs when the anonymous object is created, before run can use
            // it.
            final Context appContext = context.getApplicationContext();
        };
        new BackgroundTask(runnable).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
    }

    // For internal use; errors are only printed.
    private static void appendToCache(Context context, List<EventRecord> list) {
        try {
            // This blocks the calling thread until the permit is free.
            lock.acquire();
            // The whole file is read and rewritten. For example, 3 cached records plus 1 new one
            // give a file of 4.
            List<EventRecord> events = readCache(context, false);
            events.addAll(list);
            writeCache(context, events);
            // The flag is set only after the write has succeeded.
            cacheDirty = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.release();
        }
    }

    private static void writeCache(Context context, List<EventRecord> list) throws Exception {
        Gson serializer = new Gson();
        // null is allowed
        String json = list == null ? serializer.toJson(JsonNull.INSTANCE) : serializer.toJson(list, list.getClass());
        byte[] key = getCacheKey(context);
        File cache = new File(context.getCacheDir(), decodeString(new int[]{}, "", true).intern());
        // The file is replaced as a whole by the newly encrypted bytes.
        FileCipher.writeEncrypted(cache, key, json.getBytes(decodeString(new int[]{}, "", true).intern()));
    }

    private static List<EventRecord> readCache(Context context, Boolean clearCache) throws Exception {
        File cache = new File(context.getCacheDir(), decodeString(new int[]{}, "", true).intern());
        // A missing file yields an empty mutable list, so callers can add to it directly.
        if (cache.exists()) {
            byte[] key = getCacheKey(context);
            byte[] bytes = FileCipher.readDecrypted(cache, key);
            String json = new String(bytes, decodeString(new int[]{}, "", true).intern());
            Object parsed = new Gson().fromJson(json, EventRecord[].class);
            // Primitives.wrap returns non-primitive classes unchanged, so this is only a checked
            // cast of the parsed array.
            EventRecord[] records = Primitives.wrap(EventRecord[].class).cast(parsed);
            if (clearCache) {
                // The file is deleted and the dirty flag reset only when a clearing read succeeds
                // up to this point.
                cache.delete();
                EventCache.cacheDirty = false;
            }
            // The records are copied into an ArrayList because Arrays.asList is fixed-size and
            // appendToCache adds to the result.
            return new ArrayList<>(Arrays.asList(records));
        } else {
            return new ArrayList<>();
        }
    }

    private static byte[] getCacheKey(Context context) throws Exception {
        // Derives the cache key from the configured key bytes.
        byte[] keyBase = SecureConfig.getKeyBytes(context);
        // The same configured bytes give the same key on every call, which lets a later read open
        // a file written earlier.
        return HashUtil.hmacSha256Bytes(keyBase, decodeString(new int[]{}, "", false).intern());
    }

    // Caches a single event for later upload.
    static void appendToCache(final Context context, final String event, final long time, final String sessId, final String diagSession) {
        // The single record is wrapped so it takes the same locked read-append-write path as a
        // batch.
        List<EventRecord> list = Collections.singletonList(new EventRecord(event, time, sessId, diagSession));
        appendToCache(context, list);
    }

    // Sends events; they go back into the cache when the upload fails.
    static void uploadEvents(final Context context, final List list) {
        String url = decodeString(new int[]{}, "", false).intern();
        Request postRequest;
        try {
            postRequest = DiagnosticRequestFactory.buildRequest(url, list);
            ApiClient
                    .getClient(context)
                    .newCall(postRequest)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed batch is appended after anything cached in the meantime, so
                            // the file's order need not follow event time.
                            appendToCache(context, list);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                        }
                    });
        } catch (DiagnosticRequestFactory.HttpException e) {
            // The failure is dropped.
            String eventStr = decodeString(new int[]{}, "", false).intern();
            String errMsg = decodeString(new int[]{}, "", false).intern();
            eventStr += errMsg + e.getMessage();
        }
    }

    /**
     * spec gives, in order, the start offset in charTable, the length, an amount subtracted from
     * each char and a left-rotation count. Steps run in the order copy, flag-driven transform,
     * rotate, reverse, subtract.
     */
    private static String decodeString(int[] spec, String flags, boolean reverse) {
        try {
            byte[] flagBytes = null;
            if (flags != null) {
                flagBytes = flags.getBytes("");
            }
            int start = spec[0];
            int length = spec[1];
            int subtract = spec[2];
            int rotate = spec[3];
            char[] newChars = new char[length];
            System.arraycopy(charTable, start, newChars, 0, length);
            if (flagBytes != null) {
                final char[] eventChars = new char[length];
                char previousChar = 0;
                for (int k = 0; k < length; k++) {
                    if (flagBytes[k] == 1) {
                        // Each output char is twice the source char, plus the flag bit, minus the
                        // previous output char. For example, source 50 with flag 1 after 0 gives
                        // 101; then source 60 with flag 0 gives 120-101=19.
                        eventChars[k] = (char) ((newChars[k] << 1) + 1 - previousChar);
                    } else {
                        eventChars[k] = (char) ((newChars[k] << 1) - previousChar);
                    }
                    previousChar = eventChars[k];
                }
                newChars = eventChars;
            }
            if (rotate > 0) {
                char[] tmpChars = new char[length];
                System.arraycopy(newChars, 0, tmpChars, 0, length);
                // This rotates left by rotate places: with length 5 and rotate 2, "abcde" becomes
                // "cdeab".
                int split = length - rotate;
                System.arraycopy(tmpChars, 0, newChars, split, rotate);
                System.arraycopy(tmpChars, rotate, newChars, 0, split);
            }
            if (reverse) {
                char[] reversedChars = new char[length];
                for (int k = 0; k < length; k++) {
                    reversedChars[k] = newChars[length - k - 1];
                }
                newChars = reversedChars;
            }
            if (subtract > 0) {
                for (int k = 0; k < length; k++) {
                    // Subtraction runs last, so it applies to chars that have already been rotated
                    // and reversed.
                    newChars[k] -= spec[2];
                }
            }
            return new String(newChars);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions leave this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    static void initCharTable() {
        charTable = new char[]{};
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
