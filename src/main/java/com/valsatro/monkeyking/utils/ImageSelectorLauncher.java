package com.valsatro.monkeyking.utils;

import android.app.Activity;

import com.valsatro.monkeyking.activity.imageselect.ImageSelectorActivity;

import java.util.ArrayList;

public class ImageSelectorLauncher {

    public static void openImageSelector(Activity activity, int maxCount, boolean showCamera,
                                         int requestCode, ArrayList<String> selectedList, String saveDir) {
        // Forwards all arguments unchanged to ImageSelectorActivity.start. maxCount, requestCode
        // and saveDir are not checked here.
        ImageSelectorActivity.start(activity, maxCount, showCamera, requestCode, selectedList, saveDir);
    }
}
