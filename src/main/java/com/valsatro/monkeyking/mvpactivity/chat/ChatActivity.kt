/*
 * Hosts a ChatFragment inside R.id.container and keeps a ChatMenuPresenter as its MVP presenter.
 * Title setup, data loading, listeners and the onChatMenu callback are left empty, so menu items
 * the presenter reports are not used here. The remaining overrides only add NBS timing around the
 * superclass lifecycle.
 */
package com.valsatro.monkeyking.mvpactivity.chat

import android.os.Bundle
import android.view.KeyEvent

import com.valsatro.library.base.BasePresenter
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

@NBSInstrumented
class ChatActivity : MvpBaseActivity<ChatMenuPresenter>(), ChatContract.View2 {

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    /**
     * Each call builds a fresh ChatMenuPresenter through createPresenter rather than returning an
     * existing one.
     */
    fun createBaseView(): BasePresenter<*> {
        return createPresenter()
    }

    override fun createPresenter(): ChatMenuPresenter {
        return ChatMenuPresenter(this, this)
    }

    protected override fun initTitle() {

    }

    protected override fun initViews() {
        chatFragment = ChatFragment()
        // The !! cannot fail, because the field is assigned on the line above.
        supportFragmentManager.beginTransaction().add(R.id.container, chatFragment!!).commit()
    }

    protected override fun loadData() {

    }

    protected override fun initListeners() {

    }

    override fun onChatMenu(menuItems: List<String>?) {

    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // The fragment hears about the back press first, but super.onBackPressed runs regardless,
        // so the fragment cannot stop the screen from closing.
        chatFragment?.onBackPressed()
        super.onBackPressed()
    }

    private var chatFragment: ChatFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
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
