/*
 * Drives the phone-number login form: edits of the phone and code fields go to a
 * LoginPresenterImpl, which answers through the LoginView methods to enable buttons, show a
 * picture-code dialog and start the code countdown. The get-code button's text doubles as state,
 * since the phone watcher looks for "s" in it to tell whether the 60-second countdown is running.
 * Submitting does not log in here: phone and code, or a WeChat request, are posted on LiveDataBus
 * under DO_LOGIN or DO_WECHAT. The dialog callbacks are attached only if initViews has created the
 * dialog before initListeners runs, because setListener is called through a null-safe reference.
 */
package com.valsatro.monkeyking.mvpactivity.login.fragment.nativelogin

import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.listeners.SpanClickListener
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SpanUtils
import com.valsatro.library.util.WxHelper
import com.valsatro.library.bean.WeChatUserDetailResult
import com.valsatro.library.widget.GraphicCodeDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.login.LoginContract
import com.valsatro.monkeyking.mvpactivity.login.LoginPresenterImpl
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlinx.android.synthetic.main.fragment_native_login.*

class NativeLoginFragment : MvpBaseFragment<LoginPresenterImpl>(), LoginContract.LoginView, View.OnClickListener {


    // Created in initViews; shows the picture code the presenter sends through showPicCode.
    private var dialog: GraphicCodeDialog? = null
    // Holds the one running countdown, so a new request and onDestroy can cancel it.
    private var countDownTimer: CountDownTimer? = null

    override fun initPresenter(): LoginPresenterImpl {
        return LoginPresenterImpl(mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_native_login
    }


    companion object Factory {
        /**
         * Puts the entrance string into the arguments bundle under the key "entrance".
         */
        fun newInstance(entrance: String): NativeLoginFragment {
            val fragment = NativeLoginFragment()
            val bundle = Bundle()
            bundle.putSerializable("entrance", entrance)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        loadData()
    }

    override fun initViews(view: View?, bundle: Bundle?) {
        dialog = GraphicCodeDialog(mActivity).create()
        // Both buttons start disabled until the presenter enables them through setLoading and
        // setButtonEnabled.
        btn_login_get_code.disable()
        btn_login.disable()
    }

    override fun initListeners() {
        iv_back_pressed.setOnClickListener(this)
        btn_login_get_code.setOnClickListener(this)
        btn_login_get_voice_code.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        wechatLogin.setOnClickListener(this)
        et_login_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // While the countdown shows text such as "42s", the presenter is told with false
                // that a code cannot be requested yet; any other button text passes true.
                if (btn_login_get_code.text.toString().contains("s")) {
                    presenter.onPhoneChanged(s.toString(), false)
                } else {
                    presenter.onPhoneChanged(s.toString(), true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Sets the analytics view ID again on every change to the phone text.
                SensorsDataAPI.sharedInstance().setViewID(et_login_phone, "mine_txt_mobile")
            }
        })
        et_login_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onCodeChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The dialog's callbacks all route back to the presenter, using its current loginType.
        dialog?.setListener(object : GraphicCodeDialog.Callback {
            override fun onCancel() {
                dialog?.dismiss()
            }

            // Tapping the image asks the presenter to request the SMS code again with no new
            // picture code set.
            override fun onImageClick() {
                presenter.requestSmsCode(presenter.loginType)
            }

            override fun onConfirm(code: String) {
                // The typed picture code is stored first so that the request that follows can
                // carry it.
                dialog?.dismiss()
                presenter.setPicVcode(code)
                presenter.requestSmsCode(presenter.loginType)
            }

        })

    }

    fun loadData() {
        // The WeChat section is shown only when WeChat is installed on the device.
        setThirdLoginVisible(WxHelper(mActivity).isWxInstalled())
        showServiceAgreement(getString(R.string.login_service_agreement))
    }

    override fun onDestroy() {
        // Stops the timer so its callbacks no longer update this fragment after it is destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_pressed -> mActivity.onBackPressed()
            R.id.btn_login_get_code -> {
                SensorsDataAPI.sharedInstance().setViewID(btn_login_get_code, "mine_btn_getcode")
                // The get-code button does not request a code here; it only tells the presenter to
                // switch to code login.
                presenter.switchToCodeLogin()
            }

            R.id.btn_login_get_voice_code -> presenter.switchToPwdLogin()

            R.id.btn_login -> {
                SensorsDataAPI.sharedInstance().setViewID(btn_login, "mine_btn_login")
                // LoginActivity's presenter logs in with the phone and code of this form.
                LiveDataBus.get().with("DO_LOGIN").setValue(hashMapOf("phone" to et_login_phone.text.toString(), "code" to et_login_code.text.toString()))
            }

            R.id.wechatLogin -> {
                SensorsDataAPI.sharedInstance().setViewID(wechatLogin, "mine_btn_login_otherway")
                // Posts true so that the WeChat login starts outside this fragment.
                LiveDataBus.get().with("DO_WECHAT", Boolean::class.java).setValue(true)
            }
        }
    }

    fun setThirdLoginVisible(b: Boolean) {
        // INVISIBLE keeps the section's space in the layout, unlike GONE.
        thirdLoginLayout.visibility = if (b) View.VISIBLE else View.INVISIBLE
    }

    // Example: for a 12-character hint, characters 7 through 12 are coloured.
    fun showVoiceCountdown(s: String) {
        // colour the last 5 characters of the text
        btn_login_get_voice_code.text = SpanUtils.colorText(s,
                ContextCompat.getColor(mActivity, R.color.color_4270ED),
                s.length - 5, s.length)
    }

    fun setVoiceCodeVisible(b: Boolean) {
        btn_login_get_voice_code.visibility = if (b) View.VISIBLE else View.INVISIBLE
    }

    fun showServiceAgreement(s: String) {
        // the last 10 characters form the clickable agreement link
        tv_service_agreement.text = SpanUtils.clickText(s,
                s.length - 10, s.length,
                ContextCompat.getColor(mActivity, R.color.color_4270ED),
                object : SpanClickListener {
                    override fun onClick() {
                        WebViewLauncher.openCarServiceAgreement(mActivity)
                    }
                })
        // Clickable spans react to taps only when the TextView uses LinkMovementMethod.
        tv_service_agreement.movementMethod = LinkMovementMethod.getInstance()
    }

    // Despite its name, this only enables or disables the get-code button.
    override fun setLoading(enabled: Boolean) {
        if (enabled) {
            btn_login_get_code.enable()
        } else {
            btn_login_get_code.disable()
        }
    }

    fun setGetCodeText(s: String) {
        btn_login_get_code.text = s
    }

    override fun setButtonEnabled(enabled: Boolean) {
        if (enabled) {
            btn_login.enable()
        } else {
            btn_login.disable()
        }
    }

    // An empty picture URI keeps the previous image, but the error message is replaced every time,
    // even with an empty one.
    override fun showPicCode(pic: String, msg: String) {
        if (!TextUtils.isEmpty(pic)) {
            dialog?.setImageUri(pic)
        }
        dialog?.setErrorMessage(msg)
        LogUtil.log("err msg ************** : $msg")
        // show() is skipped when the dialog is already open, so repeated errors only update it.
        if (dialog?.isShowing() == false) {
            dialog?.show()
        }
    }

    // The position argument is not used; the method only makes the code field focusable and
    // focuses it.
    fun focusCodeInput(position: Int) {
        et_login_code.isFocusable = true
        et_login_code.isFocusableInTouchMode = true
        et_login_code.requestFocus()
    }

    fun setCodeText(code: String) {
        et_login_code.setText(code)
    }

    /**
     * The code was sent: the get-code button counts 60 s down ("59s", which the phone watcher
     * reads), the voice-code offer shows and the code input takes the focus.
     */
    override fun onCodeRequested(type: Int) {
        focusCodeInput(type)
        setVoiceCodeVisible(true)
        showVoiceCountdown(getString(R.string.login_voice_code_hint))
        countDownTimer?.cancel()
        // The first tick comes at about 59999 ms left, which gives 59999 / 1000 = 59, so the
        // button reads "59s".
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks can arrive after the fragment's view is gone; returning then avoids
                // touching views that no longer exist.
                view ?: return
                // The button is disabled again on every tick, so an enable from elsewhere lasts at
                // most one second while the countdown runs.
                setLoading(false)
                setGetCodeText("${millisUntilFinished / 1000}s")
            }

            override fun onFinish() {
                view ?: return
                // Once the text no longer holds the seconds, the phone watcher again passes true.
                setGetCodeText(getString(R.string.login_get_code_again))
                setLoading(true)
            }
        }.start()
    }

    // Logging in is LoginActivity's (DO_LOGIN / DO_WECHAT): these come to its presenter.
    override fun onLoginSuccess() {}

    override fun onImBound() {}

    override fun showManagerAlert() {}

    override fun showWeChatUserInfo(weChatUserDetailResult: WeChatUserDetailResult) {}
}
