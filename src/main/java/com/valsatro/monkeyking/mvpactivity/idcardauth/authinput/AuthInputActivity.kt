/*
 * Collects a name and an ID number, keeps the submit button enabled only while both fields hold
 * text, and sends them as a TenantAuthRequest through the presenter. initData can prefill both
 * fields from intent extras; showName and showIdcard fill a field and re-check the button in the
 * same way the text watchers do. Every presenter call goes through presenterOf, whose cast relies
 * on createPresenter delegating to newPresenter. When the presenter reports a result, showResult
 * stores status 2, opens the result screen and closes this form.
 */
package com.valsatro.monkeyking.mvpactivity.idcardauth.authinput

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher

import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.TenantAuthRequest
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.certificationresult.CertificationResultActivity
import com.valsatro.monkeyking.mvpactivity.identification.IdentificationContract
import com.valsatro.monkeyking.mvpactivity.identification.IdentificationPresenterImpl
import kotlinx.android.synthetic.main.activity_auth_input.*

class AuthInputActivity : MvpBaseActivity<IdentificationPresenterImpl>(), IdentificationContract.IdentificationView {
    // Delegates to newPresenter, which keeps the presenter an IdentificationPresenterImpl as
    // presenterOf's cast requires.
    override fun createPresenter(): IdentificationPresenterImpl {
        return newPresenter()
    }

    companion object {
        // Presenter held by the base activity, typed for this screen
        fun presenterOf(activity: AuthInputActivity): IdentificationPresenterImpl {
            // Throws ClassCastException if createPresenter ever returns another type; newPresenter
            // keeps it an IdentificationPresenterImpl.
            return activity.presenter as IdentificationPresenterImpl
        }
    }

    // Fills the name field, then re-evaluates the button: enabled only when both fields have
    // length above zero, e.g. name "A" with an empty ID field leaves it disabled.
    fun showName(name: String) {
        infoname_et.setText(name)
        // TextUtils.isEmpty only tests for null or zero length, so a field holding a single space
        // counts as filled.
        if (!TextUtils.isEmpty(infoname_et.text.toString()) && !TextUtils.isEmpty(idcard_et.text.toString())) {
            presenterOf(this).setButtonState(authinput_submit, true)
        } else {
            presenterOf(this).setButtonState(authinput_submit, false)
        }
    }


    // Mirror of showName for the ID field, with the same two-field rule for the button.
    fun showIdcard(idcard: String) {
        idcard_et.setText(idcard)
        if (!TextUtils.isEmpty(infoname_et.text.toString()) && !TextUtils.isEmpty(idcard_et.text.toString())) {
            presenterOf(this).setButtonState(authinput_submit, true)
        } else {
            presenterOf(this).setButtonState(authinput_submit, false)
        }
    }


    override fun initListeners() {
        // Assigning filters replaces any set in the layout. The emoji filter runs first, then
        // names are capped at 40 characters.
        infoname_et.filters = arrayOf(StringUtils.getEmojiFilter(), InputFilter.LengthFilter(40))
        // Re-checks the button after every edit to the name, so clearing either field disables it
        // again.
        infoname_et.addTextChangedListener(object : TextWatcher {


            override fun afterTextChanged(s: Editable?) {
                // s is the name just edited; the ID field is read from the view.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(idcard_et.text.toString())) {
                    presenterOf(this@AuthInputActivity).setButtonState(authinput_submit, true)
                } else {
                    presenterOf(this@AuthInputActivity).setButtonState(authinput_submit, false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Same rule seen from the ID field; unlike the name field, no filters are set on it here.
        idcard_et.addTextChangedListener(object : TextWatcher {


            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(infoname_et.text.toString())) {
                    presenterOf(this@AuthInputActivity).setButtonState(authinput_submit, true)
                } else {
                    presenterOf(this@AuthInputActivity).setButtonState(authinput_submit, false)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Reads both fields at click time, so the request holds exactly what is shown, spaces
        // included.
        authinput_submit.setOnClickListener {
            val request = TenantAuthRequest()
            // The uid comes from stored preferences, not from the form.
            request.uid = UserPrefs(this).getUid()
            request.name = infoname_et.text.toString()
            request.id_no = idcard_et.text.toString()
            presenterOf(this).submitTenantAuth(request)
        }
    }

    protected fun newPresenter(): IdentificationPresenterImpl = IdentificationPresenterImpl(this, this)
    // The button starts disabled; only the watchers, showName or showIdcard can enable it.
    override fun initViews() {
        presenterOf(this@AuthInputActivity).setButtonState(authinput_submit, false)
    }

    override fun initTitle() {
        setMainTitle("身份认证")
    }

    override fun initData() {
        // The scanner's result, handed on by AuthenticationActivity, fills the form.
        intent.getStringExtra("extra_name")?.let { showName(it) }
        intent.getStringExtra("extra_number")?.let { showIdcard(it) }
    }
    /** The verification is under review now. */
    override fun showResult(baseResult: BaseResult) {
        // Status 2 is stored before the result screen opens with the same 2, and the form finishes
        // so Back does not return to it.
        AuthStatusStore(this).setAuthStatus(2)
        CertificationResultActivity.start(this, "ACTITYPE_TYPE_ZUCHE", 2, false)
        finishPage()
    }

    fun finishPage() {
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_auth_input
}
