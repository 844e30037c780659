/*
 * Decides whether an app update is offered, using the version data in a CheckVersionResult. The
 * stored MD5 is refreshed first. The latest version is then compared with the VERSION_NAME_KEY
 * value in SharedPreferencesUtil. If it is newer, a dialog lists the numbered feature notes and
 * lets the user start a download or decline.
 */
package com.valsatro.monkeyking.util;

import android.content.Context;
import android.view.View;

import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.bean.CheckVersionResult;
import com.valsatro.monkeyking.bean.AndroidVersion;
import com.valsatro.monkeyking.network.DownloadFileManager;
import com.valsatro.monkeyking.view.IOSdialog.AlertDialog;

public class CheckVersionUtil {

	/**
	 * Compares dotted numeric versions part by part, padding the shorter one with zeros: "1.2" vs
	 * "1.2.0" gives 0, "1.10" vs "1.9" gives 1. Non-numeric parts throw NumberFormatException.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
	
/**
 * 判断是否升级
 * @param mContext
 * @param resultCheckUpdate
 */
	public static void checkVersion(final Context mContext, CheckVersionResult resultCheckUpdate){
		if(resultCheckUpdate == null){
			return;
		}
		AndroidVersion android = resultCheckUpdate.getAndroid();
		if (android == null){
			return;
		}
		String latest_version_str = android.getLatestVersion();
		final String mUrl = android.getUrl();
		String[] features = android.getFeature();
		//保存MD5的值到sp
		String mMD5 = android.getMD5();
		// The MD5 is saved before any version check, so it is stored even when no update is
		// offered.
		SharedPreferencesUtil.getInstance().saveMD5Num(mMD5);
	
		final int isForced = android.getForced();
		
		
		if (latest_version_str != null) {
			String cur_version = SharedPreferencesUtil.getInstance().getString("VERSION_NAME_KEY");
			// Dots are stripped to form an integer used only in the download file name, for
			// example "2.1.3" becomes 213 and the file becomes wkzuche_213.
			final int latest_version_int = Integer.valueOf(latest_version_str.replace(".", ""));
			if(compareVersion(latest_version_str, cur_version) > 0){
				int q = 0;
				String c = "";
				// Builds the message body with one numbered line per feature, for example
				// "1.first\r\n2.second\r\n".
				for (int i = 0; i < features.length; i++) {
					String b = features[i];
					q = q+1;
					b = q + "." + b + "\r\n";
					c = c + b;
				}
				
				new AlertDialog(mContext).builder().setTitle("版本更新").setMsg("有新版本可更新 : V" + latest_version_str + "\r\n" + c)
					.setNegativeButton("下次", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When the update is forced (any non-zero value), declining closes the
						// activity; this cast requires mContext to be a MainActivity.
						if(isForced != 0){
							((MainActivity)mContext).finish();
						}
					}
					}).setPositiveButton("升级", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Queues the download into the app folder under FileUtils.SDPATH.
							DownloadFileManager.getInstance().insertTask(mContext, mUrl, 
									FileUtils.SDPATH + "/app/" + "wkzuche_" + latest_version_int);
						}
					}).show();
			}
		}
	}
}
