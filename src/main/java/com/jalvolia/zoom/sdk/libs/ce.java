package com.jalvolia.zoom.sdk.libs;

/** The SDK's short name for Gson's JsonToken. */
public enum ce {
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
