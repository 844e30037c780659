/*
 * Shows a paged list of coin records that RecordsPresenter loads, with pull-to-refresh restarting
 * at page 1 and load-more requesting the current page counter. The presenter answers through
 * onRecordsLoaded. On page 1 that callback rebuilds the list with a header row holding the total
 * and recordType, then appends the page's records, and it advances page only on success.
 * isRefreshing and page are shared between the listeners and that callback, so each request sets
 * them before it calls loadRecords. The companion start sends users without a token to login
 * instead of opening this screen.
 */
package com.valsatro.monkeyking.mvpactivity.wookongcoin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.valsatro.library.bean.GetWkrecordsResult
import com.valsatro.library.bean.WkrecordsBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import kotlinx.android.synthetic.main.activity_my_wookong_coin.*

@NBSInstrumented
class WookongCoinActivity : MvpBaseActivity<RecordsPresenter>(), WookongCoinContract.View2 {
    // Never reassigned in this class, so only results for request code 0 with RESULT_OK trigger a
    // reload.
    private var requestCode: Int = 0


    override fun createPresenter(): RecordsPresenter {
        return RecordsPresenter(this, this)
    }
    private var adapter: WookingCoinRecyclerAdapter? = null
    private var records: ArrayList<WkrecordsBean>? = null
    // Copied into the header row's type; it stays 0 when the intent lacks the extra.
    private var recordType: Int = 0
    private val EXTRA_KEY = "WKCOIN_TRANSFER"


    /**
     * 是否正在刷新
     */
    private var isRefreshing: Boolean = true
    // Next page to request. It starts at 1 and is advanced after each successful load, so
    // load-more asks for the page after the last one shown.
    private var page: Int = 1
    /**
     * 实名认证回调
     */
    private val realNameCallback = object : RealNameCallback {

        override fun onRealNameRequired() {
            // The toast appears when there is no token or the auth status is anything other than
            // 1; no navigation follows.
            if (!UserPrefs(this@WookongCoinActivity).hasToken() || AuthStatusStore(this@WookongCoinActivity).getAuthStatus() != 1) {
                showToast("请先通过实名认证")
            }
        }
    }

    override fun initViews() {

    }

    override fun initListeners() {
        refresh_layout.setOnRefreshListener {
            // Setting isRefreshing before the request decides which finish call onRecordsLoaded
            // makes.
            isRefreshing = true
            page = 1
            presenter.loadRecords(page)
        }
        refresh_layout.setOnLoadMoreListener {
            // page is left alone because it already points past the last loaded page.
            isRefreshing = false
            presenter.loadRecords(page)
        }

    }

    override fun initData() {
        setMainTitle("悟空币明细")
        recordType = 0
        if (intent.hasExtra(EXTRA_KEY)) {
            recordType = intent.getIntExtra(EXTRA_KEY, 0)
        }
        page = 1
        records = ArrayList()
        adapter = WookingCoinRecyclerAdapter(realNameCallback)
        recyclerview_wookongcoin.adapter = adapter
        // This first load runs while isRefreshing is still true from its initial value, so its
        // response finishes the refresh indicator.
        presenter.loadRecords(page)
    }

    interface RealNameCallback {
        /**
         * 需要实名认证
         */
        fun onRealNameRequired()
    }


    /**
     * 更新UI
     */
    override fun onRecordsLoaded(result: GetWkrecordsResult?) {

        // A refresh response always ends the refresh. A load-more response ends here only when it
        // is null or an error; a successful one is ended below according to the page size.
        if (isRefreshing) {
            refresh_layout.finishRefresh()
        } else if (result == null || result.code != 0) {
            refresh_layout.finishLoadMore()
        }
        if (result == null) {
            return
        }
        if (result.code != 0) {
            showToast(result.msg)
        } else {
            // Page 1 clears the list and inserts a header row whose amount is the total as an Int,
            // so the list shows one more row than the server returned.
            if (page == 1) {
                records?.clear()
                val bean = WkrecordsBean()
                bean.amount = result.total.toInt()
                bean.type = recordType
                records?.add(bean)
            }
            records?.addAll(result.records ?: arrayListOf())
            val size = result.records?.size ?: 0
            // A page of fewer than 15 records counts as the last one. With 15 records load-more
            // stays enabled; with 7 it ends with no more data; with 0 on page 1 neither call is
            // made; with 0 on a later page it ends with no more data.
            if (size < 15) {
                if (size > 0) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                } else if (page > 1) {
                    refresh_layout.finishLoadMoreWithNoMoreData()
                }
            } else {
                LogUtil.log("refresh_layout.finishLoadMore")
                refresh_layout.finishLoadMore()
            }
            adapter?.setList(records)
            adapter?.notifyDataSetChanged()
            // page advances only on success, so a failed load-more asks for the same page again.
            page++
        }
        LogUtil.log("integralRecyclerAdapter?.itemCount =${adapter?.itemCount}")
        // A count of 1 or less means only the header row (or nothing) is present, so the empty
        // view replaces the list.
        if (adapter?.itemCount!! <= 1) {
            my_integral_no_data.visibility = View.VISIBLE
            refresh_layout.visibility = View.GONE
        } else {
            my_integral_no_data.visibility = View.GONE
            refresh_layout.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_wookong_coin

    override fun initTitle() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // Reloads the current value of page, with isRefreshing left as the last request set
            // it.
            presenter.loadRecords(page)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    companion object Companion {
        /**
         * 启动页面
         */
        fun start(context: Context, bundle: Bundle) {
            // Without a token the user goes to login, and the bundle is not passed on.
            if (UserPrefs(context).hasToken()) {
                val intent = Intent(context, WookongCoinActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }
}
