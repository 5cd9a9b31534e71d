package com.jalvolia.zoom.sdk;

import com.google.gson.JsonObject;
import com.jalvolia.zoom.sdk.libs.dt;
import com.jalvolia.zoom.sdk.libs.dy;
import com.jalvolia.zoom.sdk.libs.dz;

/**
 * Builds the requests to the SDK's own server.
 */
class RequestFactory {

    /**
     * @param withUserAgent whether the SDK's User-Agent is sent
     * @throws HttpException if the URL cannot be used
     */
    static dy.Z newRequest(String url, boolean withUserAgent) throws HttpException {
        dy.Z builder = new dy.Z();
        try {
            builder.ˏ(url);
        } catch (IllegalArgumentException e) {
            throw new HttpException(e);
        }
        if (withUserAgent) {
            builder.ˏ("User-Agent", ApiClient.buildUserAgent(ApiClient.sessionId));
        }
        return builder;
    }

    static dy newJsonRequest(String url, JsonObject body) throws HttpException {
        return postJson(url, body.toString());
    }

    static dy postJson(String url, String json) throws HttpException {
        return newRequest(url, false).ˏ(dz.ॱ(dt.ˎ("application/json; charset=utf-8"), json)).ˋ();
    }

    static final class HttpException extends Exception {
        HttpException(Throwable cause) {
            super(cause);
        }
    }
}
