package com.jalvolia.zoom.sdk.libs;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/** Picks the adapter for a value's runtime type (falling back to the declared type for null). */
public final class RuntimeTypeAdapter {
    @SuppressWarnings("unchecked")
    public static TypeAdapter<Object> get(Gson gson, Class<?> declared, Object value) {
        Class<?> type = value != null ? value.getClass() : declared;
        return (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
    }
}
