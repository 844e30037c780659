package com.ixvevik.sineo.library.listener;

/**
 * Result of one picture upload (UploadManager): the picture's URL, empty when the upload failed, and the local path.
 */
public interface UploadListener {
    void onUploadResult(String url, String path);
}
