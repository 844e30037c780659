/*
 * Sets up a NoShakeButton from XML attributes. A title sets the label, a style type from 0 to 3
 * picks both a background drawable and a text color list, and a size code fixes the measured width
 * and height. Construction reads the attributes, takes the screen width from the hosting Activity,
 * and then applies the text and style. setStyle and setTextInfo can be called again later, and
 * each refreshes the text color from the current type.
 */
package com.ixvevik.sineo.library.widget

import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.ixvevik.sineo.library.R
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.widget.NoShakeButton
import com.valsatro.library.util.LogUtil

/**
 * 说明: 一整套的按钮样式自定义
 */
class MkButton @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : NoShakeButton(mContext, attributeSet, defStyle) {
    private var version: Int? = null
    private var btnSize: Int? = null
    private var type = 0 //样式:0,1,2,3
    /**
     * Default title. If attributes are present but cb_title is absent, it becomes empty, and
     * setTextInfo still shows 确定.
     */
    private var title: String = "确定"
    private var screenWidth: Int = 0

    companion object {}

    init {
        if (attributeSet != null) {
            loadAttr(attributeSet)
        }
        // The context must be an Activity, because this cast throws otherwise. The display width
        // stored here is used only by size code 4.
        val wm = (mContext as Activity).windowManager
        val width = wm?.defaultDisplay?.width
        screenWidth = width ?:0
        initView()

    }

    private fun loadAttr(attributeSet: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MkButton)
        version = typedArray.getInteger(R.styleable.MkButton_cb_version, 1)
        title = typedArray.getString(R.styleable.MkButton_cb_title) ?: ""
        type = typedArray.getInt(R.styleable.MkButton_cb_type, 0)
        btnSize = typedArray.getInt(R.styleable.MkButton_cb_size, 0)
        LogUtil.log("MkButton bgColor --->$type ;  btnSize --->$btnSize ;")
        typedArray.recycle()
    }

    private fun initView() {
        setTextInfo(title)
        setStyle(type)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = 0
        var h = 0

        // Only codes 0 to 4 set a size. Any other value, including null when no attributes were
        // given, measures 0 by 0. Example for code 4: if dip2px turns 10dp into 30px, a 1080px
        // screen gives a width of 1080 - 60 = 1020px.
        if (btnSize == 4) {
            w = screenWidth - DensityUtil.dip2px(context, 10f) * 2
            h = DensityUtil.dip2px(context, 41f)
        } else if (btnSize == 3){
            w = DensityUtil.dip2px(context, 192f)
            h = DensityUtil.dip2px(context, 41f)
        } else if (btnSize == 2) {
            w = DensityUtil.dip2px(context, 120f)
            h = DensityUtil.dip2px(context, 41f)
        } else if (btnSize == 1) {
            w = DensityUtil.dip2px(context, 87f)
            h = DensityUtil.dip2px(context, 41f)
        }else if(btnSize == 0){
            w = DensityUtil.dip2px(context, 87f)
            h = DensityUtil.dip2px(context, 29f)
        }

        // Both specs are EXACTLY and the incoming specs are ignored, so the parent's layout params
        // do not change the chosen size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
    }

    /**
     * 设置整体样式
     * @param type 样式 0,1,2,3
     */
    fun setStyle(type: Int) {
        // A value outside 0 to 3 keeps the current background but still updates the text color,
        // which then uses the default color list.
        this.type = type
        when(this.type) {
            0 -> setRedBackground()
            1 -> setWhiteBackground()
            2 -> setGrayBackground()
            3 -> setRedStrokeBackground()
        }
        updateTextColor()
    }

    /**
     * 设置文字
     * @param info 信息
     */
    fun setTextInfo(info: String){
        gravity = Gravity.CENTER
        text = if (TextUtils.isEmpty(info)){
            "确定"
        }else{
            info
        }

        // The text size is always set to 14 in dip units, which replaces any size set in XML.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
        updateTextColor()
    }

    private fun updateTextColor(){
        when(type) {
            0 -> setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_red_color))
            3 -> setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_red_stroke_color))
            else -> setTextColor(ContextCompat.getColorStateList(context, R.color.custom_button_color))
        }

    }

    private fun setGrayBackground(){
        setBackgroundResource(R.drawable.custom_button_gray_style)

    }
    private fun setWhiteBackground(){
        setBackgroundResource(R.drawable.custom_button_white_style)

    }
    private fun setRedBackground(){
        setBackgroundResource(R.drawable.custom_button_red_style)

    }
    private fun setRedStrokeBackground(){
        setBackgroundResource(R.drawable.custom_button_red_stroke_style)

    }
    fun enableButton(){
        isEnabled = true
    }
    fun disableButton(){
        isEnabled = false
    }

}
