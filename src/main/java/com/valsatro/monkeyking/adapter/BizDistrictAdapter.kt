/*
 * Binds each district category row: a name, an icon loaded by URL, and a nested EasyRecyclerView
 * that shows that category's biz districts in a three-column vertical grid. Each bind builds a
 * fresh BizDistrictGridAdapter and hands it the activity's click listener. Before handing over the
 * district list, padToGridMultiple fills it with blank entries so the last grid row is full.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.bizdistrict.BizDistrictActivity
import com.ixvevik.sineo.library.bean.BizDistrictResult.TypesBean
import com.valsatro.library.util.LogUtil

class BizDistrictAdapter(private val context: Context, private val interfaceItemClicked: BizDistrictActivity.BizDistrictClickListener) : EasyRecyclerViewAdapter() {

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_biz_district)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val recyclerView = holder?.findViewById(R.id.item_biz_district_recyclerView) as EasyRecyclerView?
        val name = holder?.findViewById(R.id.item_biz_district_name) as TextView?
        val icon = holder?.findViewById(R.id.item_biz_district_icon) as SimpleDraweeView?
        val layoutManager = GridLayoutManager(context, 3)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = layoutManager
        // Anything thrown in this block, such as a failed cast of the list entry, is only logged.
        // The row then keeps whatever its name, icon and grid showed before.
        try {
            val bizDistrictGridAdapter = BizDistrictGridAdapter(context, interfaceItemClicked)
            bizDistrictGridAdapter.clear()
            val itemList = getList()[position] as TypesBean
            val bizDistricts = itemList.biz_districts

            var finalList = padToGridMultiple(bizDistricts)

            name?.text = itemList.type_name
            icon?.setImageURI(itemList.icon_url)
            bizDistrictGridAdapter.setList(finalList)
            recyclerView?.adapter = bizDistrictGridAdapter
        } catch (e: Exception) {
            LogUtil.log("e = " + e.toString())
        }

    }

    /**
     * Returns a new list whose size is the input count rounded up to a multiple of 3. It copies
     * the input in order and fills the tail with BizDistrictsBean objects whose name is empty.
     * Example: 7 entries give (7 / 3 + 1) * 3 = 9, so two blank cells follow the real ones. Six
     * entries stay 6, and an empty list stays empty.
     */
    private fun padToGridMultiple(`as`: List<TypesBean.BizDistrictsBean>): ArrayList<TypesBean.BizDistrictsBean> {
        val count = `as`.size
        val finalCount: Int

        finalCount = if (count % 3 == 0) {//不需要填充
            count
        } else {
            (count / 3 + 1) * 3
        }

        LogUtil.log("count=$count; finalCount =$finalCount")

        var finalList = ArrayList<TypesBean.BizDistrictsBean>()
        for (i in 0..finalCount - 1) {

            if (i < count) {
                finalList.add(`as`[i])
            } else {
                val bizDistrictsBean = TypesBean.BizDistrictsBean()
                bizDistrictsBean.name = ""
                finalList.add(bizDistrictsBean)
            }
        }

        LogUtil.log("finalList =" + finalList.toString())

        return finalList
    }

}
