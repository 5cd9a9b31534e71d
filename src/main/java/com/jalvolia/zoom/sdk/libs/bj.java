package com.jalvolia.zoom.sdk.libs;

import com.google.gson.internal.Primitives;

/** The SDK's short name for Gson's Primitives. */
public final class bj {
    public static <T> Class<T> ˋ(Class<T> type) {
        return Primitives.wrap(type);
    }
}
