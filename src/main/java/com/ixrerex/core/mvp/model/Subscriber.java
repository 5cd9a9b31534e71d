package com.ixrerex.core.mvp.model;

/**
 * Receives the outcome of a backend call; methods carrying {@link InvokeOnUiThread} are called on
 * the main thread, the others on the thread that ran the call.
 */
public interface Subscriber {
    void onResult(Object result);

    void onError(Throwable throwable);
}
