/*
 * Shows the signed-in user's points records in a paged list with pull-to-refresh and load-more,
 * and sends users without a token to login instead. initData resets the list and page, then asks
 * the presenter for page 1. The refresh and load-more listeners also call loadRecords, and the
 * presenter answers through showRecords. showRecords closes the refresh or load-more state,
 * rebuilds the list (page 1 starts with a total item), advances page and switches between the list
 * and the empty view. page and refreshing are shared between the listeners and showRecords.
 */
package com.valsatro.monkeyking.mvpactivity.myintegral

import android.content.Context
import android.content.Intent
import android.view.View
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.GetJFRecordsResult
import com.valsatro.library.bean.JFrecordsBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@NBSInstrumented
class MyIntegralActivity :MvpBaseActivity<IntegralPresenter>(), IntegralContract.IntegralView {
    companion object {
        fun start(context: Context) {
            val helper = UserPrefs(context)
            if (helper.hasToken()) {
                context.startActivity(Intent(context, MyIntegralActivity::class.java))
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }

    private var loading = false
    private var adapter: IntegralRecyclerAdapter? = null
    /**
     * Backing list handed to the adapter; after a page-1 load its first entry is a synthetic bean
     * that carries only the point total.
     */
    private var records: ArrayList<JFrecordsBean>? = null
    /**
     * Next page to request; it is incremented only after a successful response, so a failed
     * load-more retries the same page.
     */
    private var page: Int = 1
    private var refreshing = true


    override fun getLayoutId(): Int {
        return R.layout.act_my_integral
    }
    override  fun initTitle() {
        setMainTitle("\u79ef\u5206\u660e\u7ec6")
    }

    override fun initViews() {

    }

    override fun initData() {
        records = arrayListOf()
        page = 1
        adapter = IntegralRecyclerAdapter()
        findViewById<EasyRecyclerView>(R.id.recyclerview_integral)!!.setAdapter(adapter)
        presenter.loadRecords(page)
    }

    override fun initListeners() {
        // Resetting page to 1 makes showRecords clear the list and insert a fresh total entry.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshListener(OnRefreshListener {
            refreshing = true
            page = 1
            presenter.loadRecords(page)
        })
        // Requests the page advanced by the last success: after pages 1 and 2 have loaded, page is
        // 3.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnLoadMoreListener(OnLoadMoreListener {
            refreshing = false
            presenter.loadRecords(page)

        })
    }

    override fun createPresenter(): IntegralPresenter {
        return IntegralPresenter(this,this)
    }

    override fun showRecords(result: GetJFRecordsResult?) {
        // refreshing starts true and is set again only by the refresh listener, so load-more responses
        // skip finishRefresh() here.
        if (refreshing) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
        } else if (result == null || result.code != 0) {
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
        }
        loading = false
        if (result ==null){
            return
        }else if (result.code !=0){
            // On an error code the list and page stay unchanged, and the empty-view check below
            // still runs.
            showToast(result.msg)
        }else{
            // the first page starts with an item holding the point total
            if (page == 1) {
                records?.clear()
                val pointRecord = JFrecordsBean()
                pointRecord.point = result.total
                records?.add(pointRecord)
            }
            records?.addAll(result.records ?: ArrayList())
            // fewer than 15 records means the last page was reached
            if (result.records != null && result.records.size < 15) {
                // An empty first page calls neither finishLoadMoreWithNoMoreData() nor finishLoadMore().
                when {
                    result.records.size > 0 -> findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMoreWithNoMoreData()
                    // An empty response on a later page also ends paging.
                    page > 1 -> findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMoreWithNoMoreData()
                }
            } else {
                LogUtil.log("refresh_layout.finishLoadMore")
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
            }
            adapter?.setList(records)
            adapter?.notifyDataSetChanged()
            // Advances only after the list is updated, so the next load-more asks for the
            // following page.
            page++
        }
        LogUtil.log("integralRecyclerAdapter?.itemCount =" + adapter?.itemCount)
        // A count of 1 means only the total entry exists with no records, so the empty view is
        // shown in that case as well as at 0.
        if (adapter?.itemCount!! <= 1){
            findViewById<View>(R.id.my_integral_no_data)!!.visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.visibility = View.GONE
        }else{
            findViewById<View>(R.id.my_integral_no_data)!!.visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.visibility = View.VISIBLE
        }
    }
}
