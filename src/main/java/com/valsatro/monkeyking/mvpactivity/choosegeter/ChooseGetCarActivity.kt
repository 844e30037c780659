/*
 * Lets the user pick the person who will collect the car. ChooseGetCarPresenter loads the member
 * list and ChooseGetCarAdapter shows it. The chosen MemberBean is published on the LiveDataBus key
 * EventKeys.CHOOSE_GET_CAR_MEMBER in one of two ways: a row tap publishes it and finishes, and
 * back press publishes whichever listed member is checked. The list reloads at startup and again
 * on each post to "CHOOSE_MEMBER_LIST_REFRESH". The view also gives the presenter the default
 * member id from the intent and forwards web view setup to the adapter, and activity results reach
 * the presenter only on RESULT_OK with data.
 */
package com.valsatro.monkeyking.mvpactivity.choosegeter

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast

import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.MemberBean
import com.valsatro.library.util.EventKeys
import com.valsatro.library.util.LogUtil
import com.valsatro.library.widget.ProgressWebView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

@NBSInstrumented
class ChooseGetCarActivity : MvpBaseActivity<ChooseGetCarPresenter>(), ChooseGetCarContract.ChooseGetCarView {

    /**
     * Created in initViews; before that, every adapter?. call in this class is a no-op.
     */
    private var adapter: ChooseGetCarAdapter? = null

    /**
     * Set only by onBackPressed, and it stays null when no listed member is checked, so null is
     * what gets published then.
     */
    private var checkedMember:MemberBean?=null

    companion object Launcher {

        /**
         * A null memberId is stored as 0, the same default getDefaultMemberId uses: start(ctx,
         * null) puts 0 in the extra, and getDefaultMemberId then returns 0, exactly as if the
         * extra were missing.
         */
        fun start(context: Context, memberId: Int?) {
            val intent = Intent(context, ChooseGetCarActivity::class.java)
            intent.putExtra("DEFAULT_CHOOSE_MEMBER_ID", memberId ?: 0)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_get_car
    }

    override fun initTitle() {
        getMainTitleView().text = "选择取车人"
    }

    override fun initViews() {
        adapter = ChooseGetCarAdapter(this)
        findViewById<EasyRecyclerView>(R.id.choose_get_car_recycler)!!.adapter = adapter
        (presenter as ChooseGetCarPresenter).loadMemberList()
        // Observed with this activity as lifecycle owner, so each post to the refresh key triggers
        // another loadMemberList, which ends in showMemberList.
        LiveDataBus.get().with("CHOOSE_MEMBER_LIST_REFRESH").observe(this, Observer<Any> {
            (presenter as ChooseGetCarPresenter).loadMemberList()
        })
    }

    override fun initListeners() {
        adapter?.setOnBaseLayoutClickListener(object : ChooseGetCarAdapter.OnGetterSelectedListener {
            override fun onGetterSelected(memberBean: MemberBean) {
                // Published before finish so that whoever observes the key receives the member as
                // this screen closes.
                LiveDataBus.get().with(EventKeys.CHOOSE_GET_CAR_MEMBER).setValue(memberBean)
                finish()
            }
        })
    }

    override fun onBackPressed() {
        // The loop keeps the last checked item it meets, so if several are checked, the one
        // furthest down the list wins.
        val list = adapter?.getList() as ArrayList<MemberBean>
        for (item in list) {
            if (item.isCheck){
                checkedMember = item
            }
        }
        // Published even when checkedMember is null, and done before super.onBackPressed closes
        // the activity.
        LiveDataBus.get().with(EventKeys.CHOOSE_GET_CAR_MEMBER).setValue(checkedMember)
        super.onBackPressed()
    }

    /**
     * Only forwards to the adapter; nothing happens if the adapter has not been created yet.
     */
    override fun configureWebView(url: String?, webViewListener: ProgressWebView.ActionListener) {
        adapter?.configure(url, webViewListener)
    }

    override fun getDefaultMemberId(): Int {
        return intent.getIntExtra("DEFAULT_CHOOSE_MEMBER_ID", 0)
    }

    /**
     * The adapter's list is replaced and then fully redrawn with notifyDataSetChanged.
     */
    override fun showMemberList(memberList: ArrayList<MemberBean>) {
        adapter?.setList(memberList)
        adapter?.notifyDataSetChanged()
    }

    override fun createPresenter() = createChooseGetCarPresenter()


    protected fun createChooseGetCarPresenter(): ChooseGetCarPresenter {
        // This activity is passed as both constructor arguments.
        return ChooseGetCarPresenter(this, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is dropped before the result code is checked at all.
        if (requestCode == 1) {
            return
        }
        // RESULT_OK with data goes to the presenter and null data is only logged; 34 is only
        // logged; each listed code from 2 to 22 shows its string resource as a long toast.
        // Unlisted codes such as 15 do nothing.
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data == null) {
                    LogUtil.log("data == null")
                    return
                }
                LogUtil.log("data == " + data)
                (presenter as ChooseGetCarPresenter).handleResultData(data)
            }
            // A cancelled result is ignored on purpose, with no log or toast.
            Activity.RESULT_CANCELED -> {
            }
            34 -> {
                LogUtil.log("RESULT_CODE_INTENT_INPUT")
            }
            2, 3 -> Toast.makeText(this@ChooseGetCarActivity, R.string.error_camera, Toast.LENGTH_LONG).show()
            4 -> Toast.makeText(this@ChooseGetCarActivity, R.string.license_file_not_found, Toast.LENGTH_LONG).show()
            5 -> Toast.makeText(this@ChooseGetCarActivity, R.string.error_wrong_state, Toast.LENGTH_LONG).show()
            6 -> Toast.makeText(this@ChooseGetCarActivity, R.string.license_expire, Toast.LENGTH_LONG).show()
            7 -> Toast.makeText(this@ChooseGetCarActivity, R.string.error_package_name, Toast.LENGTH_LONG).show()
            8 -> Toast.makeText(this@ChooseGetCarActivity, R.string.license_invalid, Toast.LENGTH_LONG).show()
            9 -> Toast.makeText(this@ChooseGetCarActivity, R.string.timeout, Toast.LENGTH_LONG).show()
            10 -> Toast.makeText(this@ChooseGetCarActivity, R.string.model_fail, Toast.LENGTH_LONG).show()
            11 -> Toast.makeText(this@ChooseGetCarActivity, R.string.model_not_found, Toast.LENGTH_LONG).show()
            12 -> Toast.makeText(this@ChooseGetCarActivity, R.string.error_api_key_secret, Toast.LENGTH_LONG).show()
            13 -> Toast.makeText(this@ChooseGetCarActivity, R.string.model_expire, Toast.LENGTH_LONG).show()
            14 -> Toast.makeText(this@ChooseGetCarActivity, R.string.error_server, Toast.LENGTH_LONG).show()
            20 -> Toast.makeText(this@ChooseGetCarActivity, R.string.network_timeout, Toast.LENGTH_LONG).show()
            21 -> Toast.makeText(this@ChooseGetCarActivity, R.string.invalid_arguments, Toast.LENGTH_LONG).show()
            22 -> Toast.makeText(this@ChooseGetCarActivity, R.string.capability_not_supported, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Begin and end instrumentation markers bracket super.onCreate, the same pattern as the
        // other lifecycle overrides below.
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
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
