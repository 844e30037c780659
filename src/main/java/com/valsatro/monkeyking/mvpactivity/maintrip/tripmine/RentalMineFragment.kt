/*
 * Shows the user's account page and routes its taps to other screens. Each onResume calls
 * refreshUserDetail. If a token is stored, MinePresenter loads the user details. Otherwise the
 * page shows the login button and zero counters. The presenter answers through the UserDetailView
 * callbacks: setResult caches the UserDetailResult, and the other setters fill single views. One
 * onClick dispatches every tap except the login button's. Most targets go through onStartActivity,
 * which sends logged-out users to LoginActivity instead, and several of them receive the cached
 * result as an extra.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.tripmine

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.UserDetailResult
import com.valsatro.library.util.SensorsTracker
import com.valsatro.library.util.TrackingKeys
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.WxHelper
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.accountdetail.AccountDetailActivity
import com.valsatro.monkeyking.mvpactivity.certificationresult.CertificationResultActivity
import com.valsatro.monkeyking.mvpactivity.coupon.exist.CouponManageActivity
import com.valsatro.monkeyking.mvpactivity.feedback.FeedBackActivity
import com.valsatro.monkeyking.mvpactivity.identification.IdentificationActivity
import com.valsatro.monkeyking.mvpactivity.levelupgrade.LevelUpgradeActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.valsatro.monkeyking.mvpactivity.messagecenter.MessageCenterActivity
import com.valsatro.monkeyking.mvpactivity.mywallet.MyWalletActivity
import com.valsatro.monkeyking.mvpactivity.setting.SettingActivity
import com.valsatro.monkeyking.mvpactivity.userdetail.UserDetailView
import com.valsatro.monkeyking.mvpactivity.userinfo.UserInfoActivity
import com.valsatro.monkeyking.mvpactivity.wookongcoin.WookongCoinActivity
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.valsatro.monkeyking.utils.DialogUtils
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.valsatro.monkeyking.view.IOSdialog
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.fragment_rental_mine.*

@NBSInstrumented
class RentalMineFragment : MvpBaseFragment<MinePresenter>(), View.OnClickListener, UserDetailView {

    companion object {
        const val RENTAL_MINE_REFRESH = "RENTAL_MINE_REFRESH"
    }

    // Only setResult assigns this field, so it stays null until the first load and afterwards
    // holds the latest result; the upgrade, profile, wallet, coin and message-center taps read it,
    // possibly as null.
    private var userDetailResult: UserDetailResult? = null

    // Callback from the presenter that swaps the message-center icon between its new-message and
    // no-message images.
    override fun setNewMessage(isNew: Boolean) {
        refreshMsgImg(isNew)
    }

    // The view fields are compared by identity in the when, so each one must be registered in
    // initListeners to reach its branch.
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v) {
            mine_auth_status -> {
                SensorsTracker(mActivity).trackEvent(TrackingKeys.mineSettingsOpenAuth, "")
                // Status 0 opens identification; any other value opens the certification result
                // screen, passing that same status.
                if (AuthStatusStore(mActivity).getAuthStatus() == 0)
                    IdentificationActivity.start(mActivity as Activity, IdentificationActivity.defaultType, "", null)
                else
                    CertificationResultActivity.start(mActivity, "ACTITYPE_TYPE_ZUCHE", AuthStatusStore(mActivity).getAuthStatus(), false)
                // Set on both branches, whichever screen was started.
                AppConfigStore(mActivity).setNeedRefreshUserDetail(true)
            }
            mine_member_upgrade -> {
                val bundle = Bundle()
                bundle.putSerializable("mUdr", userDetailResult)
                onStartActivity(bundle, LevelUpgradeActivity::class.java)
                // Tags the view with a fixed id for SensorsData tracking after the launch; the
                // launch itself still needs a token via onStartActivity.
                SensorsDataAPI.sharedInstance().setViewID(mine_member_upgrade, "mine_member_upgrade")
            }
            mine_avatar -> {
                SensorsTracker(mActivity).trackEvent(TrackingKeys.mineSettingsOpenLogin, "")
                val bundle = Bundle()
                bundle.putSerializable("PersonInfo", userDetailResult)
                onStartActivity(bundle, UserInfoActivity::class.java)
            }
            mine_btn_acct_balance -> {
                // When redirectToLoginIfNeeded returns true, the branch returns early; otherwise
                // onStartActivity checks the token a second time.
                if (ApiRequestUtils.redirectToLoginIfNeeded(mActivity))
                    return
                onStartActivity(Bundle(), AccountDetailActivity::class.java)
            }
            mine_wkcoin -> {
                if (ApiRequestUtils.redirectToLoginIfNeeded(mActivity))
                    return
                val bundle = Bundle()
                // With no cached result the bundle goes out empty; WKCOIN_TRANSFER is added only
                // when the account's transfer value is non-null.
                if (userDetailResult != null) {
                    userDetailResult?.let {
                        bundle.putString("WKCOIN", it.account?.wkcoin.toString())
                        it.account?.wkcoin_transfer?.let {
                            bundle.putInt("WKCOIN_TRANSFER", it)
                        }
                    }
                }
                onStartActivity(bundle, WookongCoinActivity::class.java)
            }
            mine_coupon -> {
                CouponManageActivity.start(mActivity)
            }
            mine_wallet -> {
                var bundle = Bundle()
                bundle.putSerializable("USER_DETAIL", userDetailResult)
                onStartActivity(bundle, MyWalletActivity::class.java)
            }
            rental_mine_setting -> {
                //跳转设置页面
                startActivity(Intent(mActivity, SettingActivity::class.java))
                SensorsDataAPI.sharedInstance().setViewID(rental_mine_setting, "mine_settting")
            }
            rental_mine_feedback -> {
                FeedBackActivity.open(activity as FragmentActivity)
                SensorsDataAPI.sharedInstance().setViewID(rental_mine_feedback, "mine_feedback")
            }
            rental_mine_service -> {
                // The second argument is passed as null.
                DialogUtils.showServiceOptionsDialog(mActivity as FragmentActivity,null)
            }
            rental_mine_weixin -> {
                SensorsDataAPI.sharedInstance().setViewID(rental_mine_weixin, "mine_link_public_wechataccount")
                //微信公众号
                IOSdialog.AlertDialog(mActivity)
                        .builder()
                        .setMsg("公众号“示例出行”已复制\n请在微信中直接粘贴搜索", true)
                        .setPositiveButton("打开微信", View.OnClickListener {
                            // The clipboard is only written when the positive button is pressed,
                            // even though the message is shown first.
                            copyAndStartWeixin()
                        })
                        .setNegativeButton("取消", View.OnClickListener { })
                        .show()

            }
            rental_mine_activity -> {
                // This branch checks the token itself rather than using onStartActivity, so a
                // logged-out tap opens LoginActivity with plain startActivity and no entrance
                // extra.
                if (UserPrefs(mActivity).hasToken())
                    WebViewLauncher.openRefuelStation(mActivity, AppConfigStore(mActivity).getGasStationUrl())
                else
                    startActivity(Intent(mActivity, LoginActivity::class.java))
            }
            mine_msg_center -> {
                //消息中心
                // The unread count is posted before MessageCenterActivity starts; it is null while
                // details are not loaded.
                LiveDataBus.get().with("UNREAD_MESSAGE").postValue(userDetailResult?.unread_messages)
                // A null bundle makes onStartActivity skip putExtras, so the unread count reaches
                // the screen only through the bus.
                onStartActivity(null,MessageCenterActivity::class.java)
            }
        }
    }

    // Stores the result for later taps only; the views are filled by the other setters.
    override fun setResult(result: UserDetailResult) {
        this.userDetailResult = result
    }

    override fun setAvatar(avatarImgUrl: String) {
        mine_avatar?.setImageURI(avatarImgUrl)
    }

    override fun setName(userName: String) {
        rental_mine_name?.text = userName
    }

    override fun setUserState(userLabelStatus: Int) {
        mine_auth_status?.setBackgroundResource(userLabelStatus)
    }

    override fun setUserVipLevel(vipLevelText: String) {
        rental_mine_vip_level?.text = vipLevelText
    }

    // The amount, coin and coupon setters write the number as plain text, for example 12 becomes
    // "12".
    override fun setUserAmount(amount: Int) {
        rental_mine_amount_num?.text = amount.toString()
    }

    override fun setUserWKCoin(wkCoin: Int) {
        rental_mine_wkcoin_num?.text = wkCoin.toString()
    }

    override fun setUserCoupon(coupon: Int) {
        rental_mine_coupon_num?.text = coupon.toString()
    }

    // Only reveals the entry. The URL opened on tap comes from AppConfigStore, not from
    // activityUrl.
    override fun setActivity(activityUrl: String) {
        rental_mine_activity?.visibility = View.VISIBLE
    }

    override fun initPresenter(): MinePresenter? {
        // Built with this fragment as its view, so presenter results arrive in the setters above.
        return MinePresenter(mActivity, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rental_mine
    }

    override fun initToolbar(savedInstanceState: Bundle?) {
    }

    // INVISIBLE hides the entry but keeps its layout space, unlike GONE, which is used elsewhere
    // in this class.
    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        //检测微信存在
        if (WxHelper(mActivity).isWxInstalled()) {
            rental_mine_weixin.visibility = View.VISIBLE
        } else {
            rental_mine_weixin.visibility = View.INVISIBLE
        }
    }

    override fun initData() {

    }

    override fun initListeners() {
        // The login button opens LoginActivity the same way onStartActivity's logged-out path
        // does: entrance extra "我的" and request code TrackingKeys.maxBadgeCount.
        mine_btn_login?.setOnClickListener {
            var intent = Intent(mActivity, LoginActivity::class.java)
            intent.putExtra("entrance", "我的")
            startActivityForResult(intent, TrackingKeys.maxBadgeCount)
        }
        mine_auth_status?.setOnClickListener(this)
        mine_member_upgrade?.setOnClickListener(this)
        mine_avatar?.setOnClickListener(this)
        mine_btn_acct_balance?.setOnClickListener(this)
        mine_wkcoin?.setOnClickListener(this)
        mine_coupon?.setOnClickListener(this)
        mine_wallet?.setOnClickListener(this)
        rental_mine_setting?.setOnClickListener(this)
        rental_mine_feedback?.setOnClickListener(this)
        rental_mine_weixin?.setOnClickListener(this)
        rental_mine_activity?.setOnClickListener(this)
        mine_msg_center?.setOnClickListener(this)
        rental_mine_service?.setOnClickListener(this)
    }

    // Shared by setNewMessage and refreshUserDetail; the safe calls make it a no-op while the icon
    // view is null.
    private fun refreshMsgImg(isNew: Boolean) {
        if (isNew) {
            mine_msg_center?.setImageResource(R.mipmap.icon_have_msg)
        } else {
            mine_msg_center?.setImageResource(R.mipmap.icon_no_msg)
        }
    }

    // Without a token, clazz and bundle are ignored and LoginActivity starts for a result instead.
    // For example, tapping the wallet while logged out never reaches MyWalletActivity.
    private fun onStartActivity(bundle: Bundle?, clazz: Class<*>) {
        if (UserPrefs(mActivity).hasToken()) {
            var intent = Intent(mActivity, clazz)
            // A null bundle, as passed by the message-center branch, adds no extras.
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            startActivity(intent)
        } else {
            var intent = Intent(mActivity, LoginActivity::class.java)
            intent.putExtra("entrance", "我的")
            startActivityForResult(intent, TrackingKeys.maxBadgeCount)
        }
    }

    private fun copyAndStartWeixin() {
        // The service lookup is cast to a nullable type and checked, so a missing clipboard skips
        // only the copy step.
        val clipboard = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("Label", "示例出行")
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip)
        }
        // The toast shows even when the clipboard was null. WxHelper's install check runs again
        // here, so launchWeChat is called only when it reports an installed app.
        showToast("已复制到剪贴板")
        if (WxHelper(mActivity).isWxInstalled()) {
            WxHelper(mActivity).launchWeChat()
        }
    }

    // Runs on every onResume, so returning from login or from any launched screen re-reads the
    // token and reloads.
    private fun refreshUserDetail() {
        val userPrefs = UserPrefs(mActivity)
        if (userPrefs.hasToken()) {
            // Logged in: the account block is shown, and the presenter fills it asynchronously
            // through the setter callbacks.
            rental_mine_logged.visibility = View.VISIBLE
            mine_btn_login.visibility = View.GONE
            presenter.loadUserInfo(userPrefs)
        } else {
            refreshMsgImg(false)
            // Logged out: the account block is hidden and the three counters are reset to "0",
            // while the cached userDetailResult is left as it was.
            rental_mine_logged.visibility = View.GONE
            mine_btn_login.visibility = View.VISIBLE
            rental_mine_amount_num.text = "0"
            rental_mine_wkcoin_num.text = "0"
            rental_mine_coupon_num.text = "0"
        }
        // Runs after both branches, so each refresh starts with the no-message icon until the
        // presenter calls setNewMessage.
        refreshMsgImg(false)
    }

    override fun onResume() {
        super.onResume()
        refreshUserDetail()
    }

}
