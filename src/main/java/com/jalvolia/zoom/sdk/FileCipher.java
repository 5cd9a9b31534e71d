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

    FileCipher(ApiClient apiClient, String str, String str2, long j, String str3, String str4) {
        this.apiClient = apiClient;
        this.debugMessage = str;
        this.eventType = str2;
        this.time = j;
        this.sessionId = str3;
        this.timestamp = str4;
    }

    FileCipher() {
    }

    @Override
    public final void run() {
        OkHttpClient httpClient = this.apiClient.getHttpClient();
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.addString("deviceName", Build.PRODUCT);
        jsonBuilder.addString("deviceModel", Build.MODEL);
        jsonBuilder.addString("deviceOsVersion", Build.VERSION.RELEASE);
        jsonBuilder.addString("deviceOsType", "Android");
        String str = this.debugMessage;
        if (str == null) {
            str = "(none)";
        }
        jsonBuilder.addString("debugMessage", str);
        jsonBuilder.addString("zoomAppToken", SaltConstants.appToken);
        jsonBuilder.addString("zoomAppNamespace", ApiClient.packageName);
        jsonBuilder.addString("zoomAppName", ApiClient.appName);
        JsonBuilder jsonBuilder2 = new JsonBuilder();
        jsonBuilder2.addString("device_id", ApiClient.deviceId);
        jsonBuilder2.addString("event_type", this.eventType);
        jsonBuilder2.addNumber("time", Long.valueOf(this.time));
        jsonBuilder2.addString("platform", "Android");
        jsonBuilder2.addString("os_version", Build.VERSION.RELEASE);
        jsonBuilder2.addString("session_id", this.sessionId);
        jsonBuilder2.addString("timestamp", this.timestamp);
        jsonBuilder2.addString("app_version", ZoomSDK.version());
        jsonBuilder2.addString("device_brand", Build.BRAND);
        jsonBuilder2.addString("device_type", Build.MODEL);
        if (this.apiClient.telephonyManager != null) {
            jsonBuilder2.addString("carrier", this.apiClient.telephonyManager.getNetworkOperatorName());
        }
        jsonBuilder2.addString("language", Locale.getDefault().toString());
        jsonBuilder2.addObject("user_properties", jsonBuilder);
        FormBody formBody = new FormBody.Builder().addEncoded("api_key", "").add("event", jsonBuilder2.toString()).build();
        httpClient.newCall(new Request.Builder().url("https://api.amplitude.com/httpapi").post(formBody).build()).enqueue(this);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        response.close();
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
    }

    private static byte[] readFile(File file) throws IOException {
        return readStream(new FileInputStream(file));
    }

    static byte[] readPrivateFile(Context context, String str) throws Exception {
        return readStream(context.openFileInput(str));
    }

    private static byte[] readStream(FileInputStream fileInputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[((int) fileInputStream.getChannel().size())];
        while (fileInputStream.available() > 0) {
            byteArrayOutputStream.write(buffer, 0, fileInputStream.read(buffer));
        }
        fileInputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    static void writeEncrypted(File file, byte[] bArr, byte[] bArr2) throws Exception {
        byte[] encrypted = new AesCipher(bArr).encrypt(bArr2);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        try {
            fileOutputStream.write(encrypted);
        } catch (IOException e) {
            throw e;
        } finally {
            fileOutputStream.close();
        }
    }

    static byte[] readDecrypted(File file, byte[] bArr) throws Exception {
        return new AesCipher(bArr).decrypt(readFile(file));
    }

    static byte[] readDecryptedPrivateFile(Context context, String str, byte[] bArr) throws Exception {
        return new AesCipher(bArr).decrypt(readPrivateFile(context, str));
    }
}
