package com.jalvolia.zoom.sdk.libs;

/**
 * Stand-in for a helper of the SDK's string decoders (CipherUtils). The project keeps its hidden
 * strings hidden: this exists only so the code compiles, and decodes nothing.
 */
public final class CipherGrid {
    public static int rowOf(char c, char key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int columnOf(char c, char key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int shift(int index, char key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static int indexAt(int row, int column, char key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
