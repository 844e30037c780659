/*
 * Shows an HTML-formatted promotion text in a scrollable dialog and reports a stored string to a
 * listener when the OK view is tapped. The layout and its views exist only after onCreate, which
 * Dialog runs on show or create, so showContent must come after that. An earlier call leaves the
 * text unset because contentView is still null.
 */
package com.valsatro.library.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.valsatro.library.R

/**
 * 活动显示dialog
 *
 */
class DiscountDialog : Dialog {

    private var contentView: TextView? = null
    private var listener: OnOkClickListener? = null
    private var message: String? = null


    constructor(context: Context?, themeResId: Int) : super(context!!, themeResId)

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_activities_discount)
        setCanceledOnTouchOutside(true)
        initContentView()
        setupOkButton()
    }

    private fun initContentView() {
        contentView = findViewById(R.id.dialog_discount_content)
        contentView!!.movementMethod = ScrollingMovementMethod.getInstance() //设置可以滚动的效果
    }

    private fun setupOkButton() {
        findViewById<TextView>(R.id.dialog_discount_ok)!!.setOnClickListener { listener?.onConfirm(message!!) }
    }


    fun setListener(listener: OnOkClickListener) {
        this.listener = listener
    }

    /**
     * A null content clears the text. The message is kept as given and handed to onConfirm when OK
     * is tapped.
     */
    fun showContent(content: String?, message: String?) {
        this.message = message
        if (content != null) {
            contentView?.text = Html.fromHtml(content)
        } else {
            contentView?.text = ""
        }
    }


    interface OnOkClickListener{
        fun onConfirm(topPageId: String)
    }


}
