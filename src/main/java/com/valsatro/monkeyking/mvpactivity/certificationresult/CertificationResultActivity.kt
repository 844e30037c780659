/*
 * Shows the result of identity verification for a status code passed in the launch intent,
 * choosing an image, a status line, a message and two action buttons for each code. Launcher.start
 * packs the status and an activity type into the intent. getLayoutId unpacks them into fields, and
 * initData reads those fields to fill the layout and attach the button actions. The actions track
 * an event and open customer service chat, or open the car list, level upgrade, home or
 * verification again; all of them except customer service also finish this screen.
 */
package com.valsatro.monkeyking.mvpactivity.certificationresult

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.SensorsTracker
import com.valsatro.library.util.TrackingKeys
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity
import com.valsatro.monkeyking.mvpactivity.idcardauth.authentication.AuthenticationNavigator
import com.valsatro.monkeyking.mvpactivity.levelupgrade.LevelUpgradeActivity
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class CertificationResultActivity : BaseActivity() {
    private fun openCarList() {
        startActivity(Intent(this, CarListActivity::class.java))
    }

    /**
     * This default matches the getIntExtra fallback, so a missing extra and a failed read both
     * leave status 2.
     */
    private var userStatus: Int = 2
    /**
     * If the intent exists but lacks the extra, getLayoutId replaces this default with the elvis
     * fallback, and handleViewCar then skips the car list.
     */
    private var activityType: String = "ACTITYPE_TYPE_ZUCHE"

    override fun getLayoutId(): Int {
        // Launch extras are read before the layout is inflated
        try {
            // A null intent makes !! throw; the catch below swallows it, and both fields keep
            // their initial values.
            userStatus = intent?.getIntExtra("USER_STATUS", 2)!!

            activityType = intent?.getStringExtra("ACTIVITY_TYPE") ?: ""
        } catch (e: Exception) {
        }
        return R.layout.activity_certification_result
    }

    override fun initViews() {

    }

    override fun initData() {
        setTitle("实名认证")
        // Only codes 2, 1, 7 and 6 are handled; any other value leaves the layout's own image,
        // texts and buttons as they are and attaches no click actions. Codes 2 and 1 both send the
        // right button to handleViewCar. Codes 7 and 6 share the failure image and the stored
        // comments, and differ only in the right button.
        if (userStatus == 2) {
            findViewById<ImageView>(R.id.act_tenant_suss_img_iv)!!.setImageResource(R.mipmap.certificating)
            var textView = findViewById<TextView>(R.id.act_tenant_suss_status_tv)!!
            textView.text = "认证中"
            var text = findViewById<TextView>(R.id.act_tenant_suss_text1_tv)!!
            text.text = "我们正全力审核中，请耐心等待。"
            findViewById<Button>(R.id.button_left)!!.text = "联系客服"
            // The left button only tracks the tap and opens chat, so this screen stays open behind
            // the chat.
            findViewById<Button>(R.id.button_left)!!.setOnClickListener { v ->
                contactCustomerService()
            }
            findViewById<Button>(R.id.button_right)!!.text = "去看看车"
            findViewById<Button>(R.id.button_right)!!.setOnClickListener { v ->
                handleViewCar()
            }
        } else if (userStatus == 1) {
            findViewById<ImageView>(R.id.act_tenant_suss_img_iv)!!.setImageResource(R.mipmap.certification_passed)
            var textView = findViewById<TextView>(R.id.act_tenant_suss_status_tv)!!
            textView.text = "认证通过"
            var text = findViewById<TextView>(R.id.act_tenant_suss_text1_tv)!!
            text.text = "想租好车？赶紧去升级吧~"
            findViewById<Button>(R.id.button_left)!!.text = "会员升级"
            findViewById<Button>(R.id.button_left)!!.setOnClickListener { v ->
                goLevelUpgrade(this)
            }
            findViewById<Button>(R.id.button_right)!!.text = "去看看车"
            findViewById<Button>(R.id.button_right)!!.setOnClickListener { v ->
                handleViewCar()
            }
        } else if (userStatus == 7) {
            findViewById<ImageView>(R.id.act_tenant_suss_img_iv)!!.setImageResource(R.mipmap.certification_fail)
            var textView = findViewById<TextView>(R.id.act_tenant_suss_status_tv)!!
            textView.text = "认证未通过"
            var text = findViewById<TextView>(R.id.act_tenant_suss_text1_tv)!!
            // Both failure states take their message from AuthStatusStore, not from this
            // screen.
            text.text = (AuthStatusStore(this)).getAuthComments()
            findViewById<Button>(R.id.button_left)!!.text = "联系客服"
            findViewById<Button>(R.id.button_left)!!.setOnClickListener { v ->
                contactCustomerService()
            }
            findViewById<Button>(R.id.button_right)!!.text = "返回首页"
            findViewById<Button>(R.id.button_right)!!.setOnClickListener { v ->
                goHome()
            }
        } else if (userStatus == 6) {
            findViewById<ImageView>(R.id.act_tenant_suss_img_iv)!!.setImageResource(R.mipmap.certification_fail)
            var textView = findViewById<TextView>(R.id.act_tenant_suss_status_tv)!!
            textView.text = "认证未通过"
            var text = findViewById<TextView>(R.id.act_tenant_suss_text1_tv)!!
            text.text = (AuthStatusStore(this)).getAuthComments()
            findViewById<Button>(R.id.button_left)!!.text = "联系客服"
            findViewById<Button>(R.id.button_left)!!.setOnClickListener { v ->
                contactCustomerService()
            }
            findViewById<Button>(R.id.button_right)!!.text = "重新提交"
            findViewById<Button>(R.id.button_right)!!.setOnClickListener { v ->
                openIdCardAuth()
            }
        }
    }

    override fun initTitle() {

    }

    /**
     * Restarts verification with the FROM_PAGE_STATUS origin and closes this result screen, so
     * back from there does not return here.
     */
    private fun openIdCardAuth() {
        AuthenticationNavigator.start(this, "FROM_PAGE_STATUS")
        finish()
    }

    private fun goHome() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP with NEW_TASK clears the activities above an existing MainActivity in the
        // task, so this screen and any screens stacked on it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * The intent is built with this activity, while start and finish go to the argument; the only
     * caller passes this same activity.
     */
    private fun goLevelUpgrade(activity: CertificationResultActivity) {
        activity.startActivity(Intent(this, LevelUpgradeActivity::class.java))
        activity.finish()
    }

    private fun handleViewCar() {
        SensorsTracker(this).trackEvent(TrackingKeys.authStatusChooseCar, "")
        // Only the ACTITYPE_TYPE_ZUCHE type opens the car list; every type, matched or not, still
        // finishes this screen after the tracking event.
        when (activityType) {
            "ACTITYPE_TYPE_ZUCHE" -> {
                openCarList()
            }
        }
        finish()
    }

    private fun contactCustomerService() {
        (SensorsTracker(this)).trackEvent(TrackingKeys.authStatusCustomerService, "")
        WebViewLauncher.openCustomerServiceChat(this)
    }

    override fun initListeners() {

    }

    companion object Launcher {

        /**
         * isClearTop adds CLEAR_TOP and NEW_TASK, and NEW_TASK also lets a non-activity context
         * start this screen; type and userStatus become the extras that getLayoutId reads back.
         */
        fun start(context: Context, type: String, userStatus: Int, isClearTop: Boolean) {
            val intent = Intent(context, CertificationResultActivity::class.java)
            if (isClearTop) {
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("ACTIVITY_TYPE", type)
            intent.putExtra("USER_STATUS", userStatus)
            context.startActivity(intent)
        }
    }
}
