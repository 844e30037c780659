/*
 * Inflates a fixed layout into itself as soon as it is constructed, then fills three image and
 * text slots from the first three HomeTheme entries passed to setData.
 */
package com.valsatro.monkeyking.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.bean.HomeTheme
import kotlinx.android.synthetic.main.layout_wkinfo_view.view.*

class WKInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        inflate(context, R.layout.layout_wkinfo_view, this)
    }

    fun setData(list: ArrayList<HomeTheme>?){
        // A null list or one with fewer than three entries changes nothing, so the earlier content
        // stays. Entries past index 2 are never shown.
        if (list == null || list.size < 3){
            return
        } else{
            img_iv0?.setImageURI(list[0].pic_url)
            text_tv0?.text = list[0].text
            img_iv1?.setImageURI(list[1].pic_url)
            text_tv1?.text = list[1].text
            img_iv2?.setImageURI(list[2].pic_url)
            text_tv2?.text = list[2].text
        }
    }
}
