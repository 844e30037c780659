/*
 * Drives a pull-to-refresh, load-more list of comments whose data comes from CommentListPresenter
 * through the CommentListContract.View2 callbacks. Refresh and load-more gestures, a retry button
 * and type-tab selections all end in presenter calls. The presenter's results come back as list
 * data, tab data, empty or error state and paging flags, which are pushed into the one adapter and
 * the refresh layout. Every data callback ends the refresh and load-more spinners, because one
 * reply can answer either gesture. The lifecycle overrides wrap each super call in instrumentation
 * hooks and change no screen state.
 */
package com.valsatro.monkeyking.mvpactivity.commentlist

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.valsatro.library.bean.CommentTypeCheckBean
import com.valsatro.library.bean.MarksBean
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_comment_list.*

@NBSInstrumented
class CommentListActivity : MvpBaseActivity<CommentListPresenter>(), CommentListContract.View2 {

    // This stays null until initViews runs. If initListeners ran first, the comment listener
    // would be silently dropped.
    private var adapter: CommentListAdapter1? = null

    // Flags the list as having no further pages, so the layout stops asking for more; the safe
    // call does nothing if the layout view is absent.
    override fun showNoMore() {
        LogUtil.log("CommentListActivity finishRefreshWithNoMoreData")
        refresh_layout?.finishRefreshWithNoMoreData()
    }

    fun finishRefresh() {
        refresh_layout?.finishRefresh()
    }

    fun finishLoadMore() {
        refresh_layout?.finishLoadMore()
    }

    // Clears the no-more-data flag that showNoMore set, so a later load-more gesture is accepted
    // again.
    override fun showLoadingMore() {
        refresh_layout?.resetNoMoreData()
    }

    override fun getLayoutId(): Int = R.layout.activity_comment_list

    override fun createPresenter(): CommentListPresenter {
        return CommentListPresenter(this, this)
    }

    // The adapter is created once here and kept; all later list, tab and listener calls go to this
    // same instance.
    override fun initViews() {
        adapter = CommentListAdapter1(this)
        comment_list_recycler.adapter = adapter
    }

    override fun initTitle() {
        setMainTitle("评价详情")
    }

    // The cast throws if the presenter is not a CommentListPresenter. observeData runs before autoRefresh(),
    // so the presenter is ready when loading starts.
    override fun loadData() {
        (presenter as CommentListPresenter).observeData(this)
        // triggers the first refresh
        refresh_layout?.autoRefresh()
    }

    // The boolean passed to loadComments separates a pull-to-refresh (true) from a load-more
    // (false); the retry button in updateEmptyView also passes true.
    override fun initListeners() {
        refresh_layout?.setOnRefreshListener(OnRefreshListener {
            (presenter as CommentListPresenter).loadComments(true)
        })
        refresh_layout?.setOnLoadMoreListener(OnLoadMoreListener {
            (presenter as CommentListPresenter).loadComments(false)
        })
        adapter?.setListener(object : CommentListAdapter1.OnTypeSelectedListener {
            // The filter is set before autoRefresh() triggers loading again, so the reload uses the new
            // type.
            override fun onTypeSelected(content: String?) {
                (presenter as CommentListPresenter).filterByType(content)
                refresh_layout?.autoRefresh()
            }
        })
    }

    // Replaces the adapter's whole list and redraws every row, then ends both spinners, since this
    // callback answers either gesture.
    override fun showComments(marks: ArrayList<MarksBean>) {
        adapter?.setList(marks)
        adapter?.notifyDataSetChanged()
        finishRefresh()
        finishLoadMore()
    }

    // The empty view's visibility follows isEmpty in both branches. Only when error is non-zero
    // does the refresh layout also hide while empty, and only then does the empty view get a retry
    // button.
    override fun updateEmptyView(isEmpty: Boolean, error: Int) {
        finishRefresh()
        finishLoadMore()
        comment_list_no_list.visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (error == 0) {
            comment_list_no_list.setState(3)
            comment_list_no_list.setTitleContent("还没有评价")
        } else {
            refresh_layout?.visibility = if (isEmpty) View.GONE else View.VISIBLE
            comment_list_no_list.setState(1)
            comment_list_no_list.setButtonListener(object : View.OnClickListener {
                // The instrumentation enter and exit calls bracket the reload, so the tracked
                // click covers the loadComments(true) request.
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    NBSActionInstrumentation.onClickEventEnter(view, this)
                    (presenter as CommentListPresenter).loadComments(true)
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })
        }
    }

    // The tabs are only handed to the adapter; a selection comes back through the listener set in
    // initListeners.
    override fun showTypeTabs(commentTypeCheckBeans: ArrayList<CommentTypeCheckBean>) {
        adapter?.setTitleTypes(commentTypeCheckBeans)
    }

    // Unlike updateEmptyView, this leaves comment_list_no_list's own visibility alone and only
    // toggles the refresh layout, always using state 3.
    fun showEmptyState(showEmptyView: Boolean) {
        refresh_layout?.visibility = if (showEmptyView) View.GONE else View.VISIBLE
        comment_list_no_list.setState(3)
        comment_list_no_list.setTitleContent("还没有评价")
    }

    // Tracing starts before super.onCreate, so the base class's setup runs inside the traced span,
    // and the end hook runs after it.
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    // Each lifecycle override wraps super with begin and end instrumentation calls; onStart and
    // onStop also report to an application state monitor.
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
