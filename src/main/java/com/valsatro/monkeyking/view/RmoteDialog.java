/*
 * Builds a title-less dialog from a layout, with an image as the message and up to two text
 * buttons. The Builder only stores the image resource, the texts and the listeners. create() sets
 * up a new RmoteDialog from the layout and binds them, hiding any button whose text was never set.
 * A button with a listener hands the click to it and leaves closing to that listener; a button
 * without one just dismisses the dialog.
 */
package com.valsatro.monkeyking.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

/**
 * Confirm dialog of the remote car screen whose message is a picture (the pick-up / return tips).
 */
public class RmoteDialog extends Dialog {

	public RmoteDialog(Context context) {
		super(context);
	}

	/**
	 * Like AlertDialog.Builder: setMessage takes the drawable to show; each button runs its listener
	 * with this dialog and DialogInterface.BUTTON_POSITIVE / BUTTON_NEGATIVE.
	 */
	public static class Builder {
		private final Context context;
		/**
		 * Stays 0 if setMessage is never called, and is passed to setImageResource as it is.
		 */
		private int imageRes;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(int imageRes) {
			this.imageRes = imageRes;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Builds the dialog but does not show it.
		 */
		public RmoteDialog create() {
			final RmoteDialog dialog = new RmoteDialog(context);
			// Must come before setContentView, which Android requires for window features.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_remote);
			((ImageView) dialog.findViewById(R.id.remote_dialog_image)).setImageResource(imageRes);
			bind(dialog, (TextView) dialog.findViewById(R.id.remote_dialog_positive), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (TextView) dialog.findViewById(R.id.remote_dialog_negative), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void bind(final RmoteDialog dialog, TextView button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text, meaning the setter was never called, hides the button and leaves it
			// without a click handler.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// With a listener the dialog stays open unless the listener dismisses it.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
