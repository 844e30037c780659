/*
 * Builds a chainable alert dialog from the widget_dialog layout, in which every optional part
 * starts hidden and each setter reveals only what it fills. build() must run first, because it
 * inflates and binds the views, creates the AppCompatDialog and sizes the background. Before that,
 * the dialog and view fields are null and the ?. calls in every setter do nothing. Setters return
 * this so calls can be chained, and show() displays the result. Both button handlers run the
 * caller's listener and then dismiss the same dialog instance.
 */
package com.valsatro.library.widget

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.text.TextUtils
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valsatro.library.R

class CommonDialog(private val context: Context) {
    /**
     * Null until build() runs, and read by show(), setNonCancelable() and both button click
     * handlers.
     */
    private var dialog: AppCompatDialog? = null

    private var backgroundLayout: LinearLayout? = null
    private var contentLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var dividerView: ImageView? = null
    private var positiveButton: Button? = null
    private var negativeButton: Button? = null

    private val display: Display

    /**
     * The default display is captured once at construction so build() can size the dialog relative
     * to the screen width.
     */
    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    fun build(): CommonDialog {
        //设置布局
        val view = LayoutInflater.from(context).inflate(R.layout.widget_dialog, null)
        // Binding before setContentView lets the fields point at the very views the dialog will
        // display.
        bindViews(view)

        dialog = AppCompatDialog(context, R.style.AlertDialogStyle)
        // After the content is set, the background is forced to 72% of the display width with
        // wrapped height; for example, a 1080 px wide display gives 1080 × 0.72 = 777.6, which
        // toInt() truncates to 777 px.
        dialog?.setContentView(view)

        //设置背景的宽度为屏幕宽的0.72
        backgroundLayout?.layoutParams = FrameLayout.LayoutParams((display.width * 0.72).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        return this
    }

    fun setTitle(title: String): CommonDialog {
        // An empty title leaves the title view GONE as bindViews set it, so no title row is shown.
        if (!TextUtils.isEmpty(title)) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        }
        return this
    }

    fun setMessage(msg: String, isCenter: Boolean): CommonDialog {
        // An empty message keeps the message view hidden, and isCenter is then ignored.
        if (!TextUtils.isEmpty(msg)) {
            messageView?.visibility = View.VISIBLE
            messageView?.text = msg
            messageView?.gravity = if (isCenter) {
                //文字内容居中
                Gravity.CENTER
            } else {
                //文字内容靠左
                Gravity.START
            }
        }
        return this
    }

    fun setNegativeButton(text: String, listener: View.OnClickListener): CommonDialog {
        // Only the negative button reveals the divider, so a dialog with just a positive button
        // shows no divider.
        dividerView?.visibility = View.VISIBLE
        negativeButton?.visibility = View.VISIBLE
        // An empty text falls back to a fixed default label.
        negativeButton?.text = if (TextUtils.isEmpty(text)) "取消" else text
        negativeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The caller's listener runs before the dismiss, so it still sees the dialog open,
                // and every click closes the dialog afterwards.
                listener.onClick(v)
                dialog?.dismiss()
            }
        })

        return this
    }

    fun setPositiveButton(text: String, listener: View.OnClickListener): CommonDialog {
        positiveButton?.visibility = View.VISIBLE
        // An empty text falls back to a fixed default label, and clicks behave like the negative
        // button's: listener first, then dismiss.
        positiveButton?.text = if (TextUtils.isEmpty(text)) "确定" else text
        positiveButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onClick(v)
                dialog?.dismiss()
            }
        })
        return this
    }

    fun show() {
        dialog?.show()
    }

    /**
     * Hides every optional part so that only those a setter later reveals appear; an id missing
     * from the layout leaves its field null, and the setters then skip it.
     */
    private fun bindViews(view: View?) {
        backgroundLayout = view?.findViewById(R.id.cl_bg_dialog) as LinearLayout?
        contentLayout = view?.findViewById(R.id.ll_dialog_content) as LinearLayout?
        titleView = view?.findViewById(R.id.tv_dialog_title) as TextView?
        titleView?.visibility = View.GONE
        messageView = view?.findViewById(R.id.tv_content) as TextView?
        messageView?.visibility = View.GONE
        dividerView = view?.findViewById(R.id.vLine) as ImageView?
        dividerView?.visibility = View.GONE
        positiveButton = view?.findViewById(R.id.btn_positive) as Button?
        positiveButton?.visibility = View.GONE
        negativeButton = view?.findViewById(R.id.btn_negative) as Button?
        negativeButton?.visibility = View.GONE
    }

    /**
     * Turns off cancelling by the back key; called before build(), it has no effect because the
     * dialog is still null.
     */
    fun setNonCancelable(): CommonDialog {
        dialog?.setCancelable(false)
        return this
    }

}
