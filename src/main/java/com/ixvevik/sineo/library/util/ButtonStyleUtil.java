/*
 * Gives a TextView a background drawable and a text colour state list chosen by a style number
 * from 1 to 4. A null view, or any other number, leaves the view unchanged.
 */
package com.ixvevik.sineo.library.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;

/**
 * The library's button looks, the same as MkButton's: 1 red (main action), 2 red outline (second
 * action, chosen item), 3 grey (disabled, not chosen), 4 white (plain label).
 */
public class ButtonStyleUtil {

    public static void applyStyle(TextView view, Context context, int style) {
        if (view == null) {
            return;
        }
        switch (style) {
            case 1:
                view.setBackgroundResource(R.drawable.custom_button_red_style);
                // The text colour is a state list, not one fixed colour, so it can change with the
                // view's state.
                view.setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_red_color));
                break;
            case 2:
                view.setBackgroundResource(R.drawable.custom_button_red_stroke_style);
                view.setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_red_stroke_color));
                break;
            case 3:
                view.setBackgroundResource(R.drawable.custom_button_gray_style);
                // Styles 3 and 4 differ only in background; both use the same text colour list.
                view.setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_color));
                break;
            case 4:
                view.setBackgroundResource(R.drawable.custom_button_white_style);
                view.setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_color));
                break;
        }
    }
}
