/*
 * Adapts a list of CouponBean objects into three row kinds for an EasyRecyclerView: an optional
 * header row at position 0, an optional footer row at the last position, and coupon rows in
 * between. getRecycleViewItemType picks the row kind from hasHeader, hasFooter and the position,
 * and onBindRecycleViewHolder sends each row to a binder that fills its views. Coupon rows are
 * styled from the shared state value, which greys rows out for 1 and 2, and from selectedPosition,
 * which marks one row as chosen. The header and footer take real list positions, so the companion
 * helpers insert empty CouponBean entries at the front and at the end of the backing list.
 */
package com.valsatro.monkeyking.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.MoneyFormatter
import com.valsatro.library.util.StringUtils
import com.valsatro.library.widget.LabelSpan
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.listener.CouponListener

@SuppressLint("SetTextI18n")
class CouponAdapter(context: Context) : EasyRecyclerViewAdapter() {

    companion object CouponListHelper {
        // Inserts an empty coupon at the top, used as the header row
        fun prependPlaceholder(coupons: ArrayList<CouponBean>): ArrayList<CouponBean> {
            val coupon = CouponBean()
            // Inserting at index 0 shifts every real coupon down by one, so with enableHeader the
            // first real coupon is bound at position 1.
            coupons.add(0, coupon)
            return coupons
        }

        // Appends an empty coupon unless the last item is already one without an id
        fun appendPlaceholderIfNeeded(coupons: ArrayList<CouponBean>): ArrayList<CouponBean> {
            // An empty list is returned unchanged, so no placeholder is added until at least one
            // coupon exists.
            if (coupons.size > 0) {
                val lastCoupon = coupons[coupons.size - 1]
                if (!TextUtils.isEmpty(lastCoupon.id)) {
                    val coupon = CouponBean()
                    coupons.add(coupon)
                }
            }
            return coupons
        }
    }

    private val context: Context

    /**
     * Index of the chosen row, which both bindNotUse and bindChecked compare against; init sets it
     * to -1, so no row starts out selected.
     */
    private var selectedPosition: Int = 0
    private var hasHeader: Boolean = false
    private var hasFooter: Boolean = false
    /**
     * Display mode for coupon rows: 1 and 2 grey the row out and show a stamp, 0 keeps the claim
     * button hidden, and any other value shows it.
     */
    private var state: Int = 0

    /**
     * Receives onCouponSelected when a row's claim button is tapped; while it is null, taps do
     * nothing.
     */
    private var listener: CouponListener? = null

    init {
        this.selectedPosition = -1
        this.context = context
    }

    override fun getItemLayouts(): IntArray {
        // The order matches the types from getRecycleViewItemType(): 0 coupon, 1 header, 2 footer.
        return intArrayOf(R.layout.item_coupon, R.layout.item_coupon_header, R.layout.item_coupon_footer)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        // The header test runs first, so a one-item list with both flags set shows a header.
        // Example: 5 items with header and footer give types 1, 0, 0, 0, 2.
        return if (hasHeader && position == 0) {
            1
        } else if (hasFooter && position == itemCount - 1) {
            2
        } else {
            0
        }
    }

    /**
     * Each binder looks its views up by id with null-safe calls, so a view that is absent from the
     * bound layout is skipped instead of failing.
     */
    override fun onBindRecycleViewHolder(vh: EasyRecyclerViewHolder?, position: Int) {
        when (getRecycleViewItemType(position)) {
            0 -> bindCoupon(vh, position)
            1 -> bindNotUse(vh, position)
            2 -> bindNoMore(vh)
            else -> {
            }
        }
    }

    private fun bindNotUse(vh: EasyRecyclerViewHolder?, i: Int) {
        val tvNotUse = vh?.findViewById(R.id.item_not_use) as TextView?
        val ivSelected = vh?.findViewById(R.id.item_selected) as ImageView?
        tvNotUse?.text = "不使用优惠券"
        // The header row shares selectedPosition with the coupon rows, so selecting position 0
        // highlights it and clears any coupon highlight.
        if (selectedPosition == i) {
            tvNotUse?.setBackgroundResource(R.drawable.bg_user_selected)
            ivSelected?.visibility = View.VISIBLE
        } else {
            tvNotUse?.setBackgroundResource(R.drawable.bg_user_unselected)
            ivSelected?.visibility = View.GONE
        }
    }


    private fun bindNoMore(vh: EasyRecyclerViewHolder?) {
        val tvNoMore = vh?.findViewById(R.id.item_no_more) as TextView?
        tvNoMore?.text = "已经全部加载完毕"
    }

    private fun bindCoupon(vh: EasyRecyclerViewHolder?, position: Int) {
        // The position indexes getList() directly, so the list must hold a placeholder at index 0
        // whenever a header is shown.
        val coupon = getList()[position] as CouponBean
        bindAmount(vh, coupon)
        bindAmountDesc(vh, coupon)
        bindDesc(vh, coupon)
        bindDate(vh, coupon)
        bindGain(vh, coupon)
        bindChecked(vh, position)
    }

    private fun bindAmount(vh: EasyRecyclerViewHolder?, coupon: CouponBean) {
        val tvAmount = vh?.findViewById(R.id.coupon_amount) as TextView?
        if (tvAmount != null) {
            // relativeSizeSpan gets 0.5f with the range 0 to 1 for an amount and the range len - 1
            // to len for a ratio. Example: a ratio of length 4 gets the range 3 to 4, which covers
            // its final character.
            if (TextUtils.isEmpty(coupon.ratio)) {
                val text = MoneyFormatter().formatMoney(coupon.amount.toString())
                val ss = StringUtils.relativeSizeSpan(text, 0.5f, 0, 1)
                tvAmount.text = ss
            } else {
                // A null or empty ratio is caught by isEmpty above, so len is at least 1 here and
                // len - 1 is never negative.
                val len = coupon.ratio?.length ?: 0
                val ss = StringUtils.relativeSizeSpan(coupon.ratio, 0.5f, len - 1, len)
                tvAmount.text = ss
            }
        }
    }

    private fun bindAmountDesc(vh: EasyRecyclerViewHolder?, coupon: CouponBean) {
        val tvDesc = vh?.findViewById(R.id.coupon_amount_desc) as TextView?
        if (tvDesc != null) {
            tvDesc.text = coupon.amount_desc
        }
    }

    private fun bindDesc(vh: EasyRecyclerViewHolder?, coupon: CouponBean) {
        val tvContent = vh?.findViewById(R.id.coupon_desc) as TextView?
        val name: String
        var color = "#5CA5FF"

        // The greyed states override the issuer colour; otherwise WK_OC coupons get their own
        // label colour and all other coupons keep the default.
        if (state == 1 || state == 2) {
            color = "#D2D1D1"
        } else if (coupon.coupon_assign_type == "WK_OC") {
            color = "#FF3434"
        }
        // The issuer name is placed before the description and is two characters long, which
        // matches styleDesc styling exactly indices 0 to 2.
        name = if (coupon.coupon_assign_type == "WK_OC") {
            "星河"
        } else {
            "商家"
        }

        LogUtil.logIfNotDebug("name length ------>>>>" + name.length)
        if (tvContent != null) {
            tvContent.text = styleDesc(name + coupon.description, color)
        }
    }

    // Styles the two-character issuer label at the start of the text
    private fun styleDesc(text: String, color:String) : SpannableString {
        // Both spans cover the range 0 to 2, and setSpan rejects a range past the end of the text,
        // so the text needs at least two characters.
        val spanText = SpannableString(text)
        spanText.setSpan(RelativeSizeSpan(0.8f), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanText.setSpan(LabelSpan(color, "#FFFFFF"), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanText
    }

    private fun bindDate(vh: EasyRecyclerViewHolder?, coupon: CouponBean) {
        val tvDate = vh?.findViewById(R.id.coupon_date) as TextView?
        if (tvDate != null) {
            tvDate.text = DateUtil.formatDotDate(coupon.start_date) + "-" + DateUtil.formatDotDate(coupon.expdate)
        }
    }

    private fun bindGain(vh: EasyRecyclerViewHolder?, coupon: CouponBean) {
        val tvGain: TextView? = vh?.findViewById(R.id.coupon_gain) as TextView?
        val ivTag: ImageView? = vh?.findViewById(R.id.coupon_tag) as ImageView?
        val clCoupon: ConstraintLayout? =  vh?.findViewById(R.id.cl_coupon_amount) as ConstraintLayout?
        val ivState: ImageView? = vh?.findViewById(R.id.coupon_state) as ImageView?
        when(state) {
            // In states 1 and 2 the row gets the disabled background and tag icon and a stamp
            // chosen by the state, and the claim button is hidden.
            1, 2 -> {
                clCoupon?.setBackgroundResource(R.drawable.bg_coupon_disable)
                ivTag?.setBackgroundResource(tagIconRes(coupon.category ?: "", false))
                ivState?.visibility = View.VISIBLE
                ivState?.setBackgroundResource(if (state == 1) R.mipmap.icon_coupon_state_used else R.mipmap.icon_coupon_state_overdue)
                tvGain?.visibility = View.GONE
            }
            else -> {
                clCoupon?.setBackgroundResource(R.drawable.bg_coupon_normal)
                ivTag?.setBackgroundResource(tagIconRes(coupon.category ?: "", true))
                ivState?.visibility = View.GONE
                // INVISIBLE keeps the button's space in the layout in state 0. The button is
                // enabled, and shows the claim label, only when status_id is 0.
                tvGain?.visibility = if (state == 0) View.INVISIBLE else View.VISIBLE
                tvGain?.isEnabled = coupon.status_id == 0
                tvGain?.text = if (coupon.status_id == 0) "领取" else "已领取"
                // A new click listener is attached on every bind and replaces the one left by the
                // holder's previous coupon, so each tap reports the coupon now shown.
                tvGain?.setOnClickListener { _ ->
                    listener?.onCouponSelected(coupon)
                }
            }
        }
    }

    private fun bindChecked(vh: EasyRecyclerViewHolder?, position: Int) {
        // This targets cl_coupon, while bindGain targets cl_coupon_amount, so the selection
        // background and the state background are set on different views.
        val clCoupon: ConstraintLayout? =  vh?.findViewById(R.id.cl_coupon) as ConstraintLayout?
        val ivChecked: ImageView? = vh?.findViewById(R.id.coupon_checked) as ImageView?
        if (selectedPosition == position) {
            clCoupon?.setBackgroundResource(R.drawable.bg_user_selected)
            ivChecked?.visibility = View.VISIBLE
        } else {
            clCoupon?.setBackgroundResource(R.drawable.bg_user_unselected)
            ivChecked?.visibility = View.GONE
        }
    }

    private fun tagIconRes(resName: String, normal: Boolean): Int {
        // Unknown categories, including a null category passed in as an empty string, fall back to
        // the same rent icons as ZUCHE.
        return when (resName) {
            "REMOTE" -> if (normal) R.mipmap.icon_coupon_tag_time_normal else R.mipmap.icon_coupon_tag_time_disable
            "ZUCHE" -> if (normal) R.mipmap.icon_coupon_tag_rent_normal else R.mipmap.icon_coupon_tag_rent_disable
            "ZIJIAYOU" -> if (normal) R.mipmap.icon_coupon_tag_self_normal else R.mipmap.icon_coupon_tag_self_disable
            else -> if (normal) R.mipmap.icon_coupon_tag_rent_normal else R.mipmap.icon_coupon_tag_rent_disable
        }
    }

    fun enableHeader() {
        this.hasHeader = true
    }

    fun setHasFooter(hasFooter: Boolean) {
        this.hasFooter = hasFooter
    }

    /**
     * Redraws every row so the old selection loses its highlight; passing -1 clears the selection.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        this.notifyDataSetChanged()
    }

    /**
     * Unlike setSelectedPosition, this does not refresh the list, so set it before the rows are
     * bound or call notifyDataSetChanged afterwards.
     */
    fun setState(state: Int) {
        this.state = state
    }

    fun setListener(l: CouponListener) {
        this.listener = l
    }
}
