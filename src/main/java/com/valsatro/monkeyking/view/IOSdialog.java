/*
 * Builds a centred alert from an inflated layout through a chained builder. builder() has to run
 * first: it inflates the view, finds the four text views, hides the title and both buttons, and
 * creates the Dialog at 85% of the screen width. Each setter after it writes into those views, and
 * show() displays the result. A button appears only once its setter is called, and every button
 * dismisses the dialog before running its listener.
 */
package com.valsatro.monkeyking.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

/**
 * Centred confirm dialog in the iOS look: title, message and one or two buttons.
 */
public class IOSdialog {

	/**
	 * new AlertDialog(ctx).builder().setTitle(..).setMsg(..).setNegativeButton(..).setPositiveButton(..).show().
	 * A button closes the dialog and then runs its listener.
	 */
	public static class AlertDialog {
		private final Context context;
		/**
		 * Null until builder() runs; every setter and show() use it.
		 */
		private Dialog dialog;
		private TextView titleView, msgView, negativeView, positiveView;

		public AlertDialog(Context context) {
			this.context = context;
		}

		public AlertDialog builder() {
			View view = View.inflate(context, R.layout.view_ios_alert_dialog, null);
			titleView = (TextView) view.findViewById(R.id.ios_dialog_title);
			msgView = (TextView) view.findViewById(R.id.ios_dialog_msg);
			negativeView = (TextView) view.findViewById(R.id.ios_dialog_negative);
			positiveView = (TextView) view.findViewById(R.id.ios_dialog_positive);
			// Hidden by default, so an alert without setTitle has no empty title row; the buttons
			// follow the same rule.
			titleView.setVisibility(View.GONE);
			negativeView.setVisibility(View.GONE);
			positiveView.setVisibility(View.GONE);
			dialog = new Dialog(context, R.style.AlertDialogStyle);
			dialog.setContentView(view);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// For example, a 1080 px wide screen gives a dialog 918 px wide.
			params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
			dialog.getWindow().setAttributes(params);
			return this;
		}

		public AlertDialog setTitle(String title) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			return this;
		}

		public AlertDialog setMsg(String msg) {
			msgView.setText(msg);
			return this;
		}

		/** centred: the message lines are centred (else left aligned) */
		public AlertDialog setMsg(String msg, boolean centred) {
			// Sets only the gravity; the text still goes through the one-argument setMsg.
			msgView.setGravity(centred ? Gravity.CENTER : Gravity.START);
			return setMsg(msg);
		}

		public AlertDialog setCancelable(boolean cancelable) {
			dialog.setCancelable(cancelable);
			return this;
		}

		public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
			bind(negativeView, text, listener);
			return this;
		}

		public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
			bind(positiveView, text, listener);
			return this;
		}

		/**
		 * Shared by both buttons: it shows the button and wraps the caller's listener.
		 */
		private void bind(TextView button, String text, final View.OnClickListener listener) {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed before the caller's listener runs; with a null listener the button
					// only closes the dialog.
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
		}

		public void show() {
			dialog.show();
		}
	}
}
