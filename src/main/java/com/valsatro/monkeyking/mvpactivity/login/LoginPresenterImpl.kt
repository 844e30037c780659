/*
 * Drives the login screen. It keeps the phone, SMS code, picture code and WeChat profile gathered
 * so far, validates them, and sends its requests through RetrofitHelper's apiService on the io
 * scheduler, handling replies on the main thread. Phone login runs submitLogin →
 * loginWithWeChat(null). WeChat login runs startWeChatAuth → onWeChatAuthResult → checkWeChatUser
 * → loginWithWeChat(profile). A login without a manager alert ends in saveLoginInfo, which writes
 * the session to UserPrefs before telling the view. bindImAccount reads the stored user id, so it
 * belongs after that step.
 */
package com.valsatro.monkeyking.mvpactivity.login

import android.content.Context
import android.text.TextUtils
import android.widget.Button
import cn.jpush.android.api.JPushInterface
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CodeRequest
import com.valsatro.library.bean.CodeResult
import com.valsatro.library.bean.ImBindRequest
import com.valsatro.library.bean.ImBindResult
import com.valsatro.library.bean.LoginRequest
import com.valsatro.library.bean.LoginResult
import com.valsatro.library.bean.WeChatBean
import com.valsatro.library.bean.WeChatCheckRequest
import com.valsatro.library.bean.WeChatCheckResult
import com.valsatro.library.bean.WeChatUserDetailResult
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.WxHelper
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.utils.ChatHelper
import com.valsatro.monkeyking.utils.JPushTagAliasHelper
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginPresenterImpl(context: Context, view: LoginContract.LoginView) : BasePresenter<LoginContract.LoginView>(context, view), LoginContract.LoginPresenter {

    /**
     * Last phone text from onPhoneChanged; the validations here read it, and it is sent as
     * CodeRequest.phone and as the uid for phone login.
     */
    private var phone: String? = null

    /**
     * Last code text from onCodeChanged; sent as vcode on phone login.
     */
    private var code: String? = null

    /**
     * Picture code from setPicVcode. It is attached to the next SMS request only when non-empty,
     * and it is reset to empty by the switch methods and whenever the server asks for a new
     * picture code.
     */
    private var picCode: String? = null

    /**
     * WeChat profile from the last successful authorization; submitLogin sets it back to null so a
     * phone login carries no WeChat data.
     */
    private var weChatUserInfo: WeChatUserDetailResult ?= null

    /**
     * Code type of the latest SMS request started by a switch method: 0 from switchToCodeLogin, 2
     * from switchToPwdLogin. Only this class can change it.
     */
    var loginType = 0
        private set

    /**
     * Applies the drawable, text colour and isEnabled together, so the look of the button matches
     * whether it can be clicked.
     */
    fun setButtonState(button: Button, isOn: Boolean) {
        if (isOn) {
            button.setBackgroundResource(R.drawable.custom_button_select)
            button.setTextColor(context.resources.getColor(R.color.white))
            button.isEnabled = true
        } else {
            button.setBackgroundResource(R.drawable.custom_button_disable)
            button.setTextColor(context.resources.getColor(R.color.color_999999))
            button.isEnabled = false
        }
    }

    /**
     * Stores the phone and refreshes the submit button. The loading state follows the phone's
     * validity only when canShowLoading is true, so callers can update the text without touching
     * it.
     */
    fun onPhoneChanged(phone: String, canShowLoading: Boolean) {
        this.phone = phone

        if ( canShowLoading ) {
            view.setLoading(StringUtils.isPhoneNumber(phone))
        }

        // The button needs both a phone accepted by isPhoneNumber and a code accepted by
        // hasMinLength; onCodeChanged applies the same rule.
        view.setButtonEnabled(StringUtils.isPhoneNumber(this.phone) && StringUtils.hasMinLength(code))
    }

    fun onCodeChanged(code: String) {
        this.code = code
        view.setButtonEnabled(StringUtils.isPhoneNumber(phone) && StringUtils.hasMinLength(code))
    }

    /**
     * Both switch methods refuse to request a code until the phone is valid, and they clear
     * picCode, so the first request goes out without a picture code.
     */
    fun switchToCodeLogin() {
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号")
            return
        }
        loginType = 0
        picCode = ""
        requestSmsCode(loginType)
    }

    /**
     * Same as switchToCodeLogin, except that the request type is 2.
     */
    fun switchToPwdLogin() {
        if (!StringUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号")
            return
        }
        loginType = 2
        picCode = ""
        requestSmsCode(loginType)
    }

    fun setPicVcode(picCode: String) {
        this.picCode = picCode
    }

    fun setLoading(setLoading: Boolean){
        view.setLoading(setLoading)
    }


    /**
     * Validates the phone and code, then logs in by phone: clearing weChatUserInfo makes
     * loginWithWeChat take its phone branch.
     */
    fun submitLogin() {

        if (!StringUtils.isPhoneNumber(phone)) {
            view.showToast("请输入正确的手机号")
            return
        }
        // A true result from checkVerifyCode is treated as an invalid code and stops the login.
        if (StringUtils.checkVerifyCode(context, code)) {
            view.showToast("请输入正确的验证码")
            return
        }

        weChatUserInfo = null

        loginWithWeChat(weChatUserInfo)
    }

    /**
     * Shows the loading dialog before handing off to WeChat. onWeChatAuthResult dismisses it on
     * failure, and on success the requests that follow dismiss it.
     */
    fun startWeChatAuth() {
        view.showLoadingDialog( )
        WxHelper(context).sendAuthRequest()
    }

    fun onWeChatAuthResult(weChatBean: WeChatBean) {
        if (weChatBean.isSuccess) {
            weChatUserInfo = weChatBean.weChatUserInfo

            // The binding check runs only when a profile came back; without one, no request is
            // sent.
            if (weChatBean.weChatUserInfo != null) {
                checkWeChatUser(weChatBean.weChatUserInfo!!)
            }
        } else {
            view.dismissLoadingDialog()
            view.showToast("授权失败")
        }
    }

    fun openAgreement(){

        WebViewLauncher.openUserAgreement(context)

    }


    /**
     * Asks the server for an SMS code. A reply with neither pic nor pic_message counts as success,
     * and the view gets onCodeRequested(type). Otherwise the view shows the picture challenge and
     * picCode is emptied, so the retry must carry a code set through setPicVcode.
     */
    fun requestSmsCode(type: Int) {
        val codeRequest = CodeRequest()
        codeRequest.phone = phone
        codeRequest.tag = "LOGIN"
        codeRequest.type = type
        codeRequest.pic_flag = 1    //是否显示图文验证码
        if (!TextUtils.isEmpty(picCode)) {
            codeRequest.pic_vcode = picCode
        }
        RetrofitHelper.getInstance(context).apiService.sendSmsVcode(RetrofitHelper.getInstance(context).buildParams(codeRequest)
        ).subscribeOn(Schedulers.io()).doOnSubscribe({ view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<CodeResult>(this) {
            override fun onSuccess(response: CodeResult) {
                view.dismissLoadingDialog()
                if (TextUtils.isEmpty(response.pic) && TextUtils.isEmpty(response.pic_message)) {
                    view.onCodeRequested(type)
                } else {
                    view.showPicCode(response.pic ?: "", response.pic_message ?: "")
                    picCode = ""
                }
            }

            override fun onError(e: Throwable) {
                // ResultObserver's own error handling runs first, then the dialog is closed.
                super.onError(e)
                view.dismissLoadingDialog()
            }
        })
    }

    /**
     * Builds one LoginRequest for both login paths. With a null userInfo it sends the stored phone
     * as uid and the SMS code as vcode. Otherwise the WeChat unionid serves as uid, and the
     * profile fields plus type ZUCHE_WEIXIN are added. channel and encrypt are set in both cases.
     */
    fun loginWithWeChat(userInfo: WeChatUserDetailResult?){
        val loginRequest = LoginRequest()
        loginRequest.channel = ChannelUtils.getAppChannel(context )

        LogUtil.logIfNotDebug("Login channel --->>> " + ChannelUtils.getAppChannel(context))

        loginRequest.encrypt = "md5"

        if (userInfo == null) {
            loginRequest.uid = phone
            loginRequest.vcode = code
        } else {

            loginRequest.uid = userInfo.unionid
            loginRequest.unionid = userInfo.unionid
            loginRequest.openid = userInfo.openid
            loginRequest.nickname = userInfo.nickname
            loginRequest.province = userInfo.province
            loginRequest.country = userInfo.country
            loginRequest.city = userInfo.city
            loginRequest.headimgurl = userInfo.headimgurl
            loginRequest.type = "ZUCHE_WEIXIN"   //登录方式，ZUCHE_WEIXIN微信登录
        }

        RetrofitHelper.getInstance(context).apiService.loginMall(RetrofitHelper.getInstance(context).buildParams(loginRequest))
                .subscribeOn(Schedulers.io()).doOnSubscribe({ view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<LoginResult>(this) {
            override fun onSuccess(response: LoginResult) {
                view.dismissLoadingDialog()
                // A manager_alert of 1 stops here: the view shows the alert and nothing is saved.
                // Any other value saves the session.
                if (response.manager_alert == 1) {
                    view.showManagerAlert()
                } else {
                    saveLoginInfo(response)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissLoadingDialog()
            }
        })
    }


    /**
     * Persists the session after a login. It logs the user id in to analytics, re-enables push
     * with alias and tags when the app config allows it, and then stores the token, ids, the whole
     * result as JSON, the display name, the role and the auth status. The view is told last, after
     * every value is stored.
     */
    private fun saveLoginInfo(loginResult: LoginResult) {
        val userPrefs = UserPrefs(context)

        SensorsDataAPI.sharedInstance().login(loginResult.id.toString())

        val appConfigStore = AppConfigStore(context)
        if (appConfigStore.isJpushEnabled()) {
            JPushInterface.resumePush(context)
            JPushTagAliasHelper.setJPushAliasAndTags(context)
        }
        // A null token is stored as an empty string; id_no, uid and rolename are written only when
        // non-empty.
        userPrefs.setToken(loginResult.token ?: "")
        userPrefs.setUserId(loginResult.id)
        if (!TextUtils.isEmpty(loginResult.id_no)) {
            userPrefs.setIdCard(loginResult.id_no)
        }

        val loginInfo = CommonUtil.entityToJson(loginResult)
        userPrefs.setLoginInfo(loginInfo)
        if (!TextUtils.isEmpty(loginResult.uid)) {
            userPrefs.setUid(loginResult.uid.toString())
        }

        if (!TextUtils.isEmpty(loginResult.name)) {
            userPrefs.setName(loginResult.name.toString())
        } else {
            // Without a name, the uid is masked as its characters 0 to 2, then four asterisks,
            // then everything from index 7; for example, uid 12345678901 gives 123****8901.
            userPrefs.setName(loginResult.uid?.substring(0, 3) + "****" + loginResult.uid?.substring(7))
        }
        if (!TextUtils.isEmpty(loginResult.rolename)) {
            userPrefs.setRoleName(loginResult.rolename.toString())
        }
        val authStatusStore = AuthStatusStore(context)
        authStatusStore.updateAuthStatus(loginResult.auth)

        view.onLoginSuccess()
    }


    /**
     * Asks whether this WeChat account already exists on the server. When exist is above zero, the
     * profile goes to the view through showWeChatUserInfo and no login is made here. At zero or
     * below, it logs in straight away with the WeChat branch of loginWithWeChat.
     */
    fun checkWeChatUser(weChatUserDetailResult: WeChatUserDetailResult) {
        val weChatCheckRequest = WeChatCheckRequest()
        weChatCheckRequest.openid = weChatUserDetailResult.openid
        weChatCheckRequest.unionid = weChatUserDetailResult.unionid
        weChatCheckRequest.type = "ZUCHE_WEIXIN"
        RetrofitHelper.getInstance(context).apiService.checkWeChatBinding(RetrofitHelper.getInstance(context).buildParams(weChatCheckRequest))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe({ view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<WeChatCheckResult>(this) {
            override fun onSuccess(response: WeChatCheckResult) {
                view.dismissLoadingDialog()
                if (response.exist > 0) {
                    view.showWeChatUserInfo(weChatUserDetailResult)
                } else {
                    loginWithWeChat(weChatUserDetailResult)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissLoadingDialog()
            }

        })
    }

    /**
     * Binds the chat account of the logged-in user, using the user id saved by saveLoginInfo as
     * ref_id. On success the returned credentials are stored, with nulls turned into empty
     * strings, and read back from UserPrefs for ChatHelper's login2 before the view is told.
     */
    fun bindImAccount() {
        val userPrefs = UserPrefs(context)
        val imBindRequest = ImBindRequest()
        imBindRequest.ref_id = userPrefs.getUserId().toString()
        RetrofitHelper.getInstance(context).apiService.bindIm(RetrofitHelper.getInstance(context).buildParams(imBindRequest))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe({ view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<ImBindResult>(this) {
            override fun onSuccess(response: ImBindResult) {
                view.dismissLoadingDialog()
                userPrefs.setImUserName(response.im_username ?: "")
                userPrefs.setImUserPwd(response.im_password ?: "")
                userPrefs.setImUserHeader(response.im_headimg_url ?: "")
                userPrefs.setImUserNick(response.im_nickname ?: "")

                ChatHelper.instance.login2(userPrefs.getImUserName(), userPrefs.getImUserPwd())
                view.onImBound()
            }

            // A failed bind (no answer or an error code) still closes the page.
            override fun showError(e: ApiException?) {
                super.showError(e)
                view.onImBound()
            }

        })
    }

    companion object

}
