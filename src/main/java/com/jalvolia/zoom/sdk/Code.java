package com.jalvolia.zoom.sdk;

import com.google.gson.Gson;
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
        return postJson(url, new Gson().toJson(events, events.getClass()));
    }
}
