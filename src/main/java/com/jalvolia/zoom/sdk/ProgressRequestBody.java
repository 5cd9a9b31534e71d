/*
 * Wraps an OkHttp RequestBody to report upload progress. writeTo sends the delegate's bytes
 * through a counting stream over the real sink, and after every write the listener gets the
 * running byte count and the delegate's content length. Each writeTo call starts a new counter at
 * zero.
 */
package com.jalvolia.zoom.sdk;

import java.io.IOException;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

public final class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;

    private ProgressListener listener;

    public interface ProgressListener {
        void onProgress(long bytesWritten, long totalBytes);
    }

    ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override public MediaType contentType() { return delegate.contentType(); }

    @Override public long contentLength() throws IOException { return delegate.contentLength(); }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        // contentLength() comes from the delegate. OkHttp's default for an unknown length is -1,
        // and in that case the listener also receives -1 as the total.
        CountingOutputStream countingOutputStream = new CountingOutputStream(sink.outputStream(), contentLength());
        BufferedSink countingSink = Okio.buffer(Okio.sink(countingOutputStream));
        delegate.writeTo(countingSink);
        // The Okio buffer passes bytes to the counting stream only when it fills or is flushed.
        // Without this flush, the last bytes and their progress call could be lost.
        countingSink.flush();
    }

    public final class CountingOutputStream extends OutputStream {
        private long bytesWritten;
        private long totalBytes;
        private final OutputStream downstream;
        private ProgressRequestBody owner;

        CountingOutputStream(OutputStream stream, long totalBytes) {
            owner = ProgressRequestBody.this;
            downstream = stream;
            this.totalBytes = totalBytes;
        }

        @Override public void write(byte[] buffer, int offset, int count) throws IOException {
            downstream.write(buffer, offset, count);

            // Adds count, capped at the array length. The listener is then called once per write,
            // on the thread that is writing the body.
            if (count < buffer.length) {
                bytesWritten += count;
            } else {
                bytesWritten += buffer.length;
            }

            owner.listener.onProgress(bytesWritten, totalBytes);
        }

        @Override public void write(int oneByte) throws IOException {
            downstream.write(oneByte);
            bytesWritten += 1;
            owner.listener.onProgress(bytesWritten, totalBytes);
        }
    }
}
