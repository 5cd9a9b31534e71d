package com.jalvolia.zoom.sdk.libs;

import com.google.gson.GsonBuilder;

/** The SDK's short name for GsonBuilder. */
public final class ae {
    private final GsonBuilder builder = new GsonBuilder();

    public ae ˎ() {
        builder.serializeNulls();
        return this;
    }

    public ag ˋ() {
        return new ag(builder.create());
    }
}
