package com.jalvolia.zoom.sdk.libs;

/**
 * Stand-in for a helper of the SDK's string decoders (AnalyticsLogger). The project keeps its
 * hidden strings hidden: this exists only so the code compiles, and decodes nothing.
 */
public final class XorCipher {
    public static char[] process(long key, char[] data) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
