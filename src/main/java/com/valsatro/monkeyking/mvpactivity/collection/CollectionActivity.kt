/*
 * This screen shows the user's saved favourites and lets them select and delete entries in an edit
 * mode. The presenter loads the data and calls back setInvalidList, showList, setTitleCount and
 * updateItem. The activity keeps three lists: allList is the list the adapter shows, validList is
 * the last list passed to showList, and invalidList is held apart until load-more or delete uses
 * it. Tapping the subtitle toggles edit mode, which slides in a bottom bar with select-all and
 * delete buttons. The adapter reports check changes through DelListListener so those buttons
 * follow the selection, and delete collects the checked ids and passes them to the presenter.
 */
package com.valsatro.monkeyking.mvpactivity.collection

import android.app.AlertDialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.valsatro.library.bean.FavouritesBean
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.util.LogUtil
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_collection.*

@NBSInstrumented
class CollectionActivity : MvpBaseActivity<CollectionPresenter>(), CollectionContract.View2 {

    // Created in initViews. The adapter listeners in initListeners are attached through ?., so
    // they are attached only if initViews has already created this adapter.
    private var adapter: CollectionAdapter? = null
    // This is the same instance the adapter receives in showList and onLoadMore. showList clears
    // and refills it rather than replacing it, so the adapter keeps one reference.
    private var allList: ArrayList<FavouritesBean>? = null
    // Assigned only by showList, and only when it does not take the empty-state branch. Until then
    // it is null, and the delete handler skips it.
    private var validList: ArrayList<FavouritesBean>? = null
    // Replaced by setInvalidList. initViews gives it an empty list first, so the !! reads before
    // the presenter callback do not meet null.
    private var invalidList: ArrayList<FavouritesBean>? = null
    private var editMode: Boolean = false//是否为编辑状态

    override fun getLayoutId(): Int {
        return R.layout.activity_collection
    }

    override fun createPresenter(): CollectionPresenter {
        // The activity is passed for both constructor parameters.
        return CollectionPresenter(this, this)
    }

    fun initViewId() {
        // Gives the subtitle (the edit/done button) a fixed analytics view ID.
        SensorsDataAPI.sharedInstance().setViewID(getSubTitleView(), "btn_bookmark_edit")
    }

    override fun initTitle() {
        // The count stays at zero until the presenter calls setTitleCount.
        setMainTitle("我的收藏（0）")
        setSubTitle("编辑")
        initViewId()
    }

    override fun initViews() {
        adapter = CollectionAdapter(this)
        collection_recycler.setAdapter(adapter)
        allList = ArrayList()
        // Both lists are created before loadFavourites, so presenter callbacks that reach showList
        // or onLoadMore find them non-null.
        invalidList = ArrayList()
        (presenter as CollectionPresenter).loadFavourites(this)
    }

    override fun initListeners() {
        getSubTitleView().setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                // Each view click handler is bracketed by onClickEventEnter and onClickEventExit,
                // followed by the analytics click track.
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // Leaving edit mode clears every check in allList and invalidList and resets both
                // buttons, so the next edit starts with nothing selected.
                if (editMode) {
                    getSubTitleView().text = "编辑"
                    editMode = false
                    animateBottomLayoutOut(collection_bottom_del_layout)
                    for (bean in allList!!) {
                        bean.isCheck = false
                    }
                    invalidList?.forEach { it.isCheck = false }
                    btn_bookmark_select_all.isChecked = false
                    btn_bookmark_delete.isEnabled = false
                } else {
                    getSubTitleView().text = "完成"
                    editMode = true
                    animateBottomLayoutIn(collection_bottom_del_layout)
                }
                // The adapter receives the new mode in both branches, after any checks have been
                // cleared.
                adapter?.setEditMode(editMode)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        adapter?.setDelListListener(object : CollectionAdapter.DelListListener {
            override fun onDelete() {
                // Only rows with a nonzero favourite_id are counted. For example, with 3 such rows
                // and 2 checked, delete is enabled and select-all is unchecked; with all 3
                // checked, select-all becomes checked. With no such rows both counts are 0, so
                // select-all is checked and delete is disabled.
                var check = 0
                var total = 0
                for (bean in adapter?.getList() as ArrayList<FavouritesBean>) {
                    val id = bean.favourite_id
                    if (id != 0) {
                        if (bean.isCheck) {
                            check++
                        }
                        total++
                    }
                }
                btn_bookmark_delete.isEnabled = (check > 0)
                btn_bookmark_select_all.isChecked = (check == total)
                LogUtil.log("check--->$check----$total")
            }
        })

        //全选操作
        btn_bookmark_select_all.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // The compound button has already toggled when this listener runs, so delete is
                // enabled exactly when select-all is now on.
                btn_bookmark_delete.setEnabled(btn_bookmark_select_all.isChecked)
                val currentBeans = adapter?.getList()
                // The instrumentation exit and the click track run before the throw, so the
                // enter/exit pair stays balanced.
                if (currentBeans == null) {
                    val exception = TypeCastException("null cannot be cast to non-null type kotlin.collections.ArrayList<com.valsatro.library.bean.FavouritesBean> /* = java.util.ArrayList<com.valsatro.library.bean.FavouritesBean> */")
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    throw exception
                }
                val beans = currentBeans as ArrayList<FavouritesBean>
                // Every row in the adapter's list and in invalidList takes the button's new
                // checked state.
                if (!btn_bookmark_select_all.isChecked()) {
                    for (`val` in beans) {
                        `val`.isCheck = false
                    }
                    for (`val` in invalidList!!) {
                        `val`.isCheck = false
                    }
                } else {
                    for (`val` in beans) {
                        `val`.isCheck = true
                    }
                    for (`val` in invalidList!!) {
                        `val`.isCheck = true
                    }
                }
                LogUtil.log("collection_del_check-->" + invalidList!![0].isCheck)
                // Redraws the rows so their check boxes show the new state.
                adapter?.notifyDataSetChanged()
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        //删除选中
        btn_bookmark_delete.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // This local list shadows the field and merges validList with invalidList, so
                // checked ids from both lists reach the presenter.
                val allList = ArrayList<FavouritesBean>()
                if (validList != null) {
                    allList.addAll(validList!!)
                }
                if (invalidList != null) {
                    allList.addAll(invalidList!!)
                }
                val ids = ArrayList<Int>()
                for (bean in allList) {
                    if (bean.isCheck) {
                        ids.add(bean.favourite_id)
                    }
                }
                // Confirmation is asked only when select-all is on. A partial selection is deleted
                // at once.
                if (btn_bookmark_select_all.isChecked()) {
                    ConfirmDialog.create(this@CollectionActivity).show("", "确定要删除所选车型吗？", "确定", "取消", object : DialogButtonListener {
                        override fun onClick(dialog: AlertDialog, v: View) {
                            (presenter as CollectionPresenter).deleteFavourites(ids)
                        }
                    }, null)
                } else {
                    (presenter as CollectionPresenter).deleteFavourites(ids)
                }
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        // Drops the last entry of allList, then appends every entry of invalidList and rebinds the
        // adapter, so the invalid entries follow the shown list.
        adapter?.setLoadMoreListener(object : CollectionAdapter.LoadMoreListener {
            override fun onLoadMore() {
                if (allList != null) {
                    allList!!.remove(allList!![allList!!.size - 1])
                }
                val validList = ArrayList<FavouritesBean>()
                if (btn_bookmark_select_all.isChecked) {
                    for (bean in invalidList!!) {
                        validList.add(bean)
                    }
                } else {
                    for (bean in invalidList!!) {
                        validList.add(bean)
                    }
                }
                if (allList != null) {
                    allList!!.addAll(validList)
                }
                adapter?.setBeans(allList)
                adapter?.notifyDataSetChanged()
                val list = adapter?.getList() as ArrayList<FavouritesBean>
                var check = 0
                for (bean in list) {
                    val id = bean.favourite_id
                    if (id != 0) {
                        if (bean.isCheck) {
                            check++
                        }
                    }
                }
                // Only the delete button is recounted here; select-all keeps its state.
                btn_bookmark_delete.isEnabled = (check > 0)
            }
        })
    }

    // Hands the list straight to the adapter, bypassing allList.
    fun showFavourites(list: List<FavouritesBean>) {
        adapter?.setBeans(list)
    }

    override fun showDeleteSuccess() {
        showToast("删除成功")
    }

    override fun setTitleCount(i: Int) {
        // Replaces the zero set in initTitle with the count reported by the presenter.
        setMainTitle("我的收藏($i)")
    }

    override fun updateItem(i: Int) {
        // Forwards the count to the adapter unchanged.
        adapter?.setItemCount(i)
    }

    /**
     * 设置无效车型
     */
    override fun setInvalidList(list: ArrayList<FavouritesBean>) {
        LogUtil.log("FavouritesBeanList-->"+list.size)
        // Only stores the list. Nothing is redrawn here, but showList, onLoadMore, select-all and
        // delete all read it later.
        this.invalidList = list
    }

    /**
     * 显示车型
     */
    override fun showList(list: ArrayList<FavouritesBean>) {
        // The empty state is chosen only when both lists have exactly one entry. For example,
        // showList([a]) with invalidList [b] shows the no-data view, hides the edit button and the
        // bottom bar, and leaves validList and allList as they were.
        if (list.size == 1 && invalidList!!.size == 1) {
            collection_no_data.visibility = View.VISIBLE
            collection_recycler.visibility = View.GONE
            getSubTitleView().visibility = View.GONE
            animateBottomLayoutOut(collection_bottom_del_layout)
            btn_bookmark_delete.isEnabled = false
            return
        }
        this.validList = list
        collection_no_data.visibility = View.GONE
        collection_recycler.visibility = View.VISIBLE
        getSubTitleView().visibility = View.VISIBLE
        // Clearing and refilling keeps the instance the adapter already holds.
        allList?.clear()
        allList?.addAll(list)
        adapter?.setBeans(allList)
        adapter?.notifyDataSetChanged()
        // A freshly shown list starts with nothing to delete.
        btn_bookmark_delete.isEnabled = false
    }

    /**
     * 底部布局收起显示
     */
    private fun animateBottomLayoutIn(view: View) {
        // Y moves from one full view height below to its resting place, so the bar slides up over
        // 500 ms.
        val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
        animation.duration = 500
        view.startAnimation(animation)
        view.visibility = View.VISIBLE
    }

    /**
     * 底部布局展开隐藏
     */
    private fun animateBottomLayoutOut(view: View) {
        // Y moves from its resting place to one view height below, so the bar slides down over 500
        // ms.
        val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
        animation.duration = 500
        view.startAnimation(animation)
        view.visibility = View.GONE
    }

    /**
     * NBS代码替换开始
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base class setup is inside the trace.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // The begin call comes before super and the end call after it, so the measurement covers
        // only the base class work; onResume follows the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        // The monitor is told the activity is starting before super.onStart, and the end mark
        // follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The monitor hears of the stop before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    /**
     * NBS代码替换结束
     */

    companion object
}
