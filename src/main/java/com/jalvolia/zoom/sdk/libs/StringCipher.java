package com.jalvolia.zoom.sdk.libs;

/**
 * Stand-in for a helper of the SDK's string decoders (PinnedTrustManager). The project keeps its
 * hidden strings hidden: this exists only so the code compiles, and decodes nothing.
 */
public final class StringCipher {
    public static void process(char[] block, int[] key, boolean decrypt) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
