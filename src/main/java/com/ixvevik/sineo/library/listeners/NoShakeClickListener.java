/*
 * Passes a click on to onSafeClick only when more than 500 ms have passed since the last accepted
 * click; subclasses implement onSafeClick. Dropped clicks and accepted clicks both report enter,
 * exit and view tracking to the NBS and Sensors hooks.
 */
package com.ixvevik.sineo.library.listeners;

import android.view.View;

import com.valsatro.library.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public abstract class NoShakeClickListener implements View.OnClickListener {
    /**
     * Starts at 0, so the first click always passes. Timing is kept per listener instance, so
     * views that share one instance also share one timer.
     */
    private long lastClickTime = 0;

    public abstract void onSafeClick(View v);

    /**
     * 检查两次点击的时间是否小于500毫秒，如果是则为快速双击
     *
     * @return true 则为快速双击
     */
    private boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // Only an accepted click resets the timer. With a click accepted at 1000 ms, a click at
        // 1300 is dropped and the timer stays at 1000, so a click at 1600 (600 later) is accepted.
        // A gap of exactly 500 is dropped.
        if ((currentTime - lastClickTime) > 500) {
            lastClickTime = currentTime;
            LogUtil.log("isFastDoubleClick ---->>>>>> false");
            return false;
        }
        LogUtil.log("isFastDoubleClick ---->>>>>> true");
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (isFastDoubleClick()) {
            //快速双击了
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        onSafeClick(v);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
