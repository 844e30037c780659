/*
 * Row view with a title, a central EditText and optional info and arrow icons, configured from XML
 * attributes. The constructor reads every attribute into fields before initViews runs, because
 * initViews applies them to the inflated children; the TypedArray is recycled afterwards. Taps on
 * the icons, and on the content when it is not editable, go to one ShowInfoListener. That listener
 * may be set after construction, since the click lambdas read the field only when a tap happens.
 */
package com.ixvevik.sineo.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.ixvevik.sineo.library.R
import kotlinx.android.synthetic.main.layout_credit_verification_item.view.*

class CreditVerificationItemView : RelativeLayout {

    private var itemName: String? = null
    private var centerValueText: String? = null
    private var centerValueHint: String? = null
    // These resource colors also serve as the fallbacks when the matching attributes are absent.
    private var centerTextColor = resources.getColor(R.color.color_c6c6c6)
    private var centerHintColor = resources.getColor(R.color.color_gray_28)
    private var centerTextEditable: Boolean = false
    private var showMoreImage: Boolean = false
    private var showInfoImage: Boolean = false
    private var listener: ShowInfoListener? = null


    /****************************************
     * Constructors
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // With null attrs, each getter below returns its given default, or null for strings.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CreditVerificationItemView)
        itemName = typedArray.getString(R.styleable.CreditVerificationItemView_itemName)
        centerValueText = typedArray.getString(R.styleable.CreditVerificationItemView_itemCenterValueText)
        centerValueHint = typedArray.getString(R.styleable.CreditVerificationItemView_itemCenterValueHintText)
        centerTextColor = typedArray.getColor(R.styleable.CreditVerificationItemView_itemCenterValueColor, resources.getColor(R.color.color_c6c6c6))
        centerHintColor = typedArray.getColor(R.styleable.CreditVerificationItemView_itemCenterValueHintColor, resources.getColor(R.color.color_gray_28))
        centerTextEditable = typedArray.getBoolean(R.styleable.CreditVerificationItemView_isCenterTextEdit, false)
        showMoreImage = typedArray.getBoolean(R.styleable.CreditVerificationItemView_isShowMoreImage, false)
        showInfoImage = typedArray.getBoolean(R.styleable.CreditVerificationItemView_isShowInfoImage, false)
        initViews()
        typedArray.recycle()
    }

    private fun initViews() {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.layout_credit_verification_item, this)
        credit_verification_title.text = itemName
        // Read-only mode: the content cannot take focus or input, is disabled, and its click
        // handler forwards to the listener.
        if (!centerTextEditable) {
            credit_verification_content.isFocusable = false
            credit_verification_content.isFocusableInTouchMode = false
            credit_verification_content.isEnabled = false
            credit_verification_content.setOnClickListener { listener?.onClick() }
        }
        // Text and hint are applied only when their attributes are present, otherwise the layout's
        // own values stay.
        if (centerValueText != null) {
            credit_verification_content.setText(centerValueText)
        }
        if (centerValueHint != null) {
            credit_verification_content.hint = centerValueHint
        }
        credit_verification_content.setTextColor(centerTextColor)
        credit_verification_content.setHintTextColor(centerHintColor)
        // The icons are only ever made visible here, so the layout's visibility applies when the
        // flags are false.
        if (showInfoImage) {
            credit_verification_info.visibility = View.VISIBLE
        }
        if (showMoreImage) {
            credit_verification_arrow.visibility = View.VISIBLE
        }
        // Both icons forward to the listener whether or not they were made visible.
        credit_verification_info.setOnClickListener { listener?.onClick() }
        credit_verification_arrow.setOnClickListener { listener?.onClick() }

    }

    fun setCenterTextValue(content: String) {
        credit_verification_content.setText(content)
    }

    // Returns the live EditText content; this is an empty string when nothing has been entered.
    fun getCenterTextValue(): String {
        return credit_verification_content.text.toString()
    }

    fun setShowInfoListener(listener: ShowInfoListener) {
        this.listener = listener
    }


    // Exposes the EditText so callers can change its input settings or listeners directly.
    fun getCenterView(): EditText {
        return credit_verification_content
    }

    interface ShowInfoListener {
        fun onClick()
    }
}
