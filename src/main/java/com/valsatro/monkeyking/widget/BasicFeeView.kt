/*
 * Shows the fee breakdown for one calculated order result: a list of bill lines, the activity
 * discount row, the coupon row, a coin deduction checkbox, a packing fee row and the total.
 * setData takes each new CalcResult, fills the adapter, then runs the activity, coupon, coin and
 * packing sections in that order, each storing its selection state in fields before touching
 * views. Row clicks either open a picker screen or change a field, then call the listener's
 * onRefresh. Callers read the chosen activity, coupon ids, coin and coupon amounts and userSwitch
 * back through the public members.
 */
package com.valsatro.monkeyking.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.ActivitiesDiscountBean
import com.valsatro.library.bean.BaseUrlBean
import com.valsatro.library.bean.BillContentBean
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.MoneyFormatter
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.ActivitiesDiscountActivity
import com.valsatro.monkeyking.adapter.BasicFeeAdapter
import com.valsatro.monkeyking.listener.BasicFeeListener
import com.valsatro.monkeyking.mvpactivity.coupon.use.UseCouponActivity
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.valsatro.monkeyking.utils.WebViewLauncher

/**
 * Suppresses the lint warning about the concatenated strings set on TextViews further down.
 */
@SuppressLint("SetTextI18n")
class BasicFeeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Null until setListener is called; every call goes through ?., so events before that are
     * dropped.
     */
    private var listener: BasicFeeListener? = null
    private var adapter: BasicFeeAdapter

    /**
     * Taken from the last setData result and set to null when that result had no URL; the discount
     * title click sends it even when null.
     */
    private var discountJsonUrl: String? = null

    private var availableActivities: ArrayList<ActivitiesDiscountBean>? = null
    private var activityId: String? = null
    /**
     * Set to true by setActivityId with an empty id, which means no activity was chosen on
     * purpose; setCoupon resets it to false.
     */
    private var noActivitySelected = false

    /**
     * The coupon amount from the last result, also returned by getCouponPay.
     */
    private var couponPay = 0
    private var noCouponSelected = false
    /**
     * Ids of the chosen coupons; setData may swap in the result's own list, and setCoupon leaves
     * at most one id.
     */
    var couponSelect: ArrayList<String> = ArrayList()
        private set
    private var availableCoupons: ArrayList<CouponBean>? = null

    /**
     * Starts true and changes only when a coin checkbox click passes all the checks in onClick.
     */
    var coinChecked = true
        private set
    /**
     * Zero turns every click on the coin checkbox into unchecked.
     */
    private var wkcoinAvailablePay = 0
    private var coinPay = 0
    private var wkcoinPayPrompt: String? = null

    /**
     * Starts with both kinds and is cleared and refilled by rebuildUserSwitch.
     */
    val userSwitch: ArrayList<String> = arrayListOf("ACTIVITY", "COUPON")


    init {
        var inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated into this view, so the findViewById!! calls below throw if it
        // lacks any of these ids.
        inflater.inflate(R.layout.view_basic_fee, this)



        // The adapter must exist before initListeners, which registers a click callback on it.
        adapter = BasicFeeAdapter(context)
        findViewById<EasyRecyclerView>(R.id.rv_basic_fee)!!.adapter = adapter

        initListeners()
    }

    private fun initListeners() {
        findViewById<LinearLayout>(R.id.tv_basic_fee_title)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_activity)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_coupon)!!.setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_coin)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_discount_title)!!.setOnClickListener(this)
        adapter.setListener(object : BasicFeeAdapter.OnFeeClickListener {
            override fun onFeeClick(urlBean: BaseUrlBean?) {
                // The !! throws if the adapter reports a click with a null bean.
                listener?.onBaseUrlSelected(urlBean!!)
            }
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_activity -> {
                // The picker opens only when there are activities, and gets the current selection
                // so it can mark it.
                if ((availableActivities?.size ?: 0) > 0) {
                    var intent = Intent(context, ActivitiesDiscountActivity::class.java)
                    intent.putExtra("list", availableActivities)
                    intent.putExtra("select", activityId)
                    context.startActivity(intent)
                }
            }
            R.id.ll_coupon -> {
                if ((availableCoupons?.size ?: 0) > 0) {
                    UseCouponActivity.start(context, availableCoupons ?: ArrayList(), couponSelect)
                }
            }
            R.id.cb_coin -> {
                // The click is rejected here, so the checkbox is put back to its previous state
                if (ApiRequestUtils.redirectToLoginIfNeeded(context)) {
                    findViewById<CheckBox>(R.id.cb_coin)!!.isChecked = !findViewById<CheckBox>(R.id.cb_coin)!!.isChecked
                    return
                }
                // With no coin to spend the box is forced off and no refresh happens.
                if (wkcoinAvailablePay == 0) {
                    findViewById<CheckBox>(R.id.cb_coin)!!.isChecked = false
                    return
                }
                // A non-empty prompt blocks the change: it is shown as a toast and the toggle is
                // undone.
                if (!TextUtils.isEmpty(wkcoinPayPrompt)) {
                    Toast.makeText(context, wkcoinPayPrompt, Toast.LENGTH_SHORT).show()
                    findViewById<CheckBox>(R.id.cb_coin)!!.isChecked = !findViewById<CheckBox>(R.id.cb_coin)!!.isChecked
                    return
                }

                // Reached only when logged in, coins are available and there is no prompt.
                coinChecked = findViewById<CheckBox>(R.id.cb_coin)!!.isChecked

                listener?.onRefresh()
            }
            R.id.ll_discount_title -> {
                // A fresh bean carries just the discount JSON URL to the listener.
                val urlBean = BaseUrlBean()
                urlBean.json_url = discountJsonUrl
                listener?.onBaseUrlSelected(urlBean)
            }
            R.id.tv_basic_fee_title -> {
                WebViewLauncher.openChargingRules(context)
            }

        }
    }

    /**
     * Rent lines come first, then service lines; a missing bill_show or list adds nothing.
     */
    private fun collectBills(result: CalcResult): java.util.ArrayList<BillContentBean> {
        val contents = java.util.ArrayList<BillContentBean>()
        for (bean in result.bill_show?.rent_show ?: ArrayList()) {
            contents.add(bean)
        }
        for (bean in result.bill_show?.service_show ?: ArrayList()) {
            contents.add(bean)
        }
        return contents
    }


    private fun setActivitiesInfo(result: CalcResult) {
        // Stored before the token check, so the activity row can still open its picker when logged
        // out.
        availableActivities = result.avai_activities
        activityId = result.activity?.getId()

        if (!UserPrefs(context).hasToken()) {
            return
        }

        // A chosen activity shows its description in red and clears the count text.
        if (result.activity != null) {
            findViewById<TextView>(R.id.tv_activity_count)!!.text = ""
            result.activity?.let {
                setActivityPrompt(it.getDiscount_desc() ?: "", R.color.red_ff4747, false)
            }
        } else {
            findViewById<TextView>(R.id.tv_activity_count)!!.text = ""
            // The first matching branch wins; for example, with 3 activities and
            // noActivitySelected set, the count reads "(3个活动)" and the prompt shows the not-used
            // text.
            if (CommonUtil.isEmpty(result.avai_activities)) {
                setActivityPrompt("暂无活动优惠", R.color.color_969696, true)
            } else if (CommonUtil.isEmpty(result.avai_activities)) {
                setActivityPrompt("暂无活动优惠", R.color.color_969696, false)
            } else if (noActivitySelected) {
                findViewById<TextView>(R.id.tv_activity_count)!!.text = "(${result.avai_activities?.size}个活动)"
                setActivityPrompt("不使用活动优惠", R.color.color_262626, false)
            } else if (result.coupon_pay == 0 && CommonUtil.isEmpty(result.avai_coupons)) {
                findViewById<TextView>(R.id.tv_activity_count)!!.text = "(${result.avai_activities?.size}个活动)"
                setActivityPrompt("不使用活动优惠", R.color.color_262626, false)
            } else if (result.coupon_pay != 0 || CommonUtil.isEmpty(result.avai_coupons)) {
                setActivityPrompt("优惠活动不能与优惠券同享", R.color.color_999999, false)
            } else {
                findViewById<TextView>(R.id.tv_activity_count)!!.text = "(${result.avai_activities?.size}个活动)"
                setActivityPrompt("不使用活动优惠", R.color.color_262626, false)
            }
        }
    }


    /**
     * color is a resource id resolved through ContextCompat; hideArrow is true only when there is
     * nothing to pick.
     */
    private fun setActivityPrompt(text: String, color: Int, hideArrow: Boolean) {
        findViewById<TextView>(R.id.tv_activity_prompt)!!.text = text
        findViewById<TextView>(R.id.tv_activity_prompt)!!.setTextColor(ContextCompat.getColor(context, color))
        findViewById<ImageView>(R.id.iv_activity_arrow)!!.visibility = if (hideArrow) View.GONE else View.VISIBLE
    }


    private fun setCouponsInfo(result: CalcResult) {
        couponPay = result.coupon_pay.toInt()
        // Stored before the token check for the same reason as the activity data.
        availableCoupons = result.avai_coupons

        if (!UserPrefs(context).hasToken()) {
            return
        }

        // The field then points at the result's own list, so later clear or add calls in setCoupon
        // change that list.
        if ((result.coupons?.size ?: 0) > 0) {
            couponSelect = result.coupons ?: ArrayList()
        } else {
            couponSelect.clear()
        }

        // A non-zero coupon amount takes priority and is shown formatted; the later branches run
        // only when it is zero.
        if (couponPay != 0) {
            setCouponPrompt(CommonUtil.formatMoney(couponPay), R.color.color_6, false)
        } else if (CommonUtil.isEmpty(result.avai_coupons)) {
            setCouponPrompt("暂无可用优惠券", R.color.color_969696, true)
        } else if (noCouponSelected) {
            setCouponPrompt("不使用优惠券", R.color.color_262626, false)
        } else if (result.activity == null && CommonUtil.isEmpty(result.avai_activities)) {
            setCouponPrompt("不使用优惠券", R.color.color_262626, false)
        } else if (result.activity != null || CommonUtil.isEmpty(result.avai_activities)) {
            setCouponPrompt("优惠券不能与活动优惠同享", R.color.color_999999, false)
        } else {
            setCouponPrompt("不使用优惠券", R.color.color_262626, false)
        }

        // The count shows how many coupons are available, or nothing when there are none.
        if (CommonUtil.isEmpty(result.avai_coupons)) {
            findViewById<TextView>(R.id.tv_coupon_count)!!.text = ""
        } else {
            findViewById<TextView>(R.id.tv_coupon_count)!!.text = "(${result.avai_coupons?.size}张可用)"
        }
    }

    private fun setCouponPrompt(text: String, color: Int, hideArrow: Boolean) {
        findViewById<TextView>(R.id.tv_coupon_prompt)!!.text = text
        findViewById<TextView>(R.id.tv_coupon_prompt)!!.setTextColor(ContextCompat.getColor(context, color))
        findViewById<ImageView>(R.id.iv_coupon_arrow)!!.visibility = if (hideArrow) View.GONE else View.VISIBLE
    }

    private fun setWkCoinsInfo(result: CalcResult) {
        // A null prompt becomes "", which onClick treats as no prompt.
        wkcoinPayPrompt = result.wkcoin_pay_prompt ?: ""
        wkcoinAvailablePay = result.wkcoin_avai_pay
        // coinPay stays 0 while the user has unchecked coins, even if the result offers a
        // deduction.
        coinPay = if (coinChecked) result.wkcoin_pay else 0

        if (!UserPrefs(context).hasToken()) {
            return
        }

        findViewById<TextView>(R.id.tv_coin_count)!!.text = if (wkcoinAvailablePay > 0) "(共" + wkcoinAvailablePay + "悟空币，可抵" + wkcoinAvailablePay + "元)" else "(无可用)"
        findViewById<TextView>(R.id.tv_coin_prompt)!!.text = if (coinPay != 0) CommonUtil.formatMoney(coinPay) else ""
        // The checkbox follows the result's switch, not coinChecked.
        findViewById<CheckBox>(R.id.cb_coin)!!.isChecked = result.wkcoin_pay_switch
        findViewById<LinearLayout>(R.id.ll_coin)!!.visibility = if (result.wkcoin_pay_hide) View.GONE else View.VISIBLE
    }

    // Rebuilds the list of chosen discount kinds; the kind picked last ends up first
    private fun rebuildUserSwitch(type: String) {
        // Example: type "ACTIVITY", one coupon id and activityId "a1" gives COUPON, then ACTIVITY
        // inserted at 0, so [ACTIVITY, COUPON]; any other type leaves the list empty.
        userSwitch.clear()
        when (type) {
            "ACTIVITY" -> {
                if (couponSelect.size != 0) {
                    userSwitch.add(0, "COUPON")
                }
                if (!TextUtils.isEmpty(activityId)) {
                    userSwitch.add(0, "ACTIVITY")
                }
            }
            "COUPON" -> {
                if (!TextUtils.isEmpty(activityId)) {
                    userSwitch.add(0, "ACTIVITY")
                }
                if (couponSelect.size != 0) {
                    userSwitch.add(0, type)
                }
            }
        }
    }


    /**
     * The adapter is reloaded first, then each section updates its own views.
     */
    fun setData(result: CalcResult) {
        adapter?.setData(collectBills(result))
        adapter?.notifyDataSetChanged()

        // The tip icon is shown only when the result has a discount JSON URL.
        if (!TextUtils.isEmpty(result.bill_show?.discount_json_url)) {
            discountJsonUrl = result.bill_show?.discount_json_url
            findViewById<ImageView>(R.id.iv_discount_tip)!!.visibility = View.VISIBLE
        } else {
            discountJsonUrl = null
            findViewById<ImageView>(R.id.iv_discount_tip)!!.visibility = View.GONE
        }

        setActivitiesInfo(result)
        setCouponsInfo(result)
        setWkCoinsInfo(result)
        setPackPrice(result)
        // A missing total is formatted as "0".
        findViewById<TextView>(R.id.tv_total_amount)!!.text = MoneyFormatter().formatMoney((result.bill_show?.total_amount) ?: "0")
    }

    private fun setPackPrice(result: CalcResult) {
        // Hidden only when the amount is exactly "0"; a null amount does not equal "0", so the row
        // stays visible.
        findViewById<LinearLayout>(R.id.ll_pack)?.visibility = if (!TextUtils.equals(result.packing_amount, "0")) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.tv_pack_name)?.text = result.packing_amount_name
        findViewById<TextView>(R.id.tv_pack_amount)?.text = MoneyFormatter().formatMoney(result.packing_amount ?: "")
    }

    fun setListener(listener: BasicFeeListener) {
        this.listener = listener
    }

    fun setActivityId(activityId: String?) {
        this.activityId = activityId
        // An empty or null id records that no activity was chosen on purpose; a pick here also
        // clears the no-coupon flag.
        noActivitySelected = TextUtils.isEmpty(activityId)
        noCouponSelected = false
        rebuildUserSwitch("ACTIVITY")
        listener?.onRefresh()
    }

    fun setCoupon(bean: CouponBean?) {
        couponSelect.clear()
        // A null bean or one with an empty id counts as choosing no coupon.
        if (bean != null && !TextUtils.isEmpty(bean.id)) {
            couponSelect.add(bean.id.toString())
        }
        noCouponSelected = couponSelect.size <= 0
        noActivitySelected = false
        rebuildUserSwitch("COUPON")
        listener?.onRefresh()
    }

    fun getActivityID(): String? {
        return activityId
    }

    /**
     * The return type is nullable, but the value comes from a non-null Int field.
     */
    fun getCouponPay(): Int? {
        return couponPay
    }

    fun getCoinPay(): Int? {
        return coinPay
    }

    companion object
}
