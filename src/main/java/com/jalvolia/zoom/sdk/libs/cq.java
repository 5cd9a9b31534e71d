package com.jalvolia.zoom.sdk.libs;

/** Picks the adapter for a value's runtime type (falling back to the declared type for null). */
public final class cq {
    @SuppressWarnings("unchecked")
    public static ag.Adapter<Object> ˊ(ag gson, Class<?> declared, Object value) {
        Class<?> type = value != null ? value.getClass() : declared;
        return (ag.Adapter<Object>) gson.ˏ(cc.ˋ(type));
    }
}
