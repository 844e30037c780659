/*
 * Hosts a feedback form made of a text box, a count label and a submit button, and hands every
 * decision to FeedbackPresenterImpl. Each edit goes from the TextWatcher to the presenter. The
 * presenter then calls back through the FeedbackView methods here to rewrite the text, move the
 * cursor, update the label, restyle the button or close the screen. The button starts with
 * setButtonStyle(..., false) and changes only when the presenter calls back. The lifecycle
 * overrides wrap each superclass call with tracing hooks and change nothing else.
 */
package com.valsatro.monkeyking.mvpactivity.feedback

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import com.valsatro.library.base.BasePresenter
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_feed_back.*

@NBSInstrumented
class FeedBackActivity : MvpBaseActivity<FeedbackPresenterImpl>(), FeedbackContract.FeedbackView {
    // The base class gets its presenter from here, so every cast to FeedbackPresenterImpl in this
    // class depends on createPresenter returning that type.
    fun createModel(): BasePresenter<*> = createPresenter()

    override fun getLayoutId(): Int = R.layout.activity_feed_back

    override fun initData() {

    }

    override fun initTitle() {
        setMainTitle("意见反馈")
    }

    // Runs during view setup, so the submit button has the false style before the user types
    // anything. setSubmitEnabled changes it afterwards.
    override fun initViews() {
        (presenter as FeedbackPresenterImpl).setButtonStyle(mine_feedback_submit, false)

    }

    override fun initListeners() {
        et_feed_back.addTextChangedListener(object : TextWatcher {
            // Sends the whole text of the box, not only the changed span, so the presenter sees
            // the full content on every keystroke.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (presenter as FeedbackPresenterImpl).onInputChanged(et_feed_back.text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // TextWatcher calls afterTextChanged after onTextChanged for the same edit, so
            // filterInput runs after onInputChanged has seen that text.
            override fun afterTextChanged(s: Editable?) {
                (presenter as FeedbackPresenterImpl).filterInput(s.toString())
            }
        })
        // The text is read at tap time, so whatever the box holds then, including an empty string,
        // goes to submitFeedback.
        mine_feedback_submit.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                // The enter and exit hooks sit around the presenter call, so the click trace
                // covers the submit work.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                (presenter as FeedbackPresenterImpl).submitFeedback(et_feed_back.text.toString())
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    /**
     * 设置反馈内容
     */
    override fun setInputText(text: String) {
        // setText fires the TextWatcher from initListeners again, so onInputChanged and
        // filterInput also run on the new text. It also resets the cursor, which
        // showRemainingCount can then move.
        et_feed_back.setText(text)
    }

    /**
     * 设置光标位置
     */
    override fun showRemainingCount(position: Int) {
        // The value is used as a cursor offset into the current text. It must lie between 0 and
        // the text length, or setSelection throws IndexOutOfBoundsException.
        et_feed_back.setSelection(position)
    }

    /**
     * 设置反馈内容的个数
     */
    override fun showTip(count: String) {
        // The string is shown exactly as given, so the caller does any formatting of the count.
        tv_edit_count.text = count

    }

    /**
     * 设置提交按钮加载状态
     */
    override fun setSubmitEnabled(isLoading: Boolean) {
        // The flag is inverted: true applies setButtonStyle(..., false) and false applies
        // setButtonStyle(..., true), so a pending submit leaves the button in the false style.
        if (isLoading) {
            (presenter as FeedbackPresenterImpl).setButtonStyle(mine_feedback_submit, false)
        } else {
            (presenter as FeedbackPresenterImpl).setButtonStyle(mine_feedback_submit, true)
        }
    }

    /**
     * 关闭界面
     */
    override fun closePage() {
        finish()
    }

    override fun createPresenter(): FeedbackPresenterImpl = FeedbackPresenterImpl(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after it, so the work done in the
        // superclass onCreate falls inside the span.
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

    companion object {
        /**
         * Starts the screen with a plain intent that has no extras, so the caller only has to
         * supply a host activity.
         */
        fun open(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, FeedBackActivity::class.java))
        }
    }
}
