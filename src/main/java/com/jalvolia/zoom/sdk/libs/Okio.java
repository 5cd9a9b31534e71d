package com.jalvolia.zoom.sdk.libs;

import java.io.OutputStream;

/** The SDK's name for Okio's static helpers. */
public final class Okio {
    public static BufferedSink buffer(okio.Sink sink) {
        return new BufferedSink(okio.Okio.buffer(sink));
    }

    public static okio.Sink sink(OutputStream out) {
        return okio.Okio.sink(out);
    }
}
