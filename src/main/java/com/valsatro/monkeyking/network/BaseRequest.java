package com.valsatro.monkeyking.network;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Plain GET of an outside JSON API (the WeChat login steps): the parameters go in the query.
 */
public class BaseRequest {

	private static final int TIMEOUT = 15000;

	/** A read that takes longer than TIMEOUT is a TimeoutException, as in CarLib. */
	public String getRequest(List<NameValuePair> params, String url) throws IOException, TimeoutException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + URLEncodedUtils.format(params, "UTF-8"))
				.openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			return CarLib.readAll(conn.getInputStream());
		} catch (SocketTimeoutException e) {
			TimeoutException timeout = new TimeoutException(url);
			timeout.initCause(e);
			throw timeout;
		} finally {
			conn.disconnect();
		}
	}
}
