package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

/** The SDK's other name for OkHttp's Callback. */
public interface HttpCallback extends dc {
    void onResponse(HttpResponse response) throws IOException;

    void onFailure(IOException failure);

    @Override
    default void ˎ(dv response) throws IOException {
        onResponse((HttpResponse) response);
    }

    @Override
    default void ˏ(IOException failure) {
        onFailure(failure);
    }
}
