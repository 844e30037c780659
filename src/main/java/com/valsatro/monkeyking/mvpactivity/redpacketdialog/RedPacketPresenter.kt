/*
 * Drives the red packet dialog through two network calls that share the typed phone number. The
 * first is a code request, repeated with a picture code whenever the server answers with one. The
 * second is a sign-in whose token and ids are saved to UserPrefs. The view reports typing through
 * onPhoneChanged and onCodeChanged, and the presenter keeps those values and turns the get-code
 * button on or off. A 60-step countdown blocks new requests until it ends or onDismiss disposes
 * it.
 */
package com.valsatro.monkeyking.mvpactivity.redpacketdialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CodeRequest
import com.valsatro.library.bean.CodeResult
import com.valsatro.library.bean.LoginRequest
import com.valsatro.library.bean.LoginResult
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Claims the red packet: the SMS code (with the picture code when the server asks for one), then
 * the sign-in with phone and code. Once claimed, the button opens the user's coupons.
 */
class RedPacketPresenter(context: Context, view: RedPacketContract.View)
    : BasePresenter<RedPacketContract.View>(context, view), RedPacketContract.Presenter {

    /**
     * The typed input is kept here because the requests read these fields later rather than taking
     * them as arguments.
     */
    private var phone = ""
    private var code = ""
    private var picCode = ""
    /**
     * Set only after a sign-in without manager_alert; from then on the submit button just opens
     * the coupons.
     */
    private var claimed = false
    private var countDown: Disposable? = null

    fun onPhoneChanged(phone: String, canRequest: Boolean) {
        this.phone = phone
        // Both the caller's flag and a valid number are needed; a valid number with canRequest
        // false keeps the button off.
        view.setGetCodeEnabled(canRequest && StringUtils.isPhoneNumber(phone))
    }

    fun onCodeChanged(code: String) {
        this.code = code
    }

    fun onGraphicCodeSubmit(captchaCode: String) {
        // The picture code goes out with the next code request only, because any successful answer
        // clears it.
        picCode = captchaCode
        onGetCode()
    }

    fun onGetCode() {
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号")
            return
        }
        val request = CodeRequest()
        request.phone = phone
        request.tag = "LOGIN"
        request.type = 0
        request.pic_flag = 1
        // pic_vcode is added only when the user has typed a picture code; pic_flag 1 goes with
        // every request.
        if (!TextUtils.isEmpty(picCode)) {
            request.pic_vcode = picCode
        }
        RetrofitHelper.getInstance(context).getApiService().sendSmsVcode(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CodeResult>(this) {
                    override fun onSuccess(response: CodeResult) {
                        view.dismissLoadingDialog()
                        // Cleared on any answer, so a used picture code is never sent again.
                        picCode = ""
                        // Empty pic and pic_message mean the SMS went out, so the countdown
                        // starts. If either is present, the server wants a picture code: the view
                        // shows it and no countdown starts.
                        if (TextUtils.isEmpty(response.pic) && TextUtils.isEmpty(response.pic_message)) {
                            startCountDown()
                            view.requestCodeFocus()
                        } else {
                            view.showErrors(response.pic, response.pic_message)
                        }
                    }
                })
    }

    // 60 s before the next code; the label then reads "59s".."1s".
    private fun startCountDown() {
        // Disposing a running countdown first keeps two timers from writing the label.
        countDown?.dispose()
        view.setGetCodeEnabled(false)
        // Emits 1 at once, then one value a second up to 60, so the label runs 59s, 58s ... 0s
        // over 59 seconds. Completion then restores the text and re-enables the button only if the
        // phone is still valid.
        countDown = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.setGetCodeText("${60 - it}s") }, {}, {
                    view.setGetCodeText("获取验证码")
                    view.setGetCodeEnabled(StringUtils.isPhoneNumber(phone))
                })
    }

    fun onSubmit(button: View?) {
        // After claiming, the same button has a new meaning and no further sign-in is sent.
        if (claimed) {
            view.openCouponManage()
            return
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号")
            return
        }
        if (TextUtils.isEmpty(code)) {
            view.showToast("请输入验证码")
            return
        }
        val request = LoginRequest()
        request.uid = phone
        request.vcode = code
        request.channel = ChannelUtils.getAppChannel(context)
        RetrofitHelper.getInstance(context).getApiService().loginMall(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<LoginResult>(this) {
                    override fun onSuccess(response: LoginResult) {
                        view.dismissLoadingDialog()
                        // With manager_alert 1 the download dialog shows and nothing is saved, so
                        // claimed stays false and the next submit signs in again.
                        if (response.manager_alert == 1) {
                            view.showDownloadDialog()
                            return
                        }
                        val userPrefs = UserPrefs(context)
                        // A missing token is saved as an empty string, and a missing uid falls
                        // back to the typed phone.
                        userPrefs.setToken(response.token ?: "")
                        userPrefs.setUserId(response.id)
                        userPrefs.setUid(response.uid ?: phone)
                        claimed = true
                        view.showCheckNow()
                    }
                })
    }

    fun onDismiss() {
        // Stops the countdown so its callbacks no longer reach a closed dialog.
        countDown?.dispose()
    }
}
