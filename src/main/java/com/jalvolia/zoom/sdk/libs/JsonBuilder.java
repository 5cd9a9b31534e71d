package com.jalvolia.zoom.sdk.libs;

import org.json.JSONException;
import org.json.JSONObject;

/** A small JSON object builder; toString() gives the JSON text. */
public final class JsonBuilder {
    private final JSONObject json = new JSONObject();

    public void addString(String name, String value) {
        put(name, value);
    }

    public void addNumber(String name, Long value) {
        put(name, value);
    }

    public void addObject(String name, JsonBuilder value) {
        put(name, value.json);
    }

    private void put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
