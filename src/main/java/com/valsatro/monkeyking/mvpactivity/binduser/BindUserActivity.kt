/*
 * Screen that binds a phone number to an account, reusing the login layout with the title, button
 * label and third-party/agreement parts changed. Text edits and button taps go to
 * BindUserPresenter, which calls back through the BindUserView methods to style buttons, report a
 * sent code or finish on success. The user detail comes from the sticky "UserBind" LiveDataBus
 * event rather than the launch intent. An SMS receiver registered in onStart fills the code field,
 * and a 60-second RxJava countdown runs after each send; both are released in onDestroy.
 */
package com.valsatro.monkeyking.mvpactivity.binduser

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.util.StringUtils
import com.valsatro.library.bean.WeChatUserDetailResult
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.receiver.SMSBroadcastReceiver
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.library.widget.GraphicCodeDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_login.*
import java.util.concurrent.TimeUnit

@NBSInstrumented
class BindUserActivity : MvpBaseActivity<BindUserPresenter>(), BindUserContract.BindUserView {
    /**
     * Builds a new presenter through createPresenter on every call instead of returning the one
     * held by the base class.
     */
    fun getMvpView(): BasePresenter<*> {
        return createPresenter()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        // The null check stops repeated onStart calls (after onStop and onRestart) from
        // registering a second receiver; it stays registered until onDestroy.
        if (smsReceiver == null) registerSmsReceiver()
        NBSAppInstrumentation.activityStartEndIns();
    }

    companion object {
        /**
         * The intent carries no extras; the user detail reaches this screen through LiveDataBus in
         * initData.
         */
        fun start(context: Context) {
            val intent = Intent(context, BindUserActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var countdownDisposable: Disposable? = null
    private var graphicCodeDialog: GraphicCodeDialog? = null

    override fun onDestroy() {
        // Disposing stops the interval so its callbacks no longer write to the views of a
        // destroyed activity.
        if (countdownDisposable != null) {
            countdownDisposable!!.dispose()
        }
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the exception is ignored so destroy still completes.
        try {
            unregisterReceiver(smsReceiver)
        } catch (e: Exception) {

        }


    }

    private var smsReceiver: SMSBroadcastReceiver? = null

    override fun createPresenter(): BindUserPresenter {
        return BindUserPresenter(this, this)
    }

    private val bindUserPresenter: BindUserPresenter
        get() = presenter

    override fun initViews() {
        tv_title.text = "绑定手机号"
        btn_login.text = "绑定"
        thirdLoginLayout.visibility = View.GONE
        tv_service_agreement.visibility = View.GONE
        graphicCodeDialog = GraphicCodeDialog(this).create()
    }

    override fun initTitle() {
        setBackPressedIcon(R.mipmap.activity_back)
    }

    override fun initData() {
        // The bind button starts with the disabled drawable and grey text until the presenter
        // enables it through setBindButtonEnabled.
        btn_login.setBackgroundResource(R.drawable.custom_button_1_disable_background)
        btn_login.setTextColor(resources.getColor(R.color.color_999999))
        // Colors the last five characters of the voice-code label; for a 12-character label the
        // span covers positions 7 to 12.
        btn_login_get_voice_code.text = StringUtils.colorSpan(btn_login_get_voice_code.text.toString(), ContextCompat.getColor(this, R.color.color_4270ED), btn_login_get_voice_code.length() - 5, btn_login_get_voice_code.length())
        // observeSticky also delivers a value posted before this observer subscribed, and is tied
        // to this activity's lifecycle; a payload of another type fails the cast with
        // ClassCastException.
        LiveDataBus.get().with("UserBind").observeSticky(this, Observer<Any> { obj ->
            run {
                bindUserPresenter.setUserDetail((obj as WeChatUserDetailResult))
            }
        })
    }

    override fun initListeners() {
        et_login_phone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The countdown writes labels such as "42s", so while the label contains "s" phone
                // edits pass false, and after it reads "重新获取" they pass true.
                if (btn_login_get_code.text.toString().contains("s")) {
                    bindUserPresenter.onPhoneChanged(s.toString(), false)
                } else {
                    bindUserPresenter.onPhoneChanged(s.toString(), true)
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        et_login_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                bindUserPresenter.onCodeChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        btn_login_get_code.setOnClickListener(View.OnClickListener { bindUserPresenter.onSendCodeClick() })

        btn_login_get_voice_code.setOnClickListener(View.OnClickListener {
            // The voice code is requested only for a valid phone number and only after the user
            // confirms the dialog; the dialog's second listener is null.
            if (StringUtils.isPhoneNumber(et_login_phone.text.toString())) {
                ConfirmDialog.create(this@BindUserActivity)
                        .show("语音验证码", "语音验证码将以来电的形式提示，请稍后注意接听", "确定", "", object : DialogButtonListener {
                            override fun onClick(dialog: AlertDialog, v: View) {
                                bindUserPresenter.onVoiceCodeClick()
                            }
                        }, null)
            } else {
                this@BindUserActivity.showToast("请输入正确的手机号")
            }
        })

        btn_login.setOnClickListener(View.OnClickListener { bindUserPresenter.onBindClick() })
    }

    /**
     * 注册短信广播
     */
    private fun registerSmsReceiver() {
        smsReceiver = SMSBroadcastReceiver()
        val filter = IntentFilter("android.provider.Telephony.SMS_RECEIVED")
        // The highest priority places this receiver first among ordered receivers of SMS_RECEIVED.
        filter.priority = Integer.MAX_VALUE
        registerReceiver(smsReceiver, filter)
        // Setting the text on et_login_code triggers its TextWatcher, so a received code also
        // reaches onCodeChanged.
        smsReceiver?.setCodeListener(object : SMSBroadcastReceiver.CodeListener {
            override fun onCodeReceived(code: String?) {
                et_login_code.setText(code)
            }
        })
    }

    /**
     * 显示倒计时
     */
    private fun startCountdown(codeType: Int) {
        bindUserPresenter.setSendEnabled(false)
        btn_login_get_voice_code.visibility = View.INVISIBLE
        // Emits 0 through 60, the first at once and then one per second, so the label runs from
        // "60s" to "0s" before completing; observeOn moves the view updates to the main thread.
        countdownDisposable = Observable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { count -> btn_login_get_code.text = (60 - count).toString() + "s" }
                .doOnComplete {
                    countdownDisposable?.dispose()
                    // Sending is re-enabled after the countdown only if the phone field still
                    // holds a valid number.
                    if (StringUtils.isPhoneNumber(et_login_phone.text.toString()))
                        bindUserPresenter.setSendEnabled(true)
                    else
                        bindUserPresenter.setSendEnabled(false)
                    btn_login_get_code.text = "重新获取"
                    btn_login_get_voice_code.visibility = View.VISIBLE
                    countdownDisposable?.dispose()
                }
                .subscribe()
    }

    /**
     * Both button callbacks hand the actual styling back to the presenter's setButtonState with
     * the target button.
     */
    override fun setCodeButtonEnabled(enabled: Boolean) {
        if (enabled) {
            bindUserPresenter.setButtonState(btn_login_get_code, true)
        } else {
            bindUserPresenter.setButtonState(btn_login_get_code, false)
        }
    }

    override fun setBindButtonEnabled(enabled: Boolean) {
        if (enabled) {
            bindUserPresenter.setButtonState(btn_login, true)
        } else {
            bindUserPresenter.setButtonState(btn_login, false)
        }
    }

    override fun onCodeSent(codeType: Int) {
        // Making the field focusable and requesting focus moves the cursor to the code entry as
        // soon as the code is sent.
        et_login_code.isFocusable = true
        et_login_code.isFocusableInTouchMode = true
        et_login_code.requestFocus()
        startCountdown(codeType)
    }

    /**
     * Closing the screen is the only success handling here.
     */
    override fun onBindSuccess() {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each NBS begin and end call wraps the matching super call so the measured time covers
        // the base class's work.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name);
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
