/*
 * Fragment for the rental conditions: the time period, week-hour and month-day texts, the pickup
 * and return city and address, and a "return at a different site" checkbox. The presenter pushes
 * values in through the View2 setters, and each setter writes text or visibility into a view found
 * by id. Taps open CityListActivity or AddressListActivity, or ask the presenter for date-time or
 * car-list screens. The checkbox state is shared by three paths: its listeners, a sticky
 * LiveDataBus observer and onResume reading UserLocationUtil.isDiffCity. Each path keeps the diff
 * layout and the presenter in line with the box.
 */
package com.valsatro.monkeyking.mvpactivity.changecitycondition

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.address.AddressListActivity
import com.valsatro.monkeyking.mvpactivity.city.CityListActivity

/**
 * The View2 setters must only run while the fragment's view exists, because view!! throws
 * otherwise.
 */
class ChangeConditionFragment : MvpBaseFragment<ChangeCityPresenter>(), ChangeCityContract.View2 {

    /**
     * The week and month setters below use ?.let, so a missing id is skipped silently. The later
     * setters use !! and throw instead.
     */
    override fun setTimePeriod(period: String) {
        view!!.findViewById<TextView>(R.id.time_period_textview)?.let {
            it.text = period
        }
    }

    override fun setStartWeekHour(startWeek: String) {
        view!!.findViewById<TextView>(R.id.start_week_hour_textview)?.let{
            it.text = startWeek
        }
    }

    override fun setEndWeekHour(endWeek: String) {
        view!!.findViewById<TextView>(R.id.end_week_hour_textview)?.let{
            it.text = endWeek
        }
    }

    override fun setStartMonthDay(startTime: String) {
        view!!.findViewById<TextView>(R.id.start_month_date_textview)?.let{
            it.text = startTime
        }
    }

    override fun setEndMonthDay(endTime: String) {
        view!!.findViewById<TextView>(R.id.end_month_date_textview)?.let{
            it.text = endTime
        }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    override fun setIsDiffCityLayout(visibility: Int) {
        view!!.findViewById<RelativeLayout>(R.id.main_fragment_diff_layout)!!.visibility = visibility
    }

    /**
     * Shows or hides the row and its separator line together.
     */
    override fun setIsDiffCity(visibility: Int) {
        view!!.findViewById<LinearLayout>(R.id.main_fragment_yd)!!.visibility = visibility
        view!!.findViewById<View>(R.id.main_fragment_line_2)!!.visibility = visibility
    }

    override fun setUserSelectCity(city: String) {
        view!!.findViewById<TextView>(R.id.main_fragment_get_city)!!.text = city
    }

    override fun setUserSelectReturnAddress(address: String) {
        view!!.findViewById<TextView>(R.id.main_fragment_return_address)!!.text = address
    }

    override fun setUserSelectReturnCity(city: String) {
        view!!.findViewById<TextView>(R.id.main_fragment_return_city)!!.text = city
    }

    override fun setUserSelectAddress(address: String) {
        view!!.findViewById<TextView>(R.id.main_fragment_get_address)!!.text = address
    }

    /**
     * Visibility and hint text are written to the same TextView.
     */
    override fun isShowDiffCityHint(visibility: Int, hint: String) {
        view!!.findViewById<TextView>(R.id.main_fragment_diff_city_hint)!!.visibility = visibility
        view!!.findViewById<TextView>(R.id.main_fragment_diff_city_hint)!!.text = hint
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_conditon
    }

    override fun initToolbar(savedInstanceState: Bundle?) {}

    /**
     * Hands the host activity to the presenter before it is used by the listeners and data setup.
     */
    override fun initViews(page: View?, savedInstanceState: Bundle?) {
        presenter.setBaseActivity(mActivity)
    }

    override fun initListeners() {

        // Fires on user toggles and also on programmatic isChecked changes from onResume and the
        // bus observer. Unchecking hides the layout and resets the presenter's different-site
        // state. Either way, the value is saved to UserLocationUtil and passed to the presenter.
        view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.setOnCheckedChangeListener { _, booleanValue ->
            if (booleanValue) {
                view!!.findViewById<RelativeLayout>(R.id.main_fragment_diff_layout)!!.visibility = View.VISIBLE
            } else {
                view!!.findViewById<RelativeLayout>(R.id.main_fragment_diff_layout)!!.visibility = View.GONE
                presenter.cancelDiffplaceToInitState()
            }
            LogUtil.logIfNotDebug("home_diff_site_return--->$booleanValue")
            UserLocationUtil(mActivity as Context).isDiffCity = booleanValue
            presenter.setIsDiffCityBookFromIntent(booleanValue)
        }
        // A CheckBox toggles before its click listener runs, so isChecked here is already the new
        // state. The return address is refreshed only when the user switches the option on.
        view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.setOnClickListener {
            if (view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.isChecked) {
                presenter.updateReturnAddressForCurrent()
            }
        }
        view!!.findViewById<RelativeLayout>(R.id.home_pickup_time)!!.setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {
                // Passes the fragment itself as the caller for the date-time screen.
                presenter?.goDateTimeSelectActivity(this@ChangeConditionFragment)
            }

        })
        // Pickup rows send IS_TAKE_OR_RETURN false. The return rows further down send true.
        view!!.findViewById<LinearLayout>(R.id.home_pickup_city)?.let {
            it.setOnClickListener {
                val intent = Intent(mActivity, CityListActivity::class.java)
                intent.putExtra("IS_TAKE_OR_RETURN", false)
                startActivity(intent)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.home_pickup_addr)?.let {
            it.setOnClickListener {
                val intent = Intent(mActivity, AddressListActivity::class.java)
                intent.putExtra("IS_TAKE_OR_RETURN", false)
                startActivity(intent)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.home_return_city)?.let {
            it.setOnClickListener {
                val intent = Intent(mActivity, CityListActivity::class.java)
                intent.putExtra("IS_TAKE_OR_RETURN", true)
                startActivity(intent)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.home_return_addr)?.let {
            it.setOnClickListener {
                val intent = Intent(mActivity, AddressListActivity::class.java)
                intent.putExtra("IS_TAKE_OR_RETURN", true)
                startActivity(intent)
            }
        }

        // This view is labelled in initData. A tap only delegates to the presenter.
        view!!.findViewById<TextView>(R.id.car_list_tv)?.let {
            it.setOnClickListener{
                presenter.goCarListActivity()
            }
        }

    }

    override fun initData() {
        // The presenter registers its bus listeners and default address before the sticky observer
        // below replays any posted value.
        presenter?.registerLiveData()
        presenter?.initDefaultAddress()

        // Keeps the diff-site switch in sync with values posted on the bus
        LiveDataBus.get().with(
            "CHANGE_CONDITION_TIME_DIFF_BUTTON",
            Boolean::class.java)
            .observeSticky(this@ChangeConditionFragment, object : Observer<Boolean> {
                // A null post counts as unchecked. Setting isChecked can also trigger the
                // checked-change listener, which persists the value. The layout and presenter are
                // then updated from the resulting box state.
                override fun onChanged(t: Boolean?) {
                    if(null != t){
                        view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.isChecked = t
                    }else{
                        view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.isChecked = false
                    }
                    if (view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.isChecked) {
                        view!!.findViewById<RelativeLayout>(R.id.main_fragment_diff_layout)!!.visibility = View.VISIBLE
                    } else {
                        view!!.findViewById<RelativeLayout>(R.id.main_fragment_diff_layout)!!.visibility = View.GONE
                    }
                    presenter.setIsDiffCityBookFromIntent(view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.isChecked)
                }
            })

        // Labels the action button "确定" (confirm) on this screen.
        view!!.findViewById<TextView>(R.id.car_list_tv)!!.text = "确定"
        }

    override fun initPresenter(): ChangeCityPresenter {
        // The fragment is passed as the presenter's View2, so the presenter calls back into the
        // setters above.
        return ChangeCityPresenter(mActivity, this)
    }

    /**
     * Restores the box from the stored flag, with null treated as false. For example, if the
     * stored value is true and the box is unchecked, the change fires the listener, which shows
     * the layout and informs the presenter. Then the pickup and return city info are refreshed.
     */
    override fun onResume() {
        super.onResume()
        val isDiffCity = UserLocationUtil(mActivity as Context).isDiffCity
        view!!.findViewById<CheckBox>(R.id.home_diff_site_return)!!.isChecked = isDiffCity ?: false
        presenter.refreshCityInfo()
        presenter.refreshReturnCityInfo()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded unchanged, so the presenter decides what each request code means.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Public hook for the host to cancel the presenter's work when this view is dismissed.
     */
    fun onDismiss() {
        presenter.cancel()
    }

}
