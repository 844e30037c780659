/*
 * Keeps the dialog's page indicator in step with its ViewPager. When a page is selected, the
 * indicator layout is refreshed to mark that position. Scroll callbacks do nothing.
 */
package com.valsatro.monkeyking.fragment;

import android.support.v4.view.ViewPager;

import com.ixvevik.sineo.library.util.IndicatorUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CouponsDialog$3 implements ViewPager.OnPageChangeListener {
   final  CouponsDialog dialog;
   CouponsDialog$3(CouponsDialog dialog){
       this.dialog = dialog;
   }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // The child count of indicatorLayout is passed as the page total, so the layout needs one
        // child per page.
        IndicatorUtil.updateIndicator(dialog.context, dialog.indicatorLayout, dialog.indicatorLayout.getChildCount(), position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
