package com.jalvolia.zoom.sdk.libs;

import com.google.gson.JsonNull;

/** The SDK's short name for Gson's JsonNull. */
public final class aq extends am {
    public static final aq ॱ = new aq();

    private aq() {
        super(JsonNull.INSTANCE);
    }
}
