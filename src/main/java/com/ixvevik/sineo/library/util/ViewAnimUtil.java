package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.ixvevik.sineo.library.R;

/**
 * Shows a view sliding in from the side, or hides it sliding out (as the old site map's list).
 */
public class ViewAnimUtil {

    public static void setVisible(Context context, View view, boolean visible) {
        view.startAnimation(AnimationUtils.loadAnimation(context,
                visible ? R.anim.push_left_in : R.anim.push_left_out));
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
