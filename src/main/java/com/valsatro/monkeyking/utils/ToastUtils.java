package com.valsatro.monkeyking.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jeremyliao.livedatabus.LiveDataBus;

/**
 * Toasts, phone calls and yes/no questions of the new screens. Every toast shown here is also posted
 * under TAG_OF_TOAST, so that an open sheet (CarDetailDialog) steps aside for it.
 */
public class ToastUtils {

	public static final String TAG_OF_TOAST = "TAG_OF_TOAST";

	/** Customer service line. */
	private static final String SERVICE_NUMBER = "400-0000-000";

	public interface ConfirmCallback {
		void onConfirm();
	}

	public interface OnConfirmListener {
		void onConfirm();
	}

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		LiveDataBus.get().with(TAG_OF_TOAST).postValue(message);
	}

	/** The customer service call, offered where a payment failed. */
	public static void show(Context context) {
		contactService(context);
	}

	public static void contactService(Context context) {
		callPhone(context, SERVICE_NUMBER);
	}

	/** Opens the dialer with the number filled in. */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showMemberLimitToast(Context context) {
		show(context, "最多可添加10位取车人");
	}

	public static void showDiscardDialog(Context context, ConfirmCallback callback) {
		ask(context, "放弃本次编辑吗？", callback);
	}

	public static void showDeleteDialog(Context context, ConfirmCallback callback) {
		ask(context, "确定删除吗？", callback);
	}

	public static void showConfirmDialog(Context context, final OnConfirmListener listener) {
		ask(context, "确定提交吗？", new ConfirmCallback() {
			@Override
			public void onConfirm() {
				listener.onConfirm();
			}
		});
	}

	private static void ask(Context context, String question, final ConfirmCallback callback) {
		new AlertDialog.Builder(context).setMessage(question).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirm();
					}
				}).show();
	}
}
