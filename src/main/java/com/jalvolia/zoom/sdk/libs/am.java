package com.jalvolia.zoom.sdk.libs;

import com.google.gson.JsonElement;

/** The SDK's short name for Gson's JsonElement. */
public class am {
    final JsonElement element;

    am(JsonElement element) {
        this.element = element;
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
