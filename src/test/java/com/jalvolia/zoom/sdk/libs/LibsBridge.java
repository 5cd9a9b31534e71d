package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

import okio.Buffer;

/** Test helper: writes a body the way OkHttp does, into a buffer. */
public final class LibsBridge {
    public static byte[] write(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        body.toOkHttp().writeTo(buffer);
        return buffer.readByteArray();
    }
}
