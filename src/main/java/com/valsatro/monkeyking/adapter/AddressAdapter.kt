/*
 * Binds a list whose first row shows previously searched districts for the current keyword and
 * whose other rows each show a category title with its districts as clickable chips in a flex
 * layout. Category rows are folded to three flex lines unless their position is in
 * selectedPositions. A shared MyListener class either toggles that set and rebinds the row, or
 * passes subway and district clicks out through the AddressListener.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.valsatro.library.bean.BizDistrictsBean
import com.valsatro.library.bean.MallTypeBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.monkeyking.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class AddressAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /**
     * Receives district picks and subway-open clicks; until setOnMyListener is called it is null
     * and those clicks do nothing beyond tracking.
     */
    private var myListener: AddressListener? = null

    fun setOnMyListener(onMyListener: AddressListener) {
        myListener = onMyListener
    }

    /**
     * Filter handed to the stored history lookup for the header row; setKeyword rebinds every row
     * so the header is rebuilt with the new filter.
     */
    private var keyword: String? = null
    /**
     * Positions of rows the user has expanded; because this state lives in the adapter and not in
     * the views, it survives holder recycling and is read on each bind.
     */
    private val selectedPositions = ArrayList<Int>()

    interface AddressListener {
        fun onDistrictSelected(bizDistrictsBean: BizDistrictsBean?)
        fun onSubwayOpen()
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
        notifyDataSetChanged()
    }

    /**
     * Array order matters: item type 0 takes the header layout and type 1 the category layout.
     */
    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_address_header, R.layout.item_address)
    }

    /**
     * Only position 0 gets type 0, matching the header branch in onBindRecycleViewHolder().
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return if (position == 0)
            0
        else
            1
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        when (getRecycleViewItemType(position)) {
            0 -> {//查询历史记录
                // Header row: history comes from AppConfigStore filtered by the keyword, and an
                // empty result hides the whole history section.
                val historyLl = holder?.findViewById(R.id.history_ll) as LinearLayout?
                val historyFl = holder?.findViewById(R.id.history_fl) as FlexboxLayout?
                val list = AppConfigStore(context).getHistoryAddressList(keyword)
                historyLl?.visibility = if (list?.size!! == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                setDistrictName(historyFl, list)
            }
            1 -> {
                val titleTv = holder?.findViewById(R.id.title_tv) as TextView?
                val districtFl = holder?.findViewById(R.id.district_fl) as FlexboxLayout?
                val expandIv = holder?.findViewById(R.id.expand_iv) as ImageView?
                val expandLl = holder?.findViewById(R.id.expand_ll) as LinearLayout?
                val subwayOpenLl = holder?.findViewById(R.id.choose_poi_subway_open) as LinearLayout?

                @Suppress("UNCHECKED_CAST") val list = getList() as List<MallTypeBean>
                // The row position indexes the adapter list directly, with no offset for the
                // header row.
                val typeBean = list[position]
                titleTv?.text = typeBean?.type_name ?: ""
                // Chips are rebuilt before folding, so every bind starts with all districts and
                // ExpandRunnable removes the extra ones when the row is collapsed.
                setDistrictName(districtFl, typeBean?.biz_districts)

                // The subway entry is hidden on every category bind.
                subwayOpenLl?.visibility = View.GONE
                if (!selectedPositions.contains(position))
                    setExpand(districtFl, expandIv, false)
                else
                    setExpand(districtFl, expandIv, true)

                // Both listeners carry the row position; only the expand toggle uses it.
                expandLl?.setOnClickListener(MyListener(position))
                //开启该城市的地铁
                subwayOpenLl?.setOnClickListener(MyListener(position))
            }
        }
    }

    /**
     * Posting defers the line count until the chips just added have had a chance to be laid out,
     * since flexLines reflects the last layout pass.
     */
    private fun setExpand(districtFl: FlexboxLayout?, expandIv: ImageView?, hasExpand: Boolean) {
        districtFl?.post(ExpandRunnable(districtFl, expandIv, hasExpand))
    }

    /**
     * Clearing first keeps a recycled holder from showing chips of its previous row; null or empty
     * input leaves the layout empty.
     */
    private fun setDistrictName(districtFl: FlexboxLayout?, districts: List<BizDistrictsBean>?) {
        districtFl?.removeAllViews()
        if (districts.isNullOrEmpty()) return

        for (i in districts.indices) {
            val districtView = View.inflate(context, R.layout.item_address_name, null)
            val districtTv = districtView.findViewById<TextView>(R.id.choose_poi_item)!!
            districtTv.text = districts[i].name
            // Each chip's listener holds its own bean, so a click reports that district without a
            // position lookup.
            districtTv.setOnClickListener(MyListener(districts[i]))
            districtFl?.addView(districtView)
        }
    }

    //点击事件，展开或收起全部已开通地区展示
    @NBSInstrumented
    inner class MyListener : View.OnClickListener {
        /**
         * Set only by the Int constructor; the bean constructor leaves it at 0, and the bean stays
         * null for position-based listeners.
         */
        private var position: Int = 0
        private var bean: BizDistrictsBean? = null

        constructor(pos: Int) {
            position = pos
        }

        constructor(bizDistrictsBean: BizDistrictsBean?) {
            bean = bizDistrictsBean
        }

        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            // The agent's enter and exit calls bracket the handling, and the click is recorded for
            // analytics afterward.
            NBSActionInstrumentation.onClickEventEnter(view, this)
            val vId = view?.id ?: 0
            // One class serves three views and tells them apart by view id; any other id runs only
            // the tracking calls.
            when (vId) {
                R.id.expand_ll//展开/收起全部
                -> {
                    // A second click on the same row removes it again; notifyItemChanged then
                    // rebinds just that row, where the new membership chooses expand or fold.
                    if (selectedPositions.contains(position))
                        selectedPositions.remove(position)
                    else
                        selectedPositions.add(position)
                    notifyItemChanged(position)
                }
                R.id.choose_poi_subway_open//开通地铁
                -> myListener?.onSubwayOpen()
                R.id.choose_poi_item//选择某个位置
                -> myListener?.onDistrictSelected(bean)
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
