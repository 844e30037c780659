// Stand-in for the Easemob IM SDK's path helper: the image folder is "image" under the app's files folder (under the
// temporary folder until EMClient.init gives a context).
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private File imagePath = new File(System.getProperty("java.io.tmpdir"), "image");

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public void initDirs(Context context) {
        imagePath = new File(context.getFilesDir(), "image");
    }

    public File getImagePath() {
        if (!imagePath.exists()) imagePath.mkdirs();
        return imagePath;
    }
}
