/*
 * Shows one tab of the user's time-share orders and pages through them ten at a time with
 * pull-to-refresh and load-more. The server statuses for the tab are picked from the ORDER_STATUS
 * argument. loadOrders builds a request and hands it to the presenter. The View callbacks
 * onOrdersLoaded and stopRefreshing then update the list and release the loading guard, which must
 * happen before another page can be requested. Tapping an order asks the presenter for its
 * details, and onOrderDetailLoaded opens the screen that matches the order's current status.
 */
package com.valsatro.monkeyking.mvpactivity.monkeymain.timeshareorderlist

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.timebooksuccess.TimeBookSuccessActivity
import com.valsatro.monkeyking.mvpactivity.timecheckcar.TimeCheckCarActivity
import com.valsatro.monkeyking.mvpactivity.timeorderdetail.TimeOrderDetailActivity
import com.valsatro.monkeyking.mvpactivity.timeunlockingcar.TimeUnlockingCarActivity
import com.valsatro.monkeyking.mvpactivity.timeusingcar.TimeUsingCarActivity
import com.ixvevik.sineo.library.base.BasePresenter
import com.ixvevik.sineo.library.bean.OrdersRequest
import com.ixvevik.sineo.library.bean.RemoteOrderListResult.OrdersBean
import com.ixvevik.sineo.library.bean.TimeOrderDetailRequest
import com.ixvevik.sineo.library.bean.TimeOrderDetailResult
import com.ixvevik.sineo.library.utils.LogUtil
import com.ixvevik.sineo.library.utils.OrderConstants
import com.ixvevik.sineo.library.utils.UserHelper
import com.ixvevik.sineo.library.widget.MySwipeRefreshLayout
import kotlinx.android.synthetic.main.fragment_remote_order_list.*
import java.util.Arrays

class TimeShareOrderListFragment : MvpBaseFragment(), TimeShareOrderContract.View {

  //订单状态
  private var orderStatus = 0

  private var userHelper: UserHelper? = null

  /**
   * This is the backing list handed to the adapter. While the end-of-list footer is shown, it also
   * holds one empty OrdersBean as the footer's placeholder row.
   */
  private var orders: ArrayList<OrdersBean>? = null
  private var adapter: RemoteOrderListAdapter? = null


  //标识footer view是否添加
  private var bFooterViewAdded = false
  //network request now will not continue until this request was done
  private var bLoading = false
  /**
   * This is the next page to request, starting at 1. Only onOrdersLoaded advances it, and only
   * after a non-empty result.
   */
  private var page = 1

  private var statusList = ArrayList<String>()

  override fun getPresenter(): BasePresenter {
    return createPresenter()
  }

  protected fun createPresenter(): TimeShareOrderPresenter {
    return TimeShareOrderPresenter(mActivity, this)
  }

  override fun getLayoutId(): Int {
    val bundle = arguments
    orderStatus = bundle?.getInt("ORDER_STATUS", 0) ?: 0
    return R.layout.fragment_remote_order_list
  }

  override fun onInit(bundle: Bundle?) {

  }

  override fun onViewInit(view: View, bundle: Bundle?) {

  }

  override fun onFirstVisible() {

  }

  override fun setListeners() {
    //swipe layout
    remoteOrderListRefreshLayout.setRefreshListener(object : MySwipeRefreshLayout.OnRefreshListener{
      override fun onRefresh() {
        page = 1
        loadOrders()
      }
    })

    remoteOrderListRefreshLayout.setMoreListener(object : MySwipeRefreshLayout.OnLoadMoreListener{
      override fun onLoadMore() {
        loadOrders()
      }
    })
  }

  override fun initData() {
    userHelper = UserHelper(mActivity)

    orders = ArrayList()
    remoteOrderListRefreshLayout?.showFooter()


    adapter = RemoteOrderListAdapter(mActivity, itemClickListener)

    remoteOrderListRecyclerView.setAdapter(adapter)

    //根据不同订单状态显示不同的订单列表
    statusList = statusesForTab(orderStatus)

    loadOrders()
  }

  private val itemClickListener = object : RemoteOrderListAdapter.OrderClickListener {

    override fun onOrderClick(orderId: String) {
      requestOrderDetail(orderId)
    }
  }

  private fun requestOrderDetail(orderId: String) {
    (mPresenter as TimeShareOrderPresenter).requestOrderDetail(buildDetailRequest(orderId))
  }

  private fun buildDetailRequest(orderId: String): TimeOrderDetailRequest {
    val request = TimeOrderDetailRequest()
    request.order_id = orderId
    request.user_id = UserHelper(mActivity).getUserId().toString()
    return request
  }

  //不同标签对应的订单状态
  private fun statusesForTab(i: Int): ArrayList<String> {
    // Maps a tab constant to the server status strings that tab lists. For example, the reserved
    // tab maps to three statuses, from accepted through car validation. An unknown tab gives an
    // empty list.
    return when (i) {
      OrderConstants.Companion.getTabReserved() -> ArrayList(Arrays.asList("ORDER_ACCEPTED", "ORDER_UNLOCKING", "ORDER_CAR_VALIDATE"))
      OrderConstants.Companion.getTabUsing() -> ArrayList(Arrays.asList("ORDER_EXECUTING"))
      OrderConstants.Companion.getTabBillApplied() -> ArrayList(Arrays.asList("ORDER_BILL_APPLIED"))
      OrderConstants.Companion.getTabFinished() -> ArrayList(Arrays.asList("ORDER_ILLEGAL_DEPOSIT_WAIT_PAYED", "ORDER_BILL_ACCEPTED", "ORDER_FINISTHED"))
      OrderConstants.Companion.getTabCanceled() -> ArrayList(Arrays.asList("ORDER_CANCELED"))
      else ->
        ArrayList()
    }
  }

  //获取订单信息    order next page , when page param alter
  private fun loadOrders() {
    // bLoading stays true until stopRefreshing runs. Refresh, load-more and retry calls made
    // during a request are dropped, not queued.
    if (this.mActivity == null || bLoading) return
    // A user who is not logged in gets no request. A null userHelper, as before initData, skips
    // this check.
    if (userHelper != null && !userHelper!!.isLogin()) {
      // 只有登录才加载订单
      return
    }
    bLoading = true

    val ordersRequest = OrdersRequest()
    ordersRequest.let {
      it.user_id = userHelper?.getUserId().toString()
      // page is not advanced here, so a request that fails or returns nothing asks for the same
      // page next time.
      it.page = page
      it.page_size = PAGE_SIZE
      it.status_list = statusList
    }

    (mPresenter as TimeShareOrderPresenter?)?.requestOrders(ordersRequest)
  }

  override fun onOrdersLoaded(result: ArrayList<OrdersBean>) {

    if (getActivity() == null) {
      LogUtil.log("timeshare, activity==null")
      return
    }

    LogUtil.log("RemoteOrderListResult size --->" + result.size)

    // An empty first page clears the old list. On later pages, an empty result changes neither the
    // list nor page, so the next load asks for the same page again.
    if (page == 1 && result.size == 0) {
      orders?.clear()
      hideFooter()
      adapter?.let {
        it.a(orders)
        it.notifyDataSetChanged()
      }
    }
    // Worked example: page 1 returns 4 orders. The list is cleared and the 4 are added. Since 4 is
    // under PAGE_SIZE, the footer placeholder is appended, giving 5 rows with the footer last, and
    // page becomes 2.
    if (result.size > 0) {
      if (page == 1) {
        // Clearing also drops any earlier footer placeholder. hideFooter then resets the flag so
        // that showFooter can add a new one.
        orders?.clear()
        hideFooter()
      }
      orders?.addAll(result)
      if (result.size < PAGE_SIZE) {
        if (result.size > 0) {
          showFooter()
        } else if (page > 1) {
          showFooter()
        }
      }
      adapter?.let {
        it.a(orders)
        it.notifyDataSetChanged()
      }

      page++

    }
    // itemCount includes the footer placeholder, so the empty view appears only when there are
    // neither orders nor a footer.
    if (adapter?.itemCount == 0) {
      updateEmptyView(true, OrderConstants.Companion.getTypeNoOrder())
    } else {
      updateEmptyView(false, OrderConstants.Companion.getTypeNoOrder())
    }
  }

  // empty view
  private fun updateEmptyView(isEmpty: Boolean, from: Int) {
    remoteOrderListRefreshLayout?.visibility = if (isEmpty) View.GONE else View.VISIBLE

    remoteOrderListOrderEmpty?.visibility = if (isEmpty) View.VISIBLE else View.GONE

    // The retry button is wired only for the no-network case. The no-order case only sets the
    // picture and the message.
    if (from == OrderConstants.Companion.getTypeNoNetwork()) {
      //显示异常
      remoteOrderListOrderEmpty?.setEmptyData(R.mipmap.ic_no_network, "", "网络不给力，请重新加载", "")

      remoteOrderListOrderEmpty?.setNegativeButton("重新加载", object : View.OnClickListener {

        override fun onClick(view: View) {
          loadOrders()
        }
      })
    } else if (from == OrderConstants.Companion.getTypeNoOrder()) {
      //显示订单为空
      remoteOrderListOrderEmpty?.setEmptyData(R.mipmap.ic_no_orders, "", "您还没有订单哦~", "")
    }
  }

  //隐藏footer加载更多
  private fun hideFooter() {
    // The refresh layout's load-more footer and the adapter's end-of-list footer are opposites, so
    // hiding one shows the other. The placeholder row is not removed here; both callers clear
    // orders first.
    remoteOrderListRefreshLayout?.showFooter()
    adapter?.setFooterShown(false)
    bFooterViewAdded = false
  }

  //显示footer已为最后页
  private fun showFooter() {
    // This guard stops a second placeholder from being appended while one is already in the list.
    if (bFooterViewAdded) {
      return
    }
    remoteOrderListRefreshLayout?.removeFooter()
    adapter?.setFooterShown(true)
    orders?.add(OrdersBean())
    bFooterViewAdded = true
  }

  //stop progress bar
  override fun stopRefreshing() {
    if (mActivity == null) {
      return
    }
    // Releases the guard set in loadOrders. The release is skipped when the fragment has no
    // activity.
    bLoading = false
    remoteOrderListRefreshLayout?.stopRefreshing()
    remoteOrderListRefreshLayout?.stopLoadMore()
  }

  override fun onOrderDetailLoaded(result: TimeOrderDetailResult) {
    navigateByStatus(result)
  }

  private fun navigateByStatus(result: TimeOrderDetailResult) {
    if (result.order_id == null) {
      return
    }

    val orderId = result.order_id!!

    // Booked, unlocking, in-use and car-check orders open their own screens. Finished, canceled
    // and billed orders break out of the when and reach the generic detail screen below.
    // Deposit-waiting and unknown statuses open nothing.
    when (result.status) {
      "ORDER_ACCEPTED" -> {
        val intent = Intent(context, TimeBookSuccessActivity::class.java)
        intent.putExtra("ORDER_ID", orderId)
        mActivity.startActivity(intent)
        return
      }

      "ORDER_FINISTHED" -> {}

      "ORDER_CANCELED" -> {}

      "ORDER_BILL_APPLIED" -> {}

      "ORDER_BILL_ACCEPTED" -> {

      }

      "ORDER_UNLOCKING" -> {
        TimeUnlockingCarActivity.start(mActivity, orderId)
        return
      }

      "ORDER_EXECUTING" -> {
        TimeUsingCarActivity.start(mActivity, orderId)
        return
      }

      "ORDER_CAR_VALIDATE" -> {
        TimeCheckCarActivity.start(mActivity, orderId, true)
        return
      }

      "ORDER_ILLEGAL_DEPOSIT_WAIT_PAYED" -> return

      else -> return
    }
    val intent = Intent(mActivity, TimeOrderDetailActivity::class.java)
    intent.putExtra("ODRER_ID", orderId)
    mActivity.startActivity(intent)
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    if (isVisibleToUser) {
      // Each time the tab becomes visible, the list reloads from page 1, whether or not it was
      // loaded before.
      page = 1
      loadOrders()
    }
  }

  override fun onRefresh() {

    super.onRefresh()
    if (userVisibleHint) {//界面可见则立即刷新，不可见则等待可见时刷新
      adapter?.clearOrders()
      page = 1
      loadOrders()
    }
  }

  companion object {
    private const val PAGE_SIZE = 10
  }
}
