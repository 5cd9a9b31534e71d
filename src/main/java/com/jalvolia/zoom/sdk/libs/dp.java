package com.jalvolia.zoom.sdk.libs;

/** The SDK's short name for OkHttp's FormBody; dp.Z is its builder (ˋ adds a field, ˎ builds). */
public final class dp extends FormBody {
    dp(okhttp3.FormBody body) {
        super(body);
    }

    public static final class Z extends FormBody.Builder {
        public Z ˋ(String name, String value) {
            addField(name, value);
            return this;
        }

        public dp ˎ() {
            return new dp(builder.build());
        }
    }
}
