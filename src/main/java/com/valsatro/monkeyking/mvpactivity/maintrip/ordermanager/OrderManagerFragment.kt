/*
 * Shows the signed-in user's orders as a paged list and turns refresh, load-more and retry
 * gestures into page numbers for the presenter. The presenter answers through the view methods: it
 * hands back the full list so far, reports an empty first page, asks for a reload from page 1, or
 * rolls the page number back after a failed later page. mPageIndex is the only paging state here
 * and stays in step with those callbacks. initViews must give the presenter the refresh layout
 * before any load, or its spinner calls do nothing.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.ordermanager

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.OrdersBean
import com.valsatro.library.widget.MySwipeRefreshLayout
import com.valsatro.library.widget.NoDataView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity
import com.valsatro.monkeyking.utils.ApiRequestUtils

class OrderManagerFragment : MvpBaseFragment<OrderManagerPresenterImpl>(), MySwipeRefreshLayout.OnLoadMoreListener, MySwipeRefreshLayout.OnRefreshListener, OrderManagerContract.OrderManagerView {

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_order_manager
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // mOrderAdapter stays null until this runs, and the ?. calls on it elsewhere then do
        // nothing.
        mOrderAdapter = OrderManagerAdapter(mActivity, presenter)
        (this.view!!.findViewById<EasyRecyclerView>(R.id.main_order_recycler))!!.adapter = mOrderAdapter
        // beginLoading and stopRefreshing in the presenter drive this layout's spinners, so it is
        // handed over before initData starts a load.
        presenter.setRefreshLayout(this.view!!.findViewById<MySwipeRefreshLayout>(R.id.main_order_refresh)!!)

        (this.view!!.findViewById<MySwipeRefreshLayout>(R.id.main_order_refresh))!!.initFooter()
    }

    override fun initToolbar(savedInstanceState: Bundle?) {

    }

    override fun initListeners() {
        (view!!.findViewById<MySwipeRefreshLayout>(R.id.main_order_refresh))!!.setRefreshListener(this)
        (view!!.findViewById<MySwipeRefreshLayout>(R.id.main_order_refresh))!!.setMoreListener(this)
        mOrderAdapter?.setOnItemClickListener { _, position ->
            val ordersBean = mOrderAdapter!!.getList()[position] as OrdersBean
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("ORDER_ID", ordersBean.orderid)
            startActivity(intent)
        }
        (view!!.findViewById<NoDataView>(R.id.main_order_no_net))!!.setButtonListener {
            // The retry button on the no-network view reloads from page 1.
            onRefresh()
        }
    }

    override fun initData() {
        // When this returns true, no load starts and only the no-network view is shown, but the
        // bus observers below are still registered.
        if (ApiRequestUtils.redirectToLoginIfNeeded(context)) {
            setNoNetDataView()
        } else {
            presenter.loadOrders(1)
        }
        // The observers are tied to this fragment's lifecycle.
        presenter.observeEvents(this)
    }

    fun setNoNetDataView() {
        view!!.findViewById<NoDataView>(R.id.main_order_no_net)!!.visibility = View.VISIBLE
    }

    override fun setRefreshList() {
        mPageIndex = 1
        presenter.loadOrders(mPageIndex)
    }

    override fun onLoadMore() {
        // The page number is advanced before the request and stepped back if it fails. Refresh
        // and setRefreshList set it back to 1.
        mPageIndex++
        presenter.loadOrders(mPageIndex)
    }

    override fun loadMoreFailed() {
        // For example, if page 3 fails, the index drops back to 2 and the next load-more requests
        // page 3 again.
        mPageIndex--
    }

    override fun onRefresh() {
        mPageIndex = 1
        presenter.loadOrders(mPageIndex)
    }

    override fun addOrderList(orders: MutableList<OrdersBean>) {
        // Both empty-state views are hidden whenever a non-empty page arrives.
        view!!.findViewById<NoDataView>(R.id.main_order_no_list)!!.visibility = View.GONE
        view!!.findViewById<NoDataView>(R.id.main_order_no_net)!!.visibility = View.GONE

        // orders is the presenter's list of every page loaded so far, not just the newest page.
        mOrderAdapter?.setList(orders)
        mOrderAdapter?.notifyDataSetChanged()
    }

    override fun orderListIsNull() {
        // The adapter is cleared before the empty-list view is shown, so no old rows stay visible
        // behind it.
        mOrderAdapter?.setList(null)
        mOrderAdapter?.notifyDataSetChanged()

        view!!.findViewById<NoDataView>(R.id.main_order_no_list)!!.visibility = View.VISIBLE
        view!!.findViewById<NoDataView>(R.id.main_order_no_list)!!.setTitleContent("您还没有订单哦")
    }

    override fun initPresenter(): OrderManagerPresenterImpl {
        return OrderManagerPresenterImpl(mActivity, this)
    }

    private var mOrderAdapter: OrderManagerAdapter? = null
    /**
     * This is the last page requested. It starts at 1 and returns to 1 on each refresh.
     */
    private var mPageIndex = 1
}
