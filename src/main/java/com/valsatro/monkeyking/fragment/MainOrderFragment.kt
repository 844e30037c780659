/*
 * Shows the rental and time share order lists as two pages of a ViewPager, with a radio button for
 * each page. initData builds the adapter, adds the two list fragments in a fixed order and then
 * refreshes once. The click listeners depend on that order to jump to pages 0 and 1.
 */
package com.valsatro.monkeyking.fragment

import android.os.Bundle
import android.view.View

import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.MyFragmentAdapter
import com.valsatro.monkeyking.mvpactivity.monkeymain.timeshareorderlist.TimeShareOrderListFragment
import com.valsatro.monkeyking.mvpactivity.order.orderlist.RentOrderListFragment
import com.ixvevik.sineo.library.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_orders.*

/**
 * 主Order页面
 */
class MainOrderFragment : BaseFragment() {
    private var rentOrderListFragment: RentOrderListFragment? = null
    private var timeShareOrderListFragment: TimeShareOrderListFragment? = null
    private var adapter: MyFragmentAdapter? = null

    override fun setListeners() {
        ordersRbRenting.setOnClickListener {
            orderViewPage.setCurrentItem(0)
        }
        ordersRbTimeShare.setOnClickListener {
            orderViewPage.setCurrentItem(1)
        }
    }

    override fun initData() {
        // A limit of 2 keeps both pages alive, so neither list is torn down when the user switches
        // tabs.
        orderViewPage.offscreenPageLimit = 2
        adapter = MyFragmentAdapter(mActivity, childFragmentManager)
        rentOrderListFragment = RentOrderListFragment()
        timeShareOrderListFragment = TimeShareOrderListFragment()
        // The order of adding sets the page indices: rental is page 0 and time share is page 1,
        // matching setListeners.
        adapter?.addFragment(rentOrderListFragment)
        adapter?.addFragment(timeShareOrderListFragment)
        orderViewPage.adapter = adapter
        onRefresh()
    }

    override fun onRefresh() {
        super.onRefresh()
        // The refresh is passed to both lists only while userVisibleHint is true; otherwise only
        // the base refresh runs.
        if (userVisibleHint) {
            rentOrderListFragment?.onRefresh()
            timeShareOrderListFragment?.onRefresh()
        }
    }

    override fun onInit(savedInstanceState: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_orders
    }

    override fun onViewInit(v: View?, savedInstanceState: Bundle?) {

    }
}
