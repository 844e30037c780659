/*
 * Displays a single vehicle-inspection record that arrives in the launching intent as a
 * ValidatesBean: its image is loaded into an ImageView through Glide, and its position name, type
 * name and comments go into three TextViews. Every lifecycle override wraps its super call in NBS
 * instrumentation calls, with a begin call before super and an end call after.
 */
package com.valsatro.monkeyking.mvpactivity.checkcarlist

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.bean.ValidatesBean
import com.valsatro.monkeyking.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

@NBSInstrumented
class CheckCarImageActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_check_car_image

    override fun initTitle() {
        setMainTitle("验车图片")
    }

    override fun initData() {
        // A missing "VALIDATES" extra casts to null, so the image load below gets an empty string
        // and every text falls back to empty; the image view is dereferenced with !!, so the
        // layout must contain image_iv or this method throws.
        val validatesBean = intent?.getSerializableExtra("VALIDATES") as ValidatesBean?

        Glide.with(this).load(validatesBean?.image ?: "").into(findViewById<ImageView>(R.id.image_iv)!!)
        findViewById<TextView>(R.id.position_tv)?.text = validatesBean?.position_name ?: ""
        findViewById<TextView>(R.id.question_tv)?.text = validatesBean?.type_name ?: ""
        findViewById<TextView>(R.id.description_tv)?.text = validatesBean?.comments ?: ""
    }

    override fun initViews() {
    }

    override fun initListeners() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the base class setup falls inside the traced
        // span, and the end marker runs only after it returns.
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
