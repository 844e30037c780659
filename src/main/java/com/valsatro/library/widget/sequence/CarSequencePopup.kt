/*
 * Builds a full-width drop-down for choosing a car sort order. The option list is created first
 * with the first option checked, and then handed to a CarListSequenceAdapter in the init block. A
 * row tap goes from the adapter's listener to this popup's OnItemSelectListener as the position
 * plus that item's title, and then the popup closes. Tapping the background image also closes it.
 */
package com.valsatro.library.widget.sequence

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.R
import com.valsatro.library.bean.ItemCheckStringBean

/**
 * 类的描述：综合排序弹出界面
 */
class CarSequencePopup(activity: Activity) : PopupWindow(activity) {

    /**
     * This is initialised before the init block runs, so the adapter receives an already built
     * list.
     */
    private val items = createSequenceItems()
    private val adapter: CarListSequenceAdapter

    private var selectListener: OnItemSelectListener? = null

    init {
        val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView: View = inflater.inflate(R.layout.pop_car_list_sequence, null)
        val recycler: EasyRecyclerView = contentView.findViewById<EasyRecyclerView>(R.id.pop_car_list_sequence_recycler)!!
        val bcg: ImageView = contentView.findViewById<ImageView>(R.id.pop_car_list_sequence_bcg)!!

        // The background view acts as a tap-to-close overlay.
        bcg.setOnClickListener { dismiss() }
        adapter = CarListSequenceAdapter(activity)
        adapter.setList(items)
        recycler.setAdapter(adapter)
        adapter.setOnSequenceSelectListener(object : CarListSequenceAdapter.OnSequenceSelectListener {
            override fun onSequenceSelected(position: Int) {
                // The `!!` holds because createSequenceItems gives every item a title. The
                // listener is told before dismiss() is called.
                selectListener?.onItemSelected(position, items[position].getTitle()!!)
                dismiss()
            }
        })

        this.contentView = contentView

        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.WRAP_CONTENT

        // Focusable lets the popup take key events such as back while it is shown.
        isFocusable = true
        isTouchable = true
        animationStyle = R.style.animate_pop_null
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener) {
        selectListener = listener
    }

    //初始化条目数据
    fun createSequenceItems(): ArrayList<ItemCheckStringBean> {
        // Six titles, so valid positions are 0 to 5.
        val titles = arrayOf("综合排序", "租次最多", "价格最低", "距离最近", "评分最高", "评价最多")
        val list = ArrayList<ItemCheckStringBean>()
        titles.forEach {
            val bean = ItemCheckStringBean()
            bean.setTitle(it)
            list.add(bean)
        }
        // The first option starts checked, so one row is highlighted before any tap.
        list[0].setCheck(true)
        return list
    }

    /**
     * Checks the item at the position and redraws. A position outside 0 to 5 throws an
     * IndexOutOfBoundsException.
     */
    fun selectItem(position: Int) {
        val item = items[position]
        item.setCheck(true)
        adapter.notifyDataSetChanged()
    }

    interface OnItemSelectListener {
        fun onItemSelected(position: Int, title: String)
    }

}
