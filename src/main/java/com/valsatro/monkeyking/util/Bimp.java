package com.valsatro.monkeyking.util;

import java.util.ArrayList;

/**
 * The pictures picked in the album, shared between the picker and the upload screens.
 */
public class Bimp {

	public static ArrayList<ImageItem> selectBitmap = new ArrayList<ImageItem>();
}
