/*
 * Renders a button whose size preset, colour style and title come from XML attributes. init reads
 * these attributes, caches the screen width, and then applies the text and style. onMeasure
 * ignores the parent's constraints and forces an exact size from the preset. setStyle switches the
 * background and then recomputes the text colour to match. The view's context must be an Activity,
 * because init casts it to one to read the display width.
 */
package com.valsatro.library.widget

import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import com.valsatro.library.R
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.util.LogUtil

class MkButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NoShakeButton(context, attrs, defStyleAttr) {
    private var version: Int? = null
    private var type = 0
    /**
     * Stays null when no attributes are given. onMeasure then matches no preset and measures 0 by
     * 0.
     */
    private var size: Int? = null
    /**
     * loadAttributes may replace this with "", which setTextInfo turns back into this default.
     */
    private var title = "确定"
    private var screenWidth: Int = 0

    companion object {
        val VERSION_1 = 1
    }

    init {
        if (attrs != null) {
            loadAttributes(attrs)
        }
        // Any context that is not an Activity throws a ClassCastException here.
        val windowManager = context as Activity
        screenWidth = windowManager.windowManager?.defaultDisplay?.width ?: 0
        applyDefaults()
    }

    private fun loadAttributes(attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MkButton)
        version = ta.getInteger(R.styleable.MkButton_cb_version, VERSION_1)
        // A missing title becomes an empty string, so setTextInfo falls back to the default text.
        title = ta.getString(R.styleable.MkButton_cb_title) ?: ""
        type = ta.getInt(R.styleable.MkButton_cb_type, 0)
        size = ta.getInt(R.styleable.MkButton_cb_size, 0)

        LogUtil.logIfNotDebug("MkButton bgColor --->" + type + " ;" + "  btnSize --->" + size + " ;")

        // Recycled only after all values have been read, because the array cannot be used
        // afterwards.
        ta.recycle()
    }

    private fun applyDefaults() {
        setTextInfo(title)
        setStyle(type)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int = 0
        var height: Int = 0

        // Preset 4 takes the screen width minus twice dip2px(10), for example 1080 − 2 × 30 = 1020
        // when that value is 30. Any value outside 0 to 4 leaves both sizes at 0.
        when (size) {
            0 -> {
                width = DensityUtil.dip2px(context, 87f)
                height = DensityUtil.dip2px(context, 29f)
            }
            1 -> {
                width = DensityUtil.dip2px(context, 87f)
                height = DensityUtil.dip2px(context, 41f)
            }
            2 -> {
                width = DensityUtil.dip2px(context, 120f)
                height = DensityUtil.dip2px(context, 41f)
            }
            3 -> {
                width = DensityUtil.dip2px(context, 192f)
                height = DensityUtil.dip2px(context, 41f)
            }
            4 -> {
                width = screenWidth - DensityUtil.dip2px(context, 10f) * 2
                height = DensityUtil.dip2px(context, 41f)
            }
        }

        // EXACTLY applies the preset size whatever the layout parameters ask for.
        super.onMeasure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))

    }

    /**
     * Types 0 to 3 choose a background. Any other value keeps the current background and gets the
     * default text colour.
     */
    fun setStyle(type: Int) {
        this.type = type
        when (this.type) {
            0 -> {
                setRedBackground()
            }
            1 -> {
                setWhiteBackground()
            }
            2 -> {
                setGrayBackground()
            }
            3 -> {
                setRedStrokeBackground()
            }
        }

        // The text colour is recomputed after every background change, so the two always match the
        // current type.
        updateTextColor()
    }

    fun setTextInfo(info: String) {
        gravity = Gravity.CENTER
        text = if (TextUtils.isEmpty(info)) "确定" else info
        // The text size is given in dp units, not sp.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        updateTextColor()
    }

    /**
     * Types 1 and 2, and any unknown type, share the default colour list.
     */
    private fun updateTextColor() {
        when (this.type) {
            0 -> {
                setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_red_color))
            }
            3 -> {
                setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_red_stroke_color))
            }
            else -> {
                setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_color))
            }
        }
    }

    private fun setGrayBackground() {
        setBackgroundResource(R.drawable.custom_button_gray_style)
    }

    private fun setWhiteBackground() {
        setBackgroundResource(R.drawable.custom_button_white_style)
    }

    private fun setRedBackground() {
        setBackgroundResource(R.drawable.custom_button_red_style)
    }

    private fun setRedStrokeBackground() {
        setBackgroundResource(R.drawable.custom_button_red_stroke_style)
    }
}
