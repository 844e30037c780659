package com.valsatro.monkeyking.mvpactivity.maintrip.main

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.AndroidBean
import com.valsatro.library.bean.BannerBean
import com.valsatro.library.bean.PicUrlBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.SpaceItemDecoration
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.bean.HomeTheme
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.utils.AppUpdateManager
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.valsatro.monkeyking.widget.CouponsDialog
import com.valsatro.monkeyking.widget.WKInfoView
import com.valsatro.monkeyking.widget.banner.MainBanner
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.disposables.Disposable

/**
 * Home screen fragment. MainPresenter fills its banner, theme view and two-column grid of entry
 * pictures through the MainView callbacks. initData builds the grid and adapter, then asks the
 * presenter to register its download receiver and check the app version. onResume reloads activity
 * data on every return. showOtherDialog loads popup data and starts a location request. That
 * request's Disposable is kept in one field, so the next request or onDestroy disposes the old
 * one. Location results go to UserLocationUtil, then the presenter, then analytics.
 */
class MainFragment : MvpBaseFragment<MainPresenter>(), AMapLocationListener, MainContract.MainView {
    /**
     * 优惠券弹窗
     */
    private var mCouponsDialog: CouponsDialog? = null
    /**
     * Holds the live location request. It is replaced in showOtherDialog after the old one is
     * disposed, and it is disposed and cleared in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Created in initData. Later calls use safe calls, so a null adapter makes setList and notify
     * do nothing.
     */
    private var mWayAdapter: MainFragmentWayAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_main

    override fun initToolbar(savedInstanceState: Bundle?) {

    }

    override fun initListeners() {
        // requireView throws if the fragment has no view yet. The safe call only covers a missing
        // view id.
        requireView().findViewById<ImageView>(R.id.home_func_how_to_rent)?.setOnClickListener { v ->
            //如何租车
            WebViewLauncher.openPhotoExample(mActivity)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)

        }
    }

    override fun initData() {
        // A span count of 2 lays the entry pictures out two per row.
        val layoutManager = GridLayoutManager(mActivity, 2)

        requireView().findViewById<EasyRecyclerView>(R.id.main_fragment_way_view)?.setLayoutManager(layoutManager)
        mWayAdapter = MainFragmentWayAdapter(mActivity)
        requireView().findViewById<EasyRecyclerView>(R.id.main_fragment_way_view)?.setAdapter(mWayAdapter)
        requireView().findViewById<EasyRecyclerView>(R.id.main_fragment_way_view)?.addItemDecoration(SpaceItemDecoration(mActivity, 5, 2))
        // The coupon dialog is built once here and reused by every showCouponsDialog call.
        mCouponsDialog = CouponsDialog()
        // Paired with unregisterDownloadReceiver in onDestroy.
        presenter.registerDownloadReceiver()
        presenter.checkAppVersion()
    }


    override fun initViews(view: View?, savedInstanceState: Bundle?) {

    }

    override fun initPresenter(): MainPresenter {
        return MainPresenter(mActivity, this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so activity data is fetched again each time
        // the fragment comes back to the front.
        presenter.loadMainActivities()
    }

    override fun onDestroy() {
        // Stops any pending location request before the receiver is unregistered and the fragment
        // is torn down.
        disposable?.dispose()
        disposable = null
        presenter.unregisterDownloadReceiver()
        super.onDestroy()
    }

    override fun setMainFragmentTheme(arrayList: ArrayList<HomeTheme>?) {
        // The list is passed to setData as is, including null.
        val wkInfoView = requireView().findViewById<WKInfoView>(R.id.wk_info_view)
        wkInfoView?.setData(arrayList)
    }

    override fun setMainFragmentBanner(arrayList: ArrayList<BannerBean>?) {
        // A null list is only logged and the banner keeps its old content. An empty non-null list
        // is still set, and auto-scroll is started.
        if (arrayList != null) {
            requireView().findViewById<MainBanner>(R.id.main_fragment_banner)?.setBanners(arrayList)
            requireView().findViewById<MainBanner>(R.id.main_fragment_banner)?.startAutoScroll()
        } else {
            LogUtil.logIfNotDebug("setMainFragmentBanner list == null")
        }
    }

    override fun setMainFragmentWay(list: ArrayList<PicUrlBean>?) {

        // For example, a list of 3 shows the grid, while an empty or null list hides it. In both
        // cases the adapter is still handed the list and fully redrawn.
        if (list != null && list.size > 0) {
            requireView().findViewById<EasyRecyclerView>(R.id.main_fragment_way_view)?.setVisibility(View.VISIBLE)
        } else {
            requireView().findViewById<EasyRecyclerView>(R.id.main_fragment_way_view)?.setVisibility(View.GONE)
        }
        // 设置列表数据
        mWayAdapter?.setList(list)
        mWayAdapter?.notifyDataSetChanged()
    }

    override fun setDownloadCompleted() {
        // Finishes the hosting activity once the presenter reports the download has completed.
        mActivity.finish()
    }

    /**
     * check Version
     *
     * @param androidBean AndroidBean
     */
    override fun checkVersion(androidBean: AndroidBean?) {
        // A new AppUpdateManager is created on each call, and this fragment is passed along with
        // the version data.
        val appUpdateManager = AppUpdateManager(mActivity)
        appUpdateManager.showUpdateDialog(androidBean, this)
    }

    override fun showOtherDialog() {
        presenter.loadPopupData()
        // presenter.loadPopupData() always runs. Location is requested only while the fragment is alive, so no
        // request is started for a fragment that is gone.
        if (isActivityAlive) {
            val mapHelper = MapHelper(mActivity)
            // Disposing first keeps at most one location request alive. Results arrive in
            // onLocationChanged, because this fragment is passed as the listener.
            disposable?.dispose()
            disposable = mapHelper.requestLocation(mActivity, this)
        }
    }

    /**
     * 优惠券弹窗
     */
    override fun showCouponsDialog(activities: ArrayList<PicUrlBean>) {
        // Skipped when the activity is no longer alive. The tag "coupons" names the dialog in the
        // activity's fragment manager.
        if (isActivityAlive) {
            mCouponsDialog?.setPictures(activities)
            mCouponsDialog?.show(mActivity.supportFragmentManager, "coupons")
        }
    }

    override fun changeUserGetCarAddress() {
        // Posts "change_city" under the key "CALL_CONDITION_FRAGMENT", and observers of that key
        // receive it.
        LiveDataBus.get().with("CALL_CONDITION_FRAGMENT").setValue("change_city")
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // UserLocationUtil and presenter.openNetworkSettings() run even when the location is null. Only the
        // analytics GPS update is skipped for null.
        val userLocationUtil = UserLocationUtil(mActivity)
        userLocationUtil.onLocationChanged(amapLocation)
        presenter.openNetworkSettings()

        amapLocation?.let{

            val instance = SensorsDataAPI.sharedInstance()
            // Hands the fix's latitude and longitude to the analytics SDK.
            instance.setGPSLocation(amapLocation.latitude, amapLocation.longitude)
        }
    }



}
