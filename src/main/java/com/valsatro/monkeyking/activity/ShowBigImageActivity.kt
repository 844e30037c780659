/*
 * Shows one image, whose URL comes in the "IMG_URL" extra, in a zoomable PhotoView loaded by
 * Glide. Tapping the button closes the screen with result code 3 and an empty Intent. initData and
 * initListeners both reach their views through getCachedView.
 */
package com.valsatro.monkeyking.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.github.chrisbanes.photoview.PhotoView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.base.BaseActivity
import com.valsatro.library.util.LogUtil
import com.bumptech.glide.request.RequestOptions

class ShowBigImageActivity : BaseActivity() {

    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_show_big_image_url
    }

    override fun initViews() {

    }

    override fun initExtras() {
    }

    override fun initTitle() {
        (getCachedView(R.id.ivTitleName) as Button?)!!.text = "查看照片"
    }

    override fun initListeners() {
        (getCachedView(R.id.big_img_btn) as TextView).setOnClickListener {
            val i = Intent()
            setResult(3, i)
            finish()
        }
    }

    override fun initData() {
        val imgUrl = intent.getStringExtra("IMG_URL")
        LogUtil.log(imgUrl)
        // DiskCacheStrategy.NONE means Glide neither writes this image to its disk cache nor reads
        // it from there.
        Glide.with(this).load(imgUrl).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(getCachedView(R.id.big_img_view) as PhotoView)
    }

    /**
     * Creates the map on first use, then looks up each id once. A null from findViewById is stored
     * too, but it reads back as a miss, so that id is searched again on the next call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

}
