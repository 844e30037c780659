/*
 * Shows a four-page image tour that leads to the main screen. initViews builds one center-cropped
 * ImageView per navImages entry, hands that list to ViewPagerAdapter and installs
 * DepthPageTransformer for the swipe effect. initListeners shows and enables goMainPage only on
 * the last page, and its click starts MainActivity and finishes this screen.
 */
package com.valsatro.monkeyking.activity

import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.valsatro.library.base.BaseActivity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.activity_guide_page.*

@NBSInstrumented
class GuidePagesActivity : BaseActivity(), View.OnClickListener {

    companion object

    private var pagerAdapter: ViewPagerAdapter? = null
    private val navImages = intArrayOf(R.mipmap.navi_1, R.mipmap.navi_2, R.mipmap.navi_3, R.mipmap.navi_4)
    private val pageViews: ArrayList<View> = ArrayList()

    override fun isToolbarEnabled(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_guide_page
    }

    override fun initData() {
    }

    override fun initTitle() {

    }

    override fun initViews() {
        pagerAdapter = ViewPagerAdapter()
        // Clearing first keeps a repeated initViews call from doubling the pages.
        pageViews.clear()
        // A limit equal to the page count keeps all four pages around, rather than only the
        // neighbours of the current one.
        guideVp.offscreenPageLimit = navImages.size
        for (i in navImages.indices) {
            val imageView = ImageView(this)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageResource(navImages[i])
            pageViews.add(imageView)
        }
        pagerAdapter?.setViewList(pageViews)
        guideVp.adapter = pagerAdapter
        // With reverse drawing order set to true, pages are drawn from last to first, so the page
        // sliding out on the left is drawn over the shrinking page behind it.
        guideVp.setPageTransformer(true, DepthPageTransformer())
    }

    override fun initListeners() {
        goMainPage.setOnClickListener(this)
        guideVp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Index 3 is the last of the four navImages entries, so the button appears only on
                // the final page.
                goMainPage.visibility = if (position == 3) View.VISIBLE else View.GONE
                goMainPage.isEnabled = position == 3
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.goMainPage -> {
                startActivity(Intent(this@GuidePagesActivity, MainActivity::class.java))
                finish()
            }
        }
    }

    // Each page View is its own key: instantiateItem adds the view at that index to the container
    // and returns it, and destroyItem detaches it again. setViewList must be called before the
    // adapter is used; until then getCount is 0, and the other two methods would throw on the null
    // list.
    inner class ViewPagerAdapter : PagerAdapter() {

        private var mViewList: ArrayList<View>? = null
        override fun getCount(): Int = mViewList?.size ?: 0

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        fun setViewList(mViewList: ArrayList<View>) {
            this.mViewList = mViewList
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(mViewList!![position])
            return mViewList!![position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(mViewList!![position])
        }
    }

    inner class DepthPageTransformer : ViewPager.PageTransformer {
        /**
         * position is the page's offset from the current page, measured in page widths: negative
         * to the left, 0 when centered, positive to the right.
         */
        override fun transformPage(page: View, position: Float) {
            val pageWidth = page.width

            when {
                position < -1 // [-Infinity,-1)：
            // This page is way off-screen to the left.
            -> page.alpha = 0f
                position <= 0 // [-1,0]:使用默认的幻灯片过渡
            -> {
                page.alpha = 1f
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
                position <= 1 // (0,1]:淡出幻灯片
            -> {
                // Example at 0.5: alpha is 0.5, translationX is minus half the width, and the
                // scale is 0.75 + 0.25 * 0.5 = 0.875. So the right-hand page stays in place,
                // fading and shrinking, while the left page slides over it.
                page.alpha = 1 - position

                // 左右滑屏时抵消默认的幻灯片
                page.translationX = pageWidth * -position

                // Scale the page down (between 0.75 and 1)
                val scaleFactor = 0.75f + 0.25f * (1 - Math.abs(position))
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
            }
                else // (1,+Infinity]:
            // This page is way off-screen to the right.
            -> page.alpha = 0f
            }
        }
    }
}
