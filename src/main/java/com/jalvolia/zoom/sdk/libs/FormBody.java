package com.jalvolia.zoom.sdk.libs;

/** The SDK's name for OkHttp's FormBody. */
public class FormBody extends dz {
    FormBody(okhttp3.FormBody body) {
        super(body);
    }

    public static class Builder {
        final okhttp3.FormBody.Builder builder = new okhttp3.FormBody.Builder();

        public Builder addRawField(String name, String value) {
            builder.addEncoded(name, value);
            return this;
        }

        public Builder addField(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(builder.build());
        }
    }
}
