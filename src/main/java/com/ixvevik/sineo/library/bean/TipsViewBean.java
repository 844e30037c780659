package com.ixvevik.sineo.library.bean;

import java.util.Arrays;

/**
 * A view that the tips overlay points at: its place on screen and its size.
 */
public class TipsViewBean {

    private final int[] location;
    private final int width;
    private final int height;

    public TipsViewBean(int[] location, int width, int height) {
        this.location = location;
        this.width = width;
        this.height = height;
    }

    public int[] getLocation() {
        return location;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "TipsViewBean{location=" + Arrays.toString(location) + ", width=" + width + ", height=" + height + '}';
    }
}
