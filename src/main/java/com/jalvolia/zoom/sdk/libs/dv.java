package com.jalvolia.zoom.sdk.libs;

/** The SDK's short name for OkHttp's Response: ˏ() is isSuccessful, ˎ() the code, ʻ() the body. */
public class dv {
    final okhttp3.Response response;

    dv(okhttp3.Response response) {
        this.response = response;
    }

    public boolean ˏ() {
        return response.isSuccessful();
    }

    public int ˎ() {
        return response.code();
    }

    public dx ʻ() {
        return response.body() == null ? null : new dx(response.body());
    }
}
