package com.jalvolia.zoom.sdk.libs;

/** The SDK's short name for OkHttp's MediaType. */
public final class dt extends MediaType {
    private dt() {
        super(null);
    }
}
