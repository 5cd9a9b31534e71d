package com.jalvolia.zoom.sdk.libs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The SDK's short name for Gson's SerializedName. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface az {
    String ॱ();
}
