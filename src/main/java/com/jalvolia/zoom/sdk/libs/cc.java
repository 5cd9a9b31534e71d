package com.jalvolia.zoom.sdk.libs;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** The SDK's short name for Gson's TypeToken: subclassed with a type argument, or made by ˋ(Class). */
public class cc<T> {
    final Type type;

    protected cc() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private cc(Type type) {
        this.type = type;
    }

    public static <T> cc<T> ˋ(Class<T> type) {
        return new cc<>(type);
    }
}
