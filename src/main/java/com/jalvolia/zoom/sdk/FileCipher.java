/*
 * Plays two roles. As a Runnable built by AnalyticsLogger, run gathers device, app and event
 * fields into JSON and posts them as a form body using the ApiClient's OkHttpClient. The call is
 * enqueued asynchronously with this object as its callback; a response is just closed and a
 * failure is ignored. Separately, static helpers read a whole file or app-private file into bytes,
 * and write or read files through AesCipher with a caller-supplied key.
 */
package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.os.Build;

import com.jalvolia.zoom.sdk.libs.JsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class FileCipher implements Callback, Runnable {
    private String timestamp;
    private ApiClient apiClient;
    private String eventType;
    private String debugMessage;
    private long time;
    private String sessionId;

    FileCipher(ApiClient apiClient, String debugMessage, String eventType, long time, String sessionId, String timestamp) {
        this.apiClient = apiClient;
        this.debugMessage = debugMessage;
        this.eventType = eventType;
        this.time = time;
        this.sessionId = sessionId;
        this.timestamp = timestamp;
    }

    /**
     * Leaves every field null or zero, so run needs an instance built with the six-argument
     * constructor.
     */
    FileCipher() {
    }

    @Override
    public final void run() {
        OkHttpClient httpClient = this.apiClient.getHttpClient();
        JsonBuilder userProperties = new JsonBuilder();
        userProperties.addString("deviceName", Build.PRODUCT);
        userProperties.addString("deviceModel", Build.MODEL);
        userProperties.addString("deviceOsVersion", Build.VERSION.RELEASE);
        userProperties.addString("deviceOsType", "Android");
        String debugMessage = this.debugMessage;
        if (debugMessage == null) {
            debugMessage = "(none)";
        }
        userProperties.addString("debugMessage", debugMessage);
        userProperties.addString("zoomAppToken", SaltConstants.appToken);
        userProperties.addString("zoomAppNamespace", ApiClient.packageName);
        userProperties.addString("zoomAppName", ApiClient.appName);
        JsonBuilder event = new JsonBuilder();
        event.addString("device_id", ApiClient.deviceId);
        event.addString("event_type", this.eventType);
        event.addNumber("time", Long.valueOf(this.time));
        event.addString("platform", "Android");
        event.addString("os_version", Build.VERSION.RELEASE);
        event.addString("session_id", this.sessionId);
        event.addString("timestamp", this.timestamp);
        event.addString("app_version", ZoomSDK.version());
        event.addString("device_brand", Build.BRAND);
        event.addString("device_type", Build.MODEL);
        // The carrier field is sent only when the ApiClient holds a telephony manager; otherwise
        // the key is left out of the event.
        if (this.apiClient.telephonyManager != null) {
            event.addString("carrier", this.apiClient.telephonyManager.getNetworkOperatorName());
        }
        event.addString("language", Locale.getDefault().toString());
        // Device and app details are nested as one user_properties object inside the event object.
        event.addObject("user_properties", userProperties);
        // The whole event JSON travels as a single form field named event.
        FormBody formBody = new FormBody.Builder().addEncoded("api_key", "").add("event", event.toString()).build();
        // enqueue returns at once; OkHttp performs the request on its own threads and then calls
        // onResponse or onFailure on this object.
        httpClient.newCall(new Request.Builder().url("https://api.amplitude.com/httpapi").post(formBody).build()).enqueue(this);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // Closing releases the connection without reading the body; the server's reply is not
        // inspected.
        response.close();
    }

    @Override
    public final void onFailure(Call call, IOException e) {
    }

    private static byte[] readFile(File file) throws IOException {
        return readStream(new FileInputStream(file));
    }

    static byte[] readPrivateFile(Context context, String fileName) throws Exception {
        return readStream(context.openFileInput(fileName));
    }

    private static byte[] readStream(FileInputStream fileInputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The buffer is sized to the file's length, and reads continue while available() reports
        // bytes left; a 10-byte file gives a 10-byte buffer and usually a single read of 10.
        byte[] buffer = new byte[((int) fileInputStream.getChannel().size())];
        while (fileInputStream.available() > 0) {
            byteArrayOutputStream.write(buffer, 0, fileInputStream.read(buffer));
        }
        fileInputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * The file is overwritten with the encrypted bytes, and the stream is closed in finally even
     * when the write throws.
     */
    static void writeEncrypted(File file, byte[] key, byte[] data) throws Exception {
        byte[] encrypted = new AesCipher(key).encrypt(data);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(encrypted);
        } catch (IOException e) {
            throw e;
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * Reads the entire file into memory first, then decrypts it with a fresh AesCipher built from
     * the key.
     */
    static byte[] readDecrypted(File file, byte[] key) throws Exception {
        return new AesCipher(key).decrypt(readFile(file));
    }

    static byte[] readDecryptedPrivateFile(Context context, String fileName, byte[] key) throws Exception {
        return new AesCipher(key).decrypt(readPrivateFile(context, fileName));
    }
}
