/*
 * Shows a list of CouponStoreBean rows, each with a logo, a name, an optional brand tag and a
 * nested list of that store's coupons, plus an optional footer row at the end. Binding a store row
 * builds a fresh CouponAdapter for its coupons and passes down the shared state and an inner
 * listener. The nested list shows at most two coupons until its load-more checkbox is checked, and
 * tapping the toggle refilters and refreshes only that inner adapter. Coupon taps reach the outer
 * listener through innerListener, while the more-store link reports the store directly.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponStoreBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.listener.CouponListener

class CouponStoreAdapter(context:Context) : EasyRecyclerViewAdapter() {

    companion object StoreListHelper {
        // Appends an empty store unless the last item is already one without a group id
        fun prependPlaceholder(coupons: ArrayList<CouponStoreBean>): ArrayList<CouponStoreBean> {
            // An empty list is returned unchanged, without a placeholder.
            if (coupons.size > 0) {
                val lastStore = coupons[coupons.size - 1]
                if (!TextUtils.isEmpty(lastStore.group_id)) {
                    val store = CouponStoreBean()
                    coupons.add(store)
                }
            }
            return coupons
        }
    }

    private val context: Context
    /**
     * Forwards coupon taps from the inner adapters to whatever listener is set at tap time, so
     * setListener still works after rows are bound; store callbacks from the inner adapters are
     * dropped.
     */
    private val innerListener: CouponListener

    private var state: Int = 0
    private var hasFooter: Boolean = false

    private var listener: CouponListener? = null

    init {
        this.context = context
        this.innerListener = object : CouponListener {
            override fun onCouponSelected(coupon: CouponBean) {
                listener?.onCouponSelected(coupon)
            }

            override fun onCouponStoreSelected(store: CouponStoreBean) {

            }
        }
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_coupon_store, R.layout.item_coupon_footer)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        // With hasFooter set, the last position uses the footer layout, which is second in
        // getItemLayouts.
        return if (hasFooter && position == itemCount - 1) {
            1
        } else {
            0
        }
    }

    override fun onBindRecycleViewHolder(vh: EasyRecyclerViewHolder?, position: Int) {
        when (getRecycleViewItemType(position)) {
            0 -> bindStore(vh, position)
            1 -> bindNoMore(vh)
            else -> {
            }
        }
    }

    private fun bindStore(vh: EasyRecyclerViewHolder?, i:Int) {
        val imgStore = vh?.findViewById(R.id.store_img) as ImageView?
        val tvName = vh?.findViewById(R.id.store_name) as TextView?
        val tvTag = vh?.findViewById(R.id.store_tag) as TextView?
        val tvMoreStore = vh?.findViewById(R.id.more_store_coupon) as TextView?
        val store = getList()[i] as CouponStoreBean

        if (imgStore != null) {
            Glide.with(context)
                    .load(store.logo_url)
                    .apply(RequestOptions().placeholder(R.mipmap.icon_store_normal).error(R.mipmap.icon_store_normal))
                    .into(imgStore)
        }
        if (tvName != null) {
            tvName.text = store.group_name
        }
        if (tvTag != null) {
            tvTag.visibility = if (store.group_type == "BRAND_JM") View.VISIBLE else View.GONE
        }
        if (tvMoreStore != null) {
            // State 3 shows the more-store link, and bindLoadMore hides the load-more toggle in
            // that same state.
            tvMoreStore.visibility = if (state == 3) View.VISIBLE else View.GONE
        }
        if (tvMoreStore != null) {
            tvMoreStore.setOnClickListener { _ ->
                listener?.onCouponStoreSelected(store)
            }
        }
        bindLoadMore(vh, store)
    }

    private fun bindNoMore(vh: EasyRecyclerViewHolder?) {
        val tvNoMore = vh?.findViewById(R.id.item_no_more) as TextView?
        tvNoMore?.text = "已经全部加载完毕"
    }

    private fun bindLoadMore(vh: EasyRecyclerViewHolder?, store: CouponStoreBean) {
        val listCoupons = vh?.findViewById(R.id.coupons_list) as EasyRecyclerView?
        val llLoadMore = vh?.findViewById(R.id.ll_load_more) as LinearLayout?
        val tvLoadMore = vh?.findViewById(R.id.load_more_text) as TextView?
        val cbLoadMore = vh?.findViewById(R.id.load_more_cb) as CheckBox?
        val coupons = store.coupons ?: ArrayList<CouponBean>()
        // A new inner adapter is built on every bind, and the first filtering reads the CheckBox
        // on the recycled view, so a reused row starts with whatever checked state its view
        // already had.
        val supAdapter = CouponAdapter(context)
        supAdapter.setState(state)
        supAdapter.setListener(innerListener)
        supAdapter.setList(filterCoupons(cbLoadMore?.isChecked ?: false, coupons))
        if (listCoupons != null) {
            listCoupons.setAdapter(supAdapter)
        }
        if (llLoadMore != null) {
            // The toggle appears only when there are at least three coupons, because filterCoupons
            // hides nothing for fewer, and it never appears in state 3.
            llLoadMore.visibility = if (state == 3 || coupons.size < 3) View.GONE else View.VISIBLE
        }

        if (llLoadMore != null) {
            llLoadMore.setOnClickListener { _ ->
                tvLoadMore?.text = if (cbLoadMore != null && cbLoadMore.isChecked) "展开更多" else "收起"
                if (cbLoadMore != null) {
                    cbLoadMore.isChecked = !cbLoadMore.isChecked
                }
                // This filters with the flipped value: checked shows every coupon, and unchecked
                // cuts the list back to the first two.
                supAdapter.setList(filterCoupons(cbLoadMore!!.isChecked, coupons))
                supAdapter.notifyDataSetChanged()
            }
        }
    }

    fun setState(state: Int) {
        this.state = state
    }

    fun setHasFooter(hasFooter: Boolean) {
        this.hasFooter = hasFooter
    }

    private fun filterCoupons(loadMore: Boolean, coupons: ArrayList<CouponBean>) : ArrayList<CouponBean> {
        val filtered = ArrayList<CouponBean>()
        // Example: 5 coupons give all 5 when loadMore is true and the first two otherwise, 1
        // coupon is returned whole either way, and exactly 2 reach the last branch, which copies
        // both.
        if (coupons.size > 2 && loadMore) {
            filtered.addAll(coupons)
        } else if (coupons.size < 2) {
            filtered.addAll(coupons)
        } else {
            (0..1).mapTo(filtered) { coupons[it] }
        }
        return filtered
    }

    fun setListener(l: CouponListener) {
        this.listener = l
    }
}
