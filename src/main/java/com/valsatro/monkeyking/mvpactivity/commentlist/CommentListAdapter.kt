/*
 * Binds each MarksBean comment row: name, time, a score line built from rate, the comment, an
 * optional reply, a circular Glide avatar and a three-column image grid. The context is taken from
 * the first bound item view and reused for Glide and the nested grid.
 */
package com.valsatro.monkeyking.mvpactivity.commentlist

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.MarksBean
import com.valsatro.library.util.SpaceItemDecoration
import com.valsatro.monkeyking.R

class CommentListAdapter : EasyRecyclerViewAdapter() {

    /**
     * Null until the first bind; later lines force-unwrap it.
     */
    private var context: Context? = null

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_comment_list)
    }

    /**
     * Every row uses the single layout at index 0 of getItemLayouts.
     */
    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // 上下文未设置时取自条目视图
        if (context == null) {
            context = holder?.itemView?.context
        }
        val head_img: ImageView? = holder?.findViewById(R.id.comment_head_img_iv) as ImageView?
        val nickname_tv: TextView? = holder?.findViewById(R.id.comment_nickname_tv) as TextView?
        val time_tv: TextView? = holder?.findViewById(R.id.comment_time_tv) as TextView?
        val rate_tv: TextView? = holder?.findViewById(R.id.rate_tv) as TextView?
        val recycler_images: EasyRecyclerView? = holder?.findViewById(R.id.comment_image_list) as EasyRecyclerView?  // 图片列表
        val content_tv:TextView? = holder?.findViewById(R.id.comment_content_tv) as TextView?
        val reply_content_tv: TextView? = holder?.findViewById(R.id.reply_content_tv) as TextView?
        val comment_reply_linear: LinearLayout? = holder?.findViewById(R.id.comment_reply_linear) as LinearLayout?
        val line_view :View?= holder?.findViewById(R.id.item_comment_bottom_line)

        // The bottom divider shows on every row except the last.
        if (position < getList().size-1){
            line_view?.visibility = View.VISIBLE
        }else{
            line_view?.visibility = View.GONE
        }

        // Any item that is not a MarksBean makes this cast throw.
        val item = getList().get(position) as MarksBean
        nickname_tv?.text = item.name
        time_tv?.text = item.time
        val rate = item.rate?.toFloat() ?: 0.0f
        // 评语拼接
        val rateAndStatus = StringBuilder()
        rateAndStatus.append("${rate}分").append(" ")
        var status = ""
        val d: Double = rate.toDouble()
        // Rates above 2.9 and below 4.0 give 还不错, 4.0 up to 4.5 gives 挺好哒 (3.9 to 4.0 falls in the
        // first branch), 4.5 and above gives 棒极啦, and 2.9 or less leaves status empty. Example:
        // 4.2 yields "4.2分 挺好哒", while 2.0 yields "2.0分 " with a trailing space.
        if (d > 2.9 && rate < 4.0) {
            status = "还不错"
        } else if (d >= 3.9 && d < 4.5) {
            status = "挺好哒"
        } else if (d >= 4.5) {
            status = "棒极啦"
        }
        rateAndStatus.append(status)

        rate_tv?.text = rateAndStatus
        content_tv?.text = item.comment

        // 如果有回复
        if(!TextUtils.isEmpty(item.reply)){
            comment_reply_linear?.visibility = View.VISIBLE
            reply_content_tv?.text = item.reply
        }else{
            comment_reply_linear?.visibility = View.GONE
        }

        // 头像加载
        val request: RequestBuilder<Drawable> = Glide.with(context!!)
                .load(item.headimg_url)
                .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
                        .placeholder(R.mipmap.icon_default_head)
                        .error(R.mipmap.icon_default_head))
        request.into(head_img!!)

        // Orientation 1 is VERTICAL, so the images form three columns.
        val layoutManager = GridLayoutManager(context, 3, 1, false)
        recycler_images?.layoutManager = layoutManager
        // Rows are recycled, so the spacing is added only when no decoration exists; otherwise it
        // would stack on each bind.
        if (recycler_images != null && recycler_images.itemDecorationCount == 0) {
            recycler_images.addItemDecoration(SpaceItemDecoration(context!!, 7, 3))
        }
        // A new adapter is built on every bind, and it is given a copy of the images only when the
        // row has any.
        val adapter = NineImageAdapter(context!!)
        recycler_images?.adapter = adapter

        // 根据url 列表加载九宫格
        val imagesList = item.images
        if (imagesList != null && imagesList.isNotEmpty()) {
            recycler_images?.visibility = View.VISIBLE
            adapter.setList(ArrayList(imagesList))
            adapter.notifyDataSetChanged()
        }else{
            recycler_images?.visibility = View.GONE
        }
    }
}
