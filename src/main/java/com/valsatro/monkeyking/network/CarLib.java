package com.valsatro.monkeyking.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsatro.library.util.EnvConfig;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.CarDetailResult;
import com.valsatro.monkeyking.bean.CarUnavailableSearchResult;
import com.valsatro.monkeyking.bean.CardsResult;
import com.valsatro.monkeyking.bean.CheckVersionResult;
import com.valsatro.monkeyking.bean.GetEquivalentsResult;
import com.valsatro.monkeyking.bean.GetJFRecordsResult;
import com.valsatro.monkeyking.bean.GetMarksResult;
import com.valsatro.monkeyking.bean.GetOrderDetailResult;
import com.valsatro.monkeyking.bean.GetWkrecordsResult;
import com.valsatro.monkeyking.bean.GpsHistory;
import com.valsatro.monkeyking.bean.GpsLoginResult;
import com.valsatro.monkeyking.bean.GpsTracking;
import com.valsatro.monkeyking.bean.LoginResult;
import com.valsatro.monkeyking.bean.MonkeyLocResult;
import com.valsatro.monkeyking.bean.OrderPayResult;
import com.valsatro.monkeyking.bean.RechargeResult;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;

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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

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

	public MonkeyLocResult monkeyLoc(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/car/get_location", MonkeyLocResult.class);
	}

	public GetOrderDetailResult getOrderDetail(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/order/get_detail", GetOrderDetailResult.class);
	}

	public RegistResult acceptOrder(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/order/accept", RegistResult.class);
	}

	public OrderPayResult orderPay(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/order/pay", OrderPayResult.class);
	}

	public RegistResult getVercode(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/common/send_vcode", RegistResult.class);
	}

	public RegistResult chpwd(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/user/update_password", RegistResult.class);
	}

	public CarDetailResult getCarDetailResult(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/car/get_detail", CarDetailResult.class);
	}

	public GetEquivalentsResult getEquivalents(String json) throws IOException, TimeoutException {
		return postRequest(json, "/car/get_equivalents", GetEquivalentsResult.class);
	}

	public GetJFRecordsResult getJFrecords(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/account/jf/get_records", GetJFRecordsResult.class);
	}

	public GetWkrecordsResult getWkrecords(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/account/wkcoin/get_records", GetWkrecordsResult.class);
	}

	public CardsResult getCards(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/account/get_cards", CardsResult.class);
	}

	public RechargeResult reCharge(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/account/recharge", RechargeResult.class);
	}

	public GetMarksResult getCmmts(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/order/get_marks", GetMarksResult.class);
	}

	public LoginResult submitCmmt(String json) throws IOException, TimeoutException, JSONException {
		return postRequest(json, "/order/mark", LoginResult.class);
	}

	public CarUnavailableSearchResult carUnavailableSearch(String json) throws IOException, TimeoutException {
		return postRequest(json, "/car/unavailable/search", CarUnavailableSearchResult.class);
	}

	public BaseResult carUnavailableUpdate(String json) throws IOException, TimeoutException {
		return postRequest(json, "/car/unavailable/update", BaseResult.class);
	}

	/** Logs in to the account of the car's GPS tracker (from monkeyLoc). */
	public GpsLoginResult gpsLogin(String name, String pass, String type, String version)
			throws IOException, TimeoutException {
		Map<String, String> body = new LinkedHashMap<String, String>();
		body.put("name", name);
		body.put("pass", pass);
		body.put("type", type);
		body.put("version", version);
		return postRequest(gson.toJson(body), "/gps/login", GpsLoginResult.class);
	}

	/** Last position of the tracker. */
	public GpsTracking gpsTracking(String deviceId, String timeZone, String mapType, String version)
			throws IOException, TimeoutException {
		Map<String, String> body = new LinkedHashMap<String, String>();
		body.put("deviceId", deviceId);
		body.put("timeZone", timeZone);
		body.put("mapType", mapType);
		body.put("version", version);
		return postRequest(gson.toJson(body), "/gps/tracking", GpsTracking.class);
	}

	/** Positions of the tracker between startTime and endTime. */
	public GpsHistory gpsHistory(String deviceId, String type, String timeZone, String mapType, String startTime,
			String endTime, String version, String pageSize) throws IOException, TimeoutException {
		Map<String, String> body = new LinkedHashMap<String, String>();
		body.put("deviceId", deviceId);
		body.put("type", type);
		body.put("timeZone", timeZone);
		body.put("mapType", mapType);
		body.put("startTime", startTime);
		body.put("endTime", endTime);
		body.put("version", version);
		body.put("pageSize", pageSize);
		return postRequest(gson.toJson(body), "/gps/history", GpsHistory.class);
	}

	/**
	 * Brings the agreements and car configs of a version check up to date: a file whose version
	 * changed is fetched into the config folder (reg_cfg.html, pay_cfg.html, basic_cfg.json,
	 * brand_cfg.json) and its version saved; the service and FAQ pages are kept as their URLs.
	 */
	public void downloadConfigFiles(CheckVersionResult cvr) {
		if (cvr == null) {
			return;
		}
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
		CarRequest request = new CarRequest(context);
		if (cvr.getRegister_term() != null
				&& fetch(request, "reg_cfg.html", cvr.getRegister_term().getUrl(), cvr.getRegister_term().getVersion(), sp.getRegVersion())) {
			sp.saveRegVersion(cvr.getRegister_term().getVersion());
		}
		if (cvr.getPay_term() != null
				&& fetch(request, "pay_cfg.html", cvr.getPay_term().getUrl(), cvr.getPay_term().getVersion(), sp.getPayVersion())) {
			sp.savePayVersion(cvr.getPay_term().getVersion());
		}
		if (cvr.getCfg_basics() != null
				&& fetch(request, "basic_cfg.json", cvr.getCfg_basics().getUrl(), cvr.getCfg_basics().getVersion(), sp.getBasicVersion())) {
			sp.saveBasicVersion(cvr.getCfg_basics().getVersion());
		}
		if (cvr.getCfg_car_brands() != null
				&& fetch(request, "brand_cfg.json", cvr.getCfg_car_brands().getUrl(), cvr.getCfg_car_brands().getVersion(), sp.getBrandVersion())) {
			sp.saveBrandVersion(cvr.getCfg_car_brands().getVersion());
		}
		if (cvr.getService_term() != null && !TextUtils.isEmpty(cvr.getService_term().getUrl())) {
			sp.setString(SharedPreferencesUtil.SERVICE_HTML, cvr.getService_term().getUrl());
			sp.saveServiceVersion(cvr.getService_term().getVersion());
		}
		if (cvr.getFaq() != null && !TextUtils.isEmpty(cvr.getFaq().getUrl())) {
			sp.setString(SharedPreferencesUtil.FAQ_HTML, cvr.getFaq().getUrl());
			sp.saveFaqVersion(cvr.getFaq().getVersion());
		}
	}

	/** True when name was fetched; false when it is current, has no URL or could not be fetched. */
	private boolean fetch(CarRequest request, String name, String url, String version, String savedVersion) {
		if (TextUtils.isEmpty(url) || (version != null && version.equals(savedVersion)
				&& new java.io.File(context.getFilesDir(), name).exists())) {
			return false;
		}
		try {
			request.downloadFile(name, addSign20(new StringBuffer(url)).toString());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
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
