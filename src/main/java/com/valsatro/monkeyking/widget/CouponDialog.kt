/*
 * A builder-style dialog for entering a coupon code. buildDialog inflates the layout, wires the
 * field and buttons and sizes the panel. setListener attaches the confirm callback, and show then
 * opens the dialog and raises the keyboard. A TextWatcher keeps couponCode in step with the field
 * so the confirm button can pass it on. Confirming leaves the dialog open. Only the cancel button
 * or dismiss() closes it.
 */
package com.valsatro.monkeyking.widget

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.valsatro.monkeyking.R

/**
 * des：优惠券领取
 */
class CouponDialog(val context: Context) {

  private var dialog: AppCompatDialog? = null
  private var dialogView: LinearLayout? = null
  private var couponCodeEdit: EditText? = null
  private var positiveButton: Button? = null
  private var negativeButton: Button? = null
  private var listener: CouponConfirmListener? = null
  private var couponCode: String? = null
  /**
   * Read once at construction and used only to size the dialog width.
   */
  private val display: Display

  init {
    val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    display = manager.defaultDisplay
  }

  /**
   * This must be called before show(), because show() and dismiss() quietly do nothing while
   * dialog is null.
   */
  fun buildDialog(): CouponDialog {
    val view = LayoutInflater.from(context).inflate(R.layout.widget_dialog_coupon_gain, null)
    bindViews(view)
    dialog = AppCompatDialog(context, R.style.AlertDialogStyle)
    dialog?.setCanceledOnTouchOutside(false)
    // The dialog can be closed only through its buttons or dismiss(), not by back or an outside
    // touch.
    dialog?.setCancelable(false)
    dialog?.setContentView(view)
    // The width is 72% of the display, so a 1080 px display gives 777 px, with the height fitted
    // to the content.
    val params = FrameLayout.LayoutParams(
        (display.width * 0.72).toInt(),
        FrameLayout.LayoutParams.WRAP_CONTENT)
    dialogView?.layoutParams = params
    return this
  }

  private fun bindViews(view: View?) {
    dialogView = view?.findViewById<LinearLayout>(R.id.ll_dialog_view)
    couponCodeEdit = view?.findViewById<EditText>(R.id.et_coupon_code)
    couponCodeEdit?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable?) {
        couponCode = editable.toString()
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

    })
    positiveButton = view?.findViewById<Button>(R.id.btn_positive)
    positiveButton?.setOnClickListener{
      // If nothing has been typed, couponCode is still null and an empty string is sent.
      listener?.onConfirm(couponCode ?: "")
    }
    negativeButton = view?.findViewById<Button>(R.id.btn_negative)
    negativeButton?.setOnClickListener {
      // Closes the dialog without clearing the field, so any typed code remains the next time it
      // is shown.
      dialog?.dismiss()
    }
  }

  /**
   * 获取焦点并显示键盘
   */
  fun focusAndShowKeyboard(editText: EditText?) {
    editText?.run {
      // Posting defers focus until the view is in its window, so the focus request and keyboard
      // call can take effect.
      post {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val inputManager = this@CouponDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
      }
    }
  }

  fun setListener(listener: CouponConfirmListener): CouponDialog {
    this.listener = listener
    return this
  }

  fun show() {
    dialog?.show()
    focusAndShowKeyboard(couponCodeEdit)
  }

  fun dismiss() {
    try {
      // Resetting the field also fires afterTextChanged, so couponCode stays empty and a reopened
      // dialog starts blank. Any exception thrown here is ignored.
      couponCode = ""
      couponCodeEdit?.setText(couponCode)
      dialog?.dismiss()
    } catch (e: Exception) {
    }

  }

  interface CouponConfirmListener {
    fun onConfirm(code: String)
  }
}
