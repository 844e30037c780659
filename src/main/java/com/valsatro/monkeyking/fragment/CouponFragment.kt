/*
 * Shows one coupon list in a swipe-refresh recycler, picked by the couponType that getLayoutId
 * reads from the arguments. initListener and initData depend on that value, so getLayoutId must
 * run before them. The unused, used and expired types are all below USABLE, and they are fetched
 * from the server page by page. couponsCallback appends each page to coupons, advances page and
 * reports the counts to countListener. Refresh resets to page 1, and load-more asks for the
 * current page. The USABLE list comes from the usableCoupons argument and supports one tapped
 * selection, reported through selectListener. The unused list also offers a redeem box; a valid
 * code goes through submitCouponCode and addCouponCallback, which reloads from page 1 on success.
 */
package com.valsatro.monkeyking.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CouponAdapter
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.CouponsResult
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.bean.AddCouponsEntity
import com.valsatro.monkeyking.bean.AddCouponsResult
import com.valsatro.monkeyking.util.NetworkUtil
import com.ixvevik.sineo.library.base.BaseFragment
import com.ixvevik.sineo.library.bean.CouponsRequest
import com.ixvevik.sineo.library.callback.HttpCallback
import com.ixvevik.sineo.library.net.HttpRequest
import com.ixvevik.sineo.library.util.InputValidator
import com.ixvevik.sineo.library.util.ListUtil
import com.ixvevik.sineo.library.util.PrefsUtil
import com.ixvevik.sineo.library.widget.ClearEditText
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout
import com.ixvevik.sineo.library.widget.ResultDataView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.util.Arrays

@NBSInstrumented
class CouponFragment : BaseFragment(), View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener {

    /**
     * One of UNUSED, USED, EXPIRED or USABLE; values below USABLE are also sent as the request
     * status.
     */
    private var couponType = 0

    private var adapter: CouponAdapter? = null
    /**
     * Coupons passed in through the arguments for the USABLE list, shown as they are instead of
     * being fetched.
     */
    private var usableCoupons: ArrayList<CouponBean>? = null
    /**
     * Coupon ids to preselect in the USABLE list, compared with CouponBean.id as strings.
     */
    private var defaultSelectedCodes: ArrayList<String>? = null
    /**
     * Backing list for the server-fetched lists; it may end with one empty CouponBean that
     * showFooter appends as a footer row.
     */
    private var coupons: ArrayList<CouponBean>? = null

    /**
     * Lets showFooter append only one footer bean; hideFooter clears it when page 1 arrives.
     */
    private var footerShown = false
    private var countListener: CouponCountListener? = null
    private var selectListener: CouponSelectListener? = null
    /**
     * Next page to request, starting at 1; it only grows after a successful response and is reset
     * by resetAndReload.
     */
    private var page = 1
    /**
     * onItemClick keeps this to at most one coupon, but preselectCoupons adds every match without
     * that limit.
     */
    private val selectedCoupons = ArrayList<CouponBean>()

    /**
     * With no arguments, couponType falls back to UNUSED and both list arguments stay null.
     */
    override fun getLayoutId(): Int {
        couponType = this.arguments?.getInt("STATUS_TYPE", UNUSED) ?: UNUSED
        LogUtil.log("extra couponType :" + couponType)
        usableCoupons = this.arguments?.getSerializable("usableCoupons") as ArrayList<CouponBean>?
        defaultSelectedCodes = this.arguments?.getSerializable("defSelectedCoupon") as ArrayList<String>?
        return R.layout.fragment_coupon
    }

    override fun loadData() {

    }

    fun initArguments(bundle: Bundle?) {

    }

    override fun initView(view: View, bundle: Bundle?) {

    }

    override fun initListener() {
        // If adapter is still null here, the call does nothing and no item click listener is
        // attached.
        adapter?.setOnItemClickListener(this)
        requireView().findViewById<Button>(R.id.btnAddCoupons)!!.setOnClickListener(this)
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.setRefreshListener(object : MySwipeRefreshLayout.RefreshListener {
            override fun onRefresh() {
                // Server lists reload from page 1; the USABLE list has nothing to refetch, so only
                // the spinner is stopped.
                if (couponType < USABLE) {
                    resetAndReload()
                } else {
                    requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.stopRefreshing()
                }
            }
        })
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.setMoreListener(object : MySwipeRefreshLayout.LoadMoreListener {
            override fun onLoadMore() {
                // Requests the current page, which couponsCallback already advanced after the
                // previous success.
                if (couponType < USABLE) {
                    requestCoupons(couponType)
                } else {
                    requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.stopLoadMore()
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        coupons = ArrayList()
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.showFooter()
        requireView().findViewById<LinearLayout>(R.id.addCouponLayout)!!.visibility =
                if  (couponType == UNUSED) View.VISIBLE else View.GONE
        adapter = CouponAdapter(mAppCompatActivity).apply { setState(couponType) }
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // USABLE shows the passed-in list; every other type fetches page 1 with couponType as the
        // status.
        if (couponType == USABLE) {
            preselectCoupons()
        } else {
            requestCoupons(couponType)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnAddCoupons -> {
                val edAddCoupons = requireView().findViewById<ClearEditText>(R.id.edAddCoupons)!!
                val code = edAddCoupons.text.toString()
                submitCouponCode(code)
            }
        }
    }

    override fun onItemClick(view: View?, position: Int) {
        // Only the USABLE list is selectable, and only coupons with avai == 1 react to a tap.
        if (couponType == USABLE) {
            var coupon: CouponBean? = null
            if  (adapter != null) {
                coupon= adapter!!.getItem(position) as CouponBean?
            }
            if (coupon != null && coupon.avai == 1) {
                // Tapping the selected coupon again clears the selection; tapping another replaces
                // it. The adapter highlight becomes -1 when nothing is selected.
                if (!ListUtil.isEmpty(selectedCoupons) && TextUtils.equals(selectedCoupons[0].id, coupon.id.toString())) {
                    selectedCoupons.clear()
                    selectListener?.onSelectCleared()
                } else {
                    selectedCoupons.clear()
                    selectedCoupons.add(coupon)
                    selectListener?.onCouponSelected(coupon)

                }
                adapter?.setSelectedPosition(if (selectedCoupons.isEmpty()) -1 else position)
            }
        }
    }

    fun setCountListener(listener: CouponCountListener) {
        this.countListener = listener
    }
    fun setSelectListener(listener: CouponSelectListener) {
        this.selectListener = listener
    }

    private val couponsCallback = object : HttpCallback {
        override fun onSuccess(o: Any?) {
            // Returns before touching any views if the activity is gone or closing.
            if (activity == null || mAppCompatActivity.isDestroyed || mAppCompatActivity.isFinishing) {
                LogUtil.log("activity == null || activity.isDestroyed || activity.isFinishing")
                return
            }
            requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.stopRefreshing()
            requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.stopLoadMore()
            val result = o as CouponsResult
            when (result.code) {
                0 -> {
                    if (countListener != null) {
                        countListener!!.onCountsLoaded(result.unused, result.used, result.expired)
                    }
                    // Page 1 replaces the list: old items and any footer bean are dropped and the
                    // footer flag is reset before appending.
                    if (page == 1) {
                        if (coupons != null) {
                            coupons!!.clear()
                        }
                        hideFooter()
                    }
                    if (coupons != null) {
                        coupons!!.addAll(result.coupons ?: ArrayList())
                    }

                    // A short page marks the end. Page 1 with 4 items gets a footer, and page 3
                    // with 0 items gets one too. Page 1 with 0 items gets none, so the list stays
                    // empty.
                    if ((result.coupons?.size ?: 0) < PAGE_SIZE) {
                        if ((result.coupons?.size ?: 0) > 0) {
                            showFooter()
                        } else if (page > 1) {
                            showFooter()
                        }
                    }
                    if (adapter != null) adapter!!.setList(coupons)
                    if (adapter != null) adapter!!.notifyDataSetChanged()
                    // Advances only on code 0, so after an error code the next load-more retries
                    // the same page.
                    page++
                }

                else -> {
                    showToast(result.msg)
                }
            }
            // Also runs after an error code, so an empty list then shows the empty message rather
            // than the network one.
            if (adapter != null && adapter!!.itemCount == 0) {
                // 提示列表为空
                setEmptyState(true, ERROR_EMPTY)
            } else {
                // 非空
                setEmptyState(false, ERROR_EMPTY)
            }
        }

        override fun onFailure(i: Int) {
            if (activity == null || mAppCompatActivity.isDestroyed || mAppCompatActivity.isFinishing) {
                return
            }
            requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.stopRefreshing()
            requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!.stopLoadMore()
            showErrorToast(i)
            // A network failure always switches to the network view, even when earlier pages are
            // already loaded.
            setEmptyState(true, ERROR_NETWORK)
        }
    }

    private fun resetAndReload() {
        page = 1
        requestCoupons(couponType)
    }

    /**
     * Sends the stored uid, the current page, PAGE_SIZE and the status, always asking for the
     * AMOUNT and EXPERIENCE types.
     */
    private fun requestCoupons(status: Int) {
        val callBack = HttpRequest<CouponsResult>(this.activity, CouponsResult::class.java, couponsCallback)
        val coupons = CouponsRequest()
        coupons.setUid(UserPrefs(mAppCompatActivity).getUid())
        coupons.setPage(page)
        coupons.setPage_size(PAGE_SIZE)
        coupons.setStatus(status)
        val types = Arrays.asList("AMOUNT", "EXPERIENCE")  // 默认优惠券种类为现金券和体验券
        coupons.types = ArrayList(types)
        callBack.send(coupons)
    }

    /**
     * Called only for page 1, right after coupons was cleared, so no footer bean is left to
     * remove.
     */
    private fun hideFooter() {
        if (adapter != null) {
            adapter!!.setHasFooter(false)
        }
        footerShown = false
    }

    /**
     * Swaps the refresh layout's own footer for a list footer, an empty CouponBean appended to
     * coupons. couponsCallback calls this before setList, so the adapter receives the footer with
     * the data.
     */
    private fun showFooter() {
        if (footerShown) {
            return
        }
        if (adapter != null) {
            adapter!!.setHasFooter(true)
        }
        val refresh = view?.findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)
        if (refresh != null) {
            refresh.removeFooter()
        }
        val footer = CouponBean()
        coupons?.add(footer)
        footerShown = true
    }

    private val addCouponCallback = object : HttpCallback {
        // The result code here is a string, unlike the numeric code of CouponsResult.
        override fun onSuccess(o: Any?) {
            hideLoading()
            val result = o as AddCouponsResult
            when (result.code) {
                "0" -> {
                    val input = view?.findViewById<ClearEditText>(R.id.edAddCoupons)
                    // If the view is gone, the input clear and reload are skipped, while the toast
                    // and the coupon-changed flag still run.
                    if (input != null) {
                        input.setText(null as CharSequence?)
                        resetAndReload()
                    }
                    showToast("兑换成功，优惠券已放入您的账户")
                    PrefsUtil(mAppCompatActivity).setCouponChanged(true)
                }

                else -> {
                    showToast(result.msg)
                }
            }
        }

        override fun onFailure(i: Int) {
            hideLoading()
            showErrorToast(i)
        }

    }

    /**
     * Checks connectivity, then emptiness, then format, in that order. Only codes of exactly 8 or
     * 10 ASCII letters or digits are sent: "AB12CD34" passes, "AB12-CD3" fails.
     */
    private fun submitCouponCode(code: String) {
        if (!NetworkUtil.isConnected(activity)) {
            showErrorToast(10001)
            return
        }
        if (TextUtils.isEmpty(code)) {
            showToast("未输入兑换码")
            return
        }

        if (!InputValidator.matches("^[a-zA-Z0-9]{8}\$", code)
                && !InputValidator.matches("^[a-zA-Z0-9]{10}\$", code)) {
            showToast("兑换码错误")
            return
        }

        showLoading()
        val callBack = HttpRequest<AddCouponsResult>(this.activity, AddCouponsResult::class.java, addCouponCallback)
        val addCoupon = AddCouponsEntity()
        addCoupon.uid = UserPrefs(mAppCompatActivity).getUid()
        addCoupon.couponcode = code
        callBack.send(addCoupon)
    }

    /**
     * Switches between the list and couponEmpty, and sets content only for the two known reasons.
     * The network case gets a button that reloads from page 1.
     */
    private fun setEmptyState(isEmpty: Boolean, emptyReason: Int) {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)!!
                .visibility = if (isEmpty) View.GONE else View.VISIBLE
        requireView().findViewById<ResultDataView>(R.id.couponEmpty)!!
                .visibility = if (isEmpty) View.VISIBLE else View.GONE
        if (emptyReason == ERROR_NETWORK) {
            requireView().findViewById<ResultDataView>(R.id.couponEmpty)!!
                    .setEmptyData(R.mipmap.ic_no_network, "", "网络不给力，请重新加载", "")
            requireView().findViewById<ResultDataView>(R.id.couponEmpty)!!
                    .setNegativeButton("重新加载") {
                        resetAndReload()
                    }
        } else if (emptyReason == ERROR_EMPTY) {
            // Any type other than the three server lists gets the USABLE text.
            val text = if (couponType == UNUSED) "您还没有未使用的优惠券"
                else if (couponType == USED) "您还没有已使用的优惠券"
                else if (couponType == EXPIRED) "您还没有已过期的优惠券"
                else "您还没有可使用的优惠券"
            requireView().findViewById<ResultDataView>(R.id.couponEmpty)!!
                    .setEmptyData(R.mipmap.ic_no_coupons, "", text, "")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shows usableCoupons, then highlights and records each coupon whose id is in
     * defaultSelectedCodes. With several matches, all are added to selectedCoupons but the last
     * one stays highlighted.
     */
    private fun preselectCoupons() {
        try {
            adapter?.setList(usableCoupons)
            adapter?.notifyDataSetChanged()
            // 预选中
            for (j in usableCoupons?.indices!!) {
                defaultSelectedCodes?.run {
                    filter {
                        TextUtils.equals(usableCoupons?.get(j)?.id, it)
                    }.forEach { _ ->
                        adapter?.setSelectedPosition(j)
                        usableCoupons?.get(j)?.let { selectedCoupons.add(it) }
                    }
                }
            }

            // This path only ever sets the empty state on, never off.
            if (adapter != null && adapter!!.itemCount == 0) {
                setEmptyState(true, ERROR_EMPTY)
            }
        } catch (e: Exception) {
        }

    }

    /*==================================================================================================================
    *   Interface
    *=================================================================================================================*/
    interface CouponCountListener {

        /**
         * Called on every successful page response, not just the first.
         */
        fun onCountsLoaded(unused: Int, used: Int, expired: Int)

    }

    interface CouponSelectListener {

        /**
         * Only taps call these; preselection calls neither.
         */
        fun onCouponSelected(coupon: CouponBean)

        fun onSelectCleared()

    }

    companion object {

        /**
         * Reasons passed to setEmptyState to choose the message couponEmpty shows.
         */
        private const val ERROR_NETWORK = 1
        private const val ERROR_EMPTY = 2

        /**
         * List types read from the STATUS_TYPE argument; USABLE is also the cutoff, since types
         * below it are fetched from the server.
         */
        val UNUSED = 0
        val USED = 1
        val EXPIRED = 2
        val USABLE = 3

        /**
         * Items per request; a page shorter than this is treated as the last one.
         */
        private const val PAGE_SIZE = 10


    }


}
