package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalvolia.zoom.sdk.libs.ae;
import com.jalvolia.zoom.sdk.libs.ag;
import com.jalvolia.zoom.sdk.libs.am;
import com.jalvolia.zoom.sdk.libs.an;
import com.jalvolia.zoom.sdk.libs.ao;
import com.jalvolia.zoom.sdk.libs.aq;
import com.jalvolia.zoom.sdk.libs.bj;
import com.jalvolia.zoom.sdk.libs.bq;
import com.jalvolia.zoom.sdk.libs.cc;
import com.jalvolia.zoom.sdk.libs.cd;
import com.jalvolia.zoom.sdk.libs.ce;
import com.jalvolia.zoom.sdk.libs.cl;
import com.jalvolia.zoom.sdk.libs.cq;
import com.jalvolia.zoom.sdk.libs.cu;
import com.jalvolia.zoom.sdk.libs.cv;
import com.jalvolia.zoom.sdk.libs.dc;
import com.jalvolia.zoom.sdk.libs.dg;
import com.jalvolia.zoom.sdk.libs.dp;
import com.jalvolia.zoom.sdk.libs.ds;
import com.jalvolia.zoom.sdk.libs.dv;
import com.jalvolia.zoom.sdk.libs.dx;
import com.jalvolia.zoom.sdk.libs.dy;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class ApiClient implements ZoomEncryptStrings {
    final TelephonyManager telephonyManager;

    private ds httpClient;
    private final ds tlsClient;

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

    static ds getClient(Context context) {
        return getInstance(context).tlsClient;
    }

    final synchronized ds getHttpClient() {
        if (httpClient == null) {
            httpClient = new ds.Code()
                    .ˋ(Collections.singletonList(dg.ˋ))
                    .ˊ();
            httpClient.ॱˊ().ˊ();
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

    private static ds createTlsClient() {
        try {
            X509TrustManager trustManager = PinnedTrustManager.create();
            SSLContext sslContext = SSLContext.getInstance(decodeString(32, (char) 31413, 3).intern());
            sslContext.init(null, new TrustManager[]{trustManager}, null);

            Tls12SocketFactory socketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());

            ds client = new ds.Code()
                    .ˏ(socketFactory, trustManager)
                    .ˊ();
            client.ॱˊ().ˊ();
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
            dy request = RequestFactory.newRequest(decodeString(72, '\0', 44).intern(), false)
                    .ˏ(new dp.Z().ˎ())
                    .ˋ();
            tlsClient.ˎ(request).ॱ(new dc() {
                @Override
                public void ˎ(dv response) throws IOException {
                    if (response.ˏ()) {
                        boolean settingsFetched = false;
                        boolean audioEnabled = false;
                        dx body = response.ʻ();
                        String responseBody = body != null ? body.ˋ() : "";
                        try {
                            ag gson = new ag();
                            SettingsEnvelope envelope = (SettingsEnvelope) bj.ˋ(SettingsEnvelope.class).cast(
                                    gson.ˊ(responseBody, SettingsEnvelope.class));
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
                        new AsyncWork.AsyncWorkTask(appContext).execute(new Void[0]);
                        EventCache.uploadCached(appContext);
                    } else {
                        Outcome outcome;
                        if (response.ˎ() == 401) {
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
                public void ˏ(IOException e) {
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
        ag gson = new ae().ˎ().ˋ();
        ao body = new ao();
        body.ˎ(decodeString(165, '\0', 14).intern(), payload.content);
        ArrayList<String> frames = payload.frames;
        am framesJson;
        if (frames == null) {
            framesJson = aq.ॱ;
        } else {
            bq treeWriter = new bq();
            gson.ॱ(frames, frames.getClass(), treeWriter);
            framesJson = treeWriter.ˏ();
        }
        body.ˋ(decodeString(179, (char) 47552, 2).intern(), framesJson);
        if (useTls) {
            an nonce = new an();
            nonce.ˎ(decodeString(181, '\0', 13).intern());
            body.ˋ(decodeString(194, (char) 52187, 4).intern(), nonce);
        }
        body.ˎ(decodeString(198, (char) 11623, 19).intern(), payload.primaryData);
        body.ˎ(decodeString(217, (char) 11976, 19).intern(), payload.secondaryData);
        body.ˎ(decodeString(236, '\0', 12).intern(), payload.extraData);
        body.ˎ(decodeString(248, (char) 16216, 8).intern(), deviceId);
        body.ˎ(decodeString(256, (char) 22292, 10).intern(), Build.MANUFACTURER);
        body.ˎ(decodeString(266, '\0', 11).intern(), Build.MODEL);
        body.ˎ(decodeString(277, (char) 62128, 15).intern(), Build.VERSION.RELEASE);
        body.ˎ(decodeString(292, (char) 53848, 12).intern(), decodeString(304, '\0', 7).intern());
        body.ˎ(decodeString(311, '\0', 13).intern(), packageName);
        body.ˎ(decodeString(324, (char) 64658, 11).intern(), ZoomSDK.version());
        body.ˏ(decodeString(335, '\0', 13).intern(), Integer.valueOf(SaltConstants.maxRetries));
        body.ˎ(decodeString(348, (char) 22133, 32).intern(), CameraBase.cameraInfo);
        String jwt = payload.token;
        String endpoint;
        // A token selects the other endpoint and is sent along
        if (jwt != null && !jwt.isEmpty()) {
            body.ˎ(decodeString(380, '\0', 15).intern(), jwt);
            endpoint = decodeString(395, '\0', 53).intern();
        } else {
            endpoint = decodeString(448, (char) 20372, 46).intern();
        }
        try {
            dy request = RequestFactory.newJsonRequest(endpoint, body);
            tlsClient.ˎ(request).ॱ(new dc() {
                @Override
                public void ˎ(dv response) throws IOException {
                    if (response.ˏ()) {
                        ApiClient.successCount += 1;
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void ˏ(IOException e) {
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
        public final void writeTo(ag gson, cl out, cu field) throws IOException {
            out.ˎ();
            if (this != (Object) token) {
                field.ˊ(out, 1);
                out.ˏ(token);
            }
            if (this != (Object) enableLogging) {
                field.ˊ(out, 13);
                out.ˎ(enableLogging);
            }
            if (this != (Object) enableDebug) {
                field.ˊ(out, 18);
                out.ˎ(enableDebug);
            }
            if (this != (Object) frameRate) {
                field.ˊ(out, 7);
                cq.ˊ(gson, Integer.class, frameRate).ॱ(out, frameRate);
            }
            if (this != (Object) retryDelay) {
                field.ˊ(out, 23);
                cq.ˊ(gson, Integer.class, retryDelay).ॱ(out, retryDelay);
            }
            if (this != (Object) enableCamera) {
                field.ˊ(out, 12);
                out.ˎ(enableCamera);
            }
            if (this != (Object) ratio) {
                field.ˊ(out, 25);
                cq.ˊ(gson, Double.class, ratio).ॱ(out, ratio);
            }
            if (this != (Object) scale) {
                field.ˊ(out, 2);
                cq.ˊ(gson, Double.class, scale).ॱ(out, scale);
            }
            if (this != (Object) threshold) {
                field.ˊ(out, 5);
                cq.ˊ(gson, Double.class, threshold).ॱ(out, threshold);
            }
            if (this != (Object) sessionId) {
                field.ˊ(out, 10);
                out.ˏ(sessionId);
            }
            if (this != (Object) enableAudio) {
                field.ˊ(out, 22);
                out.ˎ(enableAudio);
            }
            if (this != (Object) enableHaptics) {
                field.ˊ(out, 24);
                out.ˎ(enableHaptics);
            }
            if (this != (Object) timeoutMs) {
                field.ˊ(out, 9);
                cq.ˊ(gson, Integer.class, timeoutMs).ॱ(out, timeoutMs);
            }
            if (this != (Object) maxRetries) {
                field.ˊ(out, 17);
                cq.ˊ(gson, Integer.class, maxRetries).ॱ(out, maxRetries);
            }
            if (this != (Object) enableCache) {
                field.ˊ(out, 16);
                out.ˎ(enableCache);
            }
            if (this != (Object) enableRecording) {
                field.ˊ(out, 21);
                out.ˎ(enableRecording);
            }
            out.ॱ();
        }

        public final void readFrom(ag gson, cd in, cv field) throws IOException {
            in.ˊ();
            while (in.ˎ()) {
                int id = field.ˊ(in);
                boolean notNull = in.ʻ() != ce.NULL;
                switch (id) {
                    case 0:
                        if (notNull) {
                            threshold = (Double) gson.ˏ(cc.ˋ(Double.class)).ˊ(in);
                        } else {
                            threshold = null;
                            in.ᐝ();
                        }
                        break;
                    case 3:
                        if (notNull) {
                            token = in.ʻ() != ce.BOOLEAN ? in.ʽ() : Boolean.toString(in.ॱॱ());
                        } else {
                            token = null;
                            in.ᐝ();
                        }
                        break;
                    case 4:
                        if (notNull) {
                            enableDebug = (Boolean) gson.ˏ(cc.ˋ(Boolean.class)).ˊ(in);
                        } else {
                            enableDebug = null;
                            in.ᐝ();
                        }
                        break;
                    case 5:
                        if (notNull) {
                            enableCache = (Boolean) gson.ˏ(cc.ˋ(Boolean.class)).ˊ(in);
                        } else {
                            enableCache = null;
                            in.ᐝ();
                        }
                        break;
                    case 6:
                        if (notNull) {
                            enableAudio = (Boolean) gson.ˏ(cc.ˋ(Boolean.class)).ˊ(in);
                        } else {
                            enableAudio = null;
                            in.ᐝ();
                        }
                        break;
                    case 7:
                        if (notNull) {
                            enableCamera = (Boolean) gson.ˏ(cc.ˋ(Boolean.class)).ˊ(in);
                        } else {
                            enableCamera = null;
                            in.ᐝ();
                        }
                        break;
                    case 9:
                        if (notNull) {
                            ratio = (Double) gson.ˏ(cc.ˋ(Double.class)).ˊ(in);
                        } else {
                            ratio = null;
                            in.ᐝ();
                        }
                        break;
                    case 10:
                        if (notNull) {
                            retryDelay = (Integer) gson.ˏ(cc.ˋ(Integer.class)).ˊ(in);
                        } else {
                            retryDelay = null;
                            in.ᐝ();
                        }
                        break;
                    case 11:
                        if (notNull) {
                            timeoutMs = (Integer) gson.ˏ(cc.ˋ(Integer.class)).ˊ(in);
                        } else {
                            timeoutMs = null;
                            in.ᐝ();
                        }
                        break;
                    case 14:
                        if (notNull) {
                            frameRate = (Integer) gson.ˏ(cc.ˋ(Integer.class)).ˊ(in);
                        } else {
                            frameRate = null;
                            in.ᐝ();
                        }
                        break;
                    case 17:
                        if (notNull) {
                            enableRecording = (Boolean) gson.ˏ(cc.ˋ(Boolean.class)).ˊ(in);
                        } else {
                            enableRecording = null;
                            in.ᐝ();
                        }
                        break;
                    case 18:
                        if (notNull) {
                            enableLogging = (Boolean) gson.ˏ(cc.ˋ(Boolean.class)).ˊ(in);
                        } else {
                            enableLogging = null;
                            in.ᐝ();
                        }
                        break;
                    case 19:
                        if (notNull) {
                            scale = (Double) gson.ˏ(cc.ˋ(Double.class)).ˊ(in);
                        } else {
                            scale = null;
                            in.ᐝ();
                        }
                        break;
                    case 21:
                        if (notNull) {
                            maxRetries = (Integer) gson.ˏ(cc.ˋ(Integer.class)).ˊ(in);
                        } else {
                            maxRetries = null;
                            in.ᐝ();
                        }
                        break;
                    case 23:
                        if (notNull) {
                            sessionId = in.ʻ() != ce.BOOLEAN ? in.ʽ() : Boolean.toString(in.ॱॱ());
                        } else {
                            sessionId = null;
                            in.ᐝ();
                        }
                        break;
                    case 26:
                        if (notNull) {
                            enableHaptics = (Boolean) gson.ˏ(cc.ˋ(Boolean.class)).ˊ(in);
                        } else {
                            enableHaptics = null;
                            in.ᐝ();
                        }
                        break;
                    default:
                        in.ˏॱ();
                        break;
                }
            }
            in.ˏ();
        }
    }

    public static class SettingsEnvelope {
        SettingsData settings;
        Status status;

        // The reference checks never match, so every field is written, null ones too
        public final void writeTo(ag gson, cl out, cu field) throws IOException {
            out.ˎ();
            if (this != (Object) status) {
                field.ˊ(out, 15);
                cq.ˊ(gson, Status.class, status).ॱ(out, status);
            }
            if (this != (Object) settings) {
                field.ˊ(out, 0);
                cq.ˊ(gson, SettingsData.class, settings).ॱ(out, settings);
            }
            out.ॱ();
        }

        public final void readFrom(ag gson, cd in, cv field) throws IOException {
            in.ˊ();
            while (in.ˎ()) {
                int id = field.ˊ(in);
                boolean notNull = in.ʻ() != ce.NULL;
                switch (id) {
                    case 1:
                        if (notNull) {
                            settings = (SettingsData) gson.ˏ(cc.ˋ(SettingsData.class)).ˊ(in);
                        } else {
                            settings = null;
                            in.ᐝ();
                        }
                        break;
                    case 24:
                        if (notNull) {
                            status = (Status) gson.ˏ(cc.ˋ(Status.class)).ˊ(in);
                        } else {
                            status = null;
                            in.ᐝ();
                        }
                        break;
                    default:
                        in.ˏॱ();
                        break;
                }
            }
            in.ˏ();
        }

        public static class Status {
            Boolean success;
            String message;
            private Integer code;

            // The reference checks never match, so every field is written, null ones too
            public final void writeTo(ag gson, cl out, cu field) throws IOException {
                out.ˎ();
                if (this != (Object) success) {
                    field.ˊ(out, 8);
                    out.ˎ(success);
                }
                if (this != (Object) code) {
                    field.ˊ(out, 19);
                    cq.ˊ(gson, Integer.class, code).ॱ(out, code);
                }
                if (this != (Object) message) {
                    field.ˊ(out, 14);
                    out.ˏ(message);
                }
                out.ॱ();
            }

            public final void readFrom(ag gson, cd in, cv field) throws IOException {
                in.ˊ();
                while (in.ˎ()) {
                    int id = field.ˊ(in);
                    boolean notNull = in.ʻ() != ce.NULL;
                    switch (id) {
                        case 2:
                            if (notNull) {
                                message = in.ʻ() != ce.BOOLEAN ? in.ʽ() : Boolean.toString(in.ॱॱ());
                            } else {
                                message = null;
                                in.ᐝ();
                            }
                            break;
                        case 12:
                            if (notNull) {
                                success = (Boolean) gson.ˏ(cc.ˋ(Boolean.class)).ˊ(in);
                            } else {
                                success = null;
                                in.ᐝ();
                            }
                            break;
                        case 15:
                            if (notNull) {
                                code = (Integer) gson.ˏ(cc.ˋ(Integer.class)).ˊ(in);
                            } else {
                                code = null;
                                in.ᐝ();
                            }
                            break;
                        default:
                            in.ˏॱ();
                            break;
                    }
                }
                in.ˏ();
            }
        }
    }
}
