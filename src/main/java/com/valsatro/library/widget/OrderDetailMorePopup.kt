/*
 * Shows a transparent drop-down popup with two actions, whose taps are forwarded to an optional
 * OnPopupListener as onContactService and onComplaint. All content and window settings are applied
 * from the init block at construction, so the popup can be shown straight away. A tap on either
 * action dismisses the popup before calling the listener, and any touch outside it also dismisses
 * it.
 */
package com.valsatro.library.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.valsatro.library.R
import com.valsatro.library.util.DensityUtil

class OrderDetailMorePopup(private val context: Context) : PopupWindow(context) {
    private var listener : OnPopupListener? = null

    init {
        init()
    }

    private fun init() {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        setContentView(createContentView())
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside touches together with focusability let a tap elsewhere or the back key close the
        // popup.
        this.isOutsideTouchable = true
        this.isFocusable = true
        initTouchInterceptor()
    }

    private fun createContentView(): View {
        val view = View.inflate(context, R.layout.popup_order_detail_more, null)
        // The contact button must exist in the layout, or !! throws; the complaint button may be
        // missing, in which case it simply gets no handler.
        val tvContactCs: TextView = view.findViewById<TextView>(R.id.btn_orddtl_contact_cs)!!
        val tvToComplaint: TextView? = view.findViewById(R.id.btn_orddtl_to_complaint) as TextView?

        tvContactCs.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Dismissing first means the popup is already closed when the listener runs; with
                // no listener set, a tap only closes it.
                dismiss()
                listener?.onContactService()
            }
        })
        tvToComplaint?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                listener?.onComplaint()
            }
        })

        return view
    }

    public fun showAtAnchor(anchor:View) {
        try {
            // Places the popup below the anchor, shifted 62 dp left and 10 dp up, converted to
            // pixels for the current density; any exception while showing is caught and ignored,
            // so the popup just doesn't appear.
            showAsDropDown(anchor, -DensityUtil.dip2px(context, 62f), -DensityUtil.dip2px(context, 10f))
        } catch (e:Exception) {

        }

    }

    private fun initTouchInterceptor() {
        setTouchInterceptor(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // ACTION_OUTSIDE events are consumed after dismissing, while every other event
                // returns false so the popup handles it normally.
                if (event != null && event.action === MotionEvent.ACTION_OUTSIDE) {
                    dismiss()
                    return true
                }
                return false
            }
        })
    }

    /**
     * Passing null removes the listener, so taps then only dismiss the popup.
     */
    public fun setOnPopupListener(listener:OnPopupListener?) {
        this.listener = listener
    }

    public interface OnPopupListener {
        abstract fun onContactService()
        abstract fun onComplaint()
    }

}
