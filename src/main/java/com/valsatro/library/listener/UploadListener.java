package com.valsatro.library.listener;

import java.util.HashMap;

/**
 * Told once when every picture of an upload has ended: the URLs of the uploaded pictures and the
 * failed ones, each by the picture's number.
 */
public interface UploadListener {

    void onResult(HashMap<Integer, String> successUrls, HashMap<Integer, String> failureUrls);
}
