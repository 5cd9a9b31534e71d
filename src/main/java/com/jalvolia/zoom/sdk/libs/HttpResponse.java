package com.jalvolia.zoom.sdk.libs;

/** The SDK's other name for OkHttp's Response. */
public final class HttpResponse extends Response {
    HttpResponse(okhttp3.Response response) {
        super(response);
    }

    public void close() {
        response.close();
    }
}
