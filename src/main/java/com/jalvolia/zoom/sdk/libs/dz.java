package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

/** The SDK's short name for OkHttp's RequestBody; ॱ makes one from text. */
public class dz extends RequestBody {
    private final okhttp3.RequestBody body;

    dz(okhttp3.RequestBody body) {
        this.body = body;
    }

    public static dz ॱ(MediaType type, String content) {
        return new dz(okhttp3.RequestBody.create(content, type == null ? null : type.type));
    }

    @Override
    public MediaType contentType() {
        return new MediaType(body.contentType());
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink.sink);
    }

    @Override
    okhttp3.RequestBody toOkHttp() {
        return body;
    }
}
