package com.jalvolia.zoom.sdk;

import com.jalvolia.zoom.sdk.libs.ag;
import com.jalvolia.zoom.sdk.libs.dy;

import java.util.List;

/**
 * Builds the diagnostic requests of EventCache.
 */
final class Code extends RequestFactory {
    static dy.Z requestBuilder(String url) throws HttpException {
        return newRequest(url, false);
    }

    static dy buildRequest(String url, List events) throws HttpException {
        return postJson(url, new ag().ˎ(events, events.getClass()));
    }
}
