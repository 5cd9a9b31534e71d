package com.jalvolia.zoom.sdk.libs;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

/** The SDK's short name for Gson, with the members it calls. */
public final class ag {
    final Gson gson;

    public ag() {
        this(new Gson());
    }

    ag(Gson gson) {
        this.gson = gson;
    }

    public <T> T ˊ(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String ˎ(Object src, Type type) {
        return gson.toJson(src, type);
    }

    public String ॱ(am tree) {
        return gson.toJson(tree.element);
    }

    public void ॱ(Object src, Type type, bq writer) {
        writer.tree = new am(gson.toJsonTree(src, type));
    }

    @SuppressWarnings("unchecked")
    public <T> Adapter<T> ˏ(cc<T> type) {
        return new Adapter<>((TypeAdapter<T>) gson.getAdapter(TypeToken.get(type.type)));
    }

    /** Gson's TypeAdapter: ˊ reads, ॱ writes. */
    public static final class Adapter<T> {
        private final TypeAdapter<T> adapter;

        Adapter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        public T ˊ(cd in) throws IOException {
            return adapter.read(in);
        }

        public void ॱ(cl out, T value) throws IOException {
            adapter.write(out, value);
        }
    }
}
