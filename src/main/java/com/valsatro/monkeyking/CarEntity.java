package com.valsatro.monkeyking;

import android.net.Uri;

import com.valsatro.library.util.EnvConfig;
import com.valsatro.monkeyking.bean.CfgCitysResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State the old screens share while the app runs: the chosen rental time, the car list filter, the
 * configured cities and car settings, and a few fixed addresses.
 */
public class CarEntity {

	/** Rows of the downloads (DownloadProvider): _id, url, dest, total_size, status. */
	public static final Uri DOWNLOAD_URI = Uri.parse("content://com.valsatro.monkeyking.downloads/downloads");

	/** Multipart upload path, resolved against the API base by HttpFileUpTool. */
	public static String UploadActionUrl = "user/file/upload";

	/** Rental time chosen on the home screen. */
	public static String MAIN_START_TIME = "";
	public static String MAIN_END_TIME = "";

	/** Car list filter. */
	public static String price = "";
	public static String transmission = "";
	public static ArrayList<String> brandList = new ArrayList<String>();
	public static ArrayList<String> modelsList = new ArrayList<String>();
	public static ArrayList<Integer> brandStatus = new ArrayList<Integer>();
	public static ArrayList<Integer> modelsStatus = new ArrayList<Integer>();
	public static ArrayList<Integer> priceStatus = new ArrayList<Integer>();
	public static ArrayList<Integer> transStatus = new ArrayList<Integer>();

	/** Ids of the notifications shown, so they can be cancelled together. */
	public static ArrayList<Integer> notificationList = new ArrayList<Integer>();

	public static ArrayList<CfgCitysResult> citys = new ArrayList<CfgCitysResult>();

	/** Car settings and rules offered when publishing a car. */
	public static ArrayList<String> CAR_BASIC_SETS = new ArrayList<String>();
	public static ArrayList<String> CAR_BASIC_RULES = new ArrayList<String>();
	public static HashMap<String, String> GEAR_MAP = new HashMap<String, String>();
	public static HashMap<String, String> ENGINE_MAP = new HashMap<String, String>();
	/** The other sections of the basic car config (key -> text), as the car screens load them. */
	public static HashMap<String, String> seatNoMap = new HashMap<String, String>();
	public static HashMap<String, String> milesMap = new HashMap<String, String>();
	public static HashMap<String, String> additionalMap = new HashMap<String, String>();
	public static HashMap<String, String> rulesMap = new HashMap<String, String>();
	public static HashMap<String, String> extraConfigMap = new HashMap<String, String>();

	public static boolean isEdit = false;

	public enum ThirdLoginType {
		WEIXIN("ZUCHE_WEIXIN");

		private final String typeName;

		ThirdLoginType(String typeName) {
			this.typeName = typeName;
		}

		public String getTypeName() {
			return typeName;
		}
	}

	/** UnionPay mode: "00" production, "01" test, as the server environment. */
	public static String getUniPaymode() {
		return EnvConfig.getServerCode();
	}
}
