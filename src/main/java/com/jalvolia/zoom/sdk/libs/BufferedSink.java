package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;
import java.io.OutputStream;

/** The SDK's name for Okio's BufferedSink. */
public final class BufferedSink {
    final okio.BufferedSink sink;

    BufferedSink(okio.BufferedSink sink) {
        this.sink = sink;
    }

    public OutputStream outputStream() {
        return sink.outputStream();
    }

    public void flush() throws IOException {
        sink.flush();
    }
}
