/*
 * Presenter for the main trip screen that loads home activities, popup coupons and version info
 * through Retrofit and RxJava, running each request on the io scheduler and handing results to
 * MainView on the main thread. Switching to the GPS city rewrites the stored selected address and
 * then reloads activities. App update downloads report back by broadcast: DownloadReceiver turns
 * each broadcast into a Message for DownloadProgressHandler, which updates the view on the thread
 * that built the presenter. registerDownloadReceiver sets the receiver field that
 * unregisterDownloadReceiver later passes to the context, so the register call comes first.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.main

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseRequestBean
import com.valsatro.library.bean.CheckVersionResult
import com.valsatro.library.bean.MainActivitiesRequest
import com.valsatro.library.bean.MainActivitiesResult
import com.valsatro.library.bean.MainPopupDataResult
import com.valsatro.library.bean.PicUrlBean
import com.valsatro.library.bean.PopupHomeRequestBean
import com.valsatro.library.bean.UserSelectAddressBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.mvpactivity.maintrip.main.MainContract.MainPresenterContract
import com.valsatro.monkeyking.mvpactivity.maintrip.main.MainContract.MainView
import com.valsatro.monkeyking.utils.AppUpdateManager
import com.valsatro.monkeyking.view.IOSdialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MainPresenter(context: Context, view: MainView) : BasePresenter<MainView>(context, view), MainPresenterContract {

    /**
     * Set by registerDownloadReceiver; each call replaces it with a new receiver instance.
     */
    private var receiver: DownloadReceiver? = null
    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that constructs the presenter.
     */
    private val handler: DownloadProgressHandler = DownloadProgressHandler(view)

    /**
     * Only the positive button acts, by calling switchToCurrentCity; cancel closes the dialog and
     * leaves the stored address unchanged.
     */
    fun promptCitySwitch(cityName :String) {
        IOSdialog.AlertDialog(context).builder().setTitle("提示").setMsg("系统定位到您在" + cityName + "，需要切换到"+ cityName + "吗",true).setPositiveButton("确定", { v ->
            switchToCurrentCity()
        }).setNegativeButton("取消", {
        }).show()
    }

    /**
     * 切换至正在定位的城市
     */
    private fun switchToCurrentCity() {
        // Copies city, address and coordinates from the current GPS fix into a new selection,
        // stores it, and only then reloads activities and tells the view, so both steps see the
        // new selection.
        val selectAddressBean = UserSelectAddressBean()
        val location = UserLocationUtil(context)
        val gpsCityName = UserLocationUtil(context).gpsCityName

        selectAddressBean.addressCity = gpsCityName
        selectAddressBean.addressName = location.gpsAddress
        selectAddressBean.lat = location.gpsLocation.lat
        selectAddressBean.lng = location.gpsLocation.lng
        location.selectAddressBean = selectAddressBean
        (loadMainActivities())
        view.changeUserGetCarAddress()
    }

    /**
     * Does nothing if either city name is empty; when they match it switches at once, which
     * refreshes the stored address to the latest GPS fix, otherwise it asks the user first.
     */
    fun openNetworkSettings() {
        val gpsCityName = UserLocationUtil(context).gpsCityName
        val selectCityName = UserLocationUtil(context).selectCityName
        if (!TextUtils.isEmpty(gpsCityName) && !TextUtils.isEmpty(selectCityName)) {
            if (selectCityName == gpsCityName) {
                switchToCurrentCity()
            } else {
                promptCitySwitch(gpsCityName)
            }
        }
    }


    fun loadMainActivities() {
        val selectCityName = UserLocationUtil(context).selectCityName
        // The id comes from the selected city name; a missing or non-numeric id makes parseInt
        // throw, which leaves cityInteger at 0, so, for example, "abc" or "0" ends the method
        // before any request is sent.
        val cityId = UserLocationUtil(context).findCityId(selectCityName)
        var cityInteger: Int = 0
        try {
            cityInteger = Integer.parseInt(cityId)
        } catch (e: Exception) {
        }
        if (cityInteger == 0) {
            return
        }
        val mainActivitiesRequest: MainActivitiesRequest = MainActivitiesRequest()
        mainActivitiesRequest.city_id = Integer.parseInt(cityId)
        // The doOnSubscribe consumer ignores what it gets; the response is observed on the main
        // thread so the view can be touched in onSuccess.
        RetrofitHelper.getInstance(context).apiService
                .getActivities(RetrofitHelper.getInstance(context).buildParams(mainActivitiesRequest))
                .subscribeOn(Schedulers.io()).doOnSubscribe(MainPresenter.ActivitiesDisposeConsumer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<MainActivitiesResult>(this) {
                    override fun onSuccess(t: MainActivitiesResult?) {
                        // A null result passes null banners, rent types and themes to the view
                        // rather than skipping the calls.
                        var banners = t?.banners
                        view.setMainFragmentBanner(banners)

                        var rent_types =t?.rent_types

                        // Pad to an even count so the grid rows stay complete
                        if (rent_types!= null &&rent_types.size%2 !=0){
                            // For example, 5 rent types gain one empty PicUrlBean and become 6.
                            rent_types.add(PicUrlBean())
                        }

                        view.setMainFragmentWay(rent_types)


                        view.setMainFragmentTheme(t?.home_themes)
                        // Each value is saved only when non-empty, so a missing share or gas
                        // station field keeps whatever was stored before.
                        AppConfigStore(context).apply {
                            val url = t?.share?.url
                            if (!TextUtils.isEmpty(url))
                                setShareUrl(url!!)

                            val gasUrl = t?.gas_station?.url
                            if (!TextUtils.isEmpty(gasUrl))
                                setGasStationUrl(gasUrl!!)

                            val gasPic = t?.gas_station?.pic
                            if (!TextUtils.isEmpty(gasPic)) {
                                setGasStationPic(gasPic!!)
                            }
                        }
                    }

                })
        // Runs right after subscribing, before the response can arrive, so the rent type grid is
        // cleared first and refilled later in onSuccess.
        view.setMainFragmentWay(null)
    }

    fun loadPopupData() {
        val request = PopupHomeRequestBean()
        // The user id is sent as its string form together with the selected city id.
        request.user_id = UserPrefs(context).getUserId().toString()
        request.city_id = UserLocationUtil(context).selectCityId
        RetrofitHelper.getInstance(context).apiService
                .getPopupHome(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io()).doOnSubscribe(MainPresenter.PopupDisposeConsumer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<MainPopupDataResult>(this) {
                    override fun onSuccess(t: MainPopupDataResult?) {
                        val aactivities = t?.activities

                        // The coupon dialog opens only for a non-null, non-empty list; otherwise
                        // nothing is shown.
                        if (aactivities != null) {
                            if (aactivities.size > 0) {
                                view.showCouponsDialog(aactivities)
                            }
                        }
                    }
                })
    }

    fun checkAppVersion() {
        val baseRequestBean = BaseRequestBean()
        RetrofitHelper.getInstance(context).apiService
                .checkVersion(RetrofitHelper.getInstance(context).buildParams(baseRequestBean))
                .subscribeOn(Schedulers.io()).doOnSubscribe(MainPresenter.VersionDisposeConsumer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CheckVersionResult>(this) {
                    override fun onSuccess(t: CheckVersionResult?) {
                        // Only code 0 with an available update leads to checkVersion with the
                        // android entry; a null result, another code or no update all show the
                        // other dialog, so one of the two is shown per successful response.
                        if (t !=null && t.code ==0){
                            val isUp: Boolean = AppUpdateManager(context).isUpdateAvailable(t)

                            if (isUp) {
                                view.checkVersion(t.android)
                            } else {
                                view.showOtherDialog()
                            }
                        } else {
                            view.showOtherDialog()
                        }

                    }
                })
    }

    /**
     * 注册升级下载进度接收
     */
    fun registerDownloadReceiver() {
        receiver = DownloadReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.valsatro.monkeyking.download_progress")
        intentFilter.addAction("com.valsatro.monkeyking.download_completed")
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }

    /**
     * 注销升级下载进度接收
     */
    fun unregisterDownloadReceiver() {
        context.unregisterReceiver(receiver)
    }


    @SuppressLint("HandlerLeak")
    private class DownloadProgressHandler internal constructor(private val view: MainView) : Handler() {

        override fun handleMessage(msg: Message) {

            when (msg.what) {
                // Messages with what 48 carry total in arg1 and current in arg2; a percentage is
                // computed only when total is positive and above current, for example 50 of 200
                // gives 25.
                48 -> {
                    view.dismissLoadingDialog()
                    val total = msg.arg1
                    val current = msg.arg2
                    if (total > 0 && total > current) {
                        val progress = current * 100 / total
                    }
                }

                // The download-completed message hides the loading dialog. Only a finished download
                // (result 0 in obj) shows a toast and marks the download done on the view; the task
                // toasts its failures.
                49 -> {
                    view.dismissLoadingDialog()
                    if (msg.obj == 0) {
                        view.showToast("下载成功")
                        view.setDownloadCompleted()
                    }
                }

                1111111111
                -> {
                    // Drops any what 48 messages still waiting in the queue.
                    removeMessages(48)
                }
            }
        }
    }

    private inner class DownloadReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Switches on the action's hash code and then compares the full string, so a different
            // action with the same hash falls through with no effect.
            when (action?.hashCode()) {
                -593028974 -> if (action == "com.valsatro.monkeyking.download_progress") {
                    // Missing extras default to 0, and both longs are narrowed with toInt to fit
                    // the message arguments.
                    val total = intent.getLongExtra("extra_total", 0)
                    val current = intent.getLongExtra("extra_current", 0)

                    handler.sendMessage(handler.obtainMessage(48, total.toInt(), current.toInt()))
                }

                -1638306682 -> if (action == "com.valsatro.monkeyking.download_completed") {
                    // A missing result extra becomes -1, which the handler treats as not finished,
                    // since only 0 counts as success.
                    val result = intent.getIntExtra("extra_result", -1)
                    // AppUpdateManager gets the intent before the completion message is queued for
                    // the handler.
                    AppUpdateManager(context).onDownloadCompleted(intent)
                    handler.sendMessage(handler.obtainMessage(49, result))
                }
            }
        }
    }

    /**
     * doOnSubscribe hook that ignores the value it receives, so subscribing has no side effect
     * here.
     */
    private object PopupDisposeConsumer : Consumer<Any> {
        override fun accept(t: Any?) {
        }
    }

    /**
     * Same empty doOnSubscribe hook, used by the version check.
     */
    private object VersionDisposeConsumer : Consumer<Any> {
        override fun accept(t: Any?) {
        }
    }

    /**
     * Same empty doOnSubscribe hook, used by the activities request.
     */
    private object ActivitiesDisposeConsumer : Consumer<Any> {
        override fun accept(t: Any?) {
        }
    }

    companion object

}
