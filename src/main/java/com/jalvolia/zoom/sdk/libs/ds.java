package com.jalvolia.zoom.sdk.libs;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/** The SDK's short name for OkHttp's OkHttpClient; ds.Code is its builder. */
public final class ds extends HttpClient {
    ds(OkHttpClient client) {
        super(client);
    }

    public Call ˎ(dy request) {
        return newCall(request);
    }

    public Pool ॱˊ() {
        return new Pool();
    }

    /** The client's connection pool: ˊ() evicts its idle connections. */
    public final class Pool {
        public void ˊ() {
            client.connectionPool().evictAll();
        }
    }

    public static final class Code {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Code ˋ(List<dg> protocols) {
            List<Protocol> list = new ArrayList<>();
            for (dg protocol : protocols) {
                list.add(protocol.protocol);
            }
            builder.protocols(list);
            return this;
        }

        public Code ˏ(SSLSocketFactory socketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(socketFactory, trustManager);
            return this;
        }

        public ds ˊ() {
            return new ds(builder.build());
        }
    }
}
