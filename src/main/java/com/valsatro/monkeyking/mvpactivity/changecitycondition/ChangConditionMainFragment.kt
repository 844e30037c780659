/*
 * Screen for choosing rental conditions: pickup and return city and address, pickup and return
 * times, return at a different site, and an onsite-service check box. As the contract view, it
 * lets the presenter push text and visibility into widgets through the setter methods. Taps are
 * passed to the presenter or open city, address or map screens, with IS_TAKE_OR_RETURN set to
 * false for pickup and true for return. The presenter is built in createPresenter and bound to the
 * host activity in attachPresenter. On every resume the screen restores the different-site flag
 * from LocationHelper and asks the presenter to refresh and save.
 */
package com.valsatro.monkeyking.mvpactivity.changecitycondition

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.valsatro.library.bean.PicUrlBean
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.RemoteConfigHelper
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.valsatro.monkeyking.mvpactivity.address.AddressListActivity
import com.valsatro.monkeyking.mvpactivity.city.CityListActivity
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.valsatro.monkeyking.mvpactivity.selectmap.SelectLocationMapActivity
import com.valsatro.monkeyking.utils.RuleNavigator
import kotlinx.android.synthetic.main.fragment_change_conditon.*

class ChangConditionMainFragment : MvpBaseFragment(), ChangeConditionContract.ContractView {
    // Keeps a copy of the last hint passed to showOnsiteHint; the displayed text itself is what
    // decides visibility.
    private var onsiteHint: String? = null
    // Set by updateTitleBar; while null or without a url, taps on tab 2 do nothing.
    private var picUrlBean: PicUrlBean? = null

    override fun getLayoutId() = R.layout.fragment_change_conditon

    override fun initData(savedInstanceState: Bundle?) {}

    override fun getMvpPresenter() = createPresenter()

    override fun setConditionChecked(bool : Boolean) {
        change_condition_check.isChecked = bool
    }

    // refreshOnsiteHintVisibility measures this text, so an empty string keeps the hint hidden
    // even when the box is checked.
    override fun showOnsiteHint(string: String) {
        change_condition_onsite_hint.text = string
        onsiteHint = string
    }

    // Takes a View visibility constant unchanged and logs it.
    override fun setOnsiteSetupVisibility(viewgone: Int) {
        LogUtil.d("visibility--->" + viewgone)
        change_condition_onsite_setup_layout.visibility = viewgone
    }

    override fun showNightText(nightStr: String) {
        tv_night.visibility = View.VISIBLE
        tv_night.text = nightStr
    }

    override fun hideNightText() {
        tv_night.visibility = View.GONE
    }

    override fun setTimePeriodText(period: String) {
        // The safe call skips the write when the synthetic view lookup returns null.
        time_period_textview?.let {
            it.text = period
        }
    }

    override fun setStartWeekHourText(startWeek: String) {
        start_week_hour_textview?.let {
            it.text = startWeek
        }
    }

    override fun setEndWeekHourText(endWeek: String) {
        end_week_hour_textview?.let {
            it.text = endWeek
        }
    }

    override fun setStartMonthDateText(startTime: String) {
        start_month_date_textview?.let {
            it.text = startTime
        }
    }

    override fun setEndMonthDateText(endTime: String) {
        end_month_date_textview?.let {
            it.text = endTime
        }
    }

    override fun setDiffLayoutVisibility(view_visibility : Int) {
        main_fragment_diff_layout.visibility = view_visibility
    }

    // The layout and its separator line always share the same visibility.
    override fun setYdLayoutVisibility(view_visibility : Int) {
        main_fragment_yd.visibility = view_visibility
        main_fragment_line_2.visibility = view_visibility
    }

    override fun setGetCityText(string: String?) {
        main_fragment_get_city.text = string
    }

    override fun setReturnAddressText(address: String) {
        main_fragment_return_address.text = address
    }

    override fun setReturnCityText(city: String) {
        main_fragment_return_city.text = city
    }

    override fun setGetAddressText(string: String?) {
        main_fragment_get_address.text = string
    }

    override fun setDiffCityHint(visibility: Int, hint: String) {
        main_fragment_diff_city_hint.visibility = visibility
        main_fragment_diff_city_hint.text = hint
    }

    // Binds the presenter created by createPresenter to the host activity.
    override fun attachPresenter(view: View?, savedInstanceState: Bundle?) {
        (mPresenter as ChangeConditionPresenter).attach(this.mActivity)
    }

    override fun initTexts() {
        (mPresenter as ChangeConditionPresenter?)?.loadCityInfo()
        (mPresenter as ChangeConditionPresenter?)?.loadReturnCity()
        // Hosted in MainActivity the button gets one label; in any other host it gets the other.
        if (mActivity is MainActivity) {
            car_list_tv.text = "立即选车"
        } else {
            car_list_tv.text = "确定"
        }
        // The must-read label comes from remote config, falling back to the built-in default.
        val mustReadText = RemoteConfigHelper.getInstance().getValue("v_hp_cond_txt_1", "租车必读") as String
        if (null != change_condition_description) {
            change_condition_description.text = mustReadText
        }
    }

    override fun initListeners() {

        // On a tap, CompoundButton toggles first and fires the checked-change listener below, then
        // runs this one. So isChecked is already the new state: turning it on clears earlier
        // different-site data, and both ways the condition is saved.
        home_diff_site_return.setOnClickListener {
            if (home_diff_site_return.isChecked) {
                (mPresenter as ChangeConditionPresenter).clearDiffSiteReturn()
            }
            (mPresenter as ChangeConditionPresenter).saveCondition()
        }

        // Also fires on programmatic changes such as the restore in onResume. Turning it off hides
        // the return layout and clears the return address.
        home_diff_site_return.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                main_fragment_diff_layout.visibility = View.VISIBLE
            } else {
                main_fragment_diff_layout.visibility = View.GONE
                (mPresenter as ChangeConditionPresenter).clearReturnAddress()
            }
            LogUtil.d("home_diff_site_return--->" + isChecked)
            // Persisted here so onResume can read it back.
            LocationHelper(mActivity).setDiffSiteReturn(isChecked)
            (mPresenter as ChangeConditionPresenter).saveDiffSiteReturn(isChecked)
        }

        main_fragment_time_get.setOnClickListener { (mPresenter as ChangeConditionPresenter?)?.onGetTimeClicked() }

        main_fragment_time_return.setOnClickListener { (mPresenter as ChangeConditionPresenter?)?.onReturnTimeClicked() }

        // false marks a pickup request; the return handlers below pass true.
        home_pickup_city?.let {
            it.setOnClickListener { _ ->
                val intent = Intent(this.mActivity, CityListActivity::class.java)
                intent.putExtra("IS_TAKE_OR_RETURN", false)
                startActivity(intent)
            }
        }

        home_pickup_addr?.let {
            it.setOnClickListener { _ ->
                if (LocationHelper(mActivity).isLocationEnabled() && LocationHelper(mActivity).isMapSelectEnabled()) {
                    val intent = Intent(this.mActivity, SelectLocationMapActivity::class.java)
                    intent.putExtra("EXTRA_BUNDLE_KEY", "TYPE_TAKE_CAR")
                    intent.putExtra("IS_TAKE_OR_RETURN", false)
                    startActivity(intent)
                } else {
                    val intent = Intent(this.mActivity, AddressListActivity::class.java)
                    intent.putExtra("IS_TAKE_OR_RETURN", false)
                    startActivity(intent)
                }
            }
        }

        home_return_city?.let {
            it.setOnClickListener { _ ->
                val intent = Intent(this.mActivity, CityListActivity::class.java)
                intent.putExtra("IS_TAKE_OR_RETURN", true)
                startActivity(intent)
            }
        }

        home_return_addr?.let {
            it.setOnClickListener { _ ->
                if (LocationHelper(mActivity).isLocationEnabled() && LocationHelper(mActivity).isMapSelectEnabled()) {
                    val intent = Intent(this.mActivity, SelectLocationMapActivity::class.java)
                    intent.putExtra("EXTRA_BUNDLE_KEY", "TYPE_RETURN_CAR")
                    intent.putExtra("IS_TAKE_OR_RETURN", true)
                    startActivity(intent)
                } else {
                    val intent = Intent(this.mActivity, AddressListActivity::class.java)
                    intent.putExtra("IS_TAKE_OR_RETURN", true)
                    startActivity(intent)
                }
            }
        }

        car_list_tv?.let {
            it.setOnClickListener {
                (mPresenter as ChangeConditionPresenter).onCarListClicked()
            }
        }

        ll_zhima?.let {
            it.setOnClickListener {
                (mPresenter as ChangeConditionPresenter).onZhimaClicked()
            }
        }

        // Runs before the click listener below: it updates the hint visibility and tells the
        // presenter about the new state.
        change_condition_check.setOnCheckedChangeListener { _, isChecked ->
            refreshOnsiteHintVisibility()
            (mPresenter as ChangeConditionPresenter)?.onConditionChecked(isChecked)
        }

        // Opens the map for onsite pickup only when the box has just become checked and onsite
        // service is enabled; unchecking opens nothing.
        change_condition_check.setOnClickListener {
            val isZxEnable = LocationHelper(this.mActivity).isOnsiteServiceEnabled()
            if (change_condition_check.isChecked && isZxEnable) {
                val intent = Intent(this.mActivity, SelectLocationMapActivity::class.java)
                intent.putExtra("EXTRA_BUNDLE_KEY", "TYPE_TAKE_CAR")
                intent.putExtra("IS_TAKE_OR_RETURN", false)
                startActivity(intent)
            }
        }
        change_condition_description.setOnClickListener {
            // The notice page title is taken from the current label text, which may come from
            // remote config.
            RemoteConfigHelper.getInstance().setPageTitle(change_condition_description.text.toString())
            RuleNavigator.toRentalNotice(this.mActivity)
        }

        home_function_tab1?.let {
            // tab 1 has no action
            it.setOnClickListener { }
        }
        home_function_tab2?.let {
            it.setOnClickListener {
                // TextUtils.isEmpty is true for null, so a missing bean or an empty url skips
                // navigation.
                if (!TextUtils.isEmpty(picUrlBean?.url)) {
                    RuleNavigator.toWebPage(context , picUrlBean?.title, picUrlBean?.url)
                }
            }
        }
    }

    // Called from getMvpPresenter; passes the host activity and this fragment as the view.
    protected fun createPresenter(): ChangeConditionPresenter {
        return ChangeConditionPresenter(this.mActivity, this)
    }

    // Order matters. The hint is refreshed, then the checkbox is restored, which fires its change
    // listener if the value differs. Next the presenter reloads location and vehicle and saves.
    // Visibility is recomputed last because the hint text may have changed.
    override fun onResume() {
        super.onResume()
        (mPresenter as ChangeConditionPresenter?)?.refreshOnsiteHint()
        // A null stored value falls back to unchecked.
        home_diff_site_return.isChecked = LocationHelper(this.mActivity).isDiffSiteReturn() ?: false
        (mPresenter as ChangeConditionPresenter).apply {
            refreshLocation()
            refreshVehicle()
            saveCondition()
        }
        refreshOnsiteHintVisibility()
        LogUtil.d("*************************onResume***********************ChangConditionMainFragment")
    }

    // Results from launched screens are handled entirely by the presenter.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        (mPresenter as ChangeConditionPresenter).handleActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The hint is visible only when the box is checked and the hint text is non-empty. For
    // example, checked with empty text gives GONE.
    private fun refreshOnsiteHintVisibility() {
        if (change_condition_check.isChecked) {
            if (change_condition_onsite_hint.text.length > 0) {
                change_condition_onsite_hint.visibility = View.VISIBLE
            } else {
                change_condition_onsite_hint.visibility = View.GONE
            }
        } else {
            change_condition_onsite_hint.visibility = View.GONE
        }
    }

    fun updateTitleBar(visible: Boolean, picUrl: PicUrlBean? = null) {
        // The visibility change runs 200 ms later on the view's queue. If title_bar_ll is null,
        // nothing is posted.
        title_bar_ll?.postDelayed({
            title_bar_ll?.visibility = if (visible) View.VISIBLE else View.GONE
        }, 200)

        // Stored right away, even when the post was skipped, so tab 2 uses the new url at once.
        picUrlBean = picUrl
    }

}
