/*
 * Shows the short-rental "mine" page and routes its taps to account, coin, coupon, wallet,
 * message, settings and feedback screens, sending users who are not logged in to the login screen
 * instead. On each onResume, refreshLoginState reads UserPreferences, switches between the
 * logged-in panel and the login button, and asks RentalMinePresenter to load user info. The show
 * and update methods are the RentalMineView callbacks for that presenter, which createPresenter
 * builds with this fragment as its view; showUserDetail caches the full result in userDetail.
 * onClick later forwards that cached object to several target screens, so a tap before it arrives
 * passes null, an empty bundle or an empty list. Both the login button and startActivityOrLogin
 * open login with request code 9999.
 */
package com.valsatro.monkeyking.mvpactivity.monkeymain.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.AccountDetailActivity
import com.valsatro.monkeyking.activity.CertificationResultActivity
import com.valsatro.monkeyking.activity.CouponsManageActivity
import com.valsatro.monkeyking.activity.IdentificationActivity
import com.valsatro.monkeyking.activity.LevelUpgradeActivity
import com.valsatro.monkeyking.activity.MessageManageActivity
import com.valsatro.monkeyking.activity.MyWookongCoinActivity
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.feedback.FeedbackActivity
import com.valsatro.monkeyking.mvpactivity.mywallet.MyWalletActivity
import com.valsatro.monkeyking.mvpactivity.setting.SettingActivity
import com.valsatro.monkeyking.mvpactivity.userinfo.UserInfoActivity
import com.valsatro.monkeyking.mvpactivity.userlogin.UserLoginActivity
import com.valsatro.monkeyking.util.CustomerServiceDialog
import com.valsatro.monkeyking.util.JumpUtils
import com.valsatro.monkeyking.wechat.WXUitls
import com.ixvevik.sineo.library.bean.UserDetailResult
import com.ixvevik.sineo.library.util.EventTracker
import com.ixvevik.sineo.library.util.UserPreferences
import com.ixvevik.sineo.library.util.WeChatHelper
import com.ixvevik.sineo.library.util.ConfigPreferences
import com.ixvevik.sineo.library.util.AuthStatusPreferences
import com.ixvevik.sineo.library.util.EventIds
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.util.ArrayList

/**
 * 短租「我的」页
 */
@NBSInstrumented
class RentalMineFragment : MvpBaseFragment(), View.OnClickListener, RentalMineView {

    /**
     * Last user detail delivered through showUserDetail; it stays null until then, and onClick
     * passes it to the level, profile, wallet and message screens.
     */
    private var userDetail: UserDetailResult? = null

    override fun showUserDetail(result: UserDetailResult) {
        this.userDetail = result
    }

    override fun updateMsgIconState(hasUnread: Boolean) {
        updateMsgIcon(hasUnread)
    }

    override fun getLayoutId(): Int = R.layout.fragment_rental_mine

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View, savedInstanceState: android.os.Bundle?) {
    }

    /**
     * The presenter receives both the host activity and this fragment as its view;
     * refreshLoginState casts presenter back to this type.
     */
    override fun createPresenter(): RentalMinePresenter {
        return RentalMinePresenter(mActivity, this)
    }

    override fun initListeners() {
    }

    /**
     * The login button skips onClick and always opens the login screen for request code 9999, the
     * same code startActivityOrLogin uses; every other control goes through onClick. Each lookup
     * is null-safe, so nothing is bound while the fragment has no view.
     */
    override fun bindClickListeners() {
        getView()?.findViewById<TextView>(R.id.mine_btn_login)?.setOnClickListener {
            val intent = Intent(mActivity, UserLoginActivity::class.java)
            intent.putExtra("entrance", "我的")
            startActivityForResult(intent, 9999)
        }
        getView()?.findViewById<ImageView>(R.id.mine_auth_status)?.setOnClickListener(this)
        getView()?.findViewById<TextView>(R.id.mine_member_upgrade)?.setOnClickListener(this)
        getView()?.findViewById<SimpleDraweeView>(R.id.mine_avatar)?.setOnClickListener(this)
        getView()?.findViewById<RelativeLayout>(R.id.mine_btn_acct_balance)?.setOnClickListener(this)
        getView()?.findViewById<RelativeLayout>(R.id.mine_wkcoin)?.setOnClickListener(this)
        getView()?.findViewById<RelativeLayout>(R.id.mine_coupon)?.setOnClickListener(this)
        getView()?.findViewById<LinearLayout>(R.id.mine_wallet)?.setOnClickListener(this)
        getView()?.findViewById<RelativeLayout>(R.id.rental_mine_setting)?.setOnClickListener(this)
        getView()?.findViewById<RelativeLayout>(R.id.mine_cust_service)?.setOnClickListener(this)
        getView()?.findViewById<RelativeLayout>(R.id.rental_mine_feedback)?.setOnClickListener(this)
        getView()?.findViewById<SimpleDraweeView>(R.id.rental_mine_weixin)?.setOnClickListener(this)
        getView()?.findViewById<SimpleDraweeView>(R.id.rental_mine_activity)?.setOnClickListener(this)
        getView()?.findViewById<ImageView>(R.id.mine_msg_center)?.setOnClickListener(this)
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Each branch looks its view up again and compares it with v; the first match runs, and a
        // view not listed here does nothing.
        when {
            v == getView()?.findViewById<ImageView>(R.id.mine_auth_status) -> {
                EventTracker.track(mActivity, EventIds.MINE_AUTH_STATUS, "")
                // An auth status of 0 opens identification; any other value is passed on to the
                // result page. Either way the entry is then marked as clicked in
                // ConfigPreferences.
                if ((AuthStatusPreferences(mActivity)).getAuthStatus() == 0) {
                    IdentificationActivity.start(mActivity, IdentificationActivity.TYPE_DEFAULT, "", null)
                } else {
                    // 已有认证状态：进入认证结果页
                    CertificationResultActivity.start(mActivity, "ACTITYPE_TYPE_ZUCHE",
                        AuthStatusPreferences(mActivity).getAuthStatus(), false)
                }
                ConfigPreferences(mActivity).setAuthStatusClicked(true)
            }
            v == getView()?.findViewById<TextView>(R.id.mine_member_upgrade) -> {
                val bundle = Bundle()
                // Each target screen reads the user detail under its own key, here mUdr; the value
                // is null if the detail has not loaded yet.
                bundle.putSerializable("mUdr", userDetail)
                startActivityOrLogin(bundle, LevelUpgradeActivity::class.java)
                // The analytics view ID is set after the start call, including when the user was
                // sent to login instead.
                SensorsDataAPI.sharedInstance().setViewID(getView()?.findViewById<TextView>(R.id.mine_member_upgrade), "mine_member_upgrade")
            }
            v == getView()?.findViewById<SimpleDraweeView>(R.id.mine_avatar) -> {
                EventTracker.track(mActivity, EventIds.MINE_AVATAR, "")
                val bundle = Bundle()
                bundle.putSerializable("PersonInfo", userDetail)
                startActivityOrLogin(bundle, UserInfoActivity::class.java)
            }
            v == getView()?.findViewById<RelativeLayout>(R.id.mine_btn_acct_balance) -> startActivityOrLogin(Bundle(), AccountDetailActivity::class.java)
            v == getView()?.findViewById<RelativeLayout>(R.id.mine_wkcoin) -> {
                val bundle = Bundle()
                // With no user detail the bundle stays empty; the transfer amount is added only
                // when it is non-null, because putInt takes a plain Int and the value is unwrapped
                // with !!.
                if (userDetail != null) {
                    bundle.putString("WKCOIN", userDetail?.account?.wkcoin.toString())
                    if (userDetail?.account?.wkcoin_transfer != null) {
                        bundle.putInt("WKCOIN_TRANSFER", userDetail?.account?.wkcoin_transfer!!)
                    }
                }
                startActivityOrLogin(bundle, MyWookongCoinActivity::class.java)
            }
            v == getView()?.findViewById<RelativeLayout>(R.id.mine_coupon) -> startActivityOrLogin(Bundle(), CouponsManageActivity::class.java)
            v == getView()?.findViewById<LinearLayout>(R.id.mine_wallet) -> {
                val bundle = Bundle()
                bundle.putSerializable("USER_DETAIL", userDetail)
                startActivityOrLogin(bundle, MyWalletActivity::class.java)
            }
            v == getView()?.findViewById<RelativeLayout>(R.id.rental_mine_setting) -> {
                startActivityOrLogin(Bundle(), com.valsatro.monkeyking.mvpactivity.setting.SettingActivity::class.java)
                SensorsDataAPI.sharedInstance().setViewID(getView()?.findViewById<RelativeLayout>(R.id.rental_mine_setting), "mine_settting")
            }
            v == getView()?.findViewById<RelativeLayout>(R.id.mine_cust_service) -> {
                // Opens the customer service dialog with no callback and without any login check.
                CustomerServiceDialog.show(mActivity, null)
            }
            v == getView()?.findViewById<RelativeLayout>(R.id.rental_mine_feedback) -> {
                val fbBundle = Bundle()
                EventTracker.track(mActivity, EventIds.MINE_FEEDBACK, "")
                startActivityOrLogin(fbBundle, FeedbackActivity::class.java)
                SensorsDataAPI.sharedInstance().setViewID(getView()?.findViewById<RelativeLayout>(R.id.rental_mine_feedback), "mine_feedback")
            }
            v == getView()?.findViewById<SimpleDraweeView>(R.id.rental_mine_weixin) -> {
                SensorsDataAPI.sharedInstance().setViewID(getView()?.findViewById<SimpleDraweeView>(R.id.rental_mine_weixin), "mine_link_public_wechataccount")
                // Copying happens only when the positive button runs copyWechatAccount; the
                // negative button just closes the dialog.
                com.valsatro.monkeyking.view.IOSdialog.IOSAlertDialog(mActivity).builder()
                    .setMsg("公众号“云途出行”已复制\n请在微信中直接粘贴搜索", true)
                    .setPositiveButton("打开微信") {
                        copyWechatAccount()
                    }.setNegativeButton("取消") { }.show()
            }
            v == getView()?.findViewById<SimpleDraweeView>(R.id.rental_mine_activity) -> {
                // Logged-in users go to the URL stored in ConfigPreferences, read at tap time;
                // others get a plain login start, not for result, unlike startActivityOrLogin.
                if (UserPreferences(mActivity).isLogin()) {
                    JumpUtils.jump(mActivity, ConfigPreferences(mActivity).getActivityUrl())
                } else {
                    startActivity(Intent(mActivity, UserLoginActivity::class.java))
                }
            }
            v == getView()?.findViewById<ImageView>(R.id.mine_msg_center) -> {
                val mBundle = Bundle()
                // An empty list is sent when no user detail has arrived, so MessageManageActivity
                // always gets the Unread_Message extra.
                if (userDetail == null) {
                    mBundle.putSerializable("Unread_Message", ArrayList<Any>())
                } else {
                    mBundle.putSerializable("Unread_Message", userDetail?.unread_messages)
                }
                startActivityOrLogin(mBundle, MessageManageActivity::class.java)
            }
        }
    }

    companion object

    /**
     * Login gate for most entries: when logged in, it opens cls with the bundle's extras attached
     * if the bundle is non-null; otherwise the bundle is dropped and login opens for request 9999
     * with the same entrance extra as the login button. This method does not open cls after login
     * completes.
     */
    private fun startActivityOrLogin(bundle: Bundle?, cls: Class<*>) {
        if (UserPreferences(mActivity).isLogin()) {
            val intent = Intent(mActivity, cls)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            startActivity(intent)
        } else {
            val intent = Intent(mActivity, UserLoginActivity::class.java)
            intent.putExtra("entrance", "我的")
            startActivityForResult(intent, 9999)
        }
    }

    private fun copyWechatAccount() {
        // The cast is nullable and setPrimaryClip is called null-safely, so a missing clipboard
        // service skips the copy but the toast still shows.
        val myClipboard = mActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val myClip = ClipData.newPlainText("Label", "云途出行")
        myClipboard?.setPrimaryClip(myClip)
        showToast("已复制到剪贴板")
        // WeChat is opened only when the WX API reports the app installed; otherwise the user is
        // left with the copied name and the toast.
        val iwxapi = WXUitls.initWxApi(mActivity)
        if (iwxapi.isWXAppInstalled) {
            WeChatHelper(mActivity).openWeChat()
        }
    }

    override fun showAvatar(avatarImgUrl: String) {
        getView()?.findViewById<SimpleDraweeView>(R.id.mine_avatar)?.setImageURI(avatarImgUrl)
    }

    override fun showUserName(userName: String) {
        getView()?.findViewById<TextView>(R.id.rental_mine_name)?.text = userName
    }

    override fun showAuthStatusIcon(resId: Int) {
        getView()?.findViewById<ImageView>(R.id.mine_auth_status)?.setBackgroundResource(resId)
    }

    override fun showVipLevel(level: String) {
        getView()?.findViewById<TextView>(R.id.rental_mine_vip_level)?.text = level
    }

    override fun showAmount(amount: Int) {
        getView()?.findViewById<TextView>(R.id.rental_mine_amount_num)?.text = amount.toString()
    }

    override fun showWkcoin(wkcoin: Int) {
        getView()?.findViewById<TextView>(R.id.rental_mine_wkcoin_num)?.text = wkcoin.toString()
    }

    override fun showCouponCount(count: Int) {
        getView()?.findViewById<TextView>(R.id.rental_mine_coupon_num)?.text = count.toString()
    }

    /**
     * Only makes the entry visible; the tap handler reads its URL from ConfigPreferences.
     */
    override fun showActivityEntry(activityUrl: String) {
        getView()?.findViewById<SimpleDraweeView>(R.id.rental_mine_activity)?.visibility = View.VISIBLE
    }

    /**
     * Switches the message center background between the unread and no-message icons; the
     * presenter drives it through updateMsgIconState.
     */
    private fun updateMsgIcon(hasUnread: Boolean) {
        if (hasUnread) {
            getView()?.findViewById<ImageView>(R.id.mine_msg_center)?.setBackgroundResource(R.mipmap.icon_have_msg)
        } else {
            getView()?.findViewById<ImageView>(R.id.mine_msg_center)?.setBackgroundResource(R.mipmap.icon_no_msg)
        }
    }

    /** onResume 时刷新登录状态 */
    override fun onResume() {
        super.onResume()
        refreshLoginState()
    }

    /**
     * Runs on every resume, so logging in or out on another screen updates this page when the user
     * returns to it.
     */
    private fun refreshLoginState() {
        val userInfo = UserPreferences(mActivity)
        // Logged in: shows the account panel, hides the login button and asks the presenter to
        // load user info. Logged out: reverses that visibility and resets the balance, coin and
        // coupon counts to 0.
        if (userInfo.isLogin()) {
            getView()?.findViewById<RelativeLayout>(R.id.rental_mine_logged)?.visibility = View.VISIBLE
            getView()?.findViewById<TextView>(R.id.mine_btn_login)?.visibility = View.GONE
            (presenter as RentalMinePresenter).loadUserInfo(userInfo)
        } else {
            getView()?.findViewById<RelativeLayout>(R.id.rental_mine_logged)?.visibility = View.GONE
            getView()?.findViewById<TextView>(R.id.mine_btn_login)?.visibility = View.VISIBLE
            getView()?.findViewById<TextView>(R.id.rental_mine_amount_num)?.text = "0"
            getView()?.findViewById<TextView>(R.id.rental_mine_wkcoin_num)?.text = "0"
            getView()?.findViewById<TextView>(R.id.rental_mine_coupon_num)?.text = "0"
        }
    }
}
