/*
 * Runs the phone-binding flow for a WeChat user: text changes store the phone and code and toggle
 * the view's buttons, and clicks check the input before any request goes out. Binding chains two
 * requests, verifyCode and then bindWeChat, and verifyCode skips the bind when the phone already
 * holds a third-party entry with the same openid. The detail stored by setUserDetail feeds both
 * that duplicate check and the success event. Each request shows the loading dialog on subscribe
 * and runs on the io scheduler, then dismisses the dialog on the main thread after success or
 * error.
 */
package com.valsatro.monkeyking.mvpactivity.binduser

import android.content.Context
import android.widget.Button
import com.app.account.auth.ThirdPartyBindRequest
import com.app.account.auth.ThirdPartyBindResult
import com.app.account.auth.ThirdPartyDetailRequest
import com.app.account.auth.ThirdPartyDetailResult
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CodeRequest
import com.valsatro.library.bean.CodeResult
import com.valsatro.library.bean.WeChatUserDetailResult
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.StringUtils
import com.valsatro.monkeyking.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the phone, code, code type and WeChat detail between calls, and every network step reports
 * back through the BindUserView passed in.
 */
class BindUserPresenter(
    context: Context, view: BindUserContract.BindUserView
) : BasePresenter<BindUserContract.BindUserView>(context, view),
    BindUserContract.BindUserPresenterContract {

    /**
     * DEFAULT_CODE_TYPE is the type sent for the plain send-code click, while the voice click
     * sends 2 instead.
     */
    companion object {
        //发送验证码的默认Type
        private val DEFAULT_CODE_TYPE = 0
    }

    private var phone: String? = null
    private var code: String? = null
    /**
     * It is updated just before each code request, but requestCode and onCodeSent read the type
     * argument, not this field.
     */
    private var codeType: Int = DEFAULT_CODE_TYPE
    /**
     * It stays null until setUserDetail runs, and then it supplies the openid for the duplicate
     * check and the payload of the success event.
     */
    private var userDetail: WeChatUserDetailResult? = null

    //设置按钮可点击、不可点击时的颜色
    fun setButtonState(btn: Button, enable: Boolean) {
        if (enable) {
            btn.setBackgroundResource(R.drawable.custom_button_select)
            btn.setTextColor(context.resources.getColor(R.color.white))
            btn.isEnabled = true
        } else {
            btn.setBackgroundResource(R.drawable.custom_button_disable)
            btn.setTextColor(context.resources.getColor(R.color.color_999999))
            btn.isEnabled = false
        }
    }

    fun setUserDetail(detail: WeChatUserDetailResult) {
        this.userDetail = detail
    }

    /**
     * updateSend decides whether the code button follows phone validity, while the bind button is
     * recomputed every time from the stored phone and the last code.
     */
    fun onPhoneChanged(phone: String, updateSend: Boolean) {
        this.phone = phone
        if (updateSend) {
            view.setCodeButtonEnabled(StringUtils.isPhoneNumber(phone))
        }
        val phoneValid = StringUtils.isPhoneNumber(this.phone)
        val codeValid = StringUtils.hasMinLength(code)
        view.setBindButtonEnabled(phoneValid && codeValid)
    }

    fun onCodeChanged(code: String) {
        this.code = code
        val phoneValid = StringUtils.isPhoneNumber(this.phone)
        val codeValid = StringUtils.hasMinLength(code)
        view.setBindButtonEnabled(phoneValid && codeValid)
    }

    fun onSendCodeClick() {
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号")
            return
        }
        codeType = DEFAULT_CODE_TYPE
        requestCode(codeType)
    }

    /**
     * It uses the same phone check as onSendCodeClick, but requests type 2 for the voice button.
     */
    fun onVoiceCodeClick() {
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号")
            return
        }
        codeType = 2
        requestCode(codeType)
    }

    fun setSendEnabled(enabled: Boolean) {
        view.setCodeButtonEnabled(enabled)
    }

    /**
     * The checks run in order, phone and then code, and the code step stops with a toast whenever
     * checkVerifyCode returns true.
     */
    fun onBindClick() {
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号")
            return
        }
        if (StringUtils.checkVerifyCode(context, code)) {
            view.showToast("请输入正确的验证码")
            return
        }
        // The elvis fallbacks only turn the nullable fields into the non-null parameters that
        // verifyCode needs.
        verifyCode(phone ?: "", code ?: "", userDetail)
    }

    //获取验证码
    fun requestCode(type: Int) {
        //构造请求参数
        val codeRequest = CodeRequest()
        codeRequest.phone = phone
        codeRequest.type = type
        //发起请求
        RetrofitHelper.getInstance(context).apiService.sendSmsVcode(
            RetrofitHelper.getInstance(context).buildParams(codeRequest)
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                // It sits below subscribeOn, so the dialog is shown on the thread that calls
                // subscribe rather than on the io scheduler.
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<CodeResult>(this) {
                override fun onSuccess(value: CodeResult) {
                    view.dismissLoadingDialog()
                    // It passes back the requested type, so the view knows which button's request
                    // went out.
                    view.onCodeSent(type)
                }

                override fun onError(e: Throwable) {
                    // super.onError runs ResultObserver's handling, with this presenter as the
                    // ErrorHandler, and the dialog is dismissed after it.
                    super.onError(e)
                    view.dismissLoadingDialog()
                }
            })
    }

    //验证验证码是否正确
    fun verifyCode(phone: String, code: String, detail: WeChatUserDetailResult?) {
        //构造请求参数
        val request = ThirdPartyDetailRequest()
        request.uid = phone
        request.vcode = code
        //发起请求
        RetrofitHelper.getInstance(context).apiService.getThirdPartyDetail(
            RetrofitHelper.getInstance(context).buildParams(request)
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<ThirdPartyDetailResult>(this) {
                override fun onSuccess(value: ThirdPartyDetailResult) {
                    view.dismissLoadingDialog()
                    //验证是否已经绑定过
                    if (value.exist == 0
                        && value.thirdparty != null
                        && value.thirdparty?.size ?: 0 > 0
                    ) {
                        // The list is scanned only when exist is 0 and thirdparty is non-empty,
                        // and an entry whose openid equals the detail's openid stops the bind.
                        // With a null detail the right side is null, so only an entry with a null
                        // openid matches.
                        value.thirdparty?.forEach {
                            if (it.getOpenid() == detail?.getOpenid()) {
                                view.showToast("此手机号已绑定")
                                // forEach is inline, so this return leaves onSuccess itself and
                                // bindWeChat is never reached.
                                return
                            }
                        }
                    }
                    bindWeChat(phone, detail)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.dismissLoadingDialog()
                }
            })
    }

    //绑定微信
    fun bindWeChat(phone: String, result: WeChatUserDetailResult?) {
        //构造请求参数
        val request = ThirdPartyBindRequest()
        request.setUid(phone)
        request.setOpenid(result?.getOpenid())
        request.setUnionid(result?.getUnionid())
        request.setNickname(result?.getNickname())
        // A sex of "2" maps to 女, and any other value, including null, maps to 男.
        request.setGender(if (result?.getSex() == "2") "女" else "男")
        request.setProvince(result?.getProvince())
        request.setCity(result?.getCity())
        request.setCountry(result?.getCountry())
        request.setHeadimgurl(result?.getHeadimgurl())
        // The type is fixed, while every profile field comes from the detail passed in and is null
        // when that detail is null.
        request.setType("ZUCHE_WEIXIN")
        request.setChannel(ChannelUtils.getAppChannel(context))
        //发起请求
        RetrofitHelper.getInstance(context).apiService.bindThirdParty(
            RetrofitHelper.getInstance(context).buildParams(request)
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer {
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<ThirdPartyBindResult>(this) {
                // It posts the stored userDetail field, not the result parameter, under the
                // UserBindSuccess key, and only then tells the view.
                override fun onSuccess(value: ThirdPartyBindResult) {
                    view.dismissLoadingDialog()
                    //发送绑定成功的事件
                    LiveDataBus.get().with("UserBindSuccess")
                        .postValue(userDetail)
                    view.onBindSuccess()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.dismissLoadingDialog()
                }
            })
    }

}
