/*
 * Backs the settings screen: it launches the profile, contacts, contact-us and app-market pages,
 * checks for app updates, clears web cache and cookies, and logs out. Download broadcasts arrive
 * at DownloadReceiver, which turns them into Handler messages, so view updates run on the
 * handler's thread. registerDownloadReceiver and unregisterDownloadReceiver must bracket that use.
 * Network calls go through RetrofitHelper on the io scheduler and report back on the main thread,
 * and each ResultObserver is given this presenter.
 */
package com.valsatro.monkeyking.mvpactivity.setting

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.CheckVersionResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.util.FileUtils
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SensorsTracker
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.mvpactivity.contacts.ContactsActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.valsatro.monkeyking.mvpactivity.userinfo.UserInfoActivity
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity
import com.valsatro.monkeyking.utils.AppUpdateManager
import com.valsatro.monkeyking.utils.ChatHelper
import com.valsatro.monkeyking.utils.JPushTagAliasHelper
import com.valsatro.monkeyking.utils.WebViewLauncher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class SettingPresenterImpl(context: Context, view: SettingContract.SettingView) : BasePresenter<SettingContract.SettingView>(context, view), SettingContract.SettingPresenter {
    /**
     * Holds the receiver registered by registerDownloadReceiver, which unregisterDownloadReceiver
     * later removes, so each register needs exactly one matching unregister.
     */
    private var downloadReceiver: DownloadReceiver? = null

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter, so
     * messages from the receiver are handled there.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Progress messages carry the total in arg1 and the current amount in arg2, but
                // here they only dismiss the loading dialog.
                48//进度条
                -> view.dismissLoadingDialog()
                49//进度条完成
                -> {
                    view.dismissLoadingDialog()
                    // obj is the task's result: only 0 is a finished download (the task toasts its failures)
                    if (msg.obj == 0) {
                        view.showToast("下载成功")
                        view.onDownloadComplete()
                    }
                }
                // Drops any progress messages still queued.
                1111111111
                -> removeMessages(48)
            }
        }
    }

    fun openUserInfo(context: Context) {
        context.startActivity(Intent(context, UserInfoActivity::class.java))
    }

    fun openContacts(context: Context) {
        SensorsTracker(context).trackEvent(TrackingKeys.mineSettingsContacts, "")
        // Without a stored token the user is sent to login instead of contacts.
        if (UserPrefs(context).hasToken()) {
            context.startActivity(Intent(context, ContactsActivity::class.java))
        } else {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    fun openContactUs(context: Context) {
        SensorsTracker(context).trackEvent(TrackingKeys.mineSettingsContactUs, "")
        WebViewLauncher.openContactUs(context)
    }

    fun openAppMarket(context: Context) {
        SensorsTracker(context).trackEvent(TrackingKeys.mineSettingsAppScore, "")
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NEW_TASK lets the launch work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Starting fails when no app handles market: links, and the failure becomes a toast
        // instead of a crash.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            view.showToast("没找到相关市场")
        }
    }

    fun openNetworkSettings() {
        val versionRequest = AppUpdateManager(context).buildVersionRequest()
        RetrofitHelper.getInstance(context).apiService.checkVersion(RetrofitHelper.getInstance(context).buildParams(versionRequest))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Disposable> { })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CheckVersionResult>(this@SettingPresenterImpl) {
                    override fun onSuccess(checkVersionResult: CheckVersionResult) {
                        // Only code 0 is examined; an available update with a null android block
                        // shows nothing, and no update calls onLatestVersion.
                        if (checkVersionResult.code == 0) {
                            val result = AppUpdateManager(context).isUpdateAvailable(checkVersionResult)
                            if (result) {
                                if (checkVersionResult.android != null) {
                                    view.showUpdate(checkVersionResult.android!!)
                                }
                            } else {
                                view.onLatestVersion()
                            }
                        }
                    }
                })
    }

    fun clearCache(context: Context) {
        SensorsTracker(context).trackEvent(TrackingKeys.mineSettingsCleanCache, "")
        // Runs the clearing off the main thread, and the size is refreshed afterwards in
        // onPostExecute.
        ClearCacheTask().execute()
    }

    fun logout() {
        val pref = UserPrefs(context)
        if (pref.hasToken()) {
            // requestLogout reads the uid synchronously before pref.clear() on the next line, so
            // this order keeps the real uid in the request; local state is cleared without waiting
            // for the server.
            requestLogout()
            pref.clear()
            JPushTagAliasHelper.setJPushAliasAndTags(context)
            GeneralWebViewActivity.clearCookies(context)
            view.onLogout()
        }
    }

    private fun requestLogout() {
        val bean = UserDetailRequestBean()
        bean.uid = UserPrefs(context).getUid()
        RetrofitHelper.getInstance(context).apiService.logoutUser(RetrofitHelper.getInstance(context).buildParams(bean))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Disposable> { })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseResult>(this@SettingPresenterImpl) {
                    override fun onSuccess(baseResult: BaseResult) {
                        LogUtil.logIfNotDebug("用户登出成功")
                        // The chat logout happens only when the server call succeeds.
                        ChatHelper.instance.logout2()
                    }
                })
    }

    private inner class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.valsatro.monkeyking.download_progress" -> {
                    val total = intent.getLongExtra("extra_total", 0)
                    val current = intent.getLongExtra("extra_current", 0)
                    // Total and current are narrowed to Int for arg1 and arg2, so values past
                    // Int.MAX_VALUE wrap.
                    handler.sendMessage(handler.obtainMessage(48, total.toInt(), current.toInt()))
                }
                "com.valsatro.monkeyking.download_completed" -> {
                    // A missing extra gives -1, which the handler treats like any non-zero result.
                    val result = intent.getIntExtra("extra_result", -1)
                    // The update manager handles the completed intent before the handler is told,
                    // on the receiver's thread.
                    AppUpdateManager(context).onDownloadCompleted(intent)
                    handler.sendMessage(handler.obtainMessage(49, result))
                }
            }
        }
    }

    fun registerDownloadReceiver() {
        downloadReceiver = DownloadReceiver()
        val filter = IntentFilter()
        filter.addAction("com.valsatro.monkeyking.download_progress")
        filter.addAction("com.valsatro.monkeyking.download_completed")
        context.registerReceiver(downloadReceiver, filter)
    }

    fun unregisterDownloadReceiver() {
        // Needs a prior registerDownloadReceiver, since the receiver field is otherwise null.
        context.unregisterReceiver(downloadReceiver)
    }

    @SuppressLint("StaticFieldLeak")
    private inner class ClearCacheTask : AsyncTask<Void?, Void?, Int>() {

        override fun doInBackground(vararg voids: Void?): Int? {
            FileUtils.clearWebCache(context)
            GeneralWebViewActivity.clearCookies(context)
            // onPostExecute does nothing with the returned 1 except pass it to super.
            return 1
        }

        override fun onPostExecute(integer: Int?) {
            super.onPostExecute(integer)
            // Runs on the main thread after the clear, so the size shown reflects the emptied
            // cache.
            val cacheSize = FileUtils.getCacheSize(context)
            view.showCacheSize(cacheSize)
            view.showToast("清除成功")
        }
    }
}
