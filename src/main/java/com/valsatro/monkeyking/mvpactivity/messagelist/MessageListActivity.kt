/*
 * Shows one type of pushed message in a paged, pull-to-refresh list and opens a message when it is
 * tapped. initData reads the type from the intent, sets the title and content mode, and asks the
 * presenter for page 1. Refresh resets page to 1 and load-more increments it before each request.
 * The presenter answers through showMessages or showError, which replace or append the adapter's
 * list, end the refresh or load-more animation, move page back after a failed load-more, and
 * switch between the list and the empty view. Tapping an unread item first asks the presenter to
 * mark it read. showResult and showUpdateError then both pass the stored selectedMessage to
 * handlePushMessage, so the message action runs whether or not that update succeeds.
 */
package com.valsatro.monkeyking.mvpactivity.messagelist

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.MessageResult
import com.valsatro.library.bean.PushMessageORMBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.MessageAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import kotlinx.android.synthetic.main.activity_message_list.*

/**
 * description: 消息列表页 MessageListActivity
 */
@NBSInstrumented
class MessageListActivity : MvpBaseActivity<MessageListPresenterImpl>(), MessageListContract.MessageListView {

    companion object

    // Created in initViews and null before that, so every use goes through a safe call.
    private var adapter: MessageAdapter? = null
    // 选择的消息项
    private var selectedMessage: PushMessageORMBean? = null

    // 页码
    private var page = 1
    // 消息类型
    private var msgType = "SYSTEM"

    // Builds a new presenter through createPresenter on each call instead of returning the
    // presenter property.
    fun getBasePresenter(): BasePresenter<*> {
        return createPresenter()
    }

    /**
     * 创建 presenter
     *
     * @return 实体类 presenter
     */
    override fun createPresenter(): MessageListPresenterImpl {
        return MessageListPresenterImpl(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_list
    }

    fun initActionButton() {}

    override fun initViews() {
        adapter = MessageAdapter(this)
        // Guarded because the synthetic view lookup can yield null; the adapter is created either
        // way.
        if (message_rv != null) {
            this.message_rv.adapter = adapter
        }

    }

    override fun initData() {
        // A missing intent or extra falls back to SYSTEM, so msgType is never null.
        msgType = intent?.getStringExtra("MSG_TYPE")?:"SYSTEM"
        // setupTitle has to run after msgType is assigned, because it picks the title and
        // showContent from it.
        setupTitle()
        presenter?.loadMessages(page,msgType)
    }

    override fun initListeners() {

        // Refresh always restarts from page 1, so showMessages replaces the list instead of
        // appending to it.
        this.refresh_view.setOnRefreshListener { _ ->
            page = 1
            presenter?.loadMessages(page,msgType)
        }
        // 加载更多
        this.refresh_view.setOnLoadMoreListener { _ ->
            page += 1
            presenter?.loadMessages(page,msgType)
        }

        adapter?.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val msgs: List<*>? = adapter?.getList()
                // The adapter list is untyped, so the item is cast back to a message. It is kept
                // in selectedMessage so the asynchronous status callbacks know which message to
                // open.
                val message: PushMessageORMBean? = msgs?.get(position) as PushMessageORMBean?
                selectedMessage = message
                if (TextUtils.equals(message?.status, "UNREAD")) {// 未读 先调后台接口
                    // A null message ID is sent as 0. The message action itself runs later, from
                    // showResult or showUpdateError.
                    presenter?.updateMessageStatus(message?.messageId ?: 0,"READ")
                } else {// 已读 直接执行消息动作
                    presenter?.handlePushMessage(selectedMessage)
                }

            }
        })

    }

    private fun setupTitle() {
        // Only ACTIVITY and RECOMMEND pass false to adapter.setShowContent. Every other type passes true,
        // unknown ones included.
        var showContent = true
        // Example: MSG_TYPE ORDER gives the title 订单 with content shown, and an unrecognised type
        // gives 消息.
        val title = when (msgType) {
            "ACTIVITY" -> {
                showContent = false
                "活动"
            }
            "RECOMMEND" -> {
                showContent = false
                "推荐"
            }
            "ORDER" -> {
                "订单"
            }
            "SYSTEM" -> {
                "通知"
            }
            else -> "消息"
        }
        setMainTitle(title)
        adapter?.setShowContent(showContent)
    }

    /// 请求消息列表失败
    override fun showError() {
        // On page 1 there is nothing to roll back. For later pages the counter returns to the last
        // loaded page, e.g. a failed request for page 3 leaves page at 2.
        if (page == 1) {
            this.refresh_view.finishRefresh()
        } else {
            page -= 1
            this.refresh_view.finishLoadMore()
        }
        // Runs after every failure so the empty view matches what the adapter still holds.
        updateEmptyView()
    }

    /// 请求消息列表网络结果
    override fun showMessages(result: MessageResult) {
        // A null result or null message list counts as 0 items.
        val count = result?.messages?.size ?: 0
        if (count > 0) {
            if (page == 1)  {
                // The first page replaces the whole list, discarding any pages loaded before.
                adapter?.setList(result.messages as MutableList<Any?>?)
                adapter?.notifyDataSetChanged()
                this.refresh_view.finishRefresh()
            } else {
                // Later pages are appended in place to the list the adapter already holds.
                adapter?.getList()?.addAll(result.messages as MutableList<Any?>)
                adapter?.notifyDataSetChanged()
                // Only a full page of 20 items (the page size the presenter asks for) takes the
                // first branch. Any other non-empty count takes the second.
                if(count == 20){
                    this.refresh_view.finishLoadMore()
                }else{
                    this.refresh_view.finishLoadMoreWithNoMoreData()
                }
            }

        } else {
            // An empty first page ends the refresh and leaves the current list unchanged. An empty
            // later page marks the end of the data.
            if (page == 1) {
                this.refresh_view.finishRefresh()
            } else {
                this.refresh_view.finishLoadMoreWithNoMoreData()
            }
        }
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // With any items the list is shown. Otherwise the list is hidden and the placeholder is
        // shown with its no-messages text.
        if (adapter?.itemCount ?: 0 > 0) {
            this.refresh_view?.visibility = View.VISIBLE
            no_data_view?.visibility = View.GONE
        } else {
            this.refresh_view?.visibility = View.GONE
            no_data_view?.visibility = View.VISIBLE
            no_data_view?.setTitleContent("暂无消息")
        }
    }

    /// 修改消息状态网络结果
    override fun showResult(result: BaseResult) {
        // The status is changed locally instead of reloading, and notifyDataSetChanged redraws the
        // item as read.
        selectedMessage?.status = "READ"
        adapter?.notifyDataSetChanged()
        presenter?.handlePushMessage(selectedMessage)
    }

    /// 修改消息状态失败
    override fun showUpdateError() {
        // A failed status update does not block the message: its action still runs, while the item
        // stays marked unread.
        presenter?.handlePushMessage(selectedMessage)
    }

    // Each lifecycle override below only brackets the superclass call with instrumentation hooks,
    // so the super call must stay between them.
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
}
