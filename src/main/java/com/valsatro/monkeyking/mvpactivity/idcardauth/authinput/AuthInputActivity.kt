package com.valsatro.monkeyking.mvpactivity.idcardauth.authinput

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher

import com.valsatro.library.base.BasePresenter
import com.valsatro.library.util.InputFilterUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import kotlinx.android.synthetic.main.activity_auth_input.*

class AuthInputActivity : MvpBaseActivity(), AuthInputContract.AuthInputView {
    override fun createPresenter(): BasePresenter {
        return newPresenter()
    }

    companion object {
        // Presenter held by the base activity, typed for this screen
        fun presenterOf(activity: AuthInputActivity): AuthInputPresenter {
            // Throws ClassCastException if createPresenter ever returns another type; newPresenter
            // keeps it an AuthInputPresenter.
            return activity.presenter as AuthInputPresenter
        }
    }

    override fun showName(name: String) {
        infoname_et.setText(name)
        // Submit is enabled only when both fields are non-empty. TextUtils.isEmpty does not trim,
        // so whitespace-only text still enables it.
        if (!TextUtils.isEmpty(infoname_et.text.toString()) && !TextUtils.isEmpty(idcard_et.text.toString())) {
            presenterOf(this).setSubmitEnabled(authinput_submit, true)
        } else {
            presenterOf(this).setSubmitEnabled(authinput_submit, false)
        }
    }


    override fun showIdcard(idcard: String) {
        idcard_et.setText(idcard)
        if (!TextUtils.isEmpty(infoname_et.text.toString()) && !TextUtils.isEmpty(idcard_et.text.toString())) {
            presenterOf(this).setSubmitEnabled(authinput_submit, true)
        } else {
            presenterOf(this).setSubmitEnabled(authinput_submit, false)
        }
    }


    override fun initListeners() {
        // Assigning filters replaces any set in the layout. The InputFilterUtil filter runs first,
        // then names are capped at 40 characters.
        infoname_et.filters = arrayOf(InputFilterUtil.getInputFilter(), InputFilter.LengthFilter(40))
        infoname_et.addTextChangedListener(object : TextWatcher {


            override fun afterTextChanged(s: Editable?) {
                // s is the name field's new text. The id card field is read fresh, so either field
                // going empty disables submit.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(idcard_et.text.toString())) {
                    presenterOf(this@AuthInputActivity).setSubmitEnabled(authinput_submit, true)
                } else {
                    presenterOf(this@AuthInputActivity).setSubmitEnabled(authinput_submit, false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // No filters are set on the id card field, so its length is not capped here.
        idcard_et.addTextChangedListener(object : TextWatcher {


            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(infoname_et.text.toString())) {
                    presenterOf(this@AuthInputActivity).setSubmitEnabled(authinput_submit, true)
                } else {
                    presenterOf(this@AuthInputActivity).setSubmitEnabled(authinput_submit, false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        authinput_submit.setOnClickListener {
            // Both values are sent untrimmed, exactly as typed.
            presenterOf(this).submit(infoname_et.text.toString(), idcard_et.text.toString())
        }
    }

    protected fun newPresenter(): AuthInputPresenter = AuthInputPresenter(this, this)
    override fun initView() {
        // Submit starts disabled until both fields hold text.
        presenterOf(this@AuthInputActivity).setSubmitEnabled(authinput_submit, false)
    }

    override fun initTitle() {
        setTitleText("身份认证")
    }

    override fun initData() {
        // The intent is parsed before start so that start works with its values.
        presenterOf(this).parseIntent(intent)
        presenterOf(this).start(this)
    }
    override fun finishPage() {
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_auth_input
}
