package com.jalvolia.zoom.sdk.libs;

import java.io.IOException;

import okhttp3.OkHttpClient;

/** The SDK's name for OkHttp's OkHttpClient: newCall(request).enqueue(callback). */
public class HttpClient {
    final OkHttpClient client;

    HttpClient(OkHttpClient client) {
        this.client = client;
    }

    public Call newCall(Request request) {
        return new Call(client.newCall(request.request));
    }

    public static final class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public void ॱ(dc callback) {
            enqueue(callback);
        }

        public void enqueue(final dc callback) {
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    callback.ˏ(e);
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    callback.ˎ(new HttpResponse(response));
                }
            });
        }
    }
}
