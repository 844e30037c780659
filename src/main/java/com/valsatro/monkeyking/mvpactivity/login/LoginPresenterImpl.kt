package com.valsatro.monkeyking.mvpactivity.login

import android.content.Context
import android.text.TextUtils
import android.widget.Button
import cn.jpush.android.api.JPushInterface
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
import com.valsatro.library.util.Util
import com.valsatro.library.util.WxHelper
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.utils.ChatHelper
import com.valsatro.monkeyking.utils.JPushTagAliasHelper
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * phone, code and picCode hold the latest input. weChatUserInfo decides which kind of login
 * request loginWithWeChat builds.
 */
class LoginPresenterImpl(context: Context, view: LoginContract.LoginView) : BasePresenter<LoginContract.LoginView>(context, view), LoginContract.LoginPresenter {

    private var phone: String? = null

    private var code: String? = null

    private var picCode: String? = null

    private var weChatUserInfo: WeChatUserDetailResult ?= null

    /**
     * Type sent with the last code request: 0 after switchToCodeLogin, 2 after switchToPwdLogin.
     * Readable outside, set only inside.
     */
    var loginType = 0
        private set

    /**
     * Keeps background, text color and enabled flag in step, so a grey button is never clickable.
     */
    fun setButtonState(button: Button, isOn: Boolean) {
        if (isOn) {
            button.setBackgroundResource(R.drawable.custom_button_select)
            button.setTextColor(getContext().resources.getColor(R.color.white))
            button.isEnabled = true
        } else {
            button.setBackgroundResource(R.drawable.custom_button_disable)
            button.setTextColor(getContext().resources.getColor(R.color.color_999999))
            button.isEnabled = false
        }
    }

    /**
     * The phone is stored first so the check below sees the new value. The button turns on only
     * when the phone is valid and the code has its minimum length.
     */
    fun onPhoneChanged(phone: String, canShowLoading: Boolean) {
        this.phone = phone

        if ( canShowLoading ) {
            getView().setLoading(StringUtils.isPhoneNumber(phone))
        }

        getView().setButtonEnabled(StringUtils.isPhoneNumber(this.phone) && StringUtils.hasMinLength(code))
    }

    fun onCodeChanged(code: String) {
        this.code = code
        getView().setButtonEnabled(StringUtils.isPhoneNumber(phone) && StringUtils.hasMinLength(code))
    }

    /**
     * A valid phone is required before any code is sent. picCode is cleared so an earlier image
     * code is not attached.
     */
    fun switchToCodeLogin() {
        if (!StringUtils.isPhoneNumber(phone)) {
            getView().showToast("请输入正确的手机号")
            return
        }
        loginType = 0
        picCode = ""
        requestSmsCode(loginType)
    }

    fun switchToPwdLogin() {
        if (!StringUtils.isPhoneNumber(phone)) {
            getView().showToast("请输入正确的手机号")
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
        getView().setLoading(setLoading)
    }


    /**
     * weChatUserInfo is cleared because loginWithWeChat picks its branch from this field. A phone
     * login then sends only uid and vcode.
     */
    fun submitLogin() {

        if (!StringUtils.isPhoneNumber(phone)) {
            getView().showToast("请输入正确的手机号")
            return
        }
        if (StringUtils.checkVerifyCode(getContext(), code)) {
            getView().showToast("请输入正确的验证码")
            return
        }

        weChatUserInfo = null

        loginWithWeChat(weChatUserInfo)
    }

    fun startWeChatAuth() {
        getView().showLoadingDialog( )
        WxHelper(getContext()).sendAuthRequest()
    }

    /**
     * A successful auth stores the user info, so a later loginWithWeChat builds the WeChat
     * request. The server check then decides what happens next.
     */
    fun onWeChatAuthResult(weChatBean: WeChatBean) {
        if (weChatBean.isSuccess) {
            weChatUserInfo = weChatBean.weChatUserInfo

            if (weChatBean.weChatUserInfo != null) {
                checkWeChatUser(weChatBean.weChatUserInfo!!)
            }
        } else {
            getView().dismissLoadingDialog()
            getView().showToast("授权失败")
        }
    }

    fun openAgreement(){

        WebViewLauncher.openUserAgreement(getContext())

    }


    fun requestSmsCode(type: Int) {
        val codeRequest = CodeRequest()
        codeRequest.phone = phone
        codeRequest.tag = "LOGIN"
        codeRequest.type = type
        codeRequest.pic_flag = 1    //是否显示图文验证码
        // The image code is sent only when the user has entered one.
        if (!TextUtils.isEmpty(picCode)) {
            codeRequest.pic_vcode = picCode
        }
        RetrofitHelper.getInstance(getContext()).api.requestCode(RetrofitHelper.getInstance(getContext()).buildParams(codeRequest)
        ).b(1000, TimeUnit.MILLISECONDS).b(Schedulers.b()).a({ getView().showLoadingDialog() }).a(AndroidSchedulers.mainThread()).a(object : ResultObserver<CodeResult>(this) {
            override fun onSuccess(response: CodeResult) {
                getView().dismissLoadingDialog()
                // No image in the reply means the code was sent. Otherwise the image is shown and
                // picCode is cleared, so the next request must carry a newly entered code.
                if (TextUtils.isEmpty(response.pic) && TextUtils.isEmpty(response.pic_message)) {
                    getView().onCodeRequested(type)
                } else {
                    getView().showPicCode(response.pic ?: "", response.pic_message ?: "")
                    picCode = ""
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                getView().dismissLoadingDialog()
            }
        })
    }

    fun loginWithWeChat(userInfo: WeChatUserDetailResult?){
        val loginRequest = LoginRequest()
        loginRequest.channel = ChannelUtils.getAppChannel(getContext() )

        LogUtil.logIfNotDebug("Login channel --->>> " + ChannelUtils.getAppChannel(getContext()))

        loginRequest.encrypt = "md5"

        // uid is the phone for code login and the WeChat unionid for WeChat login.
        if (weChatUserInfo == null) {
            loginRequest.uid = phone
            loginRequest.vcode = code
        } else {

            loginRequest.uid = weChatUserInfo?.unionid
            loginRequest.unionid = weChatUserInfo?.unionid
            loginRequest.openid = weChatUserInfo?.openid
            loginRequest.nickname = weChatUserInfo?.nickname
            loginRequest.province = weChatUserInfo?.province
            loginRequest.country = weChatUserInfo?.country
            loginRequest.city = weChatUserInfo?.city
            loginRequest.headimgurl = weChatUserInfo?.headimgurl
            loginRequest.type = "ZUCHE_WEIXIN"   //登录方式，ZUCHE_WEIXIN微信登录
        }

        RetrofitHelper.getInstance(getContext()).api.login(RetrofitHelper.getInstance(getContext()).buildParams(loginRequest))
                .b(1000, TimeUnit.MILLISECONDS).b(Schedulers.b()).a({ getView().showLoadingDialog() })
                .a(AndroidSchedulers.mainThread()).a(object : ResultObserver<LoginResult>(this) {
            override fun onSuccess(response: LoginResult) {
                getView().dismissLoadingDialog()
                // When manager_alert is 1 nothing is saved and the session is not stored. Any
                // other value stores it.
                if (response.manager_alert == 1) {
                    getView().showManagerAlert()
                } else {
                    saveLoginInfo(response)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                getView().dismissLoadingDialog()
            }
        })
    }


    private fun saveLoginInfo(loginResult: LoginResult) {
        val userPrefs = UserPrefs(getContext())

        // Analytics and push are tied to the user id before the session fields are written.
        SensorsDataAPI.sharedInstance().login(loginResult.id.toString())

        val appConfigStore = AppConfigStore(getContext())
        // Push is resumed only when the stored config enables it.
        if (appConfigStore.isJpushEnabled) {
            JPushInterface.resumePush(getContext())
            JPushTagAliasHelper.setJPushAliasAndTags(getContext())
        }
        // A missing token is stored as an empty string.
        userPrefs.token = loginResult.token ?: ""
        userPrefs.userId = loginResult.id
        if (!TextUtils.isEmpty(loginResult.id_no)) {
            userPrefs.idCard = loginResult.id_no
        }

        val loginInfo = Util.entityToJson(loginResult)
        userPrefs.setLoginInfo(loginInfo)
        if (!TextUtils.isEmpty(loginResult.uid)) {
            userPrefs.uid = loginResult.uid.toString()
        }

        if (!TextUtils.isEmpty(loginResult.name)) {
            userPrefs.name = loginResult.name.toString()
        } else {
            // Without a name, the uid is masked, e.g. "13812345678" becomes "138****5678".
            userPrefs.name = loginResult.uid?.substring(0, 3) + "****" + loginResult.uid?.substring(7)
        }
        if (!TextUtils.isEmpty(loginResult.rolename)) {
            userPrefs.roleName = loginResult.rolename.toString()
        }
        val authStatusStore = AuthStatusStore(getContext())
        // Auth status is stored before onLoginSuccess so the view reads the new state.
        authStatusStore.updateAuthStatus(loginResult.auth)

        getView().onLoginSuccess()
    }


    fun checkWeChatUser(weChatUserDetailResult: WeChatUserDetailResult) {
        val weChatCheckRequest = WeChatCheckRequest()
        weChatCheckRequest.openid = weChatUserDetailResult.openid
        weChatCheckRequest.unionid = weChatUserDetailResult.unionid
        weChatCheckRequest.type = "ZUCHE_WEIXIN"
        RetrofitHelper.getInstance(getContext()).api.weChatCheck(RetrofitHelper.getInstance(getContext()).buildParams(weChatCheckRequest))
                .b(1000, TimeUnit.MILLISECONDS).b(Schedulers.b())
                .a({ getView().showLoadingDialog() }).a(AndroidSchedulers.mainThread()).a(object : ResultObserver<WeChatCheckResult>(this) {
            override fun onSuccess(response: WeChatCheckResult) {
                getView().dismissLoadingDialog()
                // When exist > 0 the WeChat profile goes to the view; otherwise this WeChat user
                // is logged in directly.
                if (response.exist > 0) {
                    getView().showWeChatUserInfo(weChatUserDetailResult)
                } else {
                    loginWithWeChat(weChatUserDetailResult)
                }
            }

        })
    }

    fun bindImAccount() {
        val userPrefs = UserPrefs(getContext())
        val imBindRequest = ImBindRequest()
        // Reads the userId that saveLoginInfo wrote.
        imBindRequest.ref_id = userPrefs.userId.toString()
        RetrofitHelper.getInstance(getContext()).api.imBind(RetrofitHelper.getInstance(getContext()).buildParams(imBindRequest))
                .b(1000, TimeUnit.MILLISECONDS).b(Schedulers.b())
                .a({ getView().showLoadingDialog() }).a(AndroidSchedulers.mainThread()).a(object : ResultObserver<ImBindResult>(this) {
            override fun onSuccess(response: ImBindResult) {
                getView().dismissLoadingDialog()
                // Missing IM fields are stored as empty strings. The IM login below reads the
                // stored values.
                userPrefs.imUserName = response.im_username ?: ""
                userPrefs.imUserPwd = response.im_password ?: ""
                userPrefs.imUserHeader = response.im_headimg_url ?: ""
                userPrefs.imUserNick = response.im_nickname ?: ""

                ChatHelper.getInstance().login2(userPrefs.imUserName, userPrefs.imUserPwd)
                getView().onImBound()
            }

        })
    }

    companion object

}
