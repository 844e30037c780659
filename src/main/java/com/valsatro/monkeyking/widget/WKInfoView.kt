/*
 * A three-slot panel where each slot pairs an image with a caption. Captions show dash
 * placeholders until setData fills every slot from the first three HomeTheme items.
 */
package com.valsatro.monkeyking.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.bean.HomeTheme

class WKInfoView @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

  init {
    initView(context)
  }

  private fun initView(context: Context) {
    View.inflate(context, R.layout.layout_wkinfo_view, this)
    // The layout may lack a slot's TextView, so each placeholder is set only when that view is
    // found.
    if (findViewById<TextView>(R.id.text_tv0)!=null)
      findViewById<TextView>(R.id.text_tv0)!!.text = "-- --\n" + "-- --"
    if (findViewById<TextView>(R.id.text_tv1)!=null)
      findViewById<TextView>(R.id.text_tv1)!!.text = "-- --\n" + "-- --"
    if (findViewById<TextView>(R.id.text_tv2)!=null)
      findViewById<TextView>(R.id.text_tv2)!!.text = "-- --\n" + "-- --"
  }

  fun setData(datas: ArrayList<HomeTheme>?) {
    // A null list, or one with fewer than three items, leaves the current content unchanged. Items
    // beyond the third are ignored.
    if (datas == null || datas.size < 3) {
      return
    }
    // Each item's pic_url is loaded into the matching image slot, and its text goes into the
    // caption below it.
    findViewById<SimpleDraweeView>(R.id.img_iv0)?.setImageURI(datas[0].pic_url)
    findViewById<TextView>(R.id.text_tv0)?.text = datas[0].text
    findViewById<SimpleDraweeView>(R.id.img_iv1)?.setImageURI(datas[1].pic_url)
    findViewById<TextView>(R.id.text_tv1)?.text = datas[1].text
    findViewById<SimpleDraweeView>(R.id.img_iv2)?.setImageURI(datas[2].pic_url)
    findViewById<TextView>(R.id.text_tv2)?.text = datas[2].text
  }
}
