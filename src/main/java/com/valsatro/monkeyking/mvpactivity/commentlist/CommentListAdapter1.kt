/*
 * Drives a two-type comment list: position 0 holds a header of filter tags built from titleTypes,
 * and each later position shows one MarksBean with its avatar, rating label, optional reply and a
 * nested three-column image grid. Tapping a tag stores its index in selectedIndex, rebinds the
 * header and passes that tag's type to the registered OnTypeSelectedListener. The adapter keeps no
 * paging state of its own and reads only getList(), so whoever fills the list must keep the
 * leading placeholder in place.
 */
package com.valsatro.monkeyking.mvpactivity.commentlist

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.valsatro.library.bean.CommentTypeCheckBean
import com.valsatro.library.bean.MarksBean
import com.valsatro.library.util.SpaceItemDecoration
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * Position 0 is always the filter header, and every other position binds a MarksBean from getList(). The
 * entry at index 0 must therefore be a placeholder.
 */
class CommentListAdapter1(val context: Context): EasyRecyclerViewAdapter() {

    /**
     * Tag definitions for the header; while this is null the header is bound with no tags.
     */
    private var titleTypes: ArrayList<CommentTypeCheckBean>? = null
    private var listener: OnTypeSelectedListener? = null

    /**
     * Index into titleTypes of the checked tag. It starts at 0, so the first tag is checked before
     * any tap. It lives on the adapter rather than in the views, so it survives header rebinds.
     */
    private var selectedIndex = 0

    /**
     * TYPE_HEADER and TYPE_ITEM are 0 and 1, the same order as the layouts listed in getItemLayouts().
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_comment_header, R.layout.item_comment_list)
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        when (getRecycleViewItemType(position)) {
            TYPE_HEADER -> bindTypeTags(holder)
            TYPE_ITEM -> bindMarkItem(holder, position)
        }
    }

    private fun bindMarkItem(holder: EasyRecyclerViewHolder?, position: Int) {
        val head = holder?.findViewById(R.id.item_list_comment_head) as ImageView?
        val name = holder?.findViewById(R.id.item_list_comment_name) as TextView?
        val time = holder?.findViewById(R.id.item_list_comment_time) as TextView?
        val rank = holder?.findViewById(R.id.item_list_comment_rank) as TextView?
        val recyclerView = holder?.findViewById(R.id.item_list_comment_recyclerView) as EasyRecyclerView?
        val comment = holder?.findViewById(R.id.item_list_comment) as TextView?

        val reply = holder?.findViewById(R.id.item_list_reply) as TextView?
        val replyLayout = holder?.findViewById(R.id.item_list_reply_layout) as LinearLayout?
        val bottomLine = holder?.findViewById(R.id.item_comment_bottom_line) as View?

        if (position < getList().size - 1) {
            // Hides the divider only on the last entry: with 5 entries (placeholder plus 4
            // comments), positions 1 to 3 show it and position 4 hides it.
            bottomLine?.visibility = View.VISIBLE
        } else {
            bottomLine?.visibility = View.GONE
        }

        // The position maps straight into getList() because the placeholder occupies index 0.
        val item: MarksBean = getList()[position] as MarksBean
        name?.text = item.name
        time?.text = item.time


        // A null rate shows as 0.0 with an empty label.
        val score = item.rate?.toFloat() ?: 0f

        var rankStr = ""
        // The first two ranges overlap between 3.9 and 4, and the first branch wins there. So 3.95
        // gets the first label, 4.2 the second, 4.5 and above the third, and 2.9 or lower no
        // label.
        if (score > 2.9 && score < 4) {
            rankStr = "还不错"
        } else if (score >= 3.9 && score < 4.5) {
            rankStr = "挺好哒"
        } else if (score >= 4.5) {
            rankStr = "棒极啦"
        }

        // Produces text such as "4.2分 " followed by the label. Float.toString keeps a decimal, so
        // a score of 4 shows as 4.0.
        rank?.text = score.toString() + "分" + " " + rankStr

        comment?.text = item.comment

        // The reply block is set on every bind, hidden for a null or empty reply, so a recycled
        // holder doesn't keep the previous item's reply.
        if (!TextUtils.isEmpty(item.reply)) {
            replyLayout?.visibility = View.VISIBLE
            reply?.text = item.reply
        } else {
            replyLayout?.visibility = View.GONE
        }

        // Crops the avatar to a circle and shows the default head icon while it loads and when it
        // fails.
        Glide.with(context)
                .load(item.headimg_url)
                .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .placeholder(R.mipmap.icon_default_head)
                        .error(R.mipmap.icon_default_head))
                .into(head!!)

        val gridLayoutManager = GridLayoutManager(context, 3)
        recyclerView?.layoutManager = gridLayoutManager
        // Holders are recycled, so the decoration is added only when the nested view has none;
        // adding it on every bind would stack the spacing.
        if (recyclerView != null && recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(SpaceItemDecoration(context, 7, 3))
        }
        // A new image adapter is attached on each bind, so no image list carries over from the
        // entry the holder showed before.
        val adapter = NineImageAdapter(context)
        recyclerView?.adapter = adapter
        val imgs = item.images
        // Entries with null or empty images hide the grid entirely.
        if (imgs != null && imgs.isNotEmpty()) {
            recyclerView?.visibility = View.VISIBLE
            adapter.setList(ArrayList(imgs))
            adapter.notifyDataSetChanged()
        } else {
            recyclerView?.visibility = View.GONE
        }
    }

    private fun bindTypeTags(holder: EasyRecyclerViewHolder?) {
        // The header is rebuilt from scratch on each bind. Removing all views first keeps repeated
        // binds, including the one a tag tap triggers, from adding the tags twice.
        val flexboxLayout = holder?.findViewById(R.id.comment_list_type) as FlexboxLayout?
        flexboxLayout?.removeAllViews()
        if (titleTypes != null) {
            for (i in 0 until titleTypes!!.size) {
                val view = View.inflate(context, R.layout.item_comment_tag, null)
                val filterLayout = view.findViewById<LinearLayout>(R.id.ll_filter_name)!!
                val checkBox = view.findViewById<CheckBox>(R.id.item_filter_name)!!
                val typeBean = titleTypes!![i]
                checkBox.tag = i
                checkBox.text = typeBean.name
                // Checked state comes only from selectedIndex, so just the tag at that index is
                // checked after each rebind.
                checkBox.isChecked = (i == selectedIndex)
                filterLayout.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(v: View?) {
                        // The selection changes only when redirectToLoginIfNeeded returns false.
                        // When it returns true, nothing is selected or reported, but the click is
                        // still passed to the tracking helper.
                        if (!ApiRequestUtils.redirectToLoginIfNeeded(context)) {
                            selectedIndex = i
                            // Rebinding position 0 re-runs bindTypeTags, which redraws every check
                            // box from the new selectedIndex. The listener then receives
                            // typeBean.type, which may be null for a tag that never had a type
                            // set.
                            notifyItemChanged(0)
                            listener?.onTypeSelected(typeBean.type)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })
                flexboxLayout?.addView(view)
            }
        }
    }

    /**
     * Only stores the list. The header shows it the next time position 0 is bound.
     */
    fun setTitleTypes(titleTypes: ArrayList<CommentTypeCheckBean>) {
        this.titleTypes = titleTypes
    }

    fun setListener(listener: OnTypeSelectedListener) {
        this.listener = listener
    }

    /**
     * Receives the type of a tapped tag, and only after the login check has passed.
     */
    interface OnTypeSelectedListener {
        fun onTypeSelected(type: String?)
    }


    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
}
