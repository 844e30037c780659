/*
 * Shows and edits the conditions for a car rental search: pickup and return times, cities, pickup
 * and return branches, and whether the car is returned in a different city. The fragment is the
 * passive view for ChangeCityMainPresenter. The presenter pushes ready-made strings and View
 * visibility values through the set and show callbacks. Taps here either call the presenter or
 * open the city or branch list screens, with a boolean extra that marks the pickup or return side.
 * The different-city checkbox state is saved through UserLocationUtil and restored on every
 * resume, and then the presenter refreshes both city displays.
 */
package com.valsatro.monkeyking.mvpactivity.changecitycondition

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.address.AddressListActivity
import com.valsatro.monkeyking.mvpactivity.city.CityListActivity
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity

/**
 * 更改筛选条件主页面
 */
class ChangCondtionMainFragment : MvpBaseFragment<ChangeCityMainPresenter>(), ChangeCityContract.View2 {
    /**
     * 显示时间段
     */
    override fun setTimePeriod(timePeriod: String) {
        // Each setter looks up its widget by id on every call and needs the fragment's view to
        // exist, because view!! throws while no view is attached.
        val tv = view!!.findViewById<TextView>(R.id.time_period_textview)!!
        if (tv != null) {
            tv.text = timePeriod
        }
    }
    /**
     * 显示预计的取车周几点
     */
    override fun setStartWeekHour(weekHour: String) {
        val tv = view!!.findViewById<TextView>(R.id.start_week_hour_textview)!!
        if (tv != null) {
            tv.text = weekHour
        }
    }
    /**
     * 显示预计的还车周几点
     */
    override fun setEndWeekHour(weekHour: String) {
        val tv = view!!.findViewById<TextView>(R.id.end_week_hour_textview)!!
        if (tv != null) {
            tv.text = weekHour
        }
    }
    /**
     * 显示预计的取车几月几号
     */
    override fun setStartMonthDay(monthDay: String) {
        val tv = view!!.findViewById<TextView>(R.id.start_month_date_textview)!!
        if (tv != null) {
            tv.text = monthDay
        }
    }
    /**
     * 显示预计的还车几月几号
     */
    override fun setEndMonthDay(monthDay: String) {
        val tv = view!!.findViewById<TextView>(R.id.end_month_date_textview)!!
        if (tv != null) {
            tv.text = monthDay
        }
    }

    /**
     * 显示异地还车Layout
     */
    override fun setIsDiffCityLayout(isShow: Int) {
        // isShow goes straight into visibility, so callers pass View.VISIBLE, View.INVISIBLE or
        // View.GONE, not a flag.
        val linearLayout = view!!.findViewById<RelativeLayout>(R.id.main_fragment_diff_layout)!!
        linearLayout.visibility = isShow
    }
    /**
     * 显示异地还车Layout
     */
    override fun setIsDiffCity(isShow: Int) {
        val linearLayout = view!!.findViewById<LinearLayout>(R.id.main_fragment_yd)!!
        linearLayout.visibility = isShow
        // The divider line takes the same visibility as the row, so no stray separator is left
        // when the row is hidden.
        view!!.findViewById<View>(R.id.main_fragment_line_2)!!.visibility = isShow
    }
    /**
     * 显示用户选择的城市
     */
    override fun setUserSelectCity(city: String) {
        val textView = view!!.findViewById<TextView>(R.id.main_fragment_get_city)!!
        textView.text = city
    }
    /**
     * 显示用户选择的取车网点
     */
    override fun setUserSelectAddress(address: String) {
        val textView = view!!.findViewById<TextView>(R.id.main_fragment_get_address)!!
        textView.text = address
    }
    /**
     * 显示用户选择的还车城市
     */
    override fun setUserSelectReturnCity(city: String) {
        val textView = view!!.findViewById<TextView>(R.id.main_fragment_return_city)!!
        textView.text = city
    }
    /**
     * 显示用户选择的还车网点
     */

    override fun setUserSelectReturnAddress(address: String) {
        val textView = view!!.findViewById<TextView>(R.id.main_fragment_return_address)!!
        textView.text = address

    }
    /**
     * 显示异地还车Hint
     */
    override fun isShowDiffCityHint(showOrDismiss: Int, hint: String) {
        // showOrDismiss is a View visibility constant, and the hint text is written even when the
        // hint is hidden.
        val textView = view!!.findViewById<TextView>(R.id.main_fragment_diff_city_hint)!!
        textView.visibility = showOrDismiss
        val hintText = view!!.findViewById<TextView>(R.id.main_fragment_diff_city_hint)!!
        hintText.text = hint
    }

    override fun initToolbar(savedInstanceState: Bundle?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from screens started for a result by this fragment reach the presenter, which
        // tells them apart by requestCode.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        // The presenter receives the host activity here, before any listener can call into it.
        presenter.setBaseActivity(mActivity)
    }

    fun onDismiss() {
        // The host calls this when the condition screen closes, and the presenter's cancel logic
        // runs.
        presenter.cancel()
    }

    override fun onResume() {
        super.onResume()
        //判断是否已选择异地还车 并刷新
        val isReturnDiffArea: Boolean? = UserLocationUtil(mActivity).isDiffCity
        // A null stored value counts as unchecked. If the stored value differs from the current
        // one, setting isChecked fires the checked-change listener, which writes the value back
        // and informs the presenter.
        view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.isChecked = isReturnDiffArea ?: false
        // The city and branch lists are opened with plain startActivity and return no result, so
        // resume is the point where choices made there are pulled in and shown.
        presenter.refreshCityInfo()
        presenter.refreshReturnCityInfo()
    }

    override fun initListeners() {
        //异地还车选框点击监听
        view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.setOnClickListener {
            // CompoundButton toggles its state before calling the click listener, so true here
            // means the user just turned different-city return on. The return address then starts
            // from the current one.
            if (view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.isChecked) {
                presenter.updateReturnAddressForCurrent()
            }
        }
        //异地还车选框状态监听
        view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.setOnCheckedChangeListener { _, b ->
            if (b) {
                // The checked-change listener also runs for programmatic changes, such as the
                // restore in onResume, not only for taps.
                view!!.findViewById<RelativeLayout>(R.id.main_fragment_diff_layout)!!.visibility = View.VISIBLE
            } else {
                view!!.findViewById<RelativeLayout>(R.id.main_fragment_diff_layout)!!.visibility = View.GONE
                // Unchecking puts the presenter's different-place state back to its initial values
                // as well as hiding the layout.
                presenter.cancelDiffplaceToInitState()
            }
            LogUtil.logIfNotDebug("home_diff_site_return--->" + b)
            // Saved so that onResume can restore the checkbox the next time the fragment is shown.
            UserLocationUtil(mActivity).isDiffCity = b
            presenter.setIsDiffCityBookFromIntent(b)
        }
        // The fragment itself is passed so the presenter can launch date and time selection from
        // it.
        view!!.findViewById<RelativeLayout>(R.id.home_pickup_time)!!.setOnClickListener {
            //点击选择时间
            presenter?.goDateTimeSelectActivity(this@ChangCondtionMainFragment)
        }
        view!!.findViewById<LinearLayout>(R.id.home_pickup_city)?.setOnClickListener {
            //点击选择取车城市
            var intent = Intent(mActivity, CityListActivity::class.java)
            // false marks the pickup side for CityListActivity, and true (as below) marks the
            // return side.
            intent.putExtra("IS_TAKE_OR_RETURN", false)
            startActivity(intent)
        }
        view!!.findViewById<LinearLayout>(R.id.home_pickup_addr)?.setOnClickListener {
            //点击选择取车网点
            val intent = Intent(mActivity, AddressListActivity::class.java)
            // The same extra key tells AddressListActivity which side's branch is being chosen.
            intent.putExtra("IS_TAKE_OR_RETURN", false)
            startActivity(intent)
        }
        view!!.findViewById<LinearLayout>(R.id.home_return_city)?.setOnClickListener {
            //点击选择还车城市
            val intent = Intent(mActivity, CityListActivity::class.java)
            intent.putExtra("IS_TAKE_OR_RETURN", true)
            startActivity(intent)
        }
        view!!.findViewById<LinearLayout>(R.id.home_return_addr)?.setOnClickListener {
            //点击选择还车网点
            val intent = Intent(mActivity, AddressListActivity::class.java)
            intent.putExtra("IS_TAKE_OR_RETURN", true)
            startActivity(intent)
        }
        //车型选择
       view!!.findViewById<TextView>(R.id.car_list_tv)?.setOnClickListener {
            // The car list screen is opened by the presenter, which holds the selected conditions.
            presenter.goCarListActivity()
        }
    }

    override fun initData() {
        presenter?.registerLiveData()
        presenter?.initDefaultAddress()
        // The button label depends on the host: one wording when embedded in MainActivity, a
        // confirm wording in any other activity.
        if (mActivity is MainActivity) {
            view!!.findViewById<TextView>(R.id.car_list_tv)!!.text = "立即选车"
        } else {
            view!!.findViewById<TextView>(R.id.car_list_tv)!!.text = "确定"
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_conditon
    }

    override fun initPresenter(): ChangeCityMainPresenter {
        // Built with the activity and this fragment as its view, so the presenter's callbacks land
        // in the setters above.
        return ChangeCityMainPresenter(mActivity, this)

    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
