/*
 * Shows an account balance screen: three totals plus a paged list of account records, with
 * recharge and withdraw buttons. onResume, pull-to-refresh and load-more each set the refreshing
 * flag and page, then call presenter.openNetworkSettings(). A successful showAccount fills the
 * totals, stores the result and requests records for the current page. showRecords merges each
 * page into records, with a blank placeholder at index 0 that the nested adapter draws as a
 * header. Buttons on the screen and in the header both lead to openRecharge and checkWithdraw, the
 * header's through AccountActionCallback.
 */
package com.valsatro.monkeyking.mvpactivity.accountdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.AccountResult
import com.valsatro.library.bean.GetRecordsResult
import com.valsatro.library.bean.RecordsBean
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.valsatro.monkeyking.mvpactivity.recharge.RechargeActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class AccountDetailActivity : MvpBaseActivity<AccountDetailPresenter>(), View.OnClickListener,
        AccountDetailContract.View2 {

    companion object {
        /**
         * page lives in the companion object, so every instance of this screen shares it. Each
         * refresh path resets it to 1, and showRecords advances it only after a non-empty page has
         * been appended.
         */
        private var page = 1
        /**
         * 启动账户明细界面
         */
        fun start(context: Context) {
            val loginStateHelper = UserPrefs(context)
            // The screen opens only when a token is stored; otherwise the login screen opens
            // instead.
            if (loginStateHelper.hasToken()) {
                context.startActivity(Intent(context, AccountDetailActivity::class.java))
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }

    private var adapter: AccountDetailRecyclerAdapter? = null
    /**
     * Holds the header placeholder at index 0 followed by every record loaded so far, and is
     * handed whole to the adapter through setList.
     */
    private var records: ArrayList<RecordsBean>? = null
    /**
     * Starts as an empty AccountResult and is replaced only by a successful showAccount;
     * checkWithdraw and the page-1 header binding both read it.
     */
    private var accountResult: AccountResult = AccountResult()
    /**
     * True when the pending request came from onResume or pull-to-refresh, so the refresh
     * indicator must be closed; load-more sets it to false and keeps page as it is.
     */
    private var refreshing = true
    /**
     * Lets the adapter's header buttons reach the same private actions that onClick uses.
     */
    private val callback: AccountActionCallback = object : AccountActionCallback {
        override fun onRechargeClick() {
            openRecharge()
        }

        override fun onWithdrawClick() {
            checkWithdraw()
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        // A null view matches no branch, but the instrumentation calls around it still run.
        when (v?.id) {
            R.id.acct_balance_btn_recharge -> openRecharge()
            R.id.withdrawcash -> checkWithdraw()
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initListeners() {
        findViewById<Button>(R.id.withdrawcash)!!.setOnClickListener(this)
        findViewById<Button>(R.id.acct_balance_btn_recharge)!!.setOnClickListener(this)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                refreshing = true
                // Resetting page makes showRecords clear the list and rebuild the header on the
                // next successful response.
                page = 1
                presenter.openNetworkSettings()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // page is not reset here, so the request uses the value that showRecords advanced
                // after the last non-empty page.
                refreshing = false
                presenter.openNetworkSettings()
            }
        })
    }

    override fun createPresenter(): AccountDetailPresenter {
        return AccountDetailPresenter(this, this)
    }

    override fun initData() {

    }

    override fun initViews() {
        setMainTitle("账户余额")
        findViewById<ImageView>(R.id.imageview_no_data)!!.setImageResource(R.mipmap.img_no_account)
        findViewById<TextView>(R.id.textview_no_data)!!.setText("您还没有账户明细哦")
        // Created here, before the first onResume request, so showRecords always has a list to
        // fill.
        records = java.util.ArrayList()
        adapter = AccountDetailRecyclerAdapter(callback)
        findViewById<EasyRecyclerView>(R.id.recyclerview_account_detail)!!.setAdapter(adapter)
        page = 1
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        refreshing = true
        // Every resume reloads from page 1, so the totals are fetched again when the user returns
        // from RechargeActivity.
        page = 1
        presenter.openNetworkSettings()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun showAccount(result: AccountResult?) {
        // A null result also takes this branch, because result?.code is null and so not 0; the
        // toast then gets a null message. On a failed load-more the load-more indicator is not
        // finished here.
        if (result?.code != 0) {
            if (refreshing) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
            }
            showToast(result?.msg)
        } else {
            findViewById<TextView>(R.id.tv_balance)!!.text =
                    result.total_amount.toInt().toString()
            findViewById<TextView>(R.id.tv_frozen)!!.text =
                    result.frozen_amount.toInt().toString()
            findViewById<TextView>(R.id.tv_available)!!.text =
                    result.available_amount.toInt().toString()
            // Stored before loadRecords so that the header built in showRecords for page 1 shows
            // these totals.
            accountResult = result
            // Records are requested only after the account request succeeds, using the page that
            // the triggering path set.
            presenter.loadRecords(page)
        }
    }

    override fun showRecords(result: GetRecordsResult?) {
        if (refreshing) {
            // The refresh indicator is closed before the null check, so it also stops when no
            // result arrives.
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
        }
        if (result == null) {
            return
        }

        if (result.code != 0) {
            showToast(result?.msg)
        } else {
            if (result.records != null && result.records.size > 0) {
                // On the first page the old list is dropped and a blank RecordsBean is added as
                // the header row at position 0, which getRecycleViewItemType maps to type 0.
                if (page == 1) {
                    records?.clear()
                    val head = RecordsBean()
                    adapter?.setAccountResult(accountResult)
                    records?.add(head)
                }
                records?.addAll(result.records ?: java.util.ArrayList())
                // Fewer than 15 records marks the last page: a page of 7 ends loading with no more
                // data, while a full page of 15 leaves load-more enabled.
                if (result.records.size < 15) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMore()
                }
                // Advanced only after a page has been appended, so the next load-more requests the
                // following page.
                page++
            } else if (page > 1) {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishLoadMoreWithNoMoreData()
            } else {
                // An empty first page also removes the header, so the item count drops to 0 and
                // the empty view is shown below.
                records?.clear()
            }
        }
        adapter?.setList(records)
        adapter?.notifyDataSetChanged()
        LogUtil.log("recyclerAdapter?.itemCount =" + adapter?.getItemCount())
        // A count of 1 or less means at most the header is present, so the no-data view replaces
        // the list.
        if (adapter?.getItemCount()!! <= 1) {
            findViewById<View>(R.id.no_data_view)!!.visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.visibility = View.GONE
        } else {
            findViewById<View>(R.id.no_data_view)!!.visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.visibility = View.VISIBLE
        }
    }

    /**
     * 校验提现
     */
    private fun checkWithdraw() {
        // The toast appears only when the auth status is 1 and the available amount is 0 or less;
        // in every other case the method does nothing.
        if (AuthStatusStore(this).getAuthStatus() == 1 && accountResult.available_amount <= 0) {
            showToast("可用余额为0，暂无法提现")
        }
    }

    /**
     * 开启充值界面
     */
    private fun openRecharge() {
        // Unlike start, this opens the recharge screen without checking for a token.
        startActivity(Intent(this, RechargeActivity::class.java))
    }

    override fun getLayoutId(): Int {
        return R.layout.act_account_detail
    }

    fun releaseResources() {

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

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    /**
     * Renders position 0 as the balance header and every later position as one record; the
     * header's buttons forward clicks to mCallback.
     */
    internal class AccountDetailRecyclerAdapter(private val mCallback: AccountActionCallback) : EasyRecyclerViewAdapter() {
        private var accountResult: AccountResult = AccountResult()

        override fun getItemLayouts(): IntArray {
            return intArrayOf(R.layout.layout_account_detail_header, R.layout.adapter_wkcoinitem)
        }

        override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
            when (getRecycleViewItemType(position)) {
                0 -> bindHeader(viewHolder, position)
                1 -> bindRecord(position, viewHolder)
            }
        }

        private fun bindHeader(holder: EasyRecyclerViewHolder, position: Int) {
            // The part3 section is made visible on every header bind.
            val iteview = holder.findViewById(R.id.part3) as LinearLayout
            iteview.setVisibility(View.VISIBLE)
            val tvBalance = holder.findViewById(R.id.tv_balance) as TextView
            val tvFrozen = holder.findViewById(R.id.tv_frozen) as TextView
            val tvAvailable = holder.findViewById(R.id.tv_available) as TextView
            // Reads the adapter's own accountResult, which showRecords updates only when a
            // non-empty first page arrives.
            tvBalance.text = accountResult.total_amount.toInt().toString()
            tvFrozen.text = accountResult.frozen_amount.toInt().toString()
            tvAvailable.text = accountResult.available_amount.toInt().toString()
            //提现
            (holder.findViewById(R.id.withdrawcash) as Button)
                    .setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(v: View?) {
                            NBSActionInstrumentation.onClickEventEnter(v, this)
                            mCallback.onWithdrawClick()
                            NBSActionInstrumentation.onClickEventExit()
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })
            //充值
            (holder.findViewById(R.id.acct_balance_btn_recharge) as Button)
                    .setOnClickListener(object : View.OnClickListener {
                        @SensorsDataInstrumented
                        override fun onClick(v: View?) {
                            NBSActionInstrumentation.onClickEventEnter(v, this)
                            mCallback.onRechargeClick()
                            NBSActionInstrumentation.onClickEventExit()
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })
        }

        private fun bindRecord(position: Int, holder: EasyRecyclerViewHolder) {
            // position indexes the full list, including the header at 0, so records are found from
            // position 1 onward.
            val record = getList()[position] as RecordsBean
            val type = holder.findViewById(R.id.type) as TextView
            val count = holder.findViewById(R.id.count) as TextView
            val time = holder.findViewById(R.id.time) as TextView
            if (record != null) {
                val value = record.time
                if (value != null) {
                    // Splitting on a single space and taking the first piece shows only the text
                    // before the first space, e.g. "X Y" is shown as "X".
                    val pattern = "[ ]"
                    val strings =
                            pattern.toRegex().split(value, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                    time.text = strings[0]
                }
                // The amount is converted with toInt() and then formatted by
                // CommonUtil.formatMoney.
                count.text = CommonUtil.formatMoney(record.amount.toInt())
                // Codes 1 to 6 each get their own label; any other value, including one the server
                // adds later, is shown as the generic label.
                when (record.type) {
                    1 // 收入
                    -> type.text = "收入"
                    2 // 支出
                    -> type.text = "支出"
                    3 // 充值
                    -> type.text = "充值"
                    4 // 提现
                    -> type.text = "提现"
                    5 // 冻结
                    -> type.text = "冻结"
                    6 // 解冻
                    -> type.text = "解冻"
                    else -> type.text = "其他"
                }
            }
        }

        /**
         * Must be called before notifyDataSetChanged for the header to show new totals;
         * showRecords calls it before adding the header row.
         */
        fun setAccountResult(accountDetailsResult: AccountResult) {
            accountResult = accountDetailsResult
        }

        override fun getRecycleViewItemType(position: Int): Int {
            // Only position 0 is the header, so the list must always hold its placeholder there
            // whenever it holds any records.
            return if (position == 0) {
                0
            } else {
                1
            }
        }
    }

    /**
     * Decouples the adapter from the activity: the adapter only knows these two actions, and the
     * activity supplies them through its callback field.
     */
    internal interface AccountActionCallback {

        fun onRechargeClick()

        fun onWithdrawClick()
    }

}
