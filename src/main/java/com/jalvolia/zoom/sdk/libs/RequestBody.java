package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

/** The SDK's name for OkHttp's RequestBody. */
public abstract class RequestBody {
    public abstract MediaType contentType();

    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static RequestBody create(MediaType type, String content) {
        return dz.ॱ(type, content);
    }

    okhttp3.RequestBody toOkHttp() {
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                MediaType type = RequestBody.this.contentType();
                return type == null ? null : type.type;
            }

            @Override
            public long contentLength() throws IOException {
                return RequestBody.this.contentLength();
            }

            @Override
            public void writeTo(okio.BufferedSink sink) throws IOException {
                RequestBody.this.writeTo(new BufferedSink(sink));
            }
        };
    }
}
