/*
 * Passes the ad's image address, link and title from the hosting activity's intent to the ad view.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.ad_main

import android.content.Context
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.base.BasePresenter

class AdPresenter(context: Context, view: AdContract.AdView) : BasePresenter<AdContract.AdView>(context, view), AdContract.AdPresenterContract {


    fun loadIntentExtras(mActivity: BaseActivity) {
        val picUrl = mActivity.getIntent().getStringExtra("pic")
        val mUrl = mActivity.getIntent().getStringExtra("url")
        val mTitle = mActivity.getIntent().getStringExtra("title")
        // Each extra is forwarded only when present. A missing "url" leaves the view's link unset,
        // and a missing "title" keeps the view's default title.
        if (picUrl != null) {
            view.showAdImage(picUrl)
        }
        if (mUrl != null) {
            view.setAdInfoUrl(mUrl)
        }
        if (mTitle != null) {
            view.setAdInfoTitle(mTitle)
        }
    }

}
