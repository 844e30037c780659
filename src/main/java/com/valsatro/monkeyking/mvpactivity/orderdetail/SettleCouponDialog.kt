/*
 * Shows a frameless, full-width dialog holding a coupon image whose URL is passed in through the
 * fragment arguments. The caller sets the URL with setPicUrl before calling showDialog, and
 * onViewCreated reads it back when the view is built. Tapping the image closes the dialog and
 * opens the coupon management screen, while the cancel icon only closes it. Both showing and
 * dismissing swallow any exception, so a failed call does nothing instead of crashing.
 */
package com.valsatro.monkeyking.mvpactivity.orderdetail

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.coupon.exist.CouponManageActivity
import kotlinx.android.synthetic.main.dialog_settle_coupon.*

/**
 * 结算优惠券弹窗，展示优惠券图片
 */
class SettleCouponDialog : DialogFragment() {
    private val picUrlKey = "PIC_URL"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent theme and no frame let the dialog layout supply its own background.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Transparent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window is sized here rather than in onCreate so that the dialog's window already
        // exists: width fills the screen and height wraps the layout.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_settle_coupon, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without setPicUrl this is null, and Glide then shows the bg_place_dialog error image in
        // place of a coupon.
        val picUrl = arguments?.getString(picUrlKey)
        Glide.with(context!!)
                .load(picUrl)
                .apply(RequestOptions().placeholder(R.mipmap.bg_place_dialog).error(R.mipmap.bg_place_dialog))
                .into(coupon_iv!!)
        coupon_iv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
                // 跳转到优惠券管理页
                CouponManageActivity.start(context!!)
            }
        })
        cancel_iv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

    }

    // Must be called before the dialog is shown, because the fragment framework forbids replacing
    // arguments once the fragment is added. Any arguments already set are replaced.
    fun setPicUrl(url: String?) {
        val bundle = Bundle()
        bundle.putString(picUrlKey, url)
        arguments = bundle
    }

    fun showDialog(mananger: FragmentManager) {
        try {
            // If show fails, for example after the host has saved its state, the exception is
            // dropped and the dialog just does not appear.
            show(mananger, "settle_coupon")
        } catch (ignore: Exception) {
        }
    }

    override fun dismiss() {
        try {
            // Dismiss failures are ignored the same way, so the click handlers may call it safely
            // at any time.
            super.dismiss()
        } catch (ignored: Exception) {
        }
    }

}
