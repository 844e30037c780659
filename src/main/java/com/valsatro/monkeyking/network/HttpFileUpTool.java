/*
 * Sends a multipart/form-data POST by composing the body twice from the same strings: once only to
 * count its bytes for fixed-length streaming, then again to write it. The Map and single-File
 * overloads both end in postReturnString, and the Gson ones parse its text. The optional callback
 * gets a percentage per file as that file's bytes are copied.
 */
package com.valsatro.monkeyking.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsatro.library.util.EnvConfig;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.callback.PostFileProgressCallback;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import org.json.JSONException;

/**
 * Uploads pictures of the old screens: a multipart/form-data POST of the form fields and files to
 * url (relative paths such as CarEntity.UploadActionUrl go under the API base), with the login
 * token; the reply is an UploadResult (file1, file2... are the stored files' addresses).
 */
public class HttpFileUpTool {

	private static final String BOUNDARY = "----monkeykingUploadBoundary";
	private static final int TIMEOUT = 30000;

	public static UploadResult post(String url, Map<String, String> params, Map<String, File> files) throws IOException, JSONException {
		return post(url, params, files, null);
	}

	/** Sends file as the part "file1". */
	public static UploadResult post(String url, Map<String, String> params, File file,
			PostFileProgressCallback callback) throws IOException, JSONException {
		// The single file always travels as the part named "file1".
		return post(url, params, Collections.singletonMap("file1", file), callback);
	}

	public static UploadResult post(String url, Map<String, String> params, Map<String, File> files,
			PostFileProgressCallback callback) throws IOException {
		return new Gson().fromJson(postReturnString(url, params, files, callback), UploadResult.class);
	}

	/** The same upload; the reply as it came. */
	public static String postReturnString(String url, Map<String, String> params, Map<String, File> files,
			PostFileProgressCallback callback) throws IOException {
		// A url starting with "http" is used as is; any other is appended to the API base with one
		// leading slash dropped, so "/upload/pic" and "upload/pic" both become base +
		// "upload/pic".
		String address = url.startsWith("http") ? url : EnvConfig.getApiBaseUrl() + (url.startsWith("/") ? url.substring(1) : url);
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// The count starts with the closing boundary and adds each part built exactly as the
			// write loops below build it. Any change to the written bytes must be mirrored here,
			// or the fixed-length stream will not match the body.
			long length = ("--" + BOUNDARY + "--\r\n").getBytes("UTF-8").length;
			for (Map.Entry<String, String> param : params.entrySet()) {
				length += ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8").length;
			}
			for (Map.Entry<String, File> part : files.entrySet()) {
				// A file part counts its header, the file's size, and 2 for the CRLF written after
				// its content.
				length += ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
						+ "\"; filename=\"" + part.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8").length + part.getValue().length() + 2;
			}
			// Fixed-length mode streams the body without HttpURLConnection buffering it all first,
			// which matters for large pictures.
			conn.setFixedLengthStreamingMode(length);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// The token header is sent only when a login token is stored; an empty token sends
			// none.
			String token = SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.TOKEN_KEY, "");
			if (!TextUtils.isEmpty(token)) {
				conn.setRequestProperty("token", token);
			}
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> param : params.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> part : files.entrySet()) {
				File file = part.getValue();
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[8192];
					long sent = 0;
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						sent += n;
						// Progress is skipped for an empty file so it never divides by zero. For
						// example, 8192 bytes sent of 20000 gives 819200 / 20000 = 40 percent
						// after integer division.
						if (callback != null && file.length() > 0) {
							callback.onProgress(file.getName(), (int) (100 * sent / file.length()));
						}
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException, so callers never parse an error
			// page.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + address);
			}
			return CarLib.readAll(conn.getInputStream());
		} finally {
			// The disconnect in finally runs on success, on a failed status and on any thrown
			// write error.
			conn.disconnect();
		}
	}
}
