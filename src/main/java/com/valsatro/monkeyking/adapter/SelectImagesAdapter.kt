/*
 * Lays out equally sized picture tiles from PicBean items and chooses, per item, between a
 * placeholder layout and an image layout. The context constructor computes the tile size once from
 * the screen width, and both bind paths apply that size to the tile. The image path also applies
 * it to the image view. Items with neither a local path nor a URL get a placeholder drawable.
 * Other items load the URL, or else the local file after it has been evicted from Fresco's caches.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.PicBean
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.util.LogUtil

/**
 * description : 选择图片 adapter
 */
class SelectImagesAdapter : EasyRecyclerViewAdapter {

    companion object

    /**
     * Stays -1 unless the context constructor sets it; only the value 0 selects the numbered
     * placeholders.
     */
    private var imageType = -1
    private var picList: java.util.ArrayList<PicBean>? = null
    /**
     * Both sizes stay 0 when the no-argument constructor is used, which gives tiles of 0 by 0
     * pixels.
     */
    private var itemWidth = 0
    private var itemHeight = 0

    constructor() : super()

    constructor(context: Context, imgType: Int) : this() {
        this.imageType = imgType
        picList = java.util.ArrayList()

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width// 屏幕宽度（设备配置）
        // Half of the screen width after 40dp is taken off. For example, a 1080px screen where
        // 40dp converts to 120px gives (1080 - 120) / 2 = 480.
        itemWidth = (width - DensityUtil.dip2px(context, 40f)) / 2
        // Integer division runs before the multiplication, so 480 gives 160 * 2 = 320, and 481
        // also gives 320.
        itemHeight = itemWidth / 3 * 2
    }


    /**
     * Type 0 is a placeholder, used when neither a local path nor a URL is set. It indexes the
     * layouts returned by getItemLayouts().
     */
    override fun getRecycleViewItemType(position: Int): Int {
        val localBean = getList()[position] as PicBean

        return if (TextUtils.isEmpty(localBean.imgUri) && TextUtils.isEmpty(localBean.imgUrl))
            0
        else
            1
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // Recomputes the type from the item itself, so the branch chosen here always agrees with
        // getRecycleViewItemType.
        if (getRecycleViewItemType(position) == 0)
            bindDefaultHolder(holder, position)
        else
            bindNormalHolder(holder, position)
    }

    private fun bindDefaultHolder(holder: EasyRecyclerViewHolder?, i: Int) {
        val mRelativeLayout = holder?.findViewById(R.id.relativeLayout) as RelativeLayout?
        mRelativeLayout?.layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
        val mImageView = holder?.findViewById(R.id.item_image_default) as SimpleDraweeView?

        var resId: Int
        // Positions 0, 1 and 2 each get their own placeholder, and every later position shares
        // bg_pic_3. Any other imageType uses bg_pic_default for every position.
        if (imageType == 0) {
            when (i) {
                0 -> resId = R.mipmap.bg_pic_0
                1 -> resId = R.mipmap.bg_pic_1
                2 -> resId = R.mipmap.bg_pic_2
                else -> resId = R.mipmap.bg_pic_3
            }
        } else {
            resId = R.mipmap.bg_pic_default
        }

        mImageView?.setImageResource(resId)
    }

    private fun bindNormalHolder(holder: EasyRecyclerViewHolder?, i: Int) {
        val mRelativeLayout = holder?.findViewById(R.id.relativeLayout) as RelativeLayout?
        mRelativeLayout?.layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
        val mImageView = holder?.findViewById(R.id.item_image_normal) as SimpleDraweeView?
        mImageView?.layoutParams = RelativeLayout.LayoutParams(itemWidth, itemHeight)
        LogUtil.log("showImageViewHolder ---------->>> start")


        val bean = getList()[i] as PicBean

        // A non-empty URL wins even when a local path is also set.
        if (!TextUtils.isEmpty(bean.imgUrl)) {
            mImageView?.setImageURI(bean.imgUrl)
        } else {
            // image is a local file; drop any cached copy before showing it
            val uri = Uri.parse("file://" + bean.imgUri)

            val imagePipeline = Fresco.getImagePipeline()
            imagePipeline.evictFromMemoryCache(uri)
            imagePipeline.evictFromDiskCache(uri)
            imagePipeline.evictFromCache(uri)
            mImageView?.setImageURI(uri)
        }
        LogUtil.log("showImageViewHolder ---------->>> end")
    }

    override fun getItemLayouts(): IntArray
    {
        // The order must match the values from getRecycleViewItemType(): the default layout is type 0 and the normal
        // layout is type 1.
        return intArrayOf(R.layout.item_select_image_default, R.layout.item_select_image_normal)
    }


}
