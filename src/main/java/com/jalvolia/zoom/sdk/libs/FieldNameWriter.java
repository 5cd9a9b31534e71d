package com.jalvolia.zoom.sdk.libs;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/** Writes a field name given by its number in the table it is made with. */
public final class FieldNameWriter {
    private final String[] names;

    public FieldNameWriter(String... names) {
        this.names = names;
    }

    public void write(JsonWriter out, int id) throws IOException {
        out.name(names[id]);
    }
}
