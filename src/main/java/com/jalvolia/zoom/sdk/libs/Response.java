package com.jalvolia.zoom.sdk.libs;

/** The SDK's name for OkHttp's Response. */
public class Response extends dv {
    Response(okhttp3.Response response) {
        super(response);
    }

    public dx body() {
        return ʻ();
    }
}
