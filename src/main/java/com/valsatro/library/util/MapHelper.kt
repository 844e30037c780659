/*
 * Opens a walking or driving route from the current position to a destination in an installed
 * Baidu or AMap app, and wraps AMap SDK calls for a single location fix and a keyword place
 * search. showMapChooser asks listMapApps which of the two packages are installed, lists them in a
 * dialog, and passes the picked entry to startBaiduRoute or startAmapRoute by its package name.
 * requestLocation and searchPoi deliver their results asynchronously through listeners the caller
 * supplies. formatDistance stands apart and turns a length in metres into display text.
 */
package com.valsatro.library.util

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.FragmentActivity
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.poisearch.PoiSearch
import com.valsatro.library.bean.AppInfo
import com.valsatro.library.bean.LocationBean
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import java.net.URISyntaxException
import java.text.DecimalFormat

/**百度、高德地图等打开帮助类，附带定位获取、地点搜索功能.
 */
class MapHelper(private val context: Context) {

    /**
     * The package names serve twice: to filter installed apps and to dispatch the chosen dialog
     * entry.
     */
    companion object {
        private const val BAIDU_MAP = "com.baidu.BaiduMap"
        private const val AMAP_MAP = "com.autonavi.minimap"
    }

    /**请求获取定位信息.
     */
    fun requestLocation(activity: FragmentActivity, listener: AMapLocationListener): Disposable {
        // Any stored location is cleared before a new fix is requested.
        UserLocationUtil(activity).clearLocation()
        val locationClient = AMapLocationClient(activity)
        // The option asks for one fix, so the client is released once that answer came.
        locationClient.setLocationListener { location ->
            locationClient.onDestroy()
            listener.onLocationChanged(location)
        }
        val locationOption = AMapLocationClientOption()
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        locationOption.setNeedAddress(true)
        locationOption.setLocationCacheEnable(true)
        locationOption.setOnceLocation(true)
        // The options must be set before startLocation runs inside the permission callback.
        locationClient.setLocationOption(locationOption)
        // 获得定位权限后才开始定位
        return RxPermissions(activity)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe { granted ->
                    if (granted == true) {
                        // Location starts only after the coarse-location permission is granted.
                        // The caller must dispose the returned Disposable to drop the permission
                        // subscription.
                        locationClient.startLocation()
                    } else {
                        // On denial the client is never started, so the listener is never called.
                        ToastUtil().show(activity, "定位权限被拒绝")
                    }
                }
    }

    /**
     * Searches by keyword within a city. Only the first page of up to 30 results is asked for, and
     * the results reach the listener asynchronously.
     */
    fun searchPoi(key: String, city: String, listener: PoiSearch.OnPoiSearchListener) {
        // The empty second argument leaves the category type unset.
        val query = PoiSearch.Query(key, "", city)
        query.setPageSize(30)
        query.setPageNum(1)
        val poiSearch = PoiSearch(context, query)
        poiSearch.setOnPoiSearchListener(listener)
        poiSearch.searchPOIAsyn()
    }

    /**
     * 选择地图对话框
     * @param fromLocation 当前位置
     * @param toLocation 目的地位置
     * @param toName 目的地名称
     */
    fun showMapChooser(mContext: Context, fromLocation: LocationBean, toLocation: LocationBean, toName: String) {
        // Only the Baidu and AMap packages can be in this list, so each entry matches one of the
        // two branches below.
        val appList = listMapApps(mContext)
        if (appList.size > 0) {
            val appNames = Array(appList.size, { i -> appList[i].appName })
            val builder = AlertDialog.Builder(mContext)
            builder.setTitle("地图选择")
            // The first entry starts out checked. Tapping any entry opens that app's route at once
            // and closes the dialog.
            builder.setSingleChoiceItems(appNames, 0) { dialog, which ->
                when {
                    appList[which].packageName == BAIDU_MAP -> startBaiduRoute(mContext, fromLocation, toName, toLocation)
                    appList[which].packageName == AMAP_MAP -> startAmapRoute(mContext, fromLocation, toName, toLocation)
                }
                dialog.dismiss()
            }
            builder.setPositiveButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            builder.create().show()
        } else {
            // With neither app installed, no dialog is shown.
            ToastUtil2.showToast(mContext, "请安装百度地图或高德地图")
        }
    }

    /**获取本机上已经安装的百度地图和高德地图信息.
     */
    private fun listMapApps(context: Context): ArrayList<AppInfo> {
        val appInfo = ArrayList<AppInfo>()
        // Every installed package is scanned, so the list keeps the order the package manager
        // returns.
        val packages = context.packageManager.getInstalledPackages(0)
        for (i in 0 until packages.size) {
            val packageInfo = packages[i]
            if (packageInfo.packageName == BAIDU_MAP || packageInfo.packageName == AMAP_MAP) {
                try {
                    val tmpInfo = AppInfo()
                    tmpInfo.appName = packageInfo.applicationInfo!!.loadLabel(context.packageManager).toString()
                    tmpInfo.packageName = packageInfo.packageName
                    tmpInfo.versionName = packageInfo.versionName
                    tmpInfo.versionCode = packageInfo.versionCode
                    tmpInfo.appIcon = packageInfo.applicationInfo!!.loadIcon(context.packageManager)
                    // A package whose label or icon fails to load is silently left out of the
                    // list.
                    appInfo.add(tmpInfo)
                } catch (e: Exception) {
                }
            }
        }
        return appInfo
    }

    /**打开百度地图显示导航路线.
     */
    private fun startBaiduRoute(context: Context, currLocation: LocationBean, destination: String, destinationLocation: LocationBean) {
        try {
            // The string is in intent-URI form: the part after #Intent sets the scheme and the
            // target package. Only the destination name is URI-encoded. The coordinates go in as
            // they print.
            context.startActivity(Intent.getIntent("baidumap://map/direction?origin=name:我的位置|latlng:"
                    + currLocation.lat + "," + currLocation.lng + "&destination=name:"
                    + Uri.encode(destination) + "|latlng:" + destinationLocation.lat + "," + destinationLocation.lng
                    + "&mode=walking&src=ExampleVendor|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end"))
        } catch (e: URISyntaxException) {
            // A malformed intent URI is only logged, and no activity starts.
            e.printStackTrace()
        }

    }

    /**打开高德地图显示导航路线.
     */
    private fun startAmapRoute(context: Context, currLocation: LocationBean, destination: String, destinationLocation: LocationBean) {
        val uriString: String = "amapuri://route?sourceApplication=示例应用" +
                "&slat=${currLocation.lat}&slon=${currLocation.lng}&sname=我的位置" +
                "&dlat=${destinationLocation.lat}&dlon=${destinationLocation.lng}&dname=${Uri.encode(destination)}" +
                "&dev=0&t=4"
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // Setting the package makes this an explicit target, so only AMap handles the route.
            intent.`package` = AMAP_MAP
            intent.data = Uri.parse(uriString)
            // Any failure here, such as no activity to handle the intent, is swallowed without
            // feedback.
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**位置距离格式化.
     */
    fun formatDistance(length: Int): String {
        val df = DecimalFormat("0.0")
        // Below 1000 the raw metres are shown. For example, 850 gives "850m", and a negative
        // length also lands here.
        return if (length < 1000) {
            val d = length.toString() + "m"
            d
        } else {
            // Longer lengths become kilometres with one decimal digit. For example, 1500 gives
            // "1.5km".
            val p = length / 1000.toDouble()
            val d = df.format(p) + "km"
            d
        }
    }

}
