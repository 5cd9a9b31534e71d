package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.Primitives;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.jalvolia.zoom.sdk.libs.FieldNameReader;
import com.jalvolia.zoom.sdk.libs.FieldNameWriter;
import com.jalvolia.zoom.sdk.libs.RuntimeTypeAdapter;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApiClient implements ZoomEncryptStrings {
    final TelephonyManager telephonyManager;

    private OkHttpClient httpClient;
    private final OkHttpClient tlsClient;

    private static char[] stringTable;
    private static long stringKey;

    static String deviceId;
    private static ApiClient instance;
    static String sessionId;
    static int successCount = 0;
    static String packageName;
    static String appVersion;
    static String appName;

    static {
        initStringTable();
    }

    private ApiClient(Context context) {
        tlsClient = createTlsClient();
        telephonyManager = (TelephonyManager) context.getSystemService(decodeString(0, (char) 53971, 5).intern());
        if (deviceId == null) {
            deviceId = computeDeviceId(context);
        }
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        if (appVersion == null) {
            appVersion = ByteUtils.getAppVersion(context);
        }
        if (appName == null) {
            appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
    }

    static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    static synchronized ApiClient peekInstance() {
        return instance;
    }

    static synchronized void reset() {
        instance = null;
    }

    static OkHttpClient getClient(Context context) {
        return getInstance(context).tlsClient;
    }

    final synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .build();
            httpClient.connectionPool().evictAll();
        }
        return httpClient;
    }

    static String computeDeviceId(Context context) {
        try {
            String input = decodeString(5, '\0', 20).intern();
            byte[] key = SecureConfig.getKeyBytes(context);
            String hmac = HashUtil.hmacSha256Hex(key, input);
            return hmac.substring(0, 16);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return decodeString(25, (char) 49620, 7).intern();
        }
    }

    private static OkHttpClient createTlsClient() {
        try {
            X509TrustManager trustManager = PinnedTrustManager.create();
            SSLContext sslContext = SSLContext.getInstance(decodeString(32, (char) 31413, 3).intern());
            sslContext.init(null, new TrustManager[]{trustManager}, null);

            Tls12SocketFactory socketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());

            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(socketFactory, trustManager)
                    .build();
            client.connectionPool().evictAll();
            return client;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    static String buildUserAgent(String tenantId) {
        String sep = decodeString(59, '\0', 1).intern();
        Locale locale = Locale.getDefault();

        return new StringBuilder()
                .append(decodeString(35, (char) 12899, 24).intern())
                .append(packageName).append(sep)
                .append(tenantId).append(sep)
                .append(deviceId).append(sep)
                .append(Build.MODEL).append(sep)
                .append(ZoomSDK.version()).append(sep)
                .append(locale.toString()).append(sep)
                .append(locale.getLanguage()).append(sep)
                .append(AgentInfo.agentTag)
                .toString();
    }

    static boolean isOnWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(decodeString(60, '\0', 12).intern());
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnected();
    }

    final synchronized void fetchSettings(final Context context, final SettingsCallback callback) {
        final Context appContext = context.getApplicationContext();
        try {
            Request request = RequestFactory.newRequest(decodeString(72, '\0', 44).intern(), false)
                    .post(new FormBody.Builder().build())
                    .build();
            tlsClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        boolean settingsFetched = false;
                        boolean audioEnabled = false;
                        ResponseBody body = response.body();
                        String responseBody = body != null ? body.string() : "";
                        try {
                            Gson gson = new Gson();
                            SettingsEnvelope envelope = Primitives.wrap(SettingsEnvelope.class).cast(
                                    gson.fromJson(responseBody, SettingsEnvelope.class));
                            if (envelope.status.success.booleanValue()) {
                                settingsFetched = true;
                                boolean messageMatches = envelope.status.message.equals(decodeString(116, (char) 23306, 3).intern());
                                SecureConfig.saveSettings(appContext, messageMatches, envelope.settings);
                                ApiClient.SettingsData s = envelope.settings;
                                SaltConstants.token = s.token;
                                ApiClient.sessionId = s.sessionId;
                                audioEnabled = s.enableAudio;
                                SaltConstants.maxRetries = s.maxRetries.intValue();
                                int timeout = s.timeoutMs.intValue();
                                if (timeout > 0) {
                                    LockoutTracker.addAttempts(appContext, timeout);
                                }
                            }
                        } catch (Throwable e) {
                            try {
                                decodeString(119, '\0', 7).intern();
                                decodeString(126, (char) 33332, 39).intern();
                                e.getMessage();
                            } catch (Throwable logError) {
                                logError.printStackTrace();
                            }
                        } finally {
                            // The callback always hears of a successful response, even if parsing failed
                            Outcome outcome = new Outcome(settingsFetched, audioEnabled);
                            if (callback != null) {
                                AsyncTask.execute(new CallbackRunnable(callback, outcome));
                            }
                        }
                        new PreviewSize.PickTask(appContext).execute(new Void[0]);
                        EventCache.uploadCached(appContext);
                    } else {
                        Outcome outcome;
                        if (response.code() == 401) {
                            outcome = new Outcome(false, false);
                        } else {
                            outcome = null;
                        }
                        if (callback != null) {
                            AsyncTask.execute(new CallbackRunnable(callback, outcome));
                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Outcome outcome = null;
                    if (callback != null) {
                        AsyncTask.execute(new CallbackRunnable(callback, outcome));
                    }
                }
            });
        } catch (RequestFactory.HttpException e) {
            Outcome outcome = null;
            if (callback != null) {
                AsyncTask.execute(new CallbackRunnable(callback, outcome));
            }
        }
    }

    final void uploadData(UploadPayload payload, boolean useTls, final UploadCallback callback) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        JsonObject body = new JsonObject();
        body.addProperty(decodeString(165, '\0', 14).intern(), payload.content);
        ArrayList<String> frames = payload.frames;
        JsonElement framesJson;
        if (frames == null) {
            framesJson = JsonNull.INSTANCE;
        } else {
            JsonTreeWriter treeWriter = new JsonTreeWriter();
            gson.toJson(frames, frames.getClass(), treeWriter);
            framesJson = treeWriter.get();
        }
        body.add(decodeString(179, (char) 47552, 2).intern(), framesJson);
        if (useTls) {
            JsonArray nonce = new JsonArray();
            nonce.add(decodeString(181, '\0', 13).intern());
            body.add(decodeString(194, (char) 52187, 4).intern(), nonce);
        }
        body.addProperty(decodeString(198, (char) 11623, 19).intern(), payload.primaryData);
        body.addProperty(decodeString(217, (char) 11976, 19).intern(), payload.secondaryData);
        body.addProperty(decodeString(236, '\0', 12).intern(), payload.extraData);
        body.addProperty(decodeString(248, (char) 16216, 8).intern(), deviceId);
        body.addProperty(decodeString(256, (char) 22292, 10).intern(), Build.MANUFACTURER);
        body.addProperty(decodeString(266, '\0', 11).intern(), Build.MODEL);
        body.addProperty(decodeString(277, (char) 62128, 15).intern(), Build.VERSION.RELEASE);
        body.addProperty(decodeString(292, (char) 53848, 12).intern(), decodeString(304, '\0', 7).intern());
        body.addProperty(decodeString(311, '\0', 13).intern(), packageName);
        body.addProperty(decodeString(324, (char) 64658, 11).intern(), ZoomSDK.version());
        body.addProperty(decodeString(335, '\0', 13).intern(), Integer.valueOf(SaltConstants.maxRetries));
        body.addProperty(decodeString(348, (char) 22133, 32).intern(), CameraBase.cameraInfo);
        String jwt = payload.token;
        String endpoint;
        // A token selects the other endpoint and is sent along
        if (jwt != null && !jwt.isEmpty()) {
            body.addProperty(decodeString(380, '\0', 15).intern(), jwt);
            endpoint = decodeString(395, '\0', 53).intern();
        } else {
            endpoint = decodeString(448, (char) 20372, 46).intern();
        }
        try {
            Request request = RequestFactory.newJsonRequest(endpoint, body);
            tlsClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ApiClient.successCount += 1;
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onFailure();
                }
            });
        } catch (RequestFactory.HttpException e) {
            e.printStackTrace();
        }
    }

    // Strings are kept XOR-encoded in the table and decoded on use
    private static String decodeString(int offset, char key, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (stringTable[offset + i] ^ i * stringKey ^ key);
        }
        return new String(chars);
    }

    static void initStringTable() {
        stringTable = new char[]{};
        stringKey = -346738307837759030L;
    }

    abstract static class UploadCallback {
        void onFailure() {}
        void onSuccess() {}
    }

    static final class Outcome {
        boolean applied;
        boolean forced;

        Outcome(boolean success, boolean cached) {
            applied = success;
            forced = cached;
        }
    }

    abstract static class SettingsCallback {
        public abstract void onResult(Outcome outcome);
    }

    public static class SettingsData {
        String sessionId;
        Double ratio = 0.0;
        Integer retryDelay = 0;
        Boolean enableLogging = false;
        Boolean enableDebug = false;
        Boolean enableCamera = true;
        Integer frameRate = 10;
        Boolean enableAudio = false;
        Boolean enableHaptics = false;
        Integer timeoutMs;
        Integer maxRetries;
        String token;
        private Boolean enableCache = true;
        Boolean enableRecording = false;
        private Double scale;
        private Double threshold;

        // The reference checks never match, so every field is written, null ones too
        public final void writeTo(Gson gson, JsonWriter out, FieldNameWriter field) throws IOException {
            out.beginObject();
            if (this != (Object) token) {
                field.write(out, 1);
                out.value(token);
            }
            if (this != (Object) enableLogging) {
                field.write(out, 13);
                out.value(enableLogging);
            }
            if (this != (Object) enableDebug) {
                field.write(out, 18);
                out.value(enableDebug);
            }
            if (this != (Object) frameRate) {
                field.write(out, 7);
                RuntimeTypeAdapter.get(gson, Integer.class, frameRate).write(out, frameRate);
            }
            if (this != (Object) retryDelay) {
                field.write(out, 23);
                RuntimeTypeAdapter.get(gson, Integer.class, retryDelay).write(out, retryDelay);
            }
            if (this != (Object) enableCamera) {
                field.write(out, 12);
                out.value(enableCamera);
            }
            if (this != (Object) ratio) {
                field.write(out, 25);
                RuntimeTypeAdapter.get(gson, Double.class, ratio).write(out, ratio);
            }
            if (this != (Object) scale) {
                field.write(out, 2);
                RuntimeTypeAdapter.get(gson, Double.class, scale).write(out, scale);
            }
            if (this != (Object) threshold) {
                field.write(out, 5);
                RuntimeTypeAdapter.get(gson, Double.class, threshold).write(out, threshold);
            }
            if (this != (Object) sessionId) {
                field.write(out, 10);
                out.value(sessionId);
            }
            if (this != (Object) enableAudio) {
                field.write(out, 22);
                out.value(enableAudio);
            }
            if (this != (Object) enableHaptics) {
                field.write(out, 24);
                out.value(enableHaptics);
            }
            if (this != (Object) timeoutMs) {
                field.write(out, 9);
                RuntimeTypeAdapter.get(gson, Integer.class, timeoutMs).write(out, timeoutMs);
            }
            if (this != (Object) maxRetries) {
                field.write(out, 17);
                RuntimeTypeAdapter.get(gson, Integer.class, maxRetries).write(out, maxRetries);
            }
            if (this != (Object) enableCache) {
                field.write(out, 16);
                out.value(enableCache);
            }
            if (this != (Object) enableRecording) {
                field.write(out, 21);
                out.value(enableRecording);
            }
            out.endObject();
        }

        public final void readFrom(Gson gson, JsonReader in, FieldNameReader field) throws IOException {
            in.beginObject();
            while (in.hasNext()) {
                int id = field.read(in);
                boolean notNull = in.peek() != JsonToken.NULL;
                switch (id) {
                    case 0:
                        if (notNull) {
                            threshold = gson.getAdapter(TypeToken.get(Double.class)).read(in);
                        } else {
                            threshold = null;
                            in.nextNull();
                        }
                        break;
                    case 3:
                        if (notNull) {
                            token = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                        } else {
                            token = null;
                            in.nextNull();
                        }
                        break;
                    case 4:
                        if (notNull) {
                            enableDebug = gson.getAdapter(TypeToken.get(Boolean.class)).read(in);
                        } else {
                            enableDebug = null;
                            in.nextNull();
                        }
                        break;
                    case 5:
                        if (notNull) {
                            enableCache = gson.getAdapter(TypeToken.get(Boolean.class)).read(in);
                        } else {
                            enableCache = null;
                            in.nextNull();
                        }
                        break;
                    case 6:
                        if (notNull) {
                            enableAudio = gson.getAdapter(TypeToken.get(Boolean.class)).read(in);
                        } else {
                            enableAudio = null;
                            in.nextNull();
                        }
                        break;
                    case 7:
                        if (notNull) {
                            enableCamera = gson.getAdapter(TypeToken.get(Boolean.class)).read(in);
                        } else {
                            enableCamera = null;
                            in.nextNull();
                        }
                        break;
                    case 9:
                        if (notNull) {
                            ratio = gson.getAdapter(TypeToken.get(Double.class)).read(in);
                        } else {
                            ratio = null;
                            in.nextNull();
                        }
                        break;
                    case 10:
                        if (notNull) {
                            retryDelay = gson.getAdapter(TypeToken.get(Integer.class)).read(in);
                        } else {
                            retryDelay = null;
                            in.nextNull();
                        }
                        break;
                    case 11:
                        if (notNull) {
                            timeoutMs = gson.getAdapter(TypeToken.get(Integer.class)).read(in);
                        } else {
                            timeoutMs = null;
                            in.nextNull();
                        }
                        break;
                    case 14:
                        if (notNull) {
                            frameRate = gson.getAdapter(TypeToken.get(Integer.class)).read(in);
                        } else {
                            frameRate = null;
                            in.nextNull();
                        }
                        break;
                    case 17:
                        if (notNull) {
                            enableRecording = gson.getAdapter(TypeToken.get(Boolean.class)).read(in);
                        } else {
                            enableRecording = null;
                            in.nextNull();
                        }
                        break;
                    case 18:
                        if (notNull) {
                            enableLogging = gson.getAdapter(TypeToken.get(Boolean.class)).read(in);
                        } else {
                            enableLogging = null;
                            in.nextNull();
                        }
                        break;
                    case 19:
                        if (notNull) {
                            scale = gson.getAdapter(TypeToken.get(Double.class)).read(in);
                        } else {
                            scale = null;
                            in.nextNull();
                        }
                        break;
                    case 21:
                        if (notNull) {
                            maxRetries = gson.getAdapter(TypeToken.get(Integer.class)).read(in);
                        } else {
                            maxRetries = null;
                            in.nextNull();
                        }
                        break;
                    case 23:
                        if (notNull) {
                            sessionId = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                        } else {
                            sessionId = null;
                            in.nextNull();
                        }
                        break;
                    case 26:
                        if (notNull) {
                            enableHaptics = gson.getAdapter(TypeToken.get(Boolean.class)).read(in);
                        } else {
                            enableHaptics = null;
                            in.nextNull();
                        }
                        break;
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
        }
    }

    public static class SettingsEnvelope {
        SettingsData settings;
        Status status;

        // The reference checks never match, so every field is written, null ones too
        public final void writeTo(Gson gson, JsonWriter out, FieldNameWriter field) throws IOException {
            out.beginObject();
            if (this != (Object) status) {
                field.write(out, 15);
                RuntimeTypeAdapter.get(gson, Status.class, status).write(out, status);
            }
            if (this != (Object) settings) {
                field.write(out, 0);
                RuntimeTypeAdapter.get(gson, SettingsData.class, settings).write(out, settings);
            }
            out.endObject();
        }

        public final void readFrom(Gson gson, JsonReader in, FieldNameReader field) throws IOException {
            in.beginObject();
            while (in.hasNext()) {
                int id = field.read(in);
                boolean notNull = in.peek() != JsonToken.NULL;
                switch (id) {
                    case 1:
                        if (notNull) {
                            settings = gson.getAdapter(TypeToken.get(SettingsData.class)).read(in);
                        } else {
                            settings = null;
                            in.nextNull();
                        }
                        break;
                    case 24:
                        if (notNull) {
                            status = gson.getAdapter(TypeToken.get(Status.class)).read(in);
                        } else {
                            status = null;
                            in.nextNull();
                        }
                        break;
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
        }

        public static class Status {
            Boolean success;
            String message;
            private Integer code;

            // The reference checks never match, so every field is written, null ones too
            public final void writeTo(Gson gson, JsonWriter out, FieldNameWriter field) throws IOException {
                out.beginObject();
                if (this != (Object) success) {
                    field.write(out, 8);
                    out.value(success);
                }
                if (this != (Object) code) {
                    field.write(out, 19);
                    RuntimeTypeAdapter.get(gson, Integer.class, code).write(out, code);
                }
                if (this != (Object) message) {
                    field.write(out, 14);
                    out.value(message);
                }
                out.endObject();
            }

            public final void readFrom(Gson gson, JsonReader in, FieldNameReader field) throws IOException {
                in.beginObject();
                while (in.hasNext()) {
                    int id = field.read(in);
                    boolean notNull = in.peek() != JsonToken.NULL;
                    switch (id) {
                        case 2:
                            if (notNull) {
                                message = in.peek() != JsonToken.BOOLEAN ? in.nextString() : Boolean.toString(in.nextBoolean());
                            } else {
                                message = null;
                                in.nextNull();
                            }
                            break;
                        case 12:
                            if (notNull) {
                                success = gson.getAdapter(TypeToken.get(Boolean.class)).read(in);
                            } else {
                                success = null;
                                in.nextNull();
                            }
                            break;
                        case 15:
                            if (notNull) {
                                code = gson.getAdapter(TypeToken.get(Integer.class)).read(in);
                            } else {
                                code = null;
                                in.nextNull();
                            }
                            break;
                        default:
                            in.skipValue();
                            break;
                    }
                }
                in.endObject();
            }
        }
    }
}
