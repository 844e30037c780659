/*
 * Refresh header for a SmartRefreshLayout that shows the refresh_gif image only once a pull
 * begins. The constructor inflates the header layout, has Glide load the image into its view and
 * hides it. The layout then drives onStateChanged, which shows the image on PullDownToRefresh and
 * hides it on None, and onFinish, which hides it before handing off to the base class.
 */
package com.valsatro.library.stickyhead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.valsatro.library.R
import com.valsatro.library.util.LogUtil
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract

class WKCarHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InternalAbstract(context, attrs, defStyleAttr), RefreshHeader {
    private var refreshImage: ImageView? = null
    init {
        LogUtil.log("WKCarHeader init")

        val layoutInflater = LayoutInflater.from(this.context)
        layoutInflater.inflate(R.layout.refresh_header_general_layout, this)

        refreshImage = findViewById<ImageView>(R.id.refresh_header_img)!!

        // Loading happens once here rather than on each pull; later state changes only toggle
        // visibility.
        val imageViewTarget: RequestBuilder<Drawable> = Glide.with(context).load(R.mipmap.refresh_gif)
        imageViewTarget.into(refreshImage!!)

        refreshImage?.visibility = View.GONE
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        LogUtil.log("WKCarHeader onStateChanged, newState=$newState")
        // Other states, such as Refreshing, leave visibility as it was, so the image stays shown
        // through the refresh until onFinish or None hides it.
        when (newState) {
            RefreshState.None -> {
                refreshImage?.visibility = View.GONE
            }
            RefreshState.PullDownToRefresh -> {
                refreshImage?.visibility = View.VISIBLE
            }
        }
        super.onStateChanged(refreshLayout, oldState, newState)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        LogUtil.log("WKCarHeader onFinish")
        refreshImage?.visibility = View.GONE
        return super.onFinish(refreshLayout, success)
    }
}
