/*
 * Holds one text entry with its index, a selected flag and a next-year flag; selected entries take
 * the color_black_28 resource color, others keep opaque black.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;

import com.valsatro.monkeyking.R;

public class TextInfo {

    public int mIndex;
    public String mText;
    public boolean mIsSelected = false;
    public int mColor = 0xFF000000;
    public boolean mIsNextYear = false;

    /**
     * The context is only used to resolve the selected color and is not stored.
     */
    public TextInfo(Context context, int index, String text, boolean isSelected, boolean isNextYear) {
        super();
        this.mIndex = index;
        this.mText = text;
        this.mIsSelected = isSelected;
        this.mIsNextYear = isNextYear;
        if (isSelected) {
            this.mColor = context.getResources().getColor(R.color.color_black_28);
        }
    }

}
