/*
 * Shows a list of filter options, each a plain String or a BrandsBean, and tracks which of them
 * are selected. selectionMode 0 keeps a single selected position, and mode 1 keeps a list of
 * positions. Binding paints a selected row with the red background and text and shows its icon;
 * other rows are grey with the icon hidden. Each row's click listener updates the selection state
 * and then calls notifyDataSetChanged, so every row is rebound with the new highlight.
 * resetSelection returns either mode to position 0 alone.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.library.bean.BrandsBean

class ScreenAdapter(private val context: Context, private val selectionMode: Int = 0) : EasyRecyclerViewAdapter() {

    companion object

    // 用于记录选中的位置
    private var mSelectedPosition: Int = 0 // 单选模式
    /**
     * The click and reset code never leave this empty: whenever it would become empty, position 0
     * is put back.
     */
    private val selectedItems: ArrayList<Int> = ArrayList() // 多选模式

    /**
     * Seeds multi mode with position 0, matching the single-mode default.
     */
    init {
        selectedItems.add(0)
    }

    /**
     * Only stores the value, so the caller must refresh the list for the highlight to move.
     */
    fun setSelectedPosition(position: Int) {
        mSelectedPosition = position
    }

    fun getSelectedPosition(): Int {
        return mSelectedPosition
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller alter the
     * selection directly.
     */
    fun getSelectedItems(): ArrayList<Int> {
        return selectedItems
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.screen_item)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder, position: Int) {
        val filterItem = holder.findViewById(R.id.filter_item) as TextView?
        val filterItemIcon = holder.findViewById(R.id.filter_item_icon) as ImageView

        // A row whose item is neither a String nor a BrandsBean keeps whatever text its view
        // already had.
        if (getList()[position] is String) {
            val item = getList()[position] as String
            filterItem?.text = item
        } else if (getList()[position] is BrandsBean) {
            val brandItem = getList()[position] as BrandsBean
            filterItem?.text = brandItem.brand_name
        }

        // Any selectionMode other than 0 or 1 leaves the row's styling as it was.
        when (selectionMode) {
            0 -> { // 单选模式
                if (position == mSelectedPosition) {
                    filterItem?.background = context.resources.getDrawable(R.drawable.bg_red_stroke_grey_solid_3dp)
                    filterItem?.setTextColor(ContextCompat.getColor(context, R.color.red_ff4747))
                    filterItemIcon.visibility = View.VISIBLE
                } else {
                    filterItem?.background = context.resources.getDrawable(R.drawable.bg_no_stroke_grey_solid_3dp)
                    filterItem?.setTextColor(ContextCompat.getColor(context, R.color.color_969696))
                    filterItemIcon.visibility = View.GONE
                }
            }
            1 -> { // 多选模式
                if (selectedItems.contains(position)) {
                    filterItem?.background = context.resources.getDrawable(R.drawable.bg_red_stroke_grey_solid_3dp)
                    filterItem?.setTextColor(ContextCompat.getColor(context, R.color.red_ff4747))
                    filterItemIcon.visibility = View.VISIBLE
                } else {
                    filterItem?.background = context.resources.getDrawable(R.drawable.bg_no_stroke_grey_solid_3dp)
                    filterItem?.setTextColor(ContextCompat.getColor(context, R.color.color_969696))
                    filterItemIcon.visibility = View.GONE
                }
            }
        }

        // The listener keeps this row's position and the text just bound, and the multi-select
        // branch compares that text with "不限".
        filterItem?.setOnClickListener(MyListener(position, filterItem.text?.toString() ?: ""))
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    inner class MyListener(private val position: Int, private val text: String) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (selectionMode) {
                0 -> { // 单选模式
                    // Clicking the row that is already selected changes nothing and triggers no
                    // refresh.
                    if (mSelectedPosition != position) {
                        mSelectedPosition = position
                        notifyDataSetChanged()
                    }
                }
                1 -> { // 多选模式
                    // Example, starting from [0] with row 0 reading "不限": clicking row 2 drops 0
                    // and gives [2]. Clicking row 2 again empties the list, so 0 is added back and
                    // the list is [0] again.
                    if (!selectedItems.contains(position)) {
                        // Choosing the "不限" row at position 0 clears every other choice.
                        if (position == 0 && TextUtils.equals(text, "不限")) {
                            selectedItems.clear()
                            selectedItems.add(0)
                        } else {
                            // Row 0 is read as a BrandsBean here, and its selection is dropped
                            // only when its brand_name is "不限".
                            val firstBrand = getItem(0) as BrandsBean
                            if (selectedItems.contains(0) && TextUtils.equals(firstBrand.brand_name, "不限")) {
                                // Removes the element 0, not the entry at index 0, because
                                // Kotlin's remove on a MutableList<Int> takes the element.
                                selectedItems.remove(0)
                            }
                            selectedItems.add(position)
                        }
                    } else {
                        // Clicking the selected "不限" row at position 0 is ignored, so it cannot be
                        // deselected on its own.
                        if (position != 0 || !TextUtils.equals(text, "不限")) {
                            selectedItems.remove(position)
                            if (selectedItems.size == 0) {
                                selectedItems.add(0)
                            }
                        }
                    }

                    notifyDataSetChanged()
                }
            }
        }
    }

    fun resetSelection() {
        when (selectionMode) {
            0 -> { // 单选模式
                mSelectedPosition = 0
                notifyDataSetChanged()
            }
            1 -> { // 多选模式
                selectedItems.clear()
                selectedItems.add(0)
                notifyDataSetChanged()
            }
        }
    }
}
