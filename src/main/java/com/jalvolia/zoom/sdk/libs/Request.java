package com.jalvolia.zoom.sdk.libs;

/** The SDK's name for OkHttp's Request; its Builder takes a header, the URL and a POST body under ˏ. */
public class Request {
    final okhttp3.Request request;

    Request(okhttp3.Request request) {
        this.request = request;
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

        public Builder ˏ(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public Builder ˏ(String url) {
            builder.url(url);
            return this;
        }

        public Builder ˏ(RequestBody body) {
            builder.post(body.toOkHttp());
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }

        public dy ˋ() {
            return new dy(builder.build());
        }
    }
}
