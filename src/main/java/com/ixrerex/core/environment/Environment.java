package com.ixrerex.core.environment;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public final class Environment {

    private Environment() {
    }

    /** The SDK's private data directory, made if missing. */
    public static File getDataDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "ixrerex-data");
        dir.mkdirs();
        return dir;
    }
}
