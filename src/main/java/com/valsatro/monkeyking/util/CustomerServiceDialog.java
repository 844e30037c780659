/*
 * Builds and shows the booking-flow AlertDialogs, storing each in the static dialog field, so
 * getDialog returns whichever was shown most recently, even after it is dismissed. The message
 * constants are texts for callers to pass in. Button clicks are forwarded to the caller's listener
 * or callback, and the customer service dialog also opens the dialer with the service number.
 */
package com.valsatro.monkeyking.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The notices of the booking flow (verification missing or under review, no service in the city,
 * a bill applied) and the customer service call. getDialog gives the dialog shown last.
 */
public class CustomerServiceDialog {

	public static final String MSG_REAL_NAME = "您还未完成实名认证，请先完成认证";
	public static final String MSG_AUTHING = "您的实名认证正在审核中，请耐心等待";
	public static final String MSG_LICENSE_EMPTY = "您还未上传驾驶证，请先上传";
	public static final String MSG_LICENSE_NOAUTH = "您的驾驶证未通过审核，请重新上传";
	public static final String MSG_LICENSE_AUTHING = "您的驾驶证正在审核中，请耐心等待";
	public static final String MSG_NO_SERVICE = "当前城市暂未开通服务";
	public static final String MSG_BILL_APPLIED = "您有待确认的账单，请先处理";

	private static final String SERVICE_NUMBER = "400-0000-000";

	/**
	 * Replaced by every show method; holds the last dialog shown until the next one replaces it.
	 */
	private static Dialog dialog;

	public interface OnButtonClickListener {
		void onConfirm();

		void onCancel();
	}

	public interface DialogCallback {
		void onConfirm();

		void onCancel();
	}

	public interface OnCloseListener {
		void onClose();
	}

	/** Told what the user did with the customer service dialog. */
	public interface CustomerServiceCallback {
		/**
		 * Default no-op methods let callers override only the events they need; onAction is not
		 * called anywhere in this class.
		 */
		default void onAction() {
		}

		default void onConfirm() {
		}

		default void onDismiss() {
		}
	}

	public static Dialog getDialog() {
		return dialog;
	}

	public static void showConfirm(Context context, String message, String confirmText,
			final OnButtonClickListener listener) {
		// listener must be non-null, since both buttons call it without a check.
		dialog = new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onCancel();
					}
				}).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onConfirm();
					}
				}).show();
	}

	public static void showConfirmDialog(Context context, String message, String cancelText, String confirmText,
			final DialogCallback callback) {
		showConfirm(context, message, confirmText, new OnButtonClickListener() {
			@Override
			public void onConfirm() {
				callback.onConfirm();
			}

			@Override
			public void onCancel() {
				callback.onCancel();
			}
		});
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).setText(cancelText);
	}

	public static void showHint(Context context, String message) {
		// A null button listener makes the button just dismiss the dialog.
		dialog = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("知道了", null).show();
	}

	public static void showNotice(Context context, String message, final OnCloseListener listener) {
		// Not cancelable, so back and outside taps don't close it; the only way out is the button,
		// which always reaches listener.onClose.
		dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onClose();
					}
				}).show();
	}

	public static void showCustomerService(Context context) {
		showCustomerService(context, null);
	}

	/** Offers to call the customer service line. */
	public static void showCustomerService(final Context context, final CustomerServiceCallback callback) {
		dialog = new AlertDialog.Builder(context).setTitle("联系客服").setMessage("客服电话：" + SERVICE_NUMBER)
				.setNegativeButton("取消", null)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The dialer is opened before callback.onConfirm. Because the button click
						// also closes the dialog, a callback sees onConfirm followed by onDismiss,
						// while cancelling gives onDismiss alone.
						DialogUtil.onSiteDial(context, SERVICE_NUMBER);
						if (callback != null) {
							callback.onConfirm();
						}
					}
				}).setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						if (callback != null) {
							callback.onDismiss();
						}
					}
				}).show();
	}

	public static void show(Context context, CustomerServiceCallback callback) {
		showCustomerService(context, callback);
	}
}
