package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;

/** The SDK's short name for Gson's JsonWriter. */
public final class cl extends JsonWriter {
    public cl(Writer out) {
        super(out);
    }

    public void ˎ() throws IOException { beginObject(); }

    public void ˏ(String value) throws IOException { value(value); }

    public void ˎ(Boolean value) throws IOException { value(value); }

    public void ॱ() throws IOException { endObject(); }
}
