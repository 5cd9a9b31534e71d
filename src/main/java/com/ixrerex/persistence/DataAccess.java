package com.ixrerex.persistence;

import android.content.Context;

import com.ixrerex.commons.PersistWith;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stores the models of a scan in the app's private files, one file per model class under the
 * key its {@link PersistWith} names (else its class name).
 */
public final class DataAccess {

    private DataAccess() {
    }

    /** The stored model, or null when there is none (or it cannot be read). */
    public static synchronized <T> T load(Context context, Class<T> modelClass) {
        File file = file(context, modelClass);
        if (context == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return modelClass.cast(in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static synchronized <T> void update(Context context, Class<T> modelClass, T model) {
        if (context == null) {
            return;
        }
        File file = file(context, modelClass);
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject((Serializable) model);
        } catch (IOException e) {
            throw new IllegalStateException("cannot store " + modelClass.getSimpleName(), e);
        }
    }

    /** Drops every stored model. */
    public static synchronized void clear(Context context) {
        File[] files = dir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static File dir(Context context) {
        return new File(context.getFilesDir(), "ixrerex");
    }

    private static File file(Context context, Class<?> modelClass) {
        PersistWith key = modelClass.getAnnotation(PersistWith.class);
        return new File(context == null ? null : dir(context), key != null ? key.value() : modelClass.getName());
    }
}
