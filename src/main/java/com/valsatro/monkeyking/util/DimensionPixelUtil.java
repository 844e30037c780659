package com.valsatro.monkeyking.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * A size in a unit (TypedValue.COMPLEX_UNIT_DIP...) in pixels of this screen.
 */
public class DimensionPixelUtil {

	public static float getDimensionPixelSize(int unit, float value, Context context) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}
}
