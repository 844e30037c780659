/*
 * Shows an instruction screen with a title and one picture chosen by the "flag" string in the
 * launching intent's extras: "fromDriving" selects the driving-licence upload guide and
 * "fromBankCar" selects the bank-card guide. The layout comes from getLayoutId and the choice is
 * made in initData, both hooks of BaseActivity. The lifecycle overrides wrap each super call in
 * NBS begin/end reports so the agent can time each step.
 */
package com.valsatro.monkeyking.mvpactivity.process;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.valsatro.library.base.BaseActivity;
import com.valsatro.monkeyking.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * <p>
 * 如何上传流程说明 界面
 * </p>
 */
@NBSInstrumented
public class ProcessActivity extends BaseActivity {

    private ImageView processImage;


    @Override
    protected void initListeners() {

    }

    protected void initPresenter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process;
    }

    @Override
    protected void initData() {
        // findViewById returns null unless the content view is activity_process with an
        // img_process view, and the setImageResource calls below depend on that.
        processImage = (ImageView) findViewById(R.id.img_process);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // When extras exist, "flag" must be present, because getString returns null for a
            // missing key and calling equals on null throws NullPointerException. Any other value
            // leaves the title and image unchanged.
            if (bundle.getString("flag").equals("fromDriving")) {
                setMainTitle("如何上传行驶证");
                processImage.setImageResource(R.mipmap.updriving);
            } else {
                if (bundle.getString("flag").equals("fromBankCar")) {
                    setMainTitle("如何上传银行卡");
                    processImage.setImageResource(R.mipmap.upcard);
                }
            }
        }
    }

    protected void initEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class setup falls inside the traced
        // span. The end marker comes after it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key press is reported under this class name, then handled by the normal key path,
        // whose result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The started event is sent before super.onStart and the end marker after it. onStop below
        // reports the stop before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
