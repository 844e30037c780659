/*
 * Draws the icon_marka bitmap centred horizontally in the view and raised by half of MyIcon's
 * bitmap height, storing the drawn top-left corner in the static w and h.
 */
package com.valsatro.monkeyking.choosepoi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.valsatro.monkeyking.R;

public class MyIcon2 extends View {
	public MyIcon2(Context context) {
		super(context);
	}

	public static int w;
	public static int h;

	private Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
			R.drawable.icon_marka);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		w = getWidth() / 2 - mBitmap.getWidth() / 2;
		// For example, a 400 px tall view, a 60 px bitmap and a 40 px MyIcon bitmap give h = 200 -
		// 30 - 20 = 150.
		h = getHeight() / 2 - mBitmap.getHeight() / 2 - MyIcon.mBitmap.getHeight()/2;

		canvas.drawBitmap(mBitmap, w, h, null);
	}
}
