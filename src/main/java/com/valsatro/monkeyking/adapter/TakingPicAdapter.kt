/*
 * Shows a grid of picture slots, each sized from the screen width, with one of three images: a
 * local picture with its upload state, a remote picture, or a placeholder chosen by position. The
 * pictures come from the adapter's list as PicBean items. updatePics swaps in a new list,
 * remembers one position and redraws everything. The next bind of that position clears the image
 * cache for its local URI before loading it again. getItemLayouts works out the item size and
 * stores it in fields that binding reads.
 */
package com.valsatro.monkeyking.adapter

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.PicBean
import com.valsatro.library.util.DensityUtil as DensityUtils
import com.valsatro.library.util.LogUtil as LogUtils

class TakingPicAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    /**
     * Position whose cached image is evicted on bind; null until updatePics sets it, and it is
     * kept after that, so every later bind of that position evicts again.
     */
    private var selectedPosition: Int? = null
    private var itemWidth = 0
    private var itemHeight = 0

    // Item layouts; each item is half the screen width (less 40dp) wide, at a 3:2 ratio
    override fun getItemLayouts(): IntArray {
        // Needs the context to be an Activity, or the cast throws. Example: a 1080px display with
        // 40dp = 120px gives (1080 - 120) / 2 = 480.
        itemWidth = ((context as Activity).windowManager.defaultDisplay.width - DensityUtils.dp2px(context, 40f)) / 2
        // Divides before multiplying, so the remainder is dropped: 480 gives 320, and 481 gives
        // 160 * 2 = 320 as well.
        itemHeight = itemWidth / 3 * 2
        return intArrayOf(R.layout.item_taking_pictures)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        // There is only one layout, so every item uses type 0, the index into getItemLayouts.
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // Sizes set here replace those from the layout file; both are 0 if getItemLayouts has not
        // run yet.
        val relativeLayout = holder?.findViewById(R.id.relativeLayout) as RelativeLayout?
        relativeLayout?.layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
        val img = holder?.findViewById(R.id.img) as SimpleDraweeView?
        img?.layoutParams = RelativeLayout.LayoutParams(itemWidth, itemHeight)
        val loadingLayout = holder?.findViewById(R.id.loading_Layout) as LinearLayout?
        val loadingStatus = holder?.findViewById(R.id.loading_status) as TextView?
        val loadingProgress = holder?.findViewById(R.id.loading_progress) as ProgressBar?
        val loadingFail = holder?.findViewById(R.id.loading_fail) as ImageView?
        val picBean = getList()[position] as PicBean
        LogUtils.log("onBindRecycleViewHolder")
        LogUtils.log("position=$position")

        LogUtils.log("picBean=" + picBean.toString())
        // A local URI wins over imgUrl, and the loading overlay is shown only in this branch.
        if (picBean.imgUri != null) {
            if (selectedPosition != null && selectedPosition == position) {
                // drop the cached image so the picture at this position is loaded again
                val imagePipeline = Fresco.getImagePipeline()
                imagePipeline.evictFromMemoryCache(Uri.parse(picBean.imgUri))
                imagePipeline.evictFromDiskCache(Uri.parse(picBean.imgUri))
                imagePipeline.evictFromCache(Uri.parse(picBean.imgUri))
            }
            img?.setImageURI(picBean.imgUri)
            LogUtils.log("loading finish -------------------------------------")
            val status = picBean.status
            // Default and success hide the overlay. Waiting shows the status text with the
            // spinner, and failure shows it with the fail icon. Any other status leaves the
            // overlay as the recycled view had it.
            if (status == PicBean.PIC_DEF) {
                loadingLayout?.visibility = View.GONE
            } else if (status == PicBean.PIC_SUCC) {
                loadingLayout?.visibility = View.GONE
            } else if (status == PicBean.PIC_WAIT) {
                loadingLayout?.visibility = View.VISIBLE
                loadingStatus?.text = "上传中…"
                loadingProgress?.visibility = View.VISIBLE
                loadingFail?.visibility = View.GONE
            } else if (status == PicBean.PIC_FAIL) {
                loadingLayout?.visibility = View.VISIBLE
                loadingStatus?.text = "上传失败,重新上传"
                loadingProgress?.visibility = View.GONE
                loadingFail?.visibility = View.VISIBLE
            }
            LogUtils.log("loading finish -------------------------------------")

        } else {
            LogUtils.log("url start -------------------------------------")
            loadingLayout?.visibility = View.GONE
            if (picBean.imgUrl != null) {
                img?.setImageURI(picBean.imgUrl)
            } else {
                // With neither source set, positions 0 to 2 each get their own placeholder, and
                // position 3 and above share bg_pic_3.
                val resId = when (position) {
                    0 -> R.mipmap.bg_pic_0
                    1 -> R.mipmap.bg_pic_1
                    2 -> R.mipmap.bg_pic_2
                    else -> R.mipmap.bg_pic_3
                }
                img?.setImageResource(resId)
            }
            LogUtils.log("url finish -------------------------------------")
        }
        LogUtils.log("onBindRecycleViewHolder finish -------------------------------------")
    }

    fun updatePics(position: Int, list: ArrayList<PicBean>) {
        setList(list)
        // Stored before notifyDataSetChanged so that the rebind of this position sees it.
        selectedPosition = position
        notifyDataSetChanged()
    }
}
