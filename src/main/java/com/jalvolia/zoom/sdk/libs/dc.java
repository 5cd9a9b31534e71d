package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

/** The SDK's short name for OkHttp's Callback, without the Call: ˎ gets the response, ˏ the failure. */
public interface dc {
    void ˎ(dv response) throws IOException;

    void ˏ(IOException failure);
}
