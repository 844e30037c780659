/*
 * Result panel whose icon, title, two text lines and two button labels are all taken from XML
 * attributes. Every constructor ends in the three-argument one, which reads the attributes into
 * fields and then inflates and fills the layout once. There are no setters, so the content is
 * fixed at construction.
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

class ResultDataView :RelativeLayout {
    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    /**
     * Property initializers run before this body, so the defaults below are in place before
     * readAttributes overwrites them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if(attrs != null) {
            readAttributes(attrs)
        }
        initViews()
    }

    /**
     * -1 marks that no icon resource was given, and it is also the default passed to
     * getResourceId.
     */
    private var iconRes: Int = -1
    private var title: String? = null

    private var greenText: String? = null
    private var grayText: String? = null

    private var yesText: String? = null
    private var noText: String? = null

    private var iconView: ImageView? = null
    private var titleView: TextView? = null

    private var greenView: TextView? = null
    private var grayView: TextView? = null

    private var yesButton: TextView? = null
    private var noButton: TextView? = null

    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.resultData)
        iconRes = typedArray.getResourceId(R.styleable.resultData_result_icon, -1)
        title = typedArray.getString(R.styleable.resultData_result_title)
        grayText = typedArray.getString(R.styleable.resultData_result_gray)
        greenText = typedArray.getString(R.styleable.resultData_result_green)
        yesText = typedArray.getString(R.styleable.resultData_result_yes)
        noText = typedArray.getString(R.styleable.resultData_result_no)
        typedArray.recycle()
    }

    private fun initViews() {
        val service = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        service.inflate(R.layout.result_data_view, this)

        iconView = findViewById(R.id.icon)
        // The resource is set as the ImageView background, and the view is hidden entirely when no
        // icon is given.
        if (iconRes != -1)
            iconView?.setBackgroundResource(iconRes)
        iconView?.visibility = if (iconRes != -1) {
            View.VISIBLE
        } else {
            View.GONE
        }


        titleView = findViewById<View>(R.id.title) as TextView
        titleView?.text = title
        // The title, green and gray lines are each hidden when their text is null or empty.
        titleView?.visibility = if (!TextUtils.isEmpty(title)) View.VISIBLE else View.GONE

        greenView = findViewById(R.id.tv_green)
        greenView?.text = greenText
        greenView?.visibility = if (!TextUtils.isEmpty(greenText)) View.VISIBLE else View.GONE

        grayView = findViewById(R.id.tv_gray)
        grayView?.text = grayText
        grayView?.visibility = if (!TextUtils.isEmpty(grayText)) View.VISIBLE else View.GONE

        // Button labels are applied even when null, and their visibility is not changed here. This
        // class attaches no click listeners to them.
        yesButton = findViewById(R.id.yesBtn)
        yesButton?.text = yesText

        noButton = findViewById(R.id.noBtn)
        noButton?.text = noText

    }
}
