package com.valsatro.monkeyking.mvpactivity.identification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.TenantAuthRequest
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.certificationresult.CertificationResultActivity
import kotlinx.android.synthetic.main.activity_identification.*

/**
 * 实名认证: the user's real name and ID number go to the tenant verification, which is then under
 * review. Opened from the mine tab, the car list's booking check and the system messages; the
 * type says from where.
 */
class IdentificationActivity : MvpBaseActivity<IdentificationPresenterImpl>(), IdentificationContract.IdentificationView {

    companion object {
        /** From the mine tab: after submitting, the verification status opens. */
        const val defaultType = "ACTIVITY_TYPE_DEFAULT"
        /** From a booking check: after submitting, the screen closes back to the booking. */
        const val REQUEST_TYPE = "ACTIVITY_TYPE_REQUEST"
        /** From a system message: as from the mine tab. */
        const val ACTIVITY_TYPE_AUTH = "ACTIVITY_TYPE_AUTH"

        fun start(activity: Activity, type: String, source: String, extras: Bundle?) {
            val intent = Intent(activity, IdentificationActivity::class.java)
            intent.putExtra("ACTIVITY_TYPE", type)
            intent.putExtra("EXTRA_BUNDLE_KEY", source)
            if (extras != null) {
                intent.putExtras(extras)
            }
            activity.startActivity(intent)
        }
    }

    override fun createPresenter(): IdentificationPresenterImpl = IdentificationPresenterImpl(this, this)

    override fun getLayoutId(): Int = R.layout.activity_identification

    override fun initTitle() {
        setMainTitle("实名认证")
    }

    override fun initViews() {
        presenter.setButtonState(identification_submit_btn, false)
    }

    override fun initListeners() {
        val watcher = object : TextWatcher {
            // The button is on for a name and an ID number of 18 characters; submit checks them.
            override fun afterTextChanged(s: Editable?) {
                presenter.setButtonState(identification_submit_btn, !TextUtils.isEmpty(identification_name_et.text.toString())
                        && identification_code_et.text.toString().length == 18)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        identification_name_et.addTextChangedListener(watcher)
        identification_code_et.addTextChangedListener(watcher)
        identification_submit_btn.setOnClickListener { submit() }
    }

    private fun submit() {
        val name = identification_name_et.text.toString().trim()
        val idNo = identification_code_et.text.toString().trim()
        if (TextUtils.isEmpty(name)) {
            showToast("请输入真实姓名")
            return
        }
        // 17 digits, then a digit or x/X.
        if (!StringUtils.regexMatches("^[0-9]{17}[0-9xX]$", idNo)) {
            showToast("身份证号格式错误")
            return
        }
        val request = TenantAuthRequest()
        request.uid = UserPrefs(this).getUid()
        request.name = name
        request.id_no = idNo
        presenter.submitTenantAuth(request)
    }

    override fun showResult(baseResult: BaseResult) {
        AuthStatusStore(this).setAuthStatus(2)
        AppConfigStore(this).setNeedRefreshUserDetail(true)
        if (intent.getStringExtra("ACTIVITY_TYPE") != REQUEST_TYPE) {
            CertificationResultActivity.start(this, "ACTITYPE_TYPE_ZUCHE", 2, false)
        }
        finish()
    }
}
