/*
 * A two-button confirmation dialog whose title and button texts come from the caller. Constructing
 * it inflates the layout, wires the buttons and shows it at once, so no separate show call is
 * needed. Constructors without a theme use the platform's device-default minimum-width dialog
 * style, and those without the flag allow dismissal by an outside touch. Either button first
 * cancels the dialog if it is showing, then calls the matching listener method when a listener was
 * given.
 */
package com.valsatro.monkeyking.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

public class MyDialog extends Dialog {

	private TextView dialog_title_tv;
	private TextView dialog_left_tv;
	private TextView dialog_right_tv;

	public MyDialog(Context context, String title, final String left,
			final String right, final OnDialogClickListener onDialogClickListener) {
		this(context, title, left, right, true, onDialogClickListener);
	}

	public MyDialog(Context context, String title, final String left,
			final String right, boolean isCanceledOnTouchOutside,
			final OnDialogClickListener onDialogClickListener) {
		super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
		init(context, title, left, right, isCanceledOnTouchOutside, onDialogClickListener);
	}

	public MyDialog(Context context, int theme, String title,
			final String left, final String right, final OnDialogClickListener onDialogClickListener) {
		this(context, theme, title, left, right, true, onDialogClickListener);
	}

	public MyDialog(Context context, int theme, String title,
			final String left, final String right, boolean isCanceledOnTouchOutside,
			final OnDialogClickListener onDialogClickListener) {
		super(context, theme);
		init(context, title, left, right, isCanceledOnTouchOutside, onDialogClickListener);
	}

	private void init(Context context, String title, final String left,
			final String right, boolean isCanceledOnTouchOutside,
		    final OnDialogClickListener onDialogClickListener) {

		// With a null context nothing is inflated, wired or shown.
		if (context == null) {
			return;
		}

		View layout = View.inflate(context, R.layout.tenant_cer_fail_dialog,
				null);
		dialog_title_tv = (TextView) layout
				.findViewById(R.id.tenant_cer_fail_dialog_title_tv);
		dialog_left_tv = (TextView) layout
				.findViewById(R.id.tenant_cer_fail_dialog_left_tv);

		dialog_right_tv = (TextView) layout
				.findViewById(R.id.tenant_cer_fail_dialog_right_tv);

		dialog_title_tv.setText(title);
		dialog_left_tv.setText(left);
		dialog_right_tv.setText(right);

		dialog_left_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancelling before the callback means the listener runs with the dialog already
				// closed.
				if (MyDialog.this != null && MyDialog.this.isShowing()) {
					MyDialog.this.cancel();
				}
				if (onDialogClickListener != null) {
					onDialogClickListener.onLeftClick();
				}
			}
		});

		dialog_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyDialog.this != null && MyDialog.this.isShowing()) {
					MyDialog.this.cancel();
				}

				if (onDialogClickListener != null) {
					onDialogClickListener.onRightClick();
				}

			}
		});

		setContentView(layout);

		setCanceledOnTouchOutside(isCanceledOnTouchOutside);

		show();

	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
	}

	@Override
	public void show() {
		// Any exception from the platform is swallowed, so a failed show leaves the dialog hidden
		// and the caller gets no error.
		try {
			super.show();
		} catch (Exception e) {

		}
	}

	@Override
	public void cancel() {
		// Swallows exceptions in the same way as show.
		try {
			super.cancel();
		} catch (Exception e) {

		}
	}

	/**
	 * Receives the left or right button tap, after the dialog has been cancelled.
	 */
	public static interface OnDialogClickListener {
		void onLeftClick();
		void onRightClick();
	}
}
