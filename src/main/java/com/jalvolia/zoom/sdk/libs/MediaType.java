package com.jalvolia.zoom.sdk.libs;

/** The SDK's name for OkHttp's MediaType; ˎ parses. */
public class MediaType {
    final okhttp3.MediaType type;

    MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType ˎ(String mediaType) {
        return new MediaType(okhttp3.MediaType.parse(mediaType));
    }
}
