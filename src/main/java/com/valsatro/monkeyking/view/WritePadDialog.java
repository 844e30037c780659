package com.valsatro.monkeyking.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.valsatro.monkeyking.R;

/**
 * Signature dialog sized from the screen (width x half the height): "确定" hands the signed bitmap to the
 * DialogListener and closes; nothing is handed on while the pad is empty.
 */
public class WritePadDialog extends Dialog {

	public WritePadDialog(Context context, int screenWidth, int screenHeight, final DialogListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_write_pad);
		final LinePathView pad = (LinePathView) findViewById(R.id.write_pad_view);
		pad.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight / 2));
		findViewById(R.id.write_pad_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pad.clear();
			}
		});
		findViewById(R.id.write_pad_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		findViewById(R.id.write_pad_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pad.getTouched()) {
					listener.refreshActivity(pad.getBitmap());
					dismiss();
				}
			}
		});
	}
}
