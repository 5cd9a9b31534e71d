package com.jalvolia.zoom.sdk.libs;

/** The SDK's other name for OkHttp's Request, with a builder of url/post/build. */
public final class HttpRequest extends Request {
    HttpRequest(okhttp3.Request request) {
        super(request);
    }

    public static final class Builder extends Request.Builder {
        public Builder url(String url) {
            ˏ(url);
            return this;
        }

        public Builder post(FormBody body) {
            ˏ(body);
            return this;
        }

        @Override
        public HttpRequest build() {
            return new HttpRequest(ˋ().request);
        }
    }
}
