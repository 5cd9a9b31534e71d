package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

/** The SDK's short name for OkHttp's ResponseBody. */
public final class dx {
    private final okhttp3.ResponseBody body;

    dx(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public String ˋ() throws IOException {
        return body.string();
    }

    public String string() throws IOException {
        return body.string();
    }

    public void close() {
        body.close();
    }
}
