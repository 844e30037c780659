package com.ixvevik.sineo.library.util;

import android.content.Context;

import com.ixvevik.sineo.library.listener.UploadListener;
import com.obvivia.upload.ImageUploader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uploads single pictures to the picture store (Aliyun OSS through ImageUploader, one uploader per picture so
 * several can run at once) and answers on the main thread with the picture's URL, or "" when it failed.
 */
public class UploadManager {

    private static UploadManager instance;

    private final Context context;

    private UploadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadManager(context);
        }
        return instance;
    }

    public void upload(final String path, final UploadListener listener) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        new ImageUploader(context).uploadImages(paths, "car_photo", new com.valsatro.library.listener.UploadListener() {
            @Override
            public void onResult(HashMap<Integer, String> successUrls, HashMap<Integer, String> failureUrls) {
                String url = successUrls.isEmpty() ? "" : successUrls.values().iterator().next();
                listener.onUploadResult(url, path);
            }
        });
    }
}
