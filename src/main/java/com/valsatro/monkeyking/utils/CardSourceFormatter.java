package com.valsatro.monkeyking.utils;

import android.content.Context;

import com.sensetime.senseid.sdk.ocr.id.IdCardSource;

/**
 * What the scanner saw of the card: the original, a photocopy or a photo of a screen.
 */
public class CardSourceFormatter {

	public static String format(Context context, IdCardSource source) {
		switch (source) {
		case ORIGINAL:
			return "原件";
		case PHOTOCOPY:
			return "复印件";
		case SCREEN:
			return "翻拍";
		default:
			return "未知";
		}
	}
}
