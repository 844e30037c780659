/*
 * Reads and writes whole text files, named relative to one folder on external storage, and reads
 * files bundled as assets. All text is encoded and decoded as UTF-8, and each stream opened here
 * is closed even when reading or writing fails.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files the old car-owner screens keep in the app's folder on external storage: the car
 * configuration (basic_cfg.json, first copied from the bundled asset) and the signature pictures.
 */
public class FileStorage {

    /**
     * The path is worked out once, when the class loads; basePath is the same string under a
     * second name.
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/wkzuche/";
    public static final String basePath = BASE_PATH;

    public static boolean exists(String name) {
        return new File(BASE_PATH, name).exists();
    }

    public static String read(String name) throws IOException {
        return readAll(new FileInputStream(new File(BASE_PATH, name)));
    }

    /**
     * This replaces the whole file and creates any missing parent folders first.
     */
    public static void write(String name, String content) throws IOException {
        File file = new File(BASE_PATH, name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    public static String readAsset(String name, Context context) throws IOException {
        return readAll(context.getAssets().open(name));
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after all of them are read, so a character split across
            // two 4096-byte reads stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
