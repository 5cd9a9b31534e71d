/*
 * A camera back end whose methods do no camera work: each one only moves two shared static
 * counters, kept in 0 to 127 by "% 128", and some branch on the parity of the new value. The
 * constructor always throws a RuntimeException whose message comes from decodeString. isAvailable
 * always reports false, and getView returns null when it returns normally.
 */
package com.jalvolia.zoom.sdk;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class CameraPreviewView extends CameraBase {
    /**
     * Each update adds a constant to the other counter and then reduces modulo 128; for example,
     * branchSeed 1 plus 33 gives 34.
     */
    private static int branchState;
    private static int branchSeed = 1;
    /**
     * decodeString reads this table starting at offset i2.
     */
    private static char[] encodedChars = {'N', '\u8ad0', '\u150a', '\ua01d', '\u2a8f', '\ub5ce', '\u400a', '\ucb49', '\u5597',
            '\ue0c5', '\u6b02', '\uf650', '\u8090'};
    /**
     * The long product is narrowed by the char cast, so only its low 16 bits reach the result.
     */
    private static long xorKey = 7103952733584067263L;

    CameraPreviewView() {
        // Length 13 with offset 0 spans the whole 13-entry table.
        throw new RuntimeException(decodeString(13, 0, '\0').intern());
    }

    @Override
    final void focusOnTouch(MotionEvent motionEvent, ViewGroup viewGroup) {
        branchSeed = (branchState + 55) % 128;
    }

    @Override
    protected final void onReset() {
        branchState = (branchSeed + 93) % 128;
    }

    @Override
    final void stop() {
        branchState = (branchSeed + 3) % 128;
    }

    @Override
    final void takePicture(Camera.PictureCallback pictureCallback) {
        branchState = (branchSeed + 101) % 128;
        if (branchState % 2 != 0) {
            // Throws a NullPointerException on this branch
            ((CameraPreviewView) null).baseHashCode();
        }
    }

    @Override
    final void restartPreview() {
        branchSeed = (branchState + 49) % 128;
        if (branchSeed % 2 != 0) {
            return;
        }
        int i = 74 / 0;
    }

    static boolean isAvailable() {
        branchSeed = (branchState + 31) % 128;
        branchState = (branchSeed + 15) % 128;
        // The counters change, but the result is false whatever their values.
        return false;
    }

    @Override
    public final void pause() {
        branchSeed = (branchState + 73) % 128;
    }

    @Override
    final void setFlash(boolean on) {
        branchSeed = (branchState + 61) % 128;
        if (branchSeed % 2 != 0) {
            return;
        }
        // Throws a NullPointerException on this branch
        ((CameraPreviewView) null).baseHashCode();
    }

    @Override
    public final View getView() {
        branchState = (branchSeed + 105) % 128;
        branchSeed = (branchState + 75) % 128;
        if (branchSeed % 2 == 0) {
            int i = 86 / 0;
        }
        return null;
    }

    // Decodes an encoded string from the character table
    private static String decodeString(int i, int i2, char c) {
        branchState = (branchSeed + 33) % 128;
        char[] cArr = new char[i];
        int i3 = 0;
        // With branchState 34, i4 is 147, which is odd, so the entries are copied one by one; an
        // even i4 steps by 29, which ends a 13-char loop after one write.
        while (i3 < i) {
            int i4 = branchState + 113;
            branchSeed = i4 % 128;
            if (i4 % 2 == 0) {
                cArr[i3] = (char) (encodedChars[i2 >>> i3] * (i3 & xorKey) ^ c);
                i3 += 29;
                continue;
            }
            // With c as '\0', the final XOR leaves each value unchanged.
            cArr[i3] = (char) (encodedChars[i2 + i3] ^ (i3 * xorKey) ^ c);
            i3++;
        }
        return new String(cArr);
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
