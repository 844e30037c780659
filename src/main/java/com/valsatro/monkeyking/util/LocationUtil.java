/*
 * Picks a city and coordinates from a Baidu location fix and hands navigation off to an installed
 * Baidu or Amap app. changeLocationInfo is the main path: it matches the fix against configured
 * cities with readJsonMatching, then isCfgExist makes sure that city's "<id>.json" config is
 * present and current, downloading it if needed. The chosen city and point are written both to
 * SharedPreferencesUtil and to the UserGlobalInfoBean. startChooseMap reads the static appList,
 * which getMapApp can supply, and routes the user's choice to startBaidu or startGeode.
 */
package com.valsatro.monkeyking.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.bean.AppInfo;
import com.valsatro.monkeyking.bean.CfgCitysResult;
import com.valsatro.monkeyking.bean.City;
import com.valsatro.monkeyking.bean.CityResult;
import com.valsatro.monkeyking.bean.UserGlobalInfoBean;
import com.valsatro.monkeyking.bean.location;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.CarRequest;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class LocationUtil {
	/**
	 * Shared across callers and read by startChooseMap; it must be filled before the dialog is
	 * shown.
	 */
	public static ArrayList<AppInfo> appList; // 静态使用
	/**
	 * Fallback used when no configured city matches and when location fails with nothing stored.
	 * Its id "110000" has "00" at indices 3–4, so it counts as a city-level entry.
	 */
	public static final CfgCitysResult DEFAULT_CITY = new CfgCitysResult("北京",
			"110000", "BJ", "1.0.0",
			new location(116.38, 39.90));
	private static final String TAG = "LocationUtil";

	/********
	 * 地图选择对话框：列出已安装的百度地图、高德地图，选择后调起对应地图导航到目的地。
	 */
	public static void startChooseMap(final Context mContext, final BDLocation bdLocation, final String toName,
			final location toLocation,final String toAddress,final String toCity) {
		// Null or empty list shows the install hint instead of the dialog.
		if (appList != null && appList.size() > 0) {
			final String[] name = new String[appList.size()];
			for (int i = 0; i < appList.size(); i++) {
				name[i] = appList.get(i).getAppName();// 应用App对应的text显示字符
			}

			AlertDialog.Builder sinChosDia = new AlertDialog.Builder(mContext);

			sinChosDia.setTitle("地图选择");
			// Item 0 starts checked, but nothing launches until an item is tapped. A tap launches
			// the matching app and then closes the dialog.
			sinChosDia.setSingleChoiceItems(name, 0,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (appList.get(which).getPackageName().equals("com.baidu.BaiduMap")) {//百度
								startBaidu(mContext,bdLocation,toName,toLocation,toAddress,toCity);
							} else if (appList.get(which).getPackageName()
									.equals("com.autonavi.minimap")) { // 高德
								startGeode(mContext,bdLocation,toName,toLocation,toAddress,toCity);
							}
							dialog.dismiss();
						}

					});
			// The positive button is labelled as cancel and only closes the dialog.
			sinChosDia.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			sinChosDia.create().show();
		} else {
			Toast.makeText(mContext,
					"请安装百度地图或高德地图", Toast.LENGTH_SHORT).show();
		}
	}

	public static void startBaidu(final Context mContext, final BDLocation bdLocation, final String toName, 
			final location toLocation, final String toAddress, final String toCity) {
		try {
			// Origin is the current fix and destination is the URI-encoded name plus its
			// coordinates. origin_region comes from the stored "CITYNAME" preference.
			String baiduUri = "intent://map/direction?"
					+ "origin=latlng:"
					+ bdLocation.getLatitude() + ","
					+ bdLocation.getLongitude() + "|name:我的位置&destination="
					+ Uri.encode(toName) + "|latlng:" + toLocation.getLat() + "," + toLocation.getLng()
					+ "&mode=driving&origin_region="
					+ SharedPreferencesUtil.getInstance().getString(
							"CITYNAME")
					+ "&destination_region="
					+ toCity
					+ "&src=ValsaTro|悟空租车#Intent;"
					+ "scheme=bdapp;"
					+ "package=com.baidu.BaiduMap;" + "end";
			// Parses the intent: URI into an Intent aimed at the Baidu Map package. A malformed
			// URI is only printed, and nothing opens.
			Intent intent = Intent.getIntent(baiduUri);
			mContext.startActivity(intent); // 启动调用
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public static void startGeode(final Context mContext, final BDLocation bdLocation, final String toName, 
			final location toLocation, final String toAddress, final String toCity) {
		// 百度坐标系(bd09ll)转换为高德所需的gcj02坐标系
		BDLocation bdLocation_gcj02 = LocationClient.getBDLocationInCoorType(bdLocation, "bd09ll2gcj");
		// The destination is wrapped in a BDLocation so the same bd09ll-to-gcj02 conversion used
		// for the origin can be applied to it.
		BDLocation bdLocationSite = new BDLocation();
		bdLocationSite.setLatitude(toLocation.getLat());
		bdLocationSite.setLongitude(toLocation.getLng());
		BDLocation bdLocation_site_gcj02 = LocationClient
				.getBDLocationInCoorType(bdLocationSite, "bd09ll2gcj");

		// Uses the converted gcj02 coordinates for both ends; only the destination name is
		// URI-encoded.
		String geodeUri = "androidamap://route?sourceApplication="
				+ "悟空租车&slat="
				+ bdLocation_gcj02.getLatitude() + "&slon="
				+ bdLocation_gcj02.getLongitude() 
				 + "&sname=我的位置&dlat="
				+ bdLocation_site_gcj02.getLatitude() + "&dlon="
				+ bdLocation_site_gcj02.getLongitude() + "&dname=" + Uri.encode(toName)
				 + "&dev=0&m=0&t=4";

		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setPackage("com.autonavi.minimap");
			intent.setData(Uri.parse(geodeUri));
			// Any failure here, including no activity to handle the intent, is caught and printed.
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 地图出行应用检测获取。此配置不需要云端，本地即可
	public static ArrayList<AppInfo> getMapApp(final Context mContext) {
		// This local list hides the static field of the same name, so callers must store the
		// result themselves.
		ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
		final List<PackageInfo> packages = mContext.getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			AppInfo tmpInfo = new AppInfo();
			// Label and icon are loaded for every installed package before the package-name filter
			// runs.
			tmpInfo.appName = packageInfo.applicationInfo.loadLabel(
					mContext.getPackageManager()).toString();
			tmpInfo.packageName = packageInfo.packageName;
			tmpInfo.versionName = packageInfo.versionName;
			tmpInfo.versionCode = packageInfo.versionCode;
			tmpInfo.appIcon = packageInfo.applicationInfo
					.loadIcon(mContext.getPackageManager());
			if (tmpInfo.packageName.equals("com.baidu.BaiduMap")
					|| tmpInfo.packageName.equals("com.autonavi.minimap")) // 包名百度和高德
			{
				appList.add(tmpInfo);
			}
		}
		// Empty when neither map app is installed, which makes startChooseMap show its install
		// hint.
		return appList;
	}

	public static void changeLocationInfo(BDLocation bdLocation,
			UserGlobalInfoBean globalInfo, CityResult cr,
			CarRequest carRequest) {
		
		SharedPreferencesUtil shredPref = SharedPreferencesUtil.getInstance();
		
		String matchedCityName;
		double lat;
		double lng;

		Log.e(TAG, "Enter changeLocationInfo");
		// 逻辑判断，定位是否成功
		if (!TextUtils.isEmpty(bdLocation.getAddrStr())) {
			// A non-empty address string is the only test for a successful fix.
			globalInfo.setLocatedSuccessful(true);
			ArrayList<CfgCitysResult> citys;
			// 获取配置城市
			if (cr != null) {
				// Without a CityResult, the city list held in CarEntity.citys is used.
				citys = cr.getCfg_citys();
			} else {
				citys = CarEntity.citys;
			}
			CfgCitysResult matchedCity = readJsonMatching(bdLocation, citys); 
			
			// Side effects: saves the city id and may download the config before deciding.
			if (isCfgExist(cr, matchedCity, carRequest)) {
				globalInfo.setConfigDownloaded(true);
			} else {
				globalInfo.setConfigDownloaded(false);
			}

			matchedCityName = matchedCity.getCity();
			lat = bdLocation.getLatitude();
			lng = bdLocation.getLongitude();

			// Both branches write the same six preferences, so the stored point and the initial
			// point always match after this call.
			shredPref.saveCityName(matchedCityName);
			shredPref.saveUserCityName(matchedCityName);
			
			shredPref.setUserusePointLat(lat);
			shredPref.setUserusePointLng(lng);

			shredPref.setInitLocationPointLat(lat);
			shredPref.setInitLocationPointLng(lng);

		} else {
			// 定位失败，采用上次录入sharedpreference中的信息，若sharedpreference中的信息为空，则使用默认城市
			globalInfo.setLocatedSuccessful(false);

			// Only the city name decides the fallback. When one is stored, the last saved user
			// point is reused with it.
			matchedCityName = SharedPreferencesUtil.getInstance().getCityName();

			if (TextUtils.isEmpty(matchedCityName)) {
				
				matchedCityName  = LocationUtil.DEFAULT_CITY.getCity(); //北京
				lat = LocationUtil.DEFAULT_CITY.getGps().getLat();
				lng = LocationUtil.DEFAULT_CITY.getGps().getLng();

			} else {
				lat = shredPref.getUserusePointLat();
				lng = shredPref.getUserusePointLng();
			}

			shredPref.saveCityName(matchedCityName);
			shredPref.saveUserCityName(matchedCityName);
			
			shredPref.setUserusePointLat(lat);
			shredPref.setUserusePointLng(lng);

			shredPref.setInitLocationPointLat(lat);
			shredPref.setInitLocationPointLng(lng);
		}

		// The selected and location fields receive identical values on both paths.
		globalInfo.setSelectedCity(matchedCityName);
		globalInfo.setSelectedLat(lat);
		globalInfo.setSelectedLng(lng);

		globalInfo.setLocationCity(matchedCityName);
		globalInfo.setLocationLat(lat);
		globalInfo.setLocationLng(lng);

		Log.e(TAG, "globalInfo =" + globalInfo.toString());
	}

	public static CfgCitysResult readJsonMatching(BDLocation location,
			ArrayList<CfgCitysResult> cfgCitysResult) {
		// Stays DEFAULT_CITY when nothing matches or when any exception occurs.
		CfgCitysResult matchedCity = DEFAULT_CITY;
		// 逻辑判断，gps定位取其district，去配置中的区县部分进行匹配
		String districtStr;
		try {

			districtStr = location.getDistrict();
			if (!TextUtils.isEmpty(districtStr)) {
				// Match is by substring in either direction, and a later list entry overrides an
				// earlier one. Only entries whose id has something other than "00" at indices 3–4
				// are taken here.
				for (CfgCitysResult cfgcity : cfgCitysResult) {
					if (districtStr.contains(cfgcity.getCity())
							|| cfgcity.getCity().contains(districtStr)) {
						if (!cfgcity.getId().substring(3, 5).equals("00")) // 行政级别代码校验
							matchedCity = cfgcity;
					}
				}
			}

				// 再取定位的city，去配置中的市部分进行匹配
				String cityStr = location.getCity();
				if (!TextUtils.isEmpty(cityStr)) {
					for (CfgCitysResult cfgcity : cfgCitysResult) {
						if (cityStr.contains(cfgcity.getCity())
								|| cfgcity.getCity().contains(cityStr)) {
							// The city pass runs after the district pass, so any city-level match
							// replaces a district match. For example, id "110000" gives
							// substring(3,5) = "00" and qualifies here.
							if (cfgcity.getId().substring(3, 5).equals("00"))
								matchedCity = cfgcity;
						}
					}
				}
		} catch (Exception e) {

		}
		return matchedCity;
	}

	/**
	 * 判断配置文件是否存在
	 * 
	 * @param cr
	 * @param cfgcity
	 * @param carRequest
	 * @return
	 */
	public static boolean isCfgExist(CityResult cr, CfgCitysResult cfgcity, CarRequest carRequest) {

		// Stores the city id before anything else, even if this method later returns false.
		SharedPreferencesUtil.getInstance().saveCityId(cfgcity.getId());
		
		boolean cfgExistBoolean = PublicUtils.isFileExist(cfgcity.getId() + ".json");
		try {
			// An existing file with a matching version returns true without touching the network.
			if (cfgExistBoolean) {
				if (checkConfigFile(cfgcity))// 检查配置文件是否为最新版本的配置文件

					return true;
			}
			// 没有下载配置或者当前配置文件版本不是最新版本，则重新下载配置文件
			String url;
			// The URL template comes from the CityResult, or else from the stored city URL; with
			// neither, the method returns false.
			if (cr != null) {
				url = cr.getUrl();
			} else {
				url = SharedPreferencesUtil.getInstance().getCityUrl();
			}

			if (url != null) {
				downloadCityCfgFile(url, cfgcity, carRequest);
				// Rechecks right after downloadFile returns, so this is true only if the new file
				// is already readable with the expected version.
				if (checkConfigFile(cfgcity)) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 检查本地配置文件版本与配置文件中的版本是否一致
	 * 
	 * @param cfgcity
	 * @return
	 * @throws IOException
	 */
	public static boolean checkConfigFile(CfgCitysResult cfgcity) throws IOException {
		// Reads the same "<id>.json" name that downloadCityCfgFile saves to. A missing or
		// unparsable file throws, and isCfgExist treats that as false.
		String cfgStr = PublicUtils.readFile(cfgcity.getId() + ".json");
		
		Gson gson = new Gson();
		City city = gson.fromJson(cfgStr, City.class);

		// Versions are compared as exact strings, so any difference forces a re-download.
		return cfgcity.getVersion().equals(city.getVersion());
	}

	/**
	 * 城市配置文件下载
	 * 
	 * @param url
	 * @param cfgcity
	 * @param carRequest
	 * @throws IOException
	 */
	public static void downloadCityCfgFile(String url,
			CfgCitysResult cfgcity, CarRequest carRequest) throws IOException {
		
		// The "${id}" placeholder in the template is replaced with the city id, for example 110000
		// for DEFAULT_CITY. A signature is then appended before the download.
		StringBuffer sb = new StringBuffer();
		
		// 增加城市id
		String cityCfgURL = url.replace("${id}",
				cfgcity.getId());
		
		if (null != cityCfgURL) {
			sb.append(cityCfgURL);

			// 添加签名
			sb = CarLib.addSign20(sb);
			
			carRequest.downloadFile(cfgcity.getId() + ".json", sb.toString());
		}
	}

}
