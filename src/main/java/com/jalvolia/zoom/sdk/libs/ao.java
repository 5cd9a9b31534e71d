package com.jalvolia.zoom.sdk.libs;

import com.google.gson.JsonObject;

/** The SDK's short name for Gson's JsonObject. */
public final class ao extends am {
    public ao() {
        super(new JsonObject());
    }

    public void ˎ(String name, String value) {
        ((JsonObject) element).addProperty(name, value);
    }

    public void ˏ(String name, Number value) {
        ((JsonObject) element).addProperty(name, value);
    }

    public void ˋ(String name, am value) {
        ((JsonObject) element).add(name, value.element);
    }
}
