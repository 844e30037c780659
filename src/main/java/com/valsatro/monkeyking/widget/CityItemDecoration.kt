/*
 * A RecyclerView decoration that reserves a fixed band above every row and draws a header bitmap
 * into it, showing the letter kept for that row's adapter position. getItemOffsets makes the gap,
 * and onDrawOver paints each visible child's header over the list after the items are drawn.
 * setLetters supplies the text, so it must run before drawing with at least as many letters as
 * adapter positions. Each header is a freshly inflated layout that is measured and laid out off
 * screen and then captured as a bitmap.
 */
package com.valsatro.monkeyking.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.valsatro.library.util.DensityUtil
import com.valsatro.monkeyking.R

class CityItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
  /**
   * Indexed directly by adapter position, so entry n is the header text for row n.
   */
  private var letters: ArrayList<String> = ArrayList()
  /**
   * Used both as the top inset for every row and as the exact height the header is measured to, so
   * the drawn bitmap fills the gap.
   */
  private var headerHeight=DensityUtil.dp2px(context, 15f)

  override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDraw(canvas, parent, state)
  }

  override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(canvas, parent, state)

    val left = parent.paddingLeft.toFloat()
    var top: Float

    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      val minTop = child?.bottom?.toFloat() ?: 0f
      // Keeps the header within the reserved band while letting it move up with its row. With
      // headerHeight 45, a child at top 10 and bottom 200 gives min(max(10,45),200)=45, so it is
      // drawn at 0. A child at top -100 and bottom 30 gives 30, so it is drawn at -15 and pushed
      // partly off screen.
      top = Math.min(Math.max(child?.top ?: 0, headerHeight).toFloat(), minTop)
      val position = parent.getChildAdapterPosition(child)
      // Children being removed or animated can report NO_POSITION, and that value cannot index
      // letters.
      if (position == RecyclerView.NO_POSITION) continue
      canvas.drawBitmap(createHeaderBitmap(position), left, top - headerHeight,null)
    }
  }

  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
    super.getItemOffsets(outRect, view, parent, state)

    outRect.top = headerHeight
  }


  fun setLetters(letterList: List<String>) {
    // An empty list is ignored, so the previous letters stay in place.
    if (letterList.size == 0) return
    letters.clear()
    letters.addAll(letterList)
  }

  private fun createHeaderBitmap(position: Int): Bitmap {
    // The context must be an Activity, or this cast throws.
    val displayMetrics = (context as Activity).windowManager.defaultDisplay
    val width = displayMetrics.width
    val headerView = View.inflate(context, R.layout.header_city, null)
    val title = headerView.findViewById<TextView>(R.id.title_tv)
    // Throws if letters has no entry at this position.
    title!!.text = letters[position]
    headerView.measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY))
    headerView.layout(0, 0, headerView.measuredWidth, headerView.measuredHeight)
    headerView.isDrawingCacheEnabled = true
    headerView.buildDrawingCache()

    // The bitmap belongs to the new view's drawing cache, and every call inflates another view.
    return headerView.drawingCache
  }
}
