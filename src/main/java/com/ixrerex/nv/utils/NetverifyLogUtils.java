package com.ixrerex.nv.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Debug dumps of scan data into the log directory (java.io.tmpdir/ixrerex-log/<tag>/...).
 */
public final class NetverifyLogUtils {

    private NetverifyLogUtils() {
    }

    private static File dir(String tag, String subfolder) {
        File dir = new File(new File(System.getProperty("java.io.tmpdir"), "ixrerex-log"), tag + (subfolder == null ? "" : "/" + subfolder));
        dir.mkdirs();
        return dir;
    }

    public static void dumpImageInSubfolder(Bitmap image, String tag, Bitmap.CompressFormat format, int quality, String subfolder) {
        try (FileOutputStream out = new FileOutputStream(new File(dir(tag, subfolder), "image." + format.name().toLowerCase()))) {
            image.compress(format, quality, out);
        } catch (IOException e) {
            android.util.Log.w(tag, e);
        }
    }

    public static void copyFile(String source, String tag, String name) {
        try {
            Files.copy(new File(source).toPath(), new File(dir(tag, null), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            android.util.Log.w(tag, e);
        }
    }

    public static void dumpDataInSubfolder(byte[] data, String tag, String name) {
        try (FileOutputStream out = new FileOutputStream(new File(dir(tag, null), name))) {
            out.write(data == null ? new byte[0] : data);
        } catch (IOException e) {
            android.util.Log.w(tag, e);
        }
    }
}
