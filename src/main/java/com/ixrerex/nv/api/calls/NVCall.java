package com.ixrerex.nv.api.calls;

import android.content.Context;

import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.nv.models.CredentialsModel;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One request to the identity service. NVBackend sends it with the credentials and hands what
 * {@link #parse} makes of a successful answer to the subscriber.
 */
public abstract class NVCall {

    protected static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    protected final Context context;
    protected final CredentialsModel credentials;
    final Subscriber subscriber;

    protected NVCall(Context context, CredentialsModel credentials, Subscriber subscriber) {
        this.context = context.getApplicationContext();
        this.credentials = credentials;
        this.subscriber = subscriber;
    }

    /** The request, relative to the data center's base URL. */
    protected abstract Request.Builder request(HttpUrl base) throws Exception;

    /** True for a call that must not run when an earlier call of the scan failed. */
    protected boolean needsEarlierCalls() {
        return false;
    }

    /** Reads a successful answer (storing what it holds) and returns the subscriber's result. */
    protected abstract Object parse(String body) throws Exception;

    protected static RequestBody json(Object json) {
        return RequestBody.create(String.valueOf(json), JSON);
    }
}
