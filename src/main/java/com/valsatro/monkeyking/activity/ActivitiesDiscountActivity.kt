/*
 * Lets the user pick one discount activity from a list passed in the intent, or none at all.
 * initViews puts an empty bean at index 0 for the no-activity choice and preselects a row. A row
 * tap hands the chosen id to postResult, which broadcasts it on the LiveDataBus key "activity_id"
 * and closes the screen. Separately, an item's detail tap opens a dialog, and the subtitle opens
 * the rules page.
 */
package com.valsatro.monkeyking.activity

import android.view.View
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.library.bean.ActivitiesDiscountBean
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.ActivitiesDiscountAdapter
import com.valsatro.monkeyking.fragment.ActivitiesDialog
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class ActivitiesDiscountActivity : BaseActivity(), EasyRecyclerViewHolder.OnItemClickListener {

    private var dialog: ActivitiesDialog? = null
    private var activities: java.util.ArrayList<ActivitiesDiscountBean> = ArrayList()
    private var selectedId: String? = null
    private var adapter: ActivitiesDiscountAdapter = ActivitiesDiscountAdapter(this)

    override fun getLayoutId() = R.layout.activity_activities_discount

    override fun onItemClick(view: View?, position: Int) {
        // Row 0 is the placeholder added in initViews, so it posts an empty string meaning no
        // activity. Other rows need a non-null id; otherwise only a toast is shown and the screen
        // stays open.
        if (position > 0) {
            if (activities[position].id != null) {
                postResult(activities[position].id)
            } else {
                showToast("活动优惠异常")
            }
        } else {
            postResult("")
        }
    }

    override fun initData() {}

    override fun initTitle() {
        setMainTitle("使用活动优惠")
        setSubTitle("活动说明")
    }

    override fun initListeners() {
        adapter.setOnItemClickListener(this)
        //弹窗展示点击的那个活动
        adapter.setActivityItemListener(object : ActivitiesDiscountAdapter.ActivityItemListener {
            override fun onActivityClick(item: ActivitiesDiscountBean) {
                val beans = ArrayList<ActivitiesBean>()
                // The dialog takes a list, so the tapped item's tag and description are copied
                // into a one-element list.
                beans.add(ActivitiesBean().apply { tag = item.tag; description = item.description })
                dialog = ActivitiesDialog()
                dialog?.showActivities(supportFragmentManager, beans)
            }
        }
        )
        getSubTitleView().setOnClickListener { openRules() }
    }

    override fun initViews() {
        // Expects the "list" extra to hold an ArrayList of ActivitiesDiscountBean; the placeholder
        // is inserted into this same list.
        activities = intent.getSerializableExtra("list") as ArrayList<ActivitiesDiscountBean>
        selectedId = intent.getStringExtra("select")
        //首项为空，代表不使用活动
        val bean = ActivitiesDiscountBean()
        activities.add(0, bean)
        LogUtil.log("list-->" + activities.size)
        adapter.setList(activities)
        (findViewById<EasyRecyclerView>(R.id.activities_discount_recycler))!!.adapter = adapter
        //选中与传入id相同的活动，否则选中首项
        for (i in activities.indices) {
            // Each miss resets the selection to 0 and a match stops the loop, so the result is the
            // first matching row or row 0. For example, with ids [placeholder, "a", "b"] and
            // select "b", the loop ends on row 2.
            if (activities[i].id.equals(selectedId, ignoreCase = false)) {
                adapter.setSelectedPosition(i)
                break
            } else {
                adapter.setSelectedPosition(0)
            }
        }
    }

    private fun openRules() {
        WebViewLauncher.openActivityRules(this)
    }

    private fun postResult(id: String?) {
        // The result reaches the caller through the bus rather than an activity result, and the
        // screen closes right after.
        LiveDataBus.get().with("activity_id").postValue(id)
        finish()
    }
}
