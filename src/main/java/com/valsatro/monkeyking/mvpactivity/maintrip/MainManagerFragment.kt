/*
 * Hosts four tab pages in a pager and switches between them when one of four radio buttons is
 * clicked. It also starts the city-list download once the pages are attached. initViews creates
 * the adapter and page fragments, initListeners wires the buttons and tracks the selected page,
 * and initData adds the pages and hands the adapter to the pager. initViews must run first, or the
 * safe calls leave the pager without pages. The order of the addFragment calls fixes the indices
 * onClick uses: 0 main, 1 orders, 2 service, 3 mine. The orders page opens only when a login token
 * exists.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RadioButton
import com.alibaba.android.arouter.launcher.ARouter
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.widget.NoScrollViewPager
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.MyFragmentAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.maintrip.custmorservice.MainServiceFragment
import com.valsatro.monkeyking.mvpactivity.maintrip.main.MainFragment
import com.valsatro.monkeyking.mvpactivity.maintrip.ordermanager.OrderManagerFragment
import com.valsatro.monkeyking.mvpactivity.maintrip.tripmine.RentalMineFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class MainManagerFragment : MvpBaseFragment<MainPresenter>(), View.OnClickListener, MainContract.MainView {

    private var mFragmentMain: MainFragment? = null
    private var mFragmentService: MainServiceFragment? = null
    private var mFragmentOrder: OrderManagerFragment? = null
    private var mFragmentAdapter: MyFragmentAdapter? = null
    private var mFragmentMine: RentalMineFragment? = null


    /**
     * Index of the last page the pager reported as selected. onClick returns to it when a click on
     * the orders tab is refused.
     */
    private var mPageIndex: Int = 0


    /**
     * The presenter receives this fragment as its view.
     */
    override fun initPresenter(): MainPresenter = MainPresenter(mActivity, this)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        mFragmentAdapter = MyFragmentAdapter(mActivity, childFragmentManager)
        mFragmentMain = MainFragment()
        mFragmentMine = RentalMineFragment()
        mFragmentOrder = OrderManagerFragment()
        mFragmentService = MainServiceFragment()
    }

    override fun initListeners() {
        requireView().findViewById<RadioButton>(R.id.home_nav_home)!!.setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.home_nav_route)!!.setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.home_nav_cs)!!.setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.home_nav_mine)!!.setOnClickListener(this)
        // Only onPageSelected does work here. It keeps mPageIndex in step with the shown page, so
        // a refused tab click can go back to that page.
        requireView().findViewById<NoScrollViewPager>(R.id.mainFragmentViewPager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                mPageIndex = position
            }

        })
    }

    override fun initData() {
        // A limit of 3 with four pages keeps every page's fragment alive whichever page is shown,
        // so switching tabs does not rebuild them.
        requireView().findViewById<NoScrollViewPager>(R.id.mainFragmentViewPager)!!.offscreenPageLimit = 3
        mFragmentAdapter?.addFragment(mFragmentMain)
        mFragmentAdapter?.addFragment(mFragmentOrder)
        mFragmentAdapter?.addFragment(mFragmentService)
        mFragmentAdapter?.addFragment(mFragmentMine)

        requireView().findViewById<NoScrollViewPager>(R.id.mainFragmentViewPager)!!.adapter = mFragmentAdapter
        // Runs after the adapter is attached, but the download does not depend on which page is
        // visible.
        presenter.openNetworkSettings()
    }

    override fun getLayoutId(): Int = R.layout.fragment_main_manager

    override fun initToolbar(savedInstance: Bundle?) {}


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.home_nav_home -> {
                requireView().findViewById<NoScrollViewPager>(R.id.mainFragmentViewPager)!!.currentItem = 0
            }
            R.id.home_nav_route -> {
                if (!UserPrefs(mActivity).hasToken()) {
                    // Not logged in: open the login page and restore the previous tab
                    ARouter.getInstance().build("/user/login").navigation()
                    requireView().findViewById<NoScrollViewPager>(R.id.mainFragmentViewPager)!!.currentItem = mPageIndex
                    // The click has already checked the orders button, so the button matching
                    // mPageIndex is checked again by hand. If mPageIndex is 1, no branch matches
                    // and nothing is re-checked.
                    when (mPageIndex) {
                        0 -> {
                            requireView().findViewById<RadioButton>(R.id.home_nav_home)!!.isChecked = true
                        }
                        2 -> {
                            requireView().findViewById<RadioButton>(R.id.home_nav_cs)!!.isChecked = true
                        }
                        3 -> {
                            requireView().findViewById<RadioButton>(R.id.home_nav_mine)!!.isChecked = true
                        }
                    }

                } else {
                    // With a token the orders page at index 1 is shown, and onPageSelected then
                    // records 1 in mPageIndex.
                    requireView().findViewById<NoScrollViewPager>(R.id.mainFragmentViewPager)!!.currentItem = 1
                }

            }
            R.id.home_nav_cs -> {
                requireView().findViewById<NoScrollViewPager>(R.id.mainFragmentViewPager)!!.currentItem = 2
            }
            R.id.home_nav_mine -> {
                requireView().findViewById<NoScrollViewPager>(R.id.mainFragmentViewPager)!!.currentItem = 3
            }
        }
    }

    fun setCityId(cityId: Int) {

    }


}
