/*
 * Wraps a single inflated submit button, and sends its clicks to two optional listener types. The
 * button's label comes from the submit_res attribute. The constructor reads the attribute before
 * inflating, so the label can be set as soon as the button is found. Enabling and disabling toggle
 * the button and ask ButtonStyleUtil for a matching style. Exceptions are caught, so callers never
 * see them.
 */
package com.ixvevik.sineo.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import com.ixvevik.sineo.library.R
import com.ixvevik.sineo.library.util.ButtonStyleUtil
import com.valsatro.library.util.LogUtil

class GeneralBottomButton @JvmOverloads constructor(mContext: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(mContext, attributeSet, defStyle) {

    private var submitButton: Button? = null
    private var submitText: String? = null
    private var submitListener: OnSubmitListener? = null
    private var buttonListener: OnButtonClickListener? = null

    init {

        if (attributeSet != null) {
            loadAttr(attributeSet)
        }
        initView()
    }

    private fun loadAttr(attributeSet: AttributeSet) {
        val typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.BottomButton)
        submitText = typedArray.getString(R.styleable.BottomButton_submit_res)
        typedArray.recycle()

    }

    private fun initView() {
        val layoutInflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_bottom_button, this)
        // The layout must contain a view with id submitButton. If that view is missing, this
        // non-null cast throws during construction.
        submitButton = findViewById<View>(R.id.submitButton) as Button
        submitButton?.text = submitText
        // Each click calls both listeners in turn and skips whichever is null. Only the second
        // listener receives the button.
        submitButton?.setOnClickListener {
            submitListener?.onSubmit()
            buttonListener?.onButtonClick(submitButton!!)
        }

    }

    fun setText(s:String?){
        try {
            submitButton?.text = s
        }catch (e:Exception){

        }

    }

    fun enableButton(){
        try {
            submitButton?.isEnabled = true
            // Style code 1 goes with enabling and 3 with disabling. If either step fails here,
            // only a fixed marker line is logged.
            ButtonStyleUtil.applyStyle(submitButton,context,1)
        }catch (e:Exception){
            LogUtil.log("GeneralBottomButton ---------------------------")
        }

    }

    fun disableButton(){
        try {
            submitButton?.isEnabled = false
            ButtonStyleUtil.applyStyle(submitButton,context,3)
        }catch (e:Exception){

        }

    }

    /**
     * The two setListener overloads differ by interface type. Each listener is stored in its own
     * field, so setting one does not clear the other.
     */
    fun setListener(listener: OnSubmitListener) {
        submitListener = listener
    }
    fun setListener(listener: OnButtonClickListener) {
        buttonListener = listener
    }

    interface OnSubmitListener {
        fun onSubmit()
    }

    interface OnButtonClickListener {
        fun onButtonClick(b:Button)
    }
}
