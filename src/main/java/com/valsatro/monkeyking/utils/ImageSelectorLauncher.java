package com.valsatro.monkeyking.utils;

import android.app.Activity;

import com.valsatro.monkeyking.activity.imageselect.ImageSelectorActivity;

import java.util.ArrayList;

public class ImageSelectorLauncher {

    public static void openImageSelector(Activity activity, int maxCount, boolean showCamera,
                                         int requestCode, ArrayList<String> selectedList, String saveDir) {
        // The third argument is the selector's single choice (callers pass true with a count of 1);
        // saveDir has no use in the selector. maxCount and requestCode are not checked here.
        ImageSelectorActivity.startSelector(activity, requestCode, showCamera, maxCount, selectedList);
    }
}
