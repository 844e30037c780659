package com.valsatro.monkeyking.network;

import android.content.Context;

import com.valsatro.library.util.EnvConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the config files (city configs, agreements) into the app's config folder (the files
 * folder, PublicUtils.getAppFolder()), and gives the web pages' base addresses.
 */
public class CarRequest {

	private final Context context;

	public CarRequest(Context context) {
		this.context = context;
	}

	/** Base of the help and notice pages, without the trailing '/'. */
	public static String getText_url() {
		String base = EnvConfig.getWebBaseUrl();
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	/** Page that shows a shared car; the car id is appended. */
	public static String getShare_url() {
		return getText_url() + "/app/share/car.html?carid=";
	}

	/** GETs url into the config folder as name; the file is replaced only when the whole body came. */
	public void downloadFile(String name, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			File dest = new File(context.getFilesDir(), name);
			File temp = new File(dest.getPath() + ".part");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!temp.renameTo(dest)) {
				throw new IOException("cannot write " + dest);
			}
		} finally {
			conn.disconnect();
		}
	}
}
