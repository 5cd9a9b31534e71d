package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

/** The SDK's short name for Gson's JsonReader. */
public final class cd extends JsonReader {
    public cd(Reader in) {
        super(in);
    }

    public void ˊ() throws IOException { beginObject(); }

    public boolean ˎ() throws IOException { return hasNext(); }

    public ce ʻ() throws IOException { return ce.valueOf(peek().name()); }

    public void ᐝ() throws IOException { nextNull(); }

    public String ʽ() throws IOException { return nextString(); }

    public boolean ॱॱ() throws IOException { return nextBoolean(); }

    public void ˏॱ() throws IOException { skipValue(); }

    public void ˏ() throws IOException { endObject(); }
}
