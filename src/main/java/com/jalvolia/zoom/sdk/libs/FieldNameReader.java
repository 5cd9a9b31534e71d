package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Reads a field name and gives its number in the table it is made with, -1 when it is not there. */
public final class FieldNameReader {
    private final List<String> names;

    public FieldNameReader(String... names) {
        this.names = Arrays.asList(names);
    }

    public int read(JsonReader in) throws IOException {
        return names.indexOf(in.nextName());
    }
}
