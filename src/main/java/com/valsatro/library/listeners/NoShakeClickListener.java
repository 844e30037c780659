/*
 * Base click listener that drops repeated taps. onClick forwards to onNoShakeClick only when more
 * than 500 ms have passed since the last forwarded click. Every tap, forwarded or not, is still
 * reported to the instrumentation hooks.
 */
package com.valsatro.library.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public abstract class NoShakeClickListener implements View.OnClickListener {

    private long lastClickTime=0;

    // A click within 500 ms of the last accepted one counts as a fast click
    private boolean isFastClick(){
        long currentTime=System.currentTimeMillis();
        // lastClickTime moves only on an accepted click. With taps 300 ms apart, the tap at 0
        // passes, the tap at 300 is dropped and the tap at 600 passes.
        if(currentTime-lastClickTime>500){
            lastClickTime=currentTime;
            return false;
        }else{
            return true;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The exit and click-tracking calls run on both branches, so each enter call is paired
        // with an exit.
        if(isFastClick()){
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }else{
            onNoShakeClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public abstract void onNoShakeClick(View v);
}
