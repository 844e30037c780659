package com.valsatro.monkeyking.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.bean.BaseEntity;
import com.valsatro.monkeyking.bean.BaseResult;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * Failed requests of the old screens: the failure becomes the result's errCode (1001 no network or
 * timeout, 1004 unreadable reply, 1006 server unreachable, 1005 other), and an error is shown as the
 * toast for its code (as ToastUtil2.showErrorToast) or the server's message.
 */
public class ErrorHandler {

	private Toast mToast;

	public static void handleException(BaseResult result, Exception e) {
		if (result != null) {
			result.setErrCode(errCode(e));
		}
	}

	public static void handle(BaseResult result, Exception e) {
		handleException(result, e);
	}

	/** The old results that are entities (CarDetailResult, GetCarsResult...). */
	public static void handle(BaseEntity result, Exception e) {
		if (result != null) {
			result.setErrCode(errCode(e));
		}
	}

	private static int errCode(Exception e) {
		if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
			return 1001;
		} else if (e instanceof JsonSyntaxException) {
			return 1004;
		} else if (e instanceof IOException) {
			return 1006;
		}
		return 1005;
	}

	/** Toast for a failed result: its errCode, else the login-expired notice (code "3"), else its msg. */
	public static void handleError(Context context, BaseResult result) {
		if (result.getErrCode() != -1) {
			Toast.makeText(context, message(result.getErrCode()), Toast.LENGTH_SHORT).show();
		} else if ("3".equals(result.getCode())) {
			Toast.makeText(context, message(1002), Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(result.getMsg())) {
			Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}

	public static void showError(Context context, BaseResult result) {
		handleError(context, result);
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetUtil.isNetworkAvailable();
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean checkSignature(Context context) {
		return isNetworkAvailable(context);
	}

	public static void loadUrl(WebView webView, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	/** Shows the error toast for code, replacing the one this handler showed before. */
	public void handle(Context context, int code) {
		cancel();
		mToast = Toast.makeText(context, message(code), Toast.LENGTH_SHORT);
		mToast.show();
	}

	public void cancel() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}

	private static String message(int code) {
		switch (code) {
		case 1001:
			return "呃呃，网络信号太差啦，累死宝宝啦";
		case 1003:
		case 1005:
			return "有点小问题，请稍后再试";
		case 1004:
		case 1006:
			return "服务器出小差啦，程序员哥哥正在努力";
		case 1002:
			return "登录过期,请您重新登录";
		default:
			return "错误提示：" + code;
		}
	}
}
