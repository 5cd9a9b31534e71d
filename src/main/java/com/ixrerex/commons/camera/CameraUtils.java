package com.ixrerex.commons.camera;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Stores camera images encrypted (AES-GCM with the session key: a 12-byte IV, then the cipher
 * text) and reads them back.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /** Compresses and encrypts the bitmap into the file; false when it cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, SecretKey key) {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        bitmap.compress(format, quality, image);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            out.write(iv);
            out.write(cipher.doFinal(image.toByteArray()));
            return true;
        } catch (IOException | GeneralSecurityException e) {
            return false;
        }
    }

    /** The image bytes of a file saveBitmap wrote, or null when it cannot be read. */
    public static byte[] readImage(File file, SecretKey key) {
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (IOException | GeneralSecurityException e) {
            return null;
        }
    }
}
