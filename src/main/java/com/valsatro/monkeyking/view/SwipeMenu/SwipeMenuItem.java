/*
 * Holds the look of one swipe menu button. SwipeMenuListView reads each field when it builds the
 * button for a row.
 */
package com.valsatro.monkeyking.view.SwipeMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: width in px, title, its colour and size in sp, background.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private String title;
    private int titleColor;
    /**
     * Read as sp when the button's text size is set.
     */
    private int titleSize;
    private Drawable background;
    /**
     * Used in px as the button's layout width; if it is never set, it stays 0 and the button has
     * no width.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
