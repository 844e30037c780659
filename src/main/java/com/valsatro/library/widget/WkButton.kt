/*
 * Button with one of four preset themes chosen by an XML attribute. Construction reads that
 * integer into background, then applyStyle centers the text and sets the matching background
 * drawable and text color list. Unknown or missing values fall back to theme 1. The enable and
 * disable methods only flip isEnabled and leave the theme untouched.
 */
package com.valsatro.library.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import com.valsatro.library.R

/**
 *
 * @Description 自有主题样式按钮
 */
class WkButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : NoShakeButton(context, attrs, defStyleAttr) {

    /**
     * This is null when no attrs are passed, and 0 when attrs exist but omit the attribute; both
     * cases select the theme-1 style.
     */
    private var background: Int? = null

    init {
        attrs?.apply { loadAttributes(attrs) }
        applyStyle()
    }

    companion object {

    }

    private fun loadAttributes(attrs: AttributeSet) {
        val attr: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.lib_pub_WkButton)
        background = attr.getInteger(R.styleable.lib_pub_WkButton_lib_pub_button_background, 0)
        attr.recycle()
    }

    private fun applyStyle() {
        this.gravity = Gravity.CENTER
        setBackgroundResource(getBackgroundRes(background))
        setTextColor(getTextColorList(background))
    }

    private fun getBackgroundRes(background: Int?): Int {
        return when (background) {
            1 -> R.drawable.custom_button_1_background_selector
            2 -> R.drawable.custom_button_2_background_selector
            3 -> R.drawable.custom_button_3_background_selector
            4 -> R.drawable.custom_button_4_background_selector
            else -> R.drawable.custom_button_1_background_selector
        }
    }

    private fun getTextColorList(background: Int?): ColorStateList? {
        return when (background) {
            1 -> ContextCompat.getColorStateList(this.context, R.color.custom_button_1_color_selector)
            2 -> ContextCompat.getColorStateList(this.context, R.color.custom_button_2_color_selector)
            3 -> ContextCompat.getColorStateList(this.context, R.color.custom_button_3_color_selector)
            // For example, background 4 gives the theme-4 drawable with the color_DE5000 color
            // list, while background 7 gives theme 1 for both drawable and text color.
            4 -> ContextCompat.getColorStateList(this.context, R.color.color_DE5000)
            else -> ContextCompat.getColorStateList(this.context, R.color.custom_button_1_color_selector)
        }
    }

    fun enable() {
        this.isEnabled = true
    }

    fun disable() {
        this.isEnabled = false
    }

}
