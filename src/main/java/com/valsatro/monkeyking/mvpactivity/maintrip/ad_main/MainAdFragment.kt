/*
 * Shows a splash ad image with a three-second countdown on its skip label, then asks MainActivity
 * to dismiss the ad. initData first has the presenter push the intent extras into this view, which
 * loads the image and stores the link and title. It then starts the timer. The timer's finish and
 * a tap on the skip label both end in goMainFragment, while a tap on the image opens the stored
 * link in GeneralWebViewActivity. The host must be a MainActivity, because goMainFragment casts
 * mActivity to it.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.ad_main

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valsatro.library.bean.WebViewConfigEntity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

@NBSInstrumented
class MainAdFragment : MvpBaseFragment<AdPresenter>(), View.OnClickListener, AdContract.AdView {

    private lateinit var mCountDownTimer: SkipCountDownTimer
    /**
     * Set only when the intent carries a "url" extra, so the image click checks isInitialized
     * before reading it.
     */
    private lateinit var mUrl: String
    private var mTitle: String = ""

    override fun initToolbar(savedInstance: Bundle?) {

    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.home_splash_skip)!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.home_splash_detail)!!.setOnClickListener(this)
    }

    override fun initData() {
        presenter.loadIntentExtras(mActivity!!)
        // The countdown lasts 3000 ms and ticks every 1000 ms. onTick and onFinish drive the skip
        // label and the exit.
        mCountDownTimer = SkipCountDownTimer(3000, 1000)
        mCountDownTimer.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ad
    }

    override fun onDestroyView() {
        // initData starts a new countdown when the view is made again.
        mCountDownTimer.cancel()
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.home_splash_skip -> {
                // Cancelling first stops onFinish from calling goMainFragment a second time after
                // the user skipped.
                mCountDownTimer.cancel()
                goMainFragment()
            }
            R.id.home_splash_detail -> {
                // Without a "url" extra the tap is ignored. Without a "title" extra the page title
                // stays the empty default.
                if (!this::mUrl.isInitialized) return
                val intent = Intent(mActivity, GeneralWebViewActivity::class.java)
                val mWebViewConfigEntity = WebViewConfigEntity().apply {
                    title = mTitle
                    url = mUrl
                    isNeedProgressBar = true
                    isNeedShareButton = false
                    imageUrl = ""
                    description = ""
                    isWukongUrl = true
                }
                intent.putExtra("WK_WEBVIEW_DATA", mWebViewConfigEntity)
                startActivity(intent)
            }
        }
    }

    /**
     * Declared as an inner class so its callbacks can reach the fragment's view and
     * goMainFragment. Each callback looks up the skip label again.
     */
    private inner class SkipCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            requireView().findViewById<TextView>(R.id.home_splash_skip)?.text = "正在跳转"
            goMainFragment()
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 2,400 ms left shows 2.
            requireView().findViewById<TextView>(R.id.home_splash_skip)?.text = "跳过" + "   " + millisUntilFinished.toInt() / 1000
        }
    }

    private fun goMainFragment() {
        (mActivity as MainActivity).dismissAd()
    }

    override fun initPresenter(): AdPresenter {
        return AdPresenter(mActivity, this)
    }

    override fun setAdInfoUrl(adUrl: String) {
        mUrl = adUrl
    }

    override fun setAdInfoTitle(title: String) {
        mTitle = title
    }

    override fun showAdImage(imageUrl: String) {
        // Loads into the same ImageView that opens the link when tapped, so the fragment's view
        // must already exist when the presenter calls this.
        Glide.with(mActivity as FragmentActivity).load(imageUrl).into(requireView().findViewById<ImageView>(R.id.home_splash_detail)!!)
    }
}
