package com.valsatro.monkeyking.testing;

import android.graphics.Bitmap;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.Bimp;
import com.valsatro.monkeyking.util.ImageItem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The photo menu of the old certification screens: a picture picked in the album. */
public final class Album {

    private Album() {
    }

    /** Taps 相册 in the menu the screen has just opened, and comes back to the screen with an 8 x 8 picture. */
    public static void pick(ActivityController<?> controller) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        ImageItem picture = new ImageItem();
        picture.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Bimp.selectBitmap.add(picture);
        controller.pause().stop().restart().start().resume();
    }
}
