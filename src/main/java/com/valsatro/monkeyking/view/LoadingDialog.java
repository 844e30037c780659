package com.valsatro.monkeyking.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

/**
 * Busy indicator of the old screens: a spinner with a short text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	private TextView textView;

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		textView = (TextView) findViewById(R.id.loading_dialog_text);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setMessage(CharSequence message) {
		setText(message);
	}
}
