package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** Reads a field name and gives its number in the table it is made with, -1 when it is not there. */
public final class cv {
    private final List<String> names;

    public cv(String... names) {
        this.names = Arrays.asList(names);
    }

    public int ˊ(cd in) throws IOException {
        return names.indexOf(in.nextName());
    }
}
