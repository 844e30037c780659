/*
 * Shows a result or empty-state panel with an icon, a title, a gray line, a green line and yes/no
 * buttons. XML attributes are read at construction and applied when the layout is inflated. The
 * three setters replace those values at runtime, hide a view whose string is empty and return the
 * view, so calls can be chained.
 */
package com.ixvevik.sineo.library.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvevik.sineo.library.R
import com.valsatro.library.util.LogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class ResultDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var icon: ImageView? = null
    private var title: String? = null
    private var grayText: String? = null
    private var greenText: String? = null
    private var yesText: String? = null
    private var noText: String? = null
    /**
     * -1 means no icon; it is also the default when the attribute is absent.
     */
    private var iconRes = -1
    private var titleView: TextView? = null
    private var greenView: TextView? = null
    private var grayView: TextView? = null
    private var yesButton: TextView? = null
    private var noButton: TextView? = null

    init {
        // Attributes are read before initViews so the inflated views can show them. Without attrs,
        // every text is null and the icon is hidden.
        if (null != attrs) {
            readAttributes(attrs)
        }
        initViews()
    }

    private fun readAttributes(attrs: AttributeSet) {
        val typed = context.obtainStyledAttributes(attrs, R.styleable.resultData)
        iconRes = typed.getResourceId(R.styleable.resultData_result_icon, -1)
        title = typed.getString(R.styleable.resultData_result_title)
        grayText = typed.getString(R.styleable.resultData_result_gray)
        greenText = typed.getString(R.styleable.resultData_result_green)
        yesText = typed.getString(R.styleable.resultData_result_yes)
        noText = typed.getString(R.styleable.resultData_result_no)
        // The TypedArray goes back to the system here, so it must not be read after this line.
        typed.recycle()
    }

    private fun initViews() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.result_data_view, this)
        icon = findViewById(R.id.icon) as ImageView?
        if (iconRes != -1) {
            // The icon is applied as the view's background, not as its image source.
            icon?.setBackgroundResource(iconRes)
        }
        icon?.visibility = if (iconRes == -1) View.GONE else View.VISIBLE

        titleView = findViewById(R.id.title) as TextView?
        titleView?.text = title
        titleView?.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE

        greenView = findViewById(R.id.tv_green) as TextView?
        greenView?.text = greenText
        greenView?.visibility = if (TextUtils.isEmpty(greenText)) View.GONE else View.VISIBLE

        grayView = findViewById(R.id.tv_gray) as TextView?
        grayView?.text = grayText
        grayView?.visibility = if (TextUtils.isEmpty(grayText)) View.GONE else View.VISIBLE

        // The buttons get their text here but keep the visibility set in the layout; only the
        // button setters hide them when the label is empty.
        yesButton = findViewById(R.id.yesBtn) as TextView?
        yesButton?.text = yesText

        noButton = findViewById(R.id.noBtn) as TextView?
        noButton?.text = noText
    }

    /**
     * contentRes fills the gray line and contentRes1 fills the green one, which is also recoloured
     * to color_10. Any exception is only logged, so a failure partway through leaves the earlier
     * changes applied.
     */
    fun setEmptyData(iconResId: Int, titleRes: String, contentRes: String, contentRes1: String):ResultDataView {
        try {
            icon?.visibility = if (iconResId == -1) View.GONE else View.VISIBLE
            if (iconResId != -1) icon?.setBackgroundResource(iconResId)

            titleView?.visibility = if (TextUtils.isEmpty(titleRes)) View.GONE else View.VISIBLE
            titleView?.text = titleRes

            greenView?.visibility = if (TextUtils.isEmpty(contentRes1)) View.GONE else View.VISIBLE
            greenView?.text = contentRes1
            greenView?.setTextColor(resources.getColor(R.color.color_10))

            grayView?.visibility = if (TextUtils.isEmpty(contentRes)) View.GONE else View.VISIBLE
            grayView?.text = contentRes
        } catch (e: Exception) {
            LogUtil.log("setEmptyData Exception --- >> ")
        }

        return this
    }

    fun setNegativeButton(noRes: String, listener: View.OnClickListener):ResultDataView {
        try {
            noButton?.visibility = if (TextUtils.isEmpty(noRes)) View.GONE else View.VISIBLE
            noButton?.text = noRes

            // The wrapper calls the caller's listener first and then reports the click to
            // SensorsData. The listener is attached even when an empty label has hidden the
            // button.
            noButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onClick(v)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        } catch (e: Exception) {
            Log.e("mkMvpLibrary", "setNegativeButton Exception --- >> " + e.toString())
        }
        return this
    }

    /**
     * Follows the same pattern as setNegativeButton, applied to the yes button.
     */
    fun setPositiveButton(yesRes: String, listener: View.OnClickListener):ResultDataView {
        try {
            yesButton?.visibility = if (TextUtils.isEmpty(yesRes)) View.GONE else View.VISIBLE
            yesButton?.text = yesRes
            yesButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onClick(v)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        } catch (e: Exception) {
            Log.e("mkMvpLibrary", "setPositiveButton Exception --- >> " + e.toString())
        }
        return this
    }


}
