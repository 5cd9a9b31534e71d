package com.jalvolia.zoom.sdk;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the requests to the SDK's own server.
 */
class RequestFactory {

    /**
     * @param withUserAgent whether the SDK's User-Agent is sent
     * @throws HttpException if the URL cannot be used
     */
    static Request.Builder newRequest(String url, boolean withUserAgent) throws HttpException {
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            throw new HttpException(e);
        }
        if (withUserAgent) {
            builder.header("User-Agent", ApiClient.buildUserAgent(ApiClient.sessionId));
        }
        return builder;
    }

    static Request newJsonRequest(String url, JsonObject body) throws HttpException {
        return postJson(url, body.toString());
    }

    static Request postJson(String url, String json) throws HttpException {
        return newRequest(url, false).post(RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"))).build();
    }

    static final class HttpException extends Exception {
        HttpException(Throwable cause) {
            super(cause);
        }
    }
}
