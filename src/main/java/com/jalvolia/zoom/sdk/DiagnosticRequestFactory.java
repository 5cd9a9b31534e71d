package com.jalvolia.zoom.sdk;

import com.google.gson.Gson;
import java.util.List;

import okhttp3.Request;

/**
 * Builds the diagnostic requests of EventCache.
 */
final class DiagnosticRequestFactory extends RequestFactory {
    static Request.Builder requestBuilder(String url) throws HttpException {
        return newRequest(url, false);
    }

    static Request buildRequest(String url, List events) throws HttpException {
        return postJson(url, new Gson().toJson(events, events.getClass()));
    }
}
