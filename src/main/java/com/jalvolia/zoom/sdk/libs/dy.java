package com.jalvolia.zoom.sdk.libs;

/** The SDK's short name for OkHttp's Request; dy.Z is its builder. */
public final class dy extends Request {
    dy(okhttp3.Request request) {
        super(request);
    }

    public static final class Z extends Request.Builder {
    }
}
