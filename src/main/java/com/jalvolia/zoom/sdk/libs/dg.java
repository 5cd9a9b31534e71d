package com.jalvolia.zoom.sdk.libs;

import okhttp3.Protocol;

/** The SDK's short name for OkHttp's Protocol; ˋ is HTTP/1.1. */
public final class dg {
    public static final dg ˋ = new dg(Protocol.HTTP_1_1);

    final Protocol protocol;

    private dg(Protocol protocol) {
        this.protocol = protocol;
    }
}
