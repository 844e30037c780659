/*
 * Shows a non-cancelable dialog with a code image, a text field and confirm and cancel controls,
 * and passes clicks to a Callback. create() must run first, because it inflates the views and
 * builds the Dialog. Until then every setter and show() reaches only null fields and does nothing.
 * The class listens to its own text field and enables confirm only while the input is exactly four
 * characters long. Clicks never close the dialog, so the caller must call dismiss() from the
 * callback.
 */
package com.valsatro.library.widget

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
import com.valsatro.library.R
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class GraphicCodeDialog(private val context: Context) : TextWatcher, View.OnClickListener {
    /**
     * Null until create() runs. Every use goes through a safe call, so calls made earlier do
     * nothing instead of throwing.
     */
    private var dialog: Dialog? = null
    private var display: Display? = null
    private var mainLayout: LinearLayout? = null
    private var confirmButton: Button? = null
    private var codeImage: SimpleDraweeView? = null
    private var codeInput: ClearEditText? = null
    private var errorText: TextView? = null
    private var cancelButton: ImageView? = null
    private var listener: Callback? = null


    init {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
    }

    fun create(): GraphicCodeDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.view_graphic_code, null)
        mainLayout = view.findViewById(R.id.mainView)
        confirmButton = view.findViewById(R.id.sure)
        errorText = view.findViewById(R.id.errMsg)
        codeImage = view.findViewById(R.id.imgCode)
        codeInput = view.findViewById(R.id.etCode)
        cancelButton = view.findViewById(R.id.cancel)

        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog?.setContentView(view)
        // The back key cannot cancel the dialog, so it closes only through dismiss().
        dialog?.setCancelable(false)

        // Sets the panel to 80% of the display width, for example 1080 px gives 864 px. If the
        // display is missing, the width becomes 0.
        val screenW = (display?.width?.times(0.8))?.toInt() ?: 0
        mainLayout?.layoutParams = FrameLayout.LayoutParams(screenW, ViewGroup.LayoutParams.WRAP_CONTENT)
        confirmButton?.setOnClickListener(this)
        codeImage?.setOnClickListener(this)
        cancelButton?.setOnClickListener(this)
        codeInput?.addTextChangedListener(this)
        // Starts disabled. afterTextChanged enables it only once four characters have been
        // entered.
        confirmButton?.isEnabled = false
        return this
    }

    fun setErrorMessage(errMsg: String): GraphicCodeDialog {
        errorText?.text = errMsg
        errorText?.setTextColor(context.resources.getColor(R.color.red_ff3434))
        return this
    }

    fun setImageUri(res: String): GraphicCodeDialog {
        codeImage?.setImageURI(res)
        return this
    }

    fun show() {
        try {
            // Clearing the field fires afterTextChanged with length 0. This disables confirm
            // again, so each showing starts with an empty, locked input.
            codeInput?.setText("")
            dialog?.show()
        } catch (e: Exception) {
        }

    }

    fun dismiss() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
        }

    }

    /**
     * Returns null rather than false if create() has not run.
     */
    fun isShowing(): Boolean? {
        return dialog?.isShowing
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Hands over the current input and leaves the dialog open. Clicks do nothing when no
            // listener is set.
            R.id.sure -> listener?.onConfirm(codeInput?.text.toString())
            R.id.imgCode -> listener?.onImageClick()
            R.id.cancel -> listener?.onCancel()
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // Only a length of exactly 4 enables confirm. A length of 3 or 5, or a null Editable,
        // disables it.
        confirmButton?.isEnabled = s?.length == 4
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    interface Callback {
        fun onImageClick()
        fun onConfirm(code: String)
        fun onCancel()
    }

    fun setListener(l: Callback) {
        this.listener = l
    }
}
