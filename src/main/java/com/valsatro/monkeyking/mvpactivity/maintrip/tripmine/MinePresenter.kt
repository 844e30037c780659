/*
 * Fetches the signed-in user's detail from the API, stores it in local preferences and an
 * analytics profile, then fills the profile screen. loadUserInfo fetches on the io scheduler and
 * delivers on the main thread. Its success path calls saveUserInfo first and only then reads the
 * role name and name back from the passed UserPrefs, so the save must stay ahead of those reads.
 * firstLaunch is the only state kept between calls.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.tripmine

import android.content.Context
import android.text.TextUtils
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.AuthBean
import com.valsatro.library.bean.UserDetailResult
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.mvpactivity.userdetail.UserDetailView
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.valsatro.monkeyking.utils.JPushTagAliasHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

class MinePresenter(context: Context, view: UserDetailView) : BasePresenter<UserDetailView>(context, view) {

    /**
     * Scoped to one presenter instance. The first successful saveUserInfo clears it, so push alias
     * and tags are set at most once while this presenter lives.
     */
    private var firstLaunch = true

    /**
     * Builds the request from userUtil and shows the loading dialog on subscribe. Only onSuccess
     * is overridden, so failures are left to ResultObserver's own handling.
     */
    fun loadUserInfo(userUtil: UserPrefs) {
        val api = RetrofitHelper.getInstance(context).apiService
        val callPhoneRequest = userUtil.buildUserDetailRequest()
        val params = RetrofitHelper.getInstance(context).buildParams(callPhoneRequest)

        api.getUserDetail(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<UserDetailResult>(this) {
                    override fun onSuccess(result: UserDetailResult?) {
                        view.dismissLoadingDialog()
                        // A null result gives a null uid, which isEmpty treats as empty, so the
                        // non-null assertion below runs only for a result that carries a uid.
                        if (TextUtils.isEmpty(result?.uid)) {
                            return
                        }
                        view.setResult(result!!)
                        // 持久化
                        saveUserInfo(result)
                        view.setAvatar(result.headimg_url ?: "")
                        //角色名去掉首字符作为vip等级
                        if (userUtil.getRoleName().length > 1) {
                            // A stored role name of "V3" shows "3". A one-character or empty name
                            // takes the else path and is shown as it is.
                            val level = userUtil.getRoleName()
                            view.setUserVipLevel(level.substring(1))
                        } else {
                            view.setUserVipLevel(userUtil.getRoleName())
                        }
                        // Falls back to the stored uid when no name is stored.
                        if (!TextUtils.isEmpty(userUtil.getName())) {
                            view.setName(userUtil.getName())
                        } else {
                            view.setName(userUtil.getUid())
                        }
                        view.setUserAmount(result.account.total_amount.toInt())
                        view.setUserWKCoin(result.account.wkcoin.toInt())
                        view.setUserCoupon(result.account.coupon)
                        view.setActivity(AppConfigStore(context).getGasStationUrl())
                        // Read after saveUserInfo updated the store from result.auth. Statuses 6
                        // and 7 share the fail image, and 0 or any unlisted value shows the normal
                        // image.
                        val authStatus = AuthStatusStore(context).getAuthStatus()
                        when (authStatus) {
                            0 -> view.setUserState(com.valsatro.monkeyking.R.mipmap.rental_mine_state_normal)

                            1 -> view.setUserState(com.valsatro.monkeyking.R.mipmap.rental_mine_state_true)

                            2 -> view.setUserState(com.valsatro.monkeyking.R.mipmap.rental_mine_state_ing)

                            6 -> view.setUserState(com.valsatro.monkeyking.R.mipmap.rental_mine_state_fail)

                            7 -> view.setUserState(com.valsatro.monkeyking.R.mipmap.rental_mine_state_fail)

                            else -> view.setUserState(com.valsatro.monkeyking.R.mipmap.rental_mine_state_normal)
                        }
                        // The null check guards the size read, so a missing list means no
                        // new-message badge.
                        view.setNewMessage(null != result.unread_messages && result.unread_messages.size > 0)
                    }
                })
    }

    /**
     * Copies the response into UserPrefs, AuthStatusStore and AppConfigStore, then sends a Sensors
     * Data profile. Optional text fields are written only when non-empty, so an empty field keeps
     * the value stored earlier. Role and auth are written every time.
     */
    private fun saveUserInfo(result: UserDetailResult) {
        //持久化
        val uitl = UserPrefs(context)
        uitl.setUserDetail(CommonUtil.entityToJson(result))
        ApiRequestUtils.noOp(result.name, result.uid, result.id_no)
        // The name is written whenever the response carries one.
        if (!TextUtils.isEmpty(result.name)) {
            uitl.setName(result.name)
        }
        if (!TextUtils.isEmpty(result.birthday)) {
            uitl.setBirth(result.birthday)
        }
        if (!TextUtils.isEmpty(result.gender)) {
            uitl.setGender(result.gender)
        }
        if (!TextUtils.isEmpty(result.uid)) {
            uitl.setUid(result.uid)
        }
        if (!TextUtils.isEmpty(result.rolename)) {
            uitl.setRoleName(result.rolename)
        }
        uitl.setRole(result.role)
        AuthStatusStore(context).updateAuthStatus(result.auth)
        // A missing head image URL is stored as an empty string rather than left at its old value.
        AppConfigStore(context).setUserHeadImageUrl(if (!TextUtils.isEmpty(result.headimg_url)) result.headimg_url else "")

        if (firstLaunch) {
            firstLaunch = false
            JPushTagAliasHelper.setJPushAliasAndTags(context)
        }
        // Any exception while building or sending the analytics profile is printed and swallowed,
        // so the preferences written above stay in place.
        try {
            val profile = JSONObject()
            profile.put("registerTime", DateUtil.parseDateTime(result.create_time))
            val auth: AuthBean = result.auth
            profile.put("userAuthStatus", auth.status_code)
            profile.put("userRole", result.role)
            SensorsDataAPI.sharedInstance().profileSet(profile)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
