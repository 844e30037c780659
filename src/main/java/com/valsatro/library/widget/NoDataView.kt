/*
 * Placeholder for empty or failed screens, made of an icon, a title and up to two buttons chosen
 * by an integer type. The type and an optional fixed title come from XML attributes, which are
 * read before the layout is inflated. The type is applied once at construction, and setState
 * reapplies a type later. A non-empty attribute title always replaces the per-type text, so such a
 * view keeps one title across every state.
 */
package com.valsatro.library.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valsatro.library.R

class NoDataView : RelativeLayout {


    /**
     * Defaults to 0, which matches no branch in setTypeState.
     */
    private var type: Int = 0
    private var title: String? = null

    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var redButton: TextView? = null
    private var strokeButton: TextView? = null

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
                : super(context, attrs, defStyleAttr) {
        if (attrs != null) {
            readAttributes(attrs)
        }
        initViews()
    }

    private fun initViews() {
        val service = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        // Inflating with this as the root attaches the layout's views directly to this
        // RelativeLayout, so the findViewById calls below search them.
        service.inflate(R.layout.no_data_view, this)
        iconView = findViewById(R.id.no_data_view_icon)
        titleView = findViewById(R.id.no_data_view_title)
        redButton = findViewById(R.id.no_data_view_button_red)
        strokeButton = findViewById(R.id.no_data_view_button_stroke)
        setTypeState(type)
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoDataView)
        type = typedArray.getInt(R.styleable.NoDataView_type, 0)
        title = typedArray.getString(R.styleable.NoDataView_title)
        typedArray.recycle()
    }

    fun setTitleContent(content: String?) {
        titleView?.text = content
    }

    /**
     * Both buttons share one listener, which can tell them apart only by the View passed to
     * onClick.
     */
    fun setButtonListener(listener: OnClickListener) {
        strokeButton?.setOnClickListener(listener)
        redButton?.setOnClickListener(listener)
    }

    /**
     * 1-网络错误显示按钮：刷新
     * 2-车辆列表为空
     * 3、5-没有符合条件的车型
     * 4-没有找到搜索的地点
     *
     */
    fun setState(type: Int) {
        setTypeState(type)
    }

    private fun setTypeState(type: Int) {
        // This local shadows the title field. For a type outside 1 to 5 it stays null, drawable
        // stays 0, and button visibility is left as it was.
        var title: String? = null
        var drawable = 0
        when (type) {
            1 -> {
                title = "网络不给力，请稍后重试"
                drawable = (R.mipmap.icon_no_data_net)
                // Branch 2 changes only the red button. The stroke button keeps whatever
                // visibility the layout or an earlier call gave it.
                redButton?.visibility = View.GONE
                strokeButton?.visibility = View.VISIBLE
                strokeButton?.text = "刷新"
            }
            2 -> {
                title = "抱歉，没有符合条件的车辆哦"
                drawable = (R.mipmap.icon_no_data_car_list)
                redButton?.visibility = View.VISIBLE
                redButton?.text = "换个时间地点试试吧"
            }
            // Types 3 and 5 share the same text and icon, and they hide both buttons as type 4
            // does.
            3, 5 -> {
                title = "抱歉，没有符合条件的车型哦\n换个条件试试吧"
                drawable = (R.mipmap.icon_no_data_car_list)
                redButton?.visibility = View.GONE
                strokeButton?.visibility = View.GONE
            }
            4 -> {
                title = "没有找到您搜索的地点"
                drawable = (R.mipmap.icon_no_data_address)
                redButton?.visibility = View.GONE
                strokeButton?.visibility = View.GONE
            }
        }

        //外部使用来自定义显示文案
        if (!TextUtils.isEmpty(this.title)) {
            title = this.title
        }

        // setTitleContent can overwrite this text afterwards, until the next setState call.
        titleView?.text = title
        iconView?.setImageResource(drawable)
    }


}
