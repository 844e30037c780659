/*
 * Shows an identity check screen with two routes to AuthInputActivity: manual entry, or an ID card
 * scan run by AuthenticationNavigator once storage and camera permissions are granted. Scan
 * results come back through onActivityResult. On success the returned intent is forwarded to
 * AuthInputActivity, and the failure codes show toasts. The calling page is stored through
 * setFromPage. When the screen closes, finish uses it to pick which LiveDataBus channel, if any,
 * gets a value. The lifecycle overrides only wrap the superclass calls with tracing hooks.
 */
package com.valsatro.monkeyking.mvpactivity.idcardauth.authentication

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.idcardauth.authinput.AuthInputActivity
import com.valsatro.monkeyking.util.JsonUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_authentication.*

@NBSInstrumented
class AuthenticationActivity : MvpBaseActivity<AuthenticationNavigator>(), AuthenticationContract.View2 {

    fun createModel(): BasePresenter<*> = createPresenter()

    override fun getLayoutId(): Int = R.layout.activity_authentication

    // Stays null until setFromPage is called. While it is null, or holds any value not matched in
    // finish, closing the screen posts nothing.
    private var fromPage: String? = null

    override fun initData() {
    }

    // Binds this activity to the navigator. The scan button later calls scanIdCard on that same
    // presenter.
    override fun initViews() {
        (presenter as AuthenticationNavigator).bindActivity(this)
    }

    override fun setFromPage(fromPage: String?) {
        this.fromPage = fromPage
    }

    override fun initTitle() {
        setMainTitle("身份认证")
    }

    override fun initListeners() {
        auth_scan_idcard.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // The scan is skipped for a second tap within a second
                if (!JsonUtils.isNotFastClick()) {
                    // The exit hooks are repeated before the early return, so every enter call
                    // gets a matching exit on both paths.
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                // Permissions are requested on every accepted tap. The scan itself starts only
                // inside the grant callback.
                requestPermissions()
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        manualInput_ll.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                // Manual entry opens AuthInputActivity with no extras. A successful scan, by
                // contrast, forwards the scanner's result data.
                val intent: Intent = Intent(this@AuthenticationActivity, AuthInputActivity::class.java)
                startActivity(intent)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    override fun createPresenter(): AuthenticationNavigator = AuthenticationNavigator(this, this)

    @SuppressLint("CheckResult")
    private fun requestPermissions() {
        // When several permissions are requested, RxPermissions.request emits one Boolean that is
        // true only if all three are granted. Denying any one of them shows the toast, and no scan
        // starts.
        RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(Consumer<Boolean?> { granted ->
                    if (granted!!) {
                        (presenter as AuthenticationNavigator).scanIdCard()
                    } else {
                        showToast("权限被拒绝")
                    }
                })

    }

    override fun finish() {
        // Each known caller gets one value on its own channel: false for APPLY_VERIFICATION_CHECK,
        // and an empty string for the three login-result channels. The post runs before
        // super.finish on every call to finish, whichever path closes the screen.
        when (fromPage) {
            "FROM_PAGE_MY_VERIFICATION" -> LiveDataBus.get().with("APPLY_VERIFICATION_CHECK").setValue(false)
            "FROM_PAGE_CAR_LIST" -> LiveDataBus.get().with("AC_LOGIN_RESULT_TYPE_CAR_LIST").setValue("")
            "FROM_PAGE_COMMENT_LIST_DIALOG" -> LiveDataBus.get().with("AC_LOGIN_RESULT_TYPE_COMMENT_DIALOG").setValue("")
            "FROM_PAGE_CAR_DETAIL" -> LiveDataBus.get().with("AC_LOGIN_RESULT_TYPE_CAR_DETAIL").setValue("")
        }
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for request code 1 are dropped before the result code is read.
        if (requestCode == 1) {
            return
        }
        // Result codes returned by the ID card scanner
        when (resultCode) {
            -1 -> {
                // -1 is Activity.RESULT_OK. Without data there is nothing to forward, so this case
                // only logs.
                if (data == null) {
                    LogUtil.log("data == null")
                    return
                }
                // The copied intent keeps the result's extras and data, and setClass retargets it,
                // so AuthInputActivity receives whatever the scanner returned.
                val intent: Intent = Intent(data)
                intent.setClass(this, AuthInputActivity::class.java)
                startActivity(intent)
            }
            // Codes 2 and 3 share the camera error message. Each other listed failure code shows
            // its own string resource for a long toast.
            2,
            3 -> {
                Toast.makeText(this, R.string.error_camera, Toast.LENGTH_LONG).show()
            }
            4 -> {
                Toast.makeText(this, R.string.license_file_not_found, Toast.LENGTH_LONG).show()
            }
            5 -> {
                Toast.makeText(this, R.string.error_wrong_state, Toast.LENGTH_LONG).show()
            }
            6 -> {
                Toast.makeText(this, R.string.license_expire, Toast.LENGTH_LONG).show()
            }
            7 -> {
                Toast.makeText(this, R.string.error_package_name, Toast.LENGTH_LONG).show()
            }
            8 -> {
                Toast.makeText(this, R.string.license_invalid, Toast.LENGTH_LONG).show()
            }
            9 -> {
                Toast.makeText(this, R.string.timeout, Toast.LENGTH_LONG).show()
            }
            10 -> {
                Toast.makeText(this, R.string.model_fail, Toast.LENGTH_LONG).show()
            }
            11 -> {
                Toast.makeText(this, R.string.model_not_found, Toast.LENGTH_LONG).show()
            }
            12 -> {
                Toast.makeText(this, R.string.error_api_key_secret, Toast.LENGTH_LONG).show()
            }
            13 -> {
                Toast.makeText(this, R.string.model_expire, Toast.LENGTH_LONG).show()
            }
            14 -> {
                Toast.makeText(this, R.string.error_server, Toast.LENGTH_LONG).show()
            }
            20 -> {
                Toast.makeText(this, R.string.network_timeout, Toast.LENGTH_LONG).show()
            }
            21 -> {
                Toast.makeText(this, R.string.invalid_arguments, Toast.LENGTH_LONG).show()
            }
            22 -> {
                Toast.makeText(this, R.string.capability_not_supported, Toast.LENGTH_LONG).show()
            }
            34 -> {
                LogUtil.log("RESULT_CODE_INTENT_INPUT")
                // Opens AuthInputActivity without any scanner data, the same way the manual entry
                // button does.
                startActivity(Intent(this, AuthInputActivity::class.java))
            }
            // 0 is Activity.RESULT_CANCELED and does nothing. Any result code not listed here also
            // falls through with no message.
            0 -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing begins before super.onCreate and ends after it. onRestart and onResume follow
        // the same begin, super, end order.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // The stop is reported before super.onStop. Unlike onStart, no end hook follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
