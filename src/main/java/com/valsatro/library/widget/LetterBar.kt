/*
 * Draws a vertical column of labels, one per fixed 20 dp row, with the whole block centred
 * vertically in the view. Touches are turned back into a row index using the topOffset from the
 * last onDraw. Each hit is reported to the listener and shown in an optional indicator TextView,
 * which is hidden again on release. setLetters appends to the existing list and does not replace
 * it, so repeated calls add rows.
 */
package com.valsatro.library.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.valsatro.library.R
import com.valsatro.library.util.DensityUtil

class LetterBar : View {
    private var letters: ArrayList<String>? = null
    private var width: Int = 0
    private var height: Int = 0
    /**
     * Recomputed on each draw. onTouchEvent reuses it, so touch mapping depends on a draw having
     * happened first.
     */
    private var topOffset: Int = 0
    private var itemHeight: Float = 0.toFloat()
    private var totalHeight: Int = 0
    private var paint: Paint? = null
    private var indexListener: OnIndexChangedListener? = null
    private var indicatorView: TextView? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        letters = ArrayList()
        paint = Paint()
        paint?.color = context?.resources?.getColor(R.color.color_4270ed) ?: 0
        paint?.textSize = DensityUtil.dip2px(context, 11f).toFloat()
        paint?.isAntiAlias = true
        // Only a starting value; onDraw overwrites it with measuredWidth.
        width = DensityUtil.dip2px(context, 20f)
    }

    /**
     * A nonzero isAll adds one extra fixed label first, and a second fixed label is always added
     * before the given letters. For example, isAll = 1 with 26 letters gives 28 rows.
     */
    fun setLetters(letters: List<String>, isAll: Int) {
        if (isAll != 0) {
            this.letters?.add("历史")
        }
        this.letters?.add("热门")
        this.letters?.addAll(letters)
        itemHeight = DensityUtil.dip2px(context, 20f).toFloat()
        // The block height, for example 28 rows of 60 px gives 1680 px.
        totalHeight = (itemHeight * (this.letters?.size ?: 0)).toInt()

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        width = measuredWidth
        height = measuredHeight
        // This centres the block: height 1000 with totalHeight 560 gives 220. The value turns
        // negative when the rows are taller than the view.
        topOffset = (height - totalHeight) / 2

        if (letters == null || letters!!.size <= 0) {
            return
        }

        for (i in letters!!.indices) {
            val item = letters?.get(i) ?: ""
            // Centres the glyph bounds horizontally, for example width 60 and text width 20 give x
            // = 20.
            val x = width / 2 - measureTextWidth(item) / 2
            // Builds the baseline from the row top plus half the row and half the text height. For
            // example, i = 2, itemHeight 60, topOffset 220 and text height 30 give 340 + 15 + 30 =
            // 385, which centres the glyph in the 340–400 row.
            var y = i * itemHeight + topOffset
            y += measureTextHeight(item) / 2
            y += itemHeight / 2
            canvas.drawText(item, x.toFloat(), y, paint!!)
        }
    }

    /**
     * Uses the tight glyph bounds from getTextBounds, not the advance width, for both centring
     * helpers.
     */
    fun measureTextWidth(text: String): Float {
        val rect = Rect()
        paint?.getTextBounds(text, 0, text.length, rect)
        return rect.width().toFloat()
    }

    fun measureTextHeight(text: String): Float {
        val rect = Rect()
        paint?.getTextBounds(text, 0, text.length, rect)
        return rect.height().toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // For example, y 385, topOffset 220 and itemHeight 60 give 165 / 60 = 2.75, which
                // becomes 2. Because toInt truncates toward zero, a touch up to one row above the
                // block still maps to index 0.
                val index = ((event.y - topOffset) / itemHeight).toInt()
                // Out-of-range touches are ignored, and the indicator keeps its last text.
                if (index >= 0 && index < (letters?.size ?: 0)) {
                    if (indicatorView != null) {
                        indicatorView!!.visibility = View.VISIBLE
                        indicatorView!!.text = letters?.get(index)
                    }
                    // Fires on every DOWN and MOVE event inside a row, even when the index has not
                    // changed.
                    if (indexListener != null) {
                        indexListener!!.onIndexChanged(index)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (indicatorView != null) {
                    indicatorView!!.visibility = View.GONE
                }
            }
        }
        // Always consuming the event keeps MOVE and UP events coming to this view.
        return true
    }

    fun setOnIndexChangedListener(onIndexChangedListener: OnIndexChangedListener) {
        indexListener = onIndexChangedListener
    }

    fun setIndicatorTextView(textView: TextView) {
        indicatorView = textView
    }

    interface OnIndexChangedListener {
        fun onIndexChanged(index: Int)
    }
}
