/*
 * Checks a finished download before installing it. On a download-completed broadcast that carries
 * an id and a success result, it compares the file's MD5 with the value saved in shared
 * preferences. If they match, it opens the package installer through the FileProvider; if not, it
 * shows a toast asking the user to download again.
 */
package com.valsatro.monkeyking.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.valsatro.monkeyking.util.MD5Encoder;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.File;
import java.util.HashMap;

public class UpdateReceive extends BroadcastReceiver {
	
	/**
	 * Keyed by the download id as text. A completed download's entry is removed whether or not it
	 * succeeded.
	 */
	private HashMap<String, String> taskMap = new HashMap<String, String>();

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A missing id defaults to -1, which skips the broadcast. A missing result defaults to 1,
		// which counts as not successful.
		long id = intent.getLongExtra("extra_id", -1);
		int result = intent.getIntExtra("extra_result", 1);
		if (id != -1) {
			String tag = String.valueOf(id);
			if (action
					.equals("com.valsatro.monkeyking.download_completed")) {
				String path = intent.getStringExtra("extra_dest_path");
				taskMap.remove(tag);
				// 0 means the download finished successfully
				if (result == 0) {
					File file = new File(path);
					String MD5Value = SharedPreferencesUtil.getInstance().getMD5Num();
					String MD5str = MD5Encoder.md5sum(path);
					// A stored MD5 that is null or different leads to the toast, so a mismatched
					// file is never installed.
					if (MD5str.equals(MD5Value)) {
						installApk(context, path);
					} else {
						Toast.makeText(context, "客官下载出问题啦，请重新下载......", Toast.LENGTH_LONG)
								.show();
					}

				}

			}
		}
	}

	private void installApk(Context context, String apkPath) {
		Intent in = new Intent();
		// NEW_TASK is needed because a receiver's context is not an activity. The read grant lets
		// the installer open the content URI.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		in.setAction(android.content.Intent.ACTION_VIEW);
		// The installer gets the APK through the app's FileProvider: a file:// address may not
		// leave the app from Android 7 on.
		in.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider",
				new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(in);

	}

}
