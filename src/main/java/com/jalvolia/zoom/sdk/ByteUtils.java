package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.SecureRandom;

final class ByteUtils {
    private static final SecureRandom random = new SecureRandom();

    static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return count random bytes, each below bound
     */
    static byte[] randomBytes(int count, int bound) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) random.nextInt(bound);
        }
        return bytes;
    }
}
