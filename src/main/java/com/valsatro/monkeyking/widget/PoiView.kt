/*
 * A LinearLayout that fills itself with the view_poi layout when constructed, inflating it with
 * itself as the parent, so the layout's views become its children.
 */
package com.valsatro.monkeyking.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valsatro.monkeyking.R

class PoiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? =null, defStyleAttr: Int=0):LinearLayout(context,attrs,defStyleAttr){
  init {
    inflateLayout()
  }

  private fun inflateLayout() {
    val inflate=context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    inflate.inflate(R.layout.view_poi,this)
  }

}
