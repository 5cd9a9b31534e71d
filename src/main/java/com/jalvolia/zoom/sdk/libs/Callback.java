package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

/** The SDK's name for OkHttp's Callback. */
public interface Callback extends dc {
    void ˎ(Response response) throws IOException;

    @Override
    default void ˎ(dv response) throws IOException {
        ˎ((Response) response);
    }
}
