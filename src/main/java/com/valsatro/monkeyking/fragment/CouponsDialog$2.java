/*
 * A click listener that closes the CouponsDialog it was built with. The dismiss is wrapped in
 * analytics instrumentation calls that mark the click's entry and exit and record the clicked
 * view.
 */
package com.valsatro.monkeyking.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
class CouponsDialog$2 implements View.OnClickListener {
   final  CouponsDialog dialog;
   CouponsDialog$2(CouponsDialog dialog){
       this.dialog = dialog;
   }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The enter and exit calls bracket the handler body, so dismiss runs between them.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
