package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

/** Writes a field name given by its number in the table it is made with. */
public final class cu {
    private final String[] names;

    public cu(String... names) {
        this.names = names;
    }

    public void ˊ(cl out, int id) throws IOException {
        out.name(names[id]);
    }
}
