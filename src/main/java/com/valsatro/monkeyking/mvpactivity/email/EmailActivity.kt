/*
 * Shows the account's email address and lets the user submit a new one through an MVP presenter.
 * loadData asks the presenter for user details by the uid from UserPrefs, and showDetailResult
 * then fills the input, records savedEmail and noEmailBound, and sets the input and buttons from
 * the activation state. A TextWatcher checks every edit against a regex and either toggles the
 * send button or shows the reset button, depending on whether an email is already bound. Both
 * buttons call submitEmail, and the presenter's reply comes back through showUpdateResult.
 */
package com.valsatro.monkeyking.mvpactivity.email

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.bean.UserUpdataRequest
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.ToastUtil2
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity

class EmailActivity : MvpBaseActivity<EmailPresenterImpl>(), EmailContract.EmailView {

    private var emailInput: EditText? = null
    private var sendButton: Button? = null
    private var resetButton: Button? = null
    /**
     * Set only in applyUserDetail. It picks the branch in updateSendButton and
     * updateActivateState, and whether tapping the input unlocks it. It stays false until details
     * arrive.
     */
    private var noEmailBound = false
    /**
     * The email returned by the server, where empty means none. The watcher compares edits against
     * it, so retyping the same address counts as unchanged.
     */
    private var savedEmail = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_email
    }

    override fun initViews() {
        emailInput = findViewById(R.id.edit_email)
        sendButton = findViewById(R.id.btn_send)
        resetButton = findViewById(R.id.btn_reset_send)

    }

    override fun initListeners() {
        emailInput?.setOnClickListener(MyOnClickListener())
        sendButton?.setOnClickListener(MyOnClickListener())
        resetButton?.setOnClickListener(MyOnClickListener())
        emailInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val txt = emailInput?.text.toString()

                if (TextUtils.isEmpty(savedEmail)) {
                    if (matchesEmailPattern(txt)) {
                        updateSendButton(true)
                    } else {
                        updateSendButton(false)
                    }
                } else {
                    if (txt != savedEmail) {
                        if (matchesEmailPattern(txt)) {
                            updateSendButton(true)
                        } else {
                            updateSendButton(false)
                        }
                    } else {
                        updateSendButton(false)
                    }
                }
            }
        })
    }

    override fun createPresenter(): EmailPresenterImpl {
        return EmailPresenterImpl(this, this)
    }

    override fun initTitle() {
        setMainTitle("\u7535\u5b50\u90ae\u7bb1")
    }

    override fun loadData() {
        requestUserDetail()
    }

    /**
     * The reply comes back asynchronously through showDetailResult.
     */
    private fun requestUserDetail() {
        val param = UserDetailRequestBean()
        param.setUid(UserPrefs(this).getUid())
        (presenter as EmailPresenterImpl).loadUserDetail(param)
    }

    /**
     * Only code 0 is applied; any other code just shows the server message.
     */
    override fun showDetailResult(result: UserAuthResult) {
        if (result.getCode() == 0) {
            applyUserDetail(result)
        } else {
            ToastUtil2.showToast(this, result.getMsg())
        }
    }

    private fun applyUserDetail(result: UserAuthResult) {
        if (!TextUtils.isEmpty(result.getEmail())) {
            // savedEmail is assigned before setText because setText fires afterTextChanged. The
            // watcher then sees text equal to savedEmail and passes false to updateSendButton. At
            // that moment noEmailBound still holds its earlier value.
            savedEmail = result.getEmail()
            emailInput?.setText(result.getEmail())
            noEmailBound = false
        } else {
            //没有
            noEmailBound = true

        }
        // Only 0 and 1 change the views; -1 is skipped, and any other value falls through the when
        // untouched.
        if (result.getActivate() != -1) {
            updateActivateState(result.getActivate())
        }
    }

    private fun updateActivateState(tag: Int) {
        when (tag) {
            // With an email bound, this locks the input, makes send inert and shows the reset
            // button. Without one, it unlocks the input and restores the send button's colour and
            // background.
            0 -> {
                //未认证
                if (!noEmailBound) {
                    emailInput?.isFocusable = false
                    emailInput?.isFocusableInTouchMode = false
                    sendButton?.isClickable = false
                    sendButton?.text = "\u8ba4\u8bc1\u4e2d"
                    sendButton?.setTextColor(resources.getColor(R.color.color_3))
                    sendButton?.background = null
                    resetButton?.visibility = View.VISIBLE
                } else {
                    emailInput?.isFocusable = true
                    emailInput?.isFocusableInTouchMode = true
                    sendButton?.isClickable = true
                    sendButton?.hint = "\u8bf7\u8f93\u5165\u516c\u53f8\u90ae\u7bb1"
                    sendButton?.setTextColor(resources.getColor(R.color.color_0))
                    sendButton?.background = resources.getDrawable(R.drawable.corners_grey)
                    resetButton?.visibility = View.GONE
                }
            }

            // Locks the input and hides reset whatever noEmailBound holds.
            1 -> {
                //认证
                emailInput?.isFocusable = false
                emailInput?.isFocusableInTouchMode = false
                sendButton?.isClickable = false
                sendButton?.text = "\u5df2\u8ba4\u8bc1"
                sendButton?.setTextColor(resources.getColor(R.color.color_10))
                sendButton?.background = null
                resetButton?.visibility = View.GONE
            }
        }
    }

    /**
     * Blank input shows a toast and sends nothing. Otherwise the uid and the entered email go to
     * updateUser.
     */
    private fun submitEmail() {
        if (TextUtils.isEmpty(emailInput?.text.toString())) {
            ToastUtil2.showToast(this, "\u8bf7\u8f93\u5165\u7535\u5b50\u90ae\u4ef6")
            return
        } else {
            val param = UserUpdataRequest()
            param.setUid(UserPrefs(this).getUid())
            val txt = emailInput?.text.toString()
            if (!TextUtils.isEmpty(txt)) {
                param.setEmail(txt)
            }
            (presenter as EmailPresenterImpl).updateUser(param)
        }
    }

    /**
     * When errCode is -1, code decides between success, which toasts and closes the screen, and a
     * server message. Any other errCode goes to showErrorToast.
     */
    override fun showUpdateResult(result: BaseResult) {
        if (result.getErrCode() == -1) {
            if (result.getCode() == 0) {
                ToastUtil2.showToast(this, "\u63d0\u4ea4\u6210\u529f")
                finish()
            } else {
                ToastUtil2.showToast(this, result.getMsg())
            }
        } else {
            ToastUtil2.showErrorToast(this, result.getErrCode())
        }
    }

    private fun matchesEmailPattern(text: String): Boolean {
        val regex = Regex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
        return regex.matches(text)
    }

    /**
     * With no email bound, tag sets clickability and picks between two background drawables. With
     * one bound, send always stays inert and tag only shows or hides the reset button.
     */
    private fun updateSendButton(tag: Boolean) {
        if (noEmailBound) {
            if (tag) {
                sendButton?.isClickable = true
                sendButton?.setTextColor(resources.getColor(R.color.color_0))
                sendButton?.background = resources.getDrawable(R.drawable.bg_button_color6_select)
            } else {
                sendButton?.isClickable = false
                sendButton?.setTextColor(resources.getColor(R.color.color_0))
                sendButton?.background = resources.getDrawable(R.drawable.bg_button_color2_select)
            }
        } else {
            sendButton?.isClickable = false
            sendButton?.background = null
            if (tag) {
                resetButton?.visibility = View.VISIBLE
            } else {
                resetButton?.visibility = View.GONE
            }
        }
    }

    fun getMvpView(): BasePresenter<*> {
        return createPresenter()
    }


    /**
     * Each view gets its own instance; the when compares the clicked view against the stored
     * fields.
     */
    inner class MyOnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v) {
                emailInput -> {
                    // Undoes the focus lock from updateActivateState so a bound email can be
                    // edited, and opens the soft keyboard.
                    if (!noEmailBound) {
                        //有
                        emailInput?.isFocusable = true
                        emailInput?.isFocusableInTouchMode = true
                        emailInput?.requestFocus()
                        val imm: InputMethodManager = emailInput?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(emailInput, 0)

                    }
                }

                // Send and reset share the same submit path.
                sendButton -> submitEmail()

                resetButton -> submitEmail()


            }
        }
    }
}
