/*
 * Runs the profile screen's network calls: loading and updating the user detail, and binding or
 * unbinding a WeChat account. Each method wraps its request with RetrofitHelper.buildParams, runs
 * the call on the io scheduler and observes it on the main thread through a ResultObserver that is
 * given this presenter. The loading dialog appears on subscribe and is dismissed in onSuccess,
 * which then passes display data or the new binding state to the view.
 */
package com.valsatro.monkeyking.mvpactivity.userinfo

import android.content.Context
import android.text.TextUtils
import com.app.account.auth.ThirdPartyBindRequest
import com.app.account.auth.ThirdPartyBindResult
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.UnbindThirdRequest
import com.valsatro.library.bean.UserDetailResult
import com.valsatro.library.bean.UserUpdataRequest
import com.valsatro.library.bean.WeChatUserDetailResult
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class UserInfoPresenter(context: Context, view: UserInfoContract.View2) : BasePresenter<UserInfoContract.View2>(context, view), UserInfoContract.Presenter {
    /**
     * Built once in init from the presenter's context, and supplies the stored uid for bindWeChat.
     */
    private val userUtil: UserPrefs

    init {
        userUtil = UserPrefs(context)
    }

    fun bindWeChat(weChatUserInfo: WeChatUserDetailResult) {
        val request = ThirdPartyBindRequest()
        request.uid = userUtil.getUid()
        request.openid = weChatUserInfo.openid
        request.unionid = weChatUserInfo.unionid
        request.nickname = weChatUserInfo.nickname
        // Only a sex value of "2" maps to 女, and any other value, null included, becomes 男.
        if (weChatUserInfo.sex == "2") {
            request.gender = "女"
        } else {
            request.gender = "男"
        }
        request.province = weChatUserInfo.province
        request.city = weChatUserInfo.city
        request.country = weChatUserInfo.country
        request.headimgurl = weChatUserInfo.headimgurl
        request.type = "ZUCHE_WEIXIN"
        // doOnSubscribe sits below subscribeOn, so the loading dialog is shown on the calling
        // thread when subscribe runs, before the request moves to the io scheduler.
        RetrofitHelper.getInstance(context)
                .apiService
                .bindThirdParty(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Any> {
                    view.showLoadingDialog()
                }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<ThirdPartyBindResult>(this@UserInfoPresenter) {
                    // Only success is overridden, so the dialog is dismissed on this path alone,
                    // and failures are left to ResultObserver and the ErrorHandler this presenter
                    // implements.
                    override fun onSuccess(result: ThirdPartyBindResult?) {
                        view.dismissLoadingDialog()
                        view.showToast("绑定成功")
                        // Tells the view the WeChat account is now bound, and unbindThird reports
                        // false the same way.
                        view.setBindStatus(true)
                    }
                })
    }

    /**
     * Sends the given unbind request unchanged, and on success the view gets a toast and a binding
     * state of false.
     */
    fun unbindThird(request: UnbindThirdRequest) {
        RetrofitHelper.getInstance(context)
                .apiService
                .unbindThirdParty(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Any> {
                    view.showLoadingDialog()
                }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseResult>(this@UserInfoPresenter) {
                    override fun onSuccess(result: BaseResult?) {
                        view.dismissLoadingDialog()
                        view.showToast("解除绑定成功")
                        view.setBindStatus(false)
                    }

                })
    }

    fun updateUserInfo(request: UserUpdataRequest) {
        RetrofitHelper.getInstance(context)
                .apiService
                .updateUser(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Any> {
                    view.showLoadingDialog()
                }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseResult>(this@UserInfoPresenter) {
                    override fun onSuccess(result: BaseResult?) {
                        // Marks in AppConfigStore that the user detail needs reloading, since this
                        // screen itself is not refreshed after the update.
                        AppConfigStore(context).setNeedRefreshUserDetail(true)
                        view.dismissLoadingDialog()
                        view.showToast("个人信息修改成功")
                    }
                })
    }




    /**
     * Uses the passed UserPrefs, which shadows the field, both to build the detail request and for
     * the stored name and uid fallbacks.
     */
    fun loadUserInfo(userUtil: UserPrefs) {
        RetrofitHelper.getInstance(context)
                .apiService
                .getUserDetail(RetrofitHelper.getInstance(context).buildParams(userUtil.buildUserDetailRequest()))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Any> {
                    view.showLoadingDialog()
                }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<UserDetailResult>(this@UserInfoPresenter) {
                    override fun onSuccess(response: UserDetailResult) {
                        view.dismissLoadingDialog()
                        view.showHeadImage(response.headimg_url)
                        // A blank name or uid from the server falls back to the stored value, and
                        // the uid is then masked with StringUtils.maskPhone before display.
                        view.showName(if (TextUtils.isEmpty(response.name)) userUtil.getName() else response.name)
                        view.showUid(StringUtils.maskPhone(if (TextUtils.isEmpty(response.uid)) userUtil.getUid() else response.uid))
                        // A blank nickname is not sent, so the view keeps whatever it already
                        // shows.
                        if (!TextUtils.isEmpty(response.nickname)) {
                            view.showNickname(response.nickname)
                        }
                        // A blank gender or birthday shows the 添加 prompt, and otherwise gender
                        // goes through convertGender, so "f" becomes 女.
                        val gender = if (TextUtils.isEmpty(response.gender)) "添加" else convertGender(response.gender)
                        view.showGender(gender)
                        view.showBirthday(if (TextUtils.isEmpty(response.birthday)) "添加" else response.birthday)
                        view.showThirdParty(response.thirdparty)
                    }
                })
    }

    /**
     * Maps "m" to 男 and "f" to 女, and any other code, such as "x" or "M", also yields 男.
     */
    private fun convertGender(s: String): String {
        when(s){
            "m" -> return "男"
            "f" -> return "女"
            else -> return "男"
        }
    }
}
