/*
 * Hosts two login fragments in a ViewPager, quick login at index 0 and native login at index 1,
 * and opens on the native one. The fragments and other screens drive it through LiveDataBus events
 * observed in initData, which feed the presenter for phone-and-code login, WeChat authorization
 * and WeChat account binding. After a login succeeds, onLoginSuccess asks the presenter to bind
 * the IM account, and onImBound then fires an event chosen by the entrance string before
 * finishing. The entrance comes from the launching intent and is passed on to both fragments.
 */
package com.valsatro.monkeyking.mvpactivity.login

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.WeChatBean
import com.valsatro.library.bean.WeChatUserDetailResult
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.MyFragmentAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.binduser.BindUserActivity
import com.valsatro.monkeyking.mvpactivity.login.fragment.nativelogin.NativeLoginFragment
import com.valsatro.monkeyking.mvpactivity.login.fragment.quicklogin.QuickLoginFragment
import kotlinx.android.synthetic.main.activity_quick_login.*

class LoginActivity : MvpBaseActivity<LoginPresenterImpl>(), LoginContract.LoginView {
    companion object {
        // Presenter held by the base activity, typed for this screen
        fun presenterOf(activity: LoginActivity): LoginPresenterImpl {
            // Throws ClassCastException if createPresenter ever returns another type; newPresenter
            // keeps it a LoginPresenterImpl.
            return activity.presenter as LoginPresenterImpl
        }

        /**
         * Uses an empty entrance, which matches no branch in onImBound, so that screen only
         * finishes.
         */
        fun startLogin(context: Context) {
            startLoginWithEntrance(context, "")
        }

        /**
         * The entrance is carried as an extra and read back in initViews.
         */
        fun startLoginWithEntrance(context: Context, entrance: String) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("entrance", entrance)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): LoginPresenterImpl {
        return newPresenter()
    }

    protected fun newPresenter(): LoginPresenterImpl = LoginPresenterImpl(this, this)
    override fun initTitle() {
    }

    // With the toolbar off, initTitle has nothing to set.
    override fun isToolbarEnabled(): Boolean = false

    override fun initViews() {
        // A missing extra becomes an empty string, the same as startLogin.
        entrance = intent.getStringExtra("entrance") ?: ""
        // A limit of 2 covers both pages, so neither fragment is destroyed while the user switches
        // between them.
        viewPager.offscreenPageLimit = 2
        pagerAdapter = MyFragmentAdapter(this, supportFragmentManager)
        // The order of addFragment fixes the page indices; showNativeLogin depends on the native
        // fragment being second.
        quickLoginFragment = QuickLoginFragment.newInstance(entrance)
        pagerAdapter?.addFragment(quickLoginFragment)
        nativeLoginFragment = NativeLoginFragment.newInstance(entrance)
        pagerAdapter?.addFragment(nativeLoginFragment)
        viewPager.adapter = pagerAdapter
    }

    private var pagerAdapter: MyFragmentAdapter? = null
    private var quickLoginFragment: QuickLoginFragment? = null
    private var nativeLoginFragment: NativeLoginFragment? = null
    private var entrance = ""

    override fun initListeners() {

    }

    override fun initData() {
        // The Boolean payload is ignored; any event starts WeChat authorization.
        LiveDataBus.get().with("DO_WECHAT", Boolean::class.java).observe(this, Observer {
            presenterOf(this).startWeChatAuth()
        })
        LiveDataBus.get().with("DO_LOGIN").observe(this, Observer {
            // A payload that is not a HashMap throws ClassCastException; missing keys become empty
            // strings.
            val params = it as HashMap<String, String>
            // Phone and code are handed to the presenter before submitLogin is called.
            presenterOf(this).onPhoneChanged(params["phone"] ?: "", false)
            presenterOf(this).onCodeChanged(params["code"] ?: "")
            presenterOf(this).submitLogin()
        })
        LiveDataBus.get().with("FINISH_LOGIN").observe(this, Observer {
            finish()
        })
        LiveDataBus.get().with("WX_AUTH_RESULT").observe(this, Observer {
            presenterOf(this).onWeChatAuthResult(it as WeChatBean)
        })
        LiveDataBus.get().with("UserBindSuccess").observe(this, Observer {
            presenterOf(this).loginWithWeChat(it as WeChatUserDetailResult)
        })
        // Shows the native page first, even though quick login is at index 0.
        showNativeLogin()
    }

    fun showNativeLogin() {
        viewPager.currentItem = 1
    }

    override fun showManagerAlert() {
        // Only the confirm button has a listener; it opens the link with an ACTION_VIEW intent,
        // and the second button has empty text and a null listener.
        ConfirmDialog.create(this).show("温馨提示", "示例出行商家版已上线，请去应用市场下载商家版App", "立即下载", "", object : DialogButtonListener {
            override fun onClick(dialog: AlertDialog, v: View) {
                val uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.valsatro.monkeyking.manager")
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = uri
                startActivity(intent)
            }

        }, null)

    }

    override fun onLoginSuccess() {
        // postValue delivers on the main thread later, while setValue delivers at once and must
        // run on the main thread.
        LiveDataBus.get().with("LOGGING_STATE").postValue(true)
        LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue(1)
        // Only the result is set. Closing is left to onImBound (after the IM account is bound),
        // closePage or a FINISH_LOGIN event.
        setResult(RESULT_OK)
        presenterOf(this).bindImAccount()
    }

    override fun showWeChatUserInfo(result: WeChatUserDetailResult) {

        // The details are posted on UserBind before BindUserActivity starts; after binding, the
        // UserBindSuccess observer in initData passes the result to loginWithWeChat.
        LiveDataBus.get().with("UserBind").postValue(result)
        BindUserActivity.start(this@LoginActivity)
    }

    override fun onImBound() {
        // The entrance values match the strings callers pass to startLoginWithEntrance; any other
        // value, empty included, skips straight to finish.
        when (entrance) {
            "我的" -> LiveDataBus.get().with("RENTAL_MINE_SELECT_VIEW").setValue("")
            "车型详情" -> LiveDataBus.get().with("AC_LOGIN_RESULT_TYPE_CAR_DETAIL").setValue("")
            "综合评价" -> LiveDataBus.get().with("AC_LOGIN_RESULT_TYPE_COMMENT_DIALOG").setValue("")
        }
        finish()
    }

    fun closePage() {
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_quick_login

    // The code form is NativeLoginFragment's (its own presenter); this screen only logs in.
    override fun onCodeRequested(type: Int) {}

    // Loading, button and picture-code states are not reflected on this screen.
    override fun setLoading(enabled: Boolean) {}

    override fun setButtonEnabled(enabled: Boolean) {}

    override fun showPicCode(picUrl: String, picMessage: String) {}
}
