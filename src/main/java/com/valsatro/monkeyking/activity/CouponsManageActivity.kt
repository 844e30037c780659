/*
 * Shows a user's coupons in one of two modes, picked by the BUNDLE_EXTRA_KEY string extra. When
 * that extra is null or empty, three CouponFragment pages (unused, used, expired) sit in a pager
 * switched by radio buttons. Otherwise a single page lists usable coupons so the user can pick
 * one. Extras are read first, then initViews builds the pages, initListeners wires the fragment
 * callbacks, and initData toggles which header controls show. In pick mode, choosing or clearing a
 * coupon ends the activity with the chosen list as its result.
 */
package com.valsatro.monkeyking.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.valsatro.monkeyking.R
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.util.EnvConfig
import com.valsatro.monkeyking.fragment.CouponFragment
import com.valsatro.library.bean.WebViewConfigEntity
import com.ixvevik.sineo.library.adapter.MyFragmentAdapter
import com.ixvevik.sineo.library.base.BaseActivity
import com.valsatro.library.util.LogUtil
import com.valsatro.library.widget.NoScrollViewPager
import java.io.Serializable

/**
 * 优惠券管理
 */

class CouponsManageActivity : BaseActivity(), View.OnClickListener {
    /**
     * When bundleExtra is empty, only the three manage-mode fragments are created; otherwise only
     * chooseFragment is, so the other fields stay null.
     */
    private var unusedFragment: CouponFragment? = null
    private var usedFragment: CouponFragment? = null
    private var overdueFragment: CouponFragment? = null
    private var chooseFragment: CouponFragment? = null

    /**
     * 启动类型：管理|筛选
     */
    private var bundleExtra: String? = null
    /**
     * 用户可用优惠券
     */
    private var usableCoupons: ArrayList<CouponBean>? = null
    /**
     * 默认选择优惠券过滤
     */
    private var defSelectedCoupons: ArrayList<String>? = null

    /**
     * 已经选择的优惠券
     */
    private val selectedCoupons = ArrayList<CouponBean>()

    /**
     * initExtras runs here so that bundleExtra, which initViews, initTitle and initData all test,
     * is set as soon as the layout is requested.
     */
    override fun getLayoutId(): Int {
        // 获取上个页面的传入的参数
        initExtras()
        return R.layout.activity_coupons
    }

    override fun initViews() {
        // The offscreen limit equals the page count of each mode (3 for manage, 1 for pick), so
        // every page stays alive while the user switches between them.
        findViewById<NoScrollViewPager>(R.id.couponsViewPager)!!.offscreenPageLimit = if (isEmpty(bundleExtra)) MANAGE_PAGE_LIMIT else CHOOSE_PAGE_LIMIT

        val adapter = MyFragmentAdapter(supportFragmentManager)
        findViewById<NoScrollViewPager>(R.id.couponsViewPager)!!.adapter = if (isEmpty(bundleExtra)) addManageFragments(adapter) else addChooseFragment(adapter)
    }

    override fun initTitle() {
        LogUtil.log("$TAG initToolBar ......")
        getMainTitle().text = if (isEmpty(bundleExtra)) "优惠券" else "使用优惠券"
        getSubTitle().text = "使用说明"
    }

    override fun initListeners() {
        getSubTitle().setOnClickListener(this)
        findViewById<RadioButton>(R.id.unusedCoupon)!!.setOnClickListener(this)
        findViewById<RadioButton>(R.id.usedCoupon)!!.setOnClickListener(this)
        findViewById<RadioButton>(R.id.overdueCoupon)!!.setOnClickListener(this)

        // unusedFragment is non-null only in manage mode and chooseFragment only in pick mode, so
        // just one listener gets attached; both calls need initViews to have created the fragments
        // first.
        unusedFragment?.setCountListener(countChangeListener)
        chooseFragment?.setSelectListener(selectListener)
    }

    override fun initData() {
        // The usage-notes subtitle shows only in pick mode, and the status radio group shows only
        // in manage mode.
        getSubTitle().visibility = if (isEmpty(bundleExtra)) View.GONE else View.VISIBLE
        findViewById<RadioGroup>(R.id.radioGroup)!!.visibility = if (isEmpty(bundleExtra)) View.VISIBLE else View.GONE
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.subTitle -> openUsageExplain()
            // Indices 0, 1 and 2 follow the order in which addManageFragments adds the unused,
            // used and expired pages.
            R.id.unusedCoupon -> findViewById<NoScrollViewPager>(R.id.couponsViewPager)!!.currentItem = 0
            R.id.usedCoupon -> findViewById<NoScrollViewPager>(R.id.couponsViewPager)!!.currentItem = 1
            R.id.overdueCoupon -> findViewById<NoScrollViewPager>(R.id.couponsViewPager)!!.currentItem = 2
        }
    }

    /**
     * Only the unused page gets this listener, and it supplies all three totals; for example, 2, 5
     * and 1 give the labels 未使用(2), 已使用(5) and 已过期(1).
     */
    private val countChangeListener = object : CouponFragment.CouponCountListener {
        @SuppressLint("SetTextI18n")
        override fun onCountsLoaded(unused: Int, used: Int, overdue: Int) {
            findViewById<RadioButton>(R.id.unusedCoupon)!!.text = "未使用($unused)"
            findViewById<RadioButton>(R.id.usedCoupon)!!.text = "已使用($used)"
            findViewById<RadioButton>(R.id.overdueCoupon)!!.text = "已过期($overdue)"
        }
    }

    private val selectListener = object : CouponFragment.CouponSelectListener {
        // Both callbacks clear the list first, so the returned result holds either no coupon
        // (after a clear) or exactly one.
        override fun onSelectCleared() {
            selectedCoupons.clear()
            finishWithCoupons(selectedCoupons)
        }

        override fun onCouponSelected(result: CouponBean) {
            selectedCoupons.clear()
            selectedCoupons.add(result)
            finishWithCoupons(selectedCoupons)
        }
    }

    private fun isEmpty(s: String?): Boolean {
        return TextUtils.isEmpty(s)
    }

    /**
     * 获取参数
     */
    override fun initExtras() {
        LogUtil.log("$TAG getExtra")
        bundleExtra = intent.getStringExtra("BUNDLE_EXTRA_KEY")
        // A missing extra becomes null through the nullable casts; the casts are unchecked, so the
        // sender must put ArrayList values under these keys.
        usableCoupons = intent.getSerializableExtra("CouponsList") as ArrayList<CouponBean>?
        LogUtil.log("usableCoupons：$usableCoupons")
        defSelectedCoupons = intent.getSerializableExtra("defSelectedCoupon") as ArrayList<String>?
        LogUtil.log("defSelectedCoupon：$defSelectedCoupons")
    }


    /**
     * 优惠券管理：
     */
    private fun addManageFragments(adapter: MyFragmentAdapter): MyFragmentAdapter {
        LogUtil.log("$TAG initManage")
        unusedFragment = CouponFragment()
        val bundle = Bundle()
        bundle.putInt("STATUS_TYPE", CouponFragment.UNUSED)
        unusedFragment?.arguments = bundle

        usedFragment = CouponFragment()
        val bundle1 = Bundle()
        bundle1.putInt("STATUS_TYPE", CouponFragment.USED)
        usedFragment?.arguments = bundle1

        overdueFragment = CouponFragment()
        val bundle2 = Bundle()
        bundle2.putInt("STATUS_TYPE", CouponFragment.EXPIRED)
        overdueFragment?.arguments = bundle2

        adapter.addFragment(unusedFragment)
        adapter.addFragment(usedFragment)
        adapter.addFragment(overdueFragment)
        return adapter
    }

    /**
     * 优惠券筛选
     */
    private fun addChooseFragment(adapter: MyFragmentAdapter): MyFragmentAdapter {
        LogUtil.log("$TAG initChoose")
        chooseFragment = CouponFragment()
        val bundle = Bundle()
        bundle.putInt("STATUS_TYPE", CouponFragment.USABLE)
        // Each list is forwarded only when present, and under a key that differs from the incoming
        // extra name (CouponsList becomes usableCoupons).
        usableCoupons?.run { bundle.putSerializable("usableCoupons", usableCoupons) }
        defSelectedCoupons?.run { bundle.putSerializable("defSelectedCoupon", defSelectedCoupons) }
        chooseFragment?.arguments = bundle
        adapter.addFragment(chooseFragment)
        return adapter
    }


    /**
     * 使用说明
     */
    private fun openUsageExplain() {
        val bankBean = WebViewConfigEntity()
        bankBean.setTitle("使用说明")
        // The coupon notes route is appended to EnvConfig's web base URL and opened in
        // GeneralWebViewActivity.
        bankBean.setUrl(EnvConfig.getWebBaseUrl() + "#/profile/more/coupon_explain")
        bankBean.setNeedProgressBar(true)
        bankBean.setNeedShareButton(false)
        bankBean.setImageUrl("")
        bankBean.setDescription("")
        val intent = Intent(this, GeneralWebViewActivity::class.java)
        intent.putExtra("featureItem", bankBean as Serializable)
        startActivity(intent)
    }

    private fun finishWithCoupons(selectedCoupons: ArrayList<CouponBean>) {
        val intent = Intent()
        intent.putExtra("selectedCoupon", selectedCoupons)
        // The caller reads the list from the selectedCoupon extra under result code 153.
        setResult(153, intent)
        finish()
    }

    companion object {
        private var TAG = "CouponsManageActivity"

        /**
         * management
         */
        private var MANAGE_PAGE_LIMIT = 3

        /**
         * choose
         */
        private var CHOOSE_PAGE_LIMIT = 1
    }

}
