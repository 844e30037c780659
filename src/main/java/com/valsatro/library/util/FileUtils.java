package com.valsatro.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The folder of compressed pictures before upload, the app's cache and file names.
 */
public class FileUtils {

    /**
     * The folder the compressed copies of pictures go to, ending with a separator.
     */
    public static String getCompressedFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "MonkeyKing/compressed");
        folder.mkdirs();
        return folder.getAbsolutePath() + File.separator;
    }

    public static void clearCompressedFolder() {
        deleteContents(new File(getCompressedFolder()));
    }

    /**
     * Empties the app's cache folder, where the web pages' cache lives.
     */
    public static void clearWebCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * The size of the app's cache folder as text, e.g. "1.25MB".
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        }
        return format.format(size / 1024.0 / 1024.0) + "MB";
    }

    /**
     * The text after the last dot of a file name, or "" when it has none.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null || fileName.lastIndexOf('.') < 0) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File folder) {
        File[] children = folder == null ? null : folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
