/*
 * Shows a non-cancelable dialog with a code image, a text input, a confirm button and a close
 * button, and passes user actions to a Callback. build must be called first, because it inflates
 * the view, creates the Dialog and wires the listeners. Until then the setters, show and dismiss
 * do nothing, since every view field is still null. The dialog never dismisses itself: through
 * onSure, onImageClick and onCancel the caller decides whether to dismiss, reload the image with
 * setCodeImage or show an error.
 */
package com.valsatro.monkeyking.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.widget.ClearEditText
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class GraphicCodeDialog(private val context: Context) : TextWatcher, View.OnClickListener {


    private var codeImage: SimpleDraweeView? = null
    private var codeInput: ClearEditText? = null
    private var errorText: TextView? = null
    private var dialog: Dialog? = null
    private var sureButton: Button? = null
    private var contentLayout: LinearLayout? = null
    /**
     * Read once in init. build uses its width to size the content.
     */
    private var display: Display? = null
    private var listener: Callback? = null
    private var cancelButton: ImageView? = null

    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    @SuppressLint("InflateParams")
    fun build(): GraphicCodeDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.view_graphic_code, null)
        contentLayout = view.findViewById(R.id.content_layout)
        sureButton = view.findViewById(R.id.sure)
        errorText = view.findViewById(R.id.errMsg)
        codeImage = view.findViewById(R.id.imgCode)
        codeInput = view.findViewById(R.id.et_input)
        cancelButton = view.findViewById(R.id.close)
        // 定义Dialog布局和参数
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog!!.setContentView(view)
        dialog!!.setCancelable(false)
        // Content width is 80% of the display width, so 1080 px gives 864. If display is null the
        // width stays 0.
        var width = 0;
        // 调整dialog背景大小
        display?.apply {
            width = (this.width * 0.8).toInt()
        }
        contentLayout?.layoutParams = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        sureButton?.setOnClickListener(this)
        codeImage?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
        codeInput?.addTextChangedListener(this)
        // Confirm starts disabled and only afterTextChanged can enable it.
        sureButton?.isEnabled = false
        return this
    }

    fun setErrorMessage(errMsg: String): GraphicCodeDialog {
        errorText?.text = errMsg
        return this
    }

    fun setCodeImage(res: String): GraphicCodeDialog {
        codeImage?.setImageURI(res)
        return this
    }

    /**
     * Exceptions from showing are caught and ignored, so a failed show reports nothing.
     */
    fun show() {
        try {
            dialog?.show()

        } catch (e: Exception) {}
    }

    fun dismiss() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Null before build.
     */
    fun isShowing() = dialog?.isShowing

    /**
     * Only the three wired views are handled. With no listener set, clicks do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sure -> {
                val code = codeInput?.text.toString()
                listener?.onSure(code)
            }
            R.id.imgCode -> {
                listener?.onImageClick()
            }
            R.id.close -> {
                listener?.onCancel()
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Confirm is enabled only at exactly 4 characters, so 3 or 5 characters disable it.
     */
    override fun afterTextChanged(s: Editable?) {
        val length = s?.length
        sureButton?.isEnabled = length != null && length == 4
    }

    interface Callback {

        fun onSure(code: String)

        fun onImageClick()

        fun onCancel()
    }

    /**
     * Replaces any earlier listener. It can be set before or after build, because onClick reads it
     * at click time.
     */
    fun setListener(listener: Callback) {
        this.listener = listener
    }
}
