/*
 * Rental order list screen built on the MVP pattern. The fragment creates a RentOrderListPresenter
 * and asks it for orders. The presenter answers through the view callbacks: showOrders,
 * showNoMoreData, showHasMoreData, showEmptyIfNeeded and finishLoading. These fill an
 * OrderListAdapter and switch between the list and the empty or error view. Order actions either
 * go through the presenter or open other activities with startActivityForResult. Any returned
 * result calls refresh, and refresh only clears and reloads while the fragment is visible to the
 * user. Views are looked up through a per-id cache that is emptied when the fragment's view is
 * destroyed.
 */
package com.valsatro.monkeyking.mvpactivity.order.orderlist

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.AdvanceBackActivity
import com.valsatro.monkeyking.activity.CashierDeskActivity
import com.valsatro.monkeyking.activity.EvaluateActivity
import com.valsatro.monkeyking.activity.ReletActivity
import com.valsatro.monkeyking.activity.SettlementForRenterActivity
import com.valsatro.monkeyking.adapter.OrderListAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity
import com.valsatro.monkeyking.util.CustomerServiceDialog
import com.ixvevik.sineo.library.bean.CheckModifyOrderResult
import com.ixvevik.sineo.library.bean.OrderDetailResult
import com.ixvevik.sineo.library.bean.OrdersBean
import com.ixvevik.sineo.library.util.ActivityTracker
import com.ixvevik.sineo.library.util.EventIds
import com.ixvevik.sineo.library.util.ListUtil
import com.ixvevik.sineo.library.util.LoadState
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout
import com.ixvevik.sineo.library.widget.ResultDataView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class RentOrderListFragment : MvpBaseFragment(), RentOrderListContract.RentOrderListView {
    /**
     * Created in initData, so the item click listener in initListener is attached only if initData
     * has already run.
     */
    private var adapter: OrderListAdapter? = null

    override fun createPresenter(): RentOrderListPresenter {
        return RentOrderListPresenter(mActivity, this)
    }

    override fun initParams(bundle: Bundle?) {}

    override fun initView(view: View, bundle: Bundle?) {}

    override fun initData() {
        (findView(R.id.refreshLayout) as MySwipeRefreshLayout).showFooter()
        adapter = OrderListAdapter(mActivity, orderListener)
        findView(R.id.ordersRv).let {
            (it as EasyRecyclerView).adapter = adapter
        }
        // This loads only when userVisibleHint is already true; otherwise the first load waits for
        // setUserVisibleHint(true).
        refresh()
    }

    override fun initListener() {
        (findView(R.id.refreshLayout) as MySwipeRefreshLayout).apply {
            setRefreshListener(object : MySwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Pull-to-refresh clears the adapter and calls loadOrders(true), while
                    // load-more below passes false and its results are appended to the existing
                    // items.
                    this@RentOrderListFragment.refresh()
                }
            })
            setMoreListener(object : MySwipeRefreshLayout.OnLoadMoreListener {
                override fun onLoadMore() {
                    (this@RentOrderListFragment.mPresenter as RentOrderListPresenter).loadOrders(false)
                }
            })
        }

        adapter?.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A null item or an empty or null orderid skips navigation.
                val orderInfo = adapter?.getItem(position) as OrdersBean?
                if (!TextUtils.isEmpty(orderInfo?.orderid)) {
                    // onActivityResult ignores this request code and simply refreshes once the
                    // detail screen returns.
                    startActivityForResult(Intent(mActivity, OrderDetailActivity::class.java).apply {
                        putExtra("ORDER_ID", orderInfo?.orderid)
                    }, 28686)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_list
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The mActivity check skips visibility calls that arrive before the fragment has its
        // activity.
        if (isVisibleToUser && mActivity != null) {
            refresh()
        }
    }

    override fun refresh() {
        super.refresh()
        // When hidden, super.refresh still runs, but the list is neither cleared nor reloaded.
        if (userVisibleHint) {
            clearData()
            (mPresenter as RentOrderListPresenter).loadOrders(true)
        }
    }

    /**
     * isEmpty picks which of the list and the empty view is visible, and state picks what the
     * empty view shows. A state other than network error or empty leaves the empty view's contents
     * as they were last set.
     */
    private fun showState(isEmpty: Boolean, state: Int) {
        findView(R.id.refreshLayout)?.apply {
            visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
        findView(R.id.orderEmpty)?.apply {
            visibility = if (isEmpty) View.VISIBLE else View.GONE
        }

        if (state == LoadState.networkErrorCode()) {
            findView(R.id.orderEmpty)?.apply {
                (this as ResultDataView).setEmptyData(R.mipmap.ic_no_network, "",
                        "网络不给力，请重新加载", "")
            }

            // The retry button calls the same refresh, so it reloads only while the fragment is
            // visible.
            findView(R.id.orderEmpty)?.apply {
                (this as ResultDataView).setNegativeButton("重新加载", object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        this@RentOrderListFragment.refresh()
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                })
            }

        } else if (state == LoadState.emptyCode()) {
            // Here the empty view shows the no-orders image and message.
            findView(R.id.orderEmpty)?.apply {
                (this as ResultDataView).setEmptyData(R.mipmap.ic_no_orders, "",
                        "您还没有订单哦~", "")
            }
        }
    }

    override fun finishLoading() {
        (findView(R.id.refreshLayout) as MySwipeRefreshLayout?)?.apply {
            stopRefreshing()
            stopLoadMore()
        }
    }


    override fun clearData() {
        adapter?.clear()
    }

    override fun showNoMoreData() {
        // showHasMoreData only resets the adapter flag, so once the footer is removed here, only
        // initData shows it again.
        adapter?.setNoMoreData(true)
        (findView(R.id.refreshLayout) as MySwipeRefreshLayout?)?.removeFooter()
    }

    override fun showHasMoreData() {
        adapter?.setNoMoreData(false)
    }

    override fun showOrders(data: ArrayList<OrdersBean>) {
        // New orders are appended; replacing the list relies on clearData having run in refresh.
        adapter?.addData(data)
        adapter?.notifyDataSetChanged()
    }

    override fun showEmptyIfNeeded() {
        // If the adapter is null, itemCount == 0 compares null with 0 and is false, so the list
        // stays visible. With 0 items, the empty view shows the no-orders state.
        showState(adapter?.itemCount == 0, LoadState.emptyCode())
    }

    override fun toPay(result: OrderDetailResult, type: String) {
        // The payment click is tracked before the cashier desk opens, and type determines the
        // paragraph, button and payment content recorded.
        ActivityTracker.trackPayClick("订单管理",
                result.orderid, ListUtil.getParagraphName(type),
                ListUtil.getButtonName(type), false,
                ListUtil.getPaymentContent(type, result))
        // Request code 998 is shared with the relet payment below, and both lead to a refresh on
        // return.
        startActivityForResult(Intent(mActivity, CashierDeskActivity::class.java).apply {
            putExtra("entrance", "订单管理")
            putExtra("BUNDLE_EXTRA_KEY", type)
            putExtra("ORDER_RESULT",result)
        }, 998)
    }

    override fun toSettlement(result: OrderDetailResult) {
        startActivityForResult(Intent(mActivity, SettlementForRenterActivity::class.java).apply {
            putExtra("Flag", "确认结算")
            putExtra("order_detail",result)
        }, 28682)
    }

    override fun showReletDialog(prompt: String, result: OrderDetailResult) {
        CustomerServiceDialog.showConfirmDialog(mActivity, prompt, "取消续租", "去支付",
                object : CustomerServiceDialog.DialogCallback {
                    override fun onCancel() {
                        (this@RentOrderListFragment.mPresenter as RentOrderListPresenter).cancelRelet(result.orderid ?: "")
                    }

                    // Started with the cashier desk request code, so returning from here reaches
                    // onActivityResult and refreshes the list.
                    override fun onConfirm() {
                        startActivityForResult(Intent(mActivity, CashierDeskActivity::class.java).apply {
                            putExtra("entrance", "续租")
                            putExtra("BUNDLE_EXTRA_KEY", "PAY_RELET")
                            putExtra("ORDER_RESULT",result)
                        }, 998)
                    }
                })
    }

    override fun toRelet(result: CheckModifyOrderResult, orderInfo: OrderDetailResult) {
        ActivityTracker.trackEvent(mActivity, EventIds.RELET, EventIds.RELET)
        // result.last_time from the modify-order check is passed along with the order details.
        startActivityForResult(Intent(mActivity, ReletActivity::class.java).apply {
            putExtra("ORDER_RESULT", orderInfo)
            putExtra(ReletActivity.KEY_LAST_TIME, result.last_time)
        }, 28680)
    }

    override fun showCustomerService() {
        CustomerServiceDialog.showCustomerService(mActivity)
    }

    override fun toAdvanceBack(result: OrderDetailResult) {
        ActivityTracker.trackEvent(mActivity, EventIds.ADVANCE_BACK, EventIds.ADVANCE_BACK)
        startActivityForResult(Intent(mActivity, AdvanceBackActivity::class.java).apply { putExtra("ORDER_RESULT", result) },28679)
    }

    /**
     * Relet and early return both go to checkModifyOrder, with true meaning relet and false
     * meaning early return.
     */
    private val orderListener = object : OrderListAdapter.OrderActionListener {
        override fun onRelet(order: OrdersBean, position: Int) {
            (this@RentOrderListFragment.mPresenter as RentOrderListPresenter).checkModifyOrder(true, order.orderid)
        }

        override fun onAdvanceBack(order: OrdersBean, position: Int) {
            (this@RentOrderListFragment.mPresenter as RentOrderListPresenter).checkModifyOrder(false, order.orderid)
        }

        override fun onEvaluate(order: OrdersBean, position: Int) {
            // Evaluation opens only for statuses 7 through 10 inclusive. For example, status 6 or
            // 11 does nothing.
            if (order.status in 7..10) {
                startActivityForResult(Intent(mActivity, EvaluateActivity::class.java).apply {
                    putExtra("ORDER_OWNER_KEY", "ORDER_RENTER")
                    putExtra("ORDER_ID", order.orderid)
                    putExtra("CMMT_SINGLE_ID", order.ownerid)
                    putExtra("CAR_ID", order.carid)
                }, 28683)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result refreshes, including cancelled ones and any request code.
        refresh()
    }

    /**
     * Cached views belong to the current view hierarchy, so onDestroyView clears the map to keep
     * stale views from being returned.
     */
    private var viewCache = HashMap<Int, View?>()

    fun findView(id: Int): View? {
        var v = viewCache[id]
        // An id that was not found is stored as null, so it is looked up again on the next call.
        if (v == null) {
            // Without a view, findView returns null and caches nothing.
            v = (view ?: return null).findViewById(id)
            viewCache.put(id, v)
        }
        return v
    }

    /**
     * 清空缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
