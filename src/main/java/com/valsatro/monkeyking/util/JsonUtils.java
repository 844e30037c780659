/*
 * Gathers small helpers for the old screens; the only state they share is lastClick, one timestamp
 * used by every caller of isNotFastClick. Uploads build their URL with buildUrl, checkResult
 * parses with fromJson, and the head picture URL is saved and read back through UserManager under
 * one key.
 */
package com.valsatro.monkeyking.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvevik.sineo.library.util.ListUtil;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsatro.monkeyking.URLs;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.net.UploadEntity;
import com.valsatro.monkeyking.net.UploadManager;
import com.valsatro.monkeyking.net.UploadParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Small helpers of the old screens: JSON, amounts as shown (¥), reply checks, picture uploads,
 * the head picture, the service call and a guard against double taps.
 */
public class JsonUtils {

	private static final String HEAD_IMAGE_URL = "HEAD_IMAGE_URL";
	private static final String SERVICE_NUMBER = "400-0000-000";
	private static final long FAST_CLICK_MS = 1000;

	/**
	 * Shared across all screens, so a tap on one screen can block a tap on another within a
	 * second.
	 */
	private static long lastClick;

	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	public static String formatPrice(String amount) {
		return "¥" + amount;
	}

	/**
	 * Uses Java's float text: 12.5f gives "¥12.5" and 12f gives "¥12.0".
	 */
	public static String formatPrice(float amount) {
		return "¥" + amount;
	}

	public static String formatAmount(int amount) {
		return "¥" + amount;
	}

	public static String formatDiscount(String amount) {
		return "-¥" + amount;
	}

	public static void setButtonEnabled(Context context, Button button, boolean enabled) {
		button.setEnabled(enabled);
		button.setClickable(enabled);
	}

	/** path with the parameters as its query, encoded. */
	public static String buildUrl(String path, Map<String, String> params) {
		StringBuilder url = new StringBuilder(path);
		// Starts with '&' when path already has a query, so "a?x=1" with {type: 2} gives
		// "a?x=1&type=2". Keys and values are form-encoded as UTF-8.
		char separator = path.contains("?") ? '&' : '?';
		for (Map.Entry<String, String> param : params.entrySet()) {
			try {
				url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported by Java, so this is not expected to be reached.
				throw new IllegalStateException(e);
			}
			separator = '&';
		}
		return url.toString();
	}

	/** True for a reply with code "0"; otherwise the server's message (or msg) is shown. */
	public static boolean checkResult(Context context, String json, String msg) {
		// A body that is not JSON leaves result null, so the fallback message is used.
		BaseResult result = null;
		try {
			result = fromJson(json, BaseResult.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		if (result != null && "0".equals(result.getCode())) {
			return true;
		}
		// The server's msg wins over msg. When both are empty no toast is shown, yet false is
		// still returned.
		String text = result != null && !TextUtils.isEmpty(result.getMsg()) ? result.getMsg() : msg;
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/** Uploads each picture of params under its type; callback gets each reply. */
	public static void uploadFiles(UploadParams params, Context context, UploadManager.UploadCallback<String> callback) {
		// Starts one upload per entity, each with its own type query and one file keyed by
		// entity.getKey(); callback is told once per upload, not once for the batch.
		for (UploadEntity entity : params.getEntities()) {
			UploadManager.getInstance(context).upload(
					buildUrl(URLs.UPLOAD, Collections.singletonMap("type", entity.getType())),
					Collections.singletonMap(entity.getKey(), new File(entity.getPath())), callback);
		}
	}

	public static void saveHeadImageUrl(String url) {
		UserManager.getInstance().putString(HEAD_IMAGE_URL, url);
	}

	public static void setHeadImage(ImageView imageView) {
		// An empty stored value means no head picture, and the ImageView is left as it is.
		String url = UserManager.getInstance().getString(HEAD_IMAGE_URL, "");
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
	}

	public static void callServicePhone(Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_NUMBER));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean isNotEmpty(java.util.Collection<?> list) {
		return !ListUtil.isEmpty(list);
	}

	/** True unless the previous call was less than a second ago. */
	public static synchronized boolean isNotFastClick() {
		long now = SystemClock.elapsedRealtime();
		// lastClick is updated even on a rejected tap, so taps less than a second apart keep being
		// rejected until there is a one-second pause.
		boolean notFast = now - lastClick >= FAST_CLICK_MS;
		lastClick = now;
		return notFast;
	}
}
