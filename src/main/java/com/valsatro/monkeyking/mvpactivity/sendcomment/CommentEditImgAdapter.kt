/*
 * Turns a list of chosen pictures into grid cells and appends an add cell when room remains. Taps
 * on the add cell post the current list on the LiveDataBus key SEND_COMMENT_SHOW_BOTTOM_DIALOG.
 * Taps on a delete mark call the listener set through setOnDeleteListener with the cell's
 * position.
 */
package com.valsatro.monkeyking.mvpactivity.sendcomment

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.SelectorImageFlagBean
import com.valsatro.monkeyking.R

/**
 * The pictures of a comment: one cell per chosen picture with its delete mark, then an add cell
 * while fewer than nine are chosen. The add cell asks the presenter for the photo sheet.
 */
class CommentEditImgAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /**
     * Holds the caller's list itself, which the add cell posts.
     */
    private var images = ArrayList<SelectorImageFlagBean>()
    private var deleteListener: ((Int) -> Unit)? = null

    fun setData(list: ArrayList<SelectorImageFlagBean>) {
        images = list
        // A copy, so the add cell never enters the caller's list. With 8 pictures there are 9
        // cells; with 9 there is no add cell.
        val cells = ArrayList<SelectorImageFlagBean>(list)
        if (list.size < 9) {
            cells.add(SelectorImageFlagBean().apply { flag = SelectorImageFlagBean.SELECTOR_IMAGE_ADD })
        }
        setList(cells)
    }

    fun setOnDeleteListener(listener: (Int) -> Unit) {
        deleteListener = listener
    }

    override fun getItemLayouts(): IntArray = intArrayOf(R.layout.item_comment_edit_img)

    override fun getRecycleViewItemType(position: Int): Int = 0

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val bean = getList()[position] as SelectorImageFlagBean
        val image = holder?.findViewById<ImageView>(R.id.comment_edit_img) ?: return
        val delete = holder.findViewById<ImageView>(R.id.comment_edit_img_delete)
        if (bean.flag == SelectorImageFlagBean.SELECTOR_IMAGE_ADD) {
            image.setImageResource(R.mipmap.icon_comment_add_img)
            delete?.visibility = View.GONE
            image.setOnClickListener { LiveDataBus.get().with("SEND_COMMENT_SHOW_BOTTOM_DIALOG").setValue(images) }
        } else {
            Glide.with(context).load(bean.str).into(image)
            delete?.visibility = View.VISIBLE
            // The add cell is always last, so a picture's position is also its index in images.
            delete?.setOnClickListener { deleteListener?.invoke(position) }
            // Recycled holders may still carry the add cell's listener.
            image.setOnClickListener(null)
        }
    }
}
