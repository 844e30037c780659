package com.valsatro.monkeyking.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsatro.library.util.EnvConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeoutException;

/**
 * The old blocking client of the backend: posts a JSON body to EnvConfig's API base and parses the
 * JSON reply with Gson. Callers run it off the UI thread.
 */
public class CarLib {

	private static final int TIMEOUT = 15000;
	/** SharedPreferencesUtil's file and key of the login token. */
	private static final String PREFS_NAME = "nutsplay.comics";
	private static final String TOKEN_KEY = "TOKEN_KEY";

	private static CarLib instance;

	private Context context;
	private final Gson gson = new Gson();

	private CarLib(Context context) {
		this.context = context;
	}

	public static synchronized CarLib getInstance(Context context) {
		if (instance == null) {
			instance = new CarLib(context);
		} else {
			instance.context = context;
		}
		return instance;
	}

	public <T> T postRequest(String json, String path, Class<T> cls) throws TimeoutException, IOException {
		return gson.fromJson(postRequestReturnString(path, json), cls);
	}

	public String postRequestReturnString(String path, String json) throws TimeoutException, IOException {
		String url = EnvConfig.getApiBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			String token = getToken();
			if (!TextUtils.isEmpty(token)) {
				conn.setRequestProperty("token", token);
			}
			OutputStream out = conn.getOutputStream();
			if (json != null) {
				out.write(json.getBytes("UTF-8"));
			}
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			return readAll(conn.getInputStream());
		} catch (SocketTimeoutException e) {
			TimeoutException timeout = new TimeoutException(url);
			timeout.initCause(e);
			throw timeout;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Signs a URL that is fetched outside CarLib (pictures, config files): appends the login token,
	 * a timestamp and the MD5 of both.
	 */
	public static StringBuffer addSign20(StringBuffer url) {
		String token = instance == null ? "" : instance.getToken();
		String timestamp = String.valueOf(System.currentTimeMillis());
		url.append(url.indexOf("?") < 0 ? "?" : "&");
		url.append("token=").append(token);
		url.append("&timestamp=").append(timestamp);
		url.append("&sign=").append(md5(token + timestamp));
		return url;
	}

	private String getToken() {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(TOKEN_KEY, "");
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toString("UTF-8");
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
