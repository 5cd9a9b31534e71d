package com.jalvolia.zoom.sdk.libs;

import com.google.gson.JsonArray;

/** The SDK's short name for Gson's JsonArray. */
public final class an extends am {
    public an() {
        super(new JsonArray());
    }

    public void ˎ(String value) {
        ((JsonArray) element).add(value);
    }
}
