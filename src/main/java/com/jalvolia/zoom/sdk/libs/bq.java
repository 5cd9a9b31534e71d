package com.jalvolia.zoom.sdk.libs;

/** The SDK's short name for Gson's tree writer: ag.ॱ(src, type, writer) fills it, ˏ() gives the tree. */
public final class bq {
    am tree;

    public am ˏ() {
        return tree;
    }
}
