/*
 * Drives a card for pickup and return locations and a rental time range. It reads and writes the
 * chosen addresses through UserLocationUtil, shows formatted dates and city labels in the view,
 * and exchanges time ranges with other screens over LiveDataBus channels. The host must call
 * setBaseActivity before registerLiveData or goCarListActivity, and initDefaultAddress before
 * cancel, because those calls rely on fields that are set there. Times enter through the bus
 * observers, onActivityResult or initDefaultTime, and all three pass through
 * onStartEndTimeChanged, which normalises the range, rebroadcasts it on CHANGE_CONDITION_AGAIN and
 * updates the view. Address edits stay provisional: cancel rolls the store back to the snapshot
 * unless goCarListActivity has confirmed them.
 */
package com.valsatro.monkeyking.mvpactivity.changecitycondition

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import com.example.calendarlibrary.util.DateTimeUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.UserSelectAddressBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.valsatro.monkeyking.mvpactivity.selectdatetime.SelectDateTimeActivity
import java.util.Date

class ChangeCityMainPresenter(context: Context, view: ChangeCityContract.View2) : BasePresenter<ChangeCityContract.View2>(context, view), ChangeCityContract.Presenter {

    /**
     * Host activity, used as the fallback lifecycle owner for observers and to launch
     * CarListActivity; it is null until setBaseActivity runs.
     */
    private var mActivity: BaseActivity? = null

    /**
     * Snapshot of the pickup and return addresses taken by initDefaultAddress; cancel writes both
     * back with !!, so initDefaultAddress must run first.
     */
    private var mCurrentPickupAddress: UserSelectAddressBean? = null
    private var mCurrentReturnAddress: UserSelectAddressBean? = null
    private var mPendingReturnAddress: UserSelectAddressBean? = null
    private var mStartDate: Date? = null
    private var mEndDate: Date? = null
    private var mPickupCity: String? = null
    private var mPickupAddress: String? = null
    /**
     * Set by goCarListActivity; once it is true, cancel leaves the stored addresses as they were
     * edited.
     */
    private var isConfirmed = false

    private var mReturnCity: String? = null
    private var mReturnAddress: String? = null

    /**
     * Declared nullable, but only false or true is ever assigned, so the !! in goCarListActivity
     * holds.
     */
    private var mIsDiffCity: Boolean? = false


    fun cancel() {
        // Rollback path: restores the address store to the state captured by initDefaultAddress,
        // undoing any changes written since.
        if (!isConfirmed) {
            UserLocationUtil(context).selectAddressBean = mCurrentPickupAddress!!
            UserLocationUtil(context).returnAddressBean = mCurrentReturnAddress!!
        }
    }

    fun initDefaultAddress() {
        mCurrentPickupAddress = UserLocationUtil(context).selectAddressBean
        // On MainActivity the return snapshot is the pickup address, so a cancel there resets the
        // return location to match pickup.
        mCurrentReturnAddress = if (mActivity is MainActivity) {
            UserLocationUtil(context).selectAddressBean
        } else {
            UserLocationUtil(context).returnAddressBean
        }
    }


    fun setBaseActivity(mActivity: BaseActivity) {
        this.mActivity = mActivity
    }

    fun setIsDiffCityBookFromIntent(isDiffCity: Boolean) {
        mIsDiffCity = isDiffCity
    }

    /**
     * Commits the flag both to the store and to bus listeners; it uses setValue, whereas the other
     * sends in goCarListActivity use postValue.
     */
    private fun setIsDiffCity(isDiffCity: Boolean) {
        UserLocationUtil(context).isDiffCity = isDiffCity
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_DIFF_BUTTON")
                .setValue(isDiffCity)
    }

    fun updateReturnAddressForCurrent() {
        // Only on MainActivity does the snapshot move too, so a later cancel keeps the copied
        // return address there.
        if (mActivity is MainActivity) {
            mCurrentReturnAddress = UserLocationUtil(context).selectAddressBean
            UserLocationUtil(context).returnAddressBean = mCurrentReturnAddress!!
        }
        mPendingReturnAddress = UserLocationUtil(context).selectAddressBean
        refreshReturnCityInfo()
    }

    /**
     * 取消异地还车 , 首页时清空还车地点
     */
    fun cancelDiffplaceToInitState() {
        if (mActivity is MainActivity) {
            var returnAddress = UserSelectAddressBean()
            returnAddress.addressCity = ""
            returnAddress.addressName = ""
            returnAddress.addressId = 0
            returnAddress.addressSite = ""
            returnAddress.addressType = ""
            UserLocationUtil(context).returnAddressBean = returnAddress
        }
        // Only the local flag is reset; the store's isDiffCity picks it up when goCarListActivity
        // calls setIsDiffCity.
        mIsDiffCity = false
    }

    fun onStartEndTimeChanged(startTime: Date?, endTime: Date?) {
        // A past start replaces both ends and endTime is discarded: a start of yesterday 10:00
        // becomes the next bookable time, with the end two days after it. startTime must be
        // non-null.
        if (startTime!!.before(Date())) {
            mStartDate = DateTimeUtils.getNextBookableTime()
            mEndDate = DateTimeUtils.addTwoDays(mStartDate)
        } else {
            mStartDate = startTime
            mEndDate = endTime
        }
        /*创建Map传参*/
        val datemap = HashMap<String, Date?>()
        datemap["CHANGE_CONDITION_TIME_START"] = mStartDate
        datemap["CHANGE_CONDITION_TIME_END"] = mEndDate
        /*发送参数*/
        LiveDataBus.get().with("CHANGE_CONDITION_AGAIN").postValue(datemap)
        view.setStartMonthDay(DateTimeUtils.formatMonthDay(mStartDate))
        view.setEndMonthDay(DateTimeUtils.formatMonthDay(mEndDate))
        val startDay = (DateTimeUtils.getRelativeDayLabel(mStartDate) + " " + DateTimeUtils.formatTime(mStartDate))
        view.setStartWeekHour(startDay)
        val endDay = DateTimeUtils.getRelativeDayLabel(mEndDate) + " " + DateTimeUtils.formatTime(mEndDate)
        view.setEndWeekHour(endDay)
        view.setTimePeriod(DateTimeUtils.formatTimePeriod(mStartDate, mEndDate, 0))
    }

    /**
     * Confirm path: publishes the range on CHANGE_CONDITION_TIME_KEY, where the sticky observers
     * from registerLiveData replay it. It then signals dismissal, commits the diff-city flag and
     * opens the car list.
     */
    fun goCarListActivity() {
        val datemap1 = HashMap<String, Date?>()
        datemap1["CHANGE_CONDITION_TIME_START"] = mStartDate
        datemap1["CHANGE_CONDITION_TIME_END"] = mEndDate
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY").postValue(datemap1)
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_DISMISS").postValue("")
        setIsDiffCity(mIsDiffCity!!)
        // Set before the launch so that a later cancel keeps the edited addresses.
        isConfirmed = true

        // If setBaseActivity was never called, no activity is started.
        mActivity?.let { it.startActivity(Intent(it, CarListActivity::class.java)) }

    }


    /**
     * Requires setBaseActivity(). The observers live only as long as the view when it has a
     * lifecycle, otherwise as long as that activity. The payload is
     * cast without a check, so a non-HashMap value throws ClassCastException.
     */
    private fun observerOwner(): LifecycleOwner = view as? LifecycleOwner ?: mActivity!!

    /**
     * Hooks three bus channels: pickup refresh requests and two sticky time channels, whose latest
     * value is delivered once the owner is active.
     */
    fun registerLiveData() {
        // Nothing posted the times yet (first start): the card shows the default booking window.
        if (LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY").value == null) initDefaultTime()

        LiveDataBus.get().with("CALL_CONDITION_FRAGMENT")
                .observe(observerOwner(), Observer<Any> {
                    refreshCityInfo()
                })
        /*取出参数*/
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY")
                .observeSticky(observerOwner(), android.arch.lifecycle.Observer<Any> {
                    // The keys must match those written by goCarListActivity; a missing start
                    // gives null, and onStartEndTimeChanged's !! then throws.
                    val datemap = it as HashMap<String, Date?>
                    val start_date = datemap["CHANGE_CONDITION_TIME_START"]
                    val end_date = datemap["CHANGE_CONDITION_TIME_END"]
                    onStartEndTimeChanged(start_date, end_date)
                })
        /*取出选择时间后传递的参数*/
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_FROM_SELECT_TIME")
                .observeSticky(observerOwner(), android.arch.lifecycle.Observer<Any> {
                    val datemap = it as HashMap<String, Date?>
                    val start_date = datemap["CHANGE_CONDITION_TIME_START"]
                    val end_date = datemap["CHANGE_CONDITION_TIME_END"]
                    onStartEndTimeChanged(start_date, end_date)
                })
    }


    /**
     * Shows the stored pickup city and address, blank when null. When isDiffCityByName rejects the
     * city, the diff-city option is switched off in the view, the store and the local flag, and on
     * MainActivity the return address is also cleared.
     */
    fun refreshCityInfo() {
        mPickupCity = UserLocationUtil(context).selectCityName
        mPickupAddress = UserLocationUtil(context).selectAddress
        view.setUserSelectCity(mPickupCity ?: "")
        view.setUserSelectAddress(mPickupAddress ?: "")
        if (UserLocationUtil(context).isDiffCityByName(mPickupCity)) {
            view.setIsDiffCity(0)
        } else {
            view.setIsDiffCity(4)
            view.setIsDiffCityLayout(8)
            UserLocationUtil(context).isDiffCity = false
            cancelDiffplaceToInitState()
        }
    }

    /**
     * Compares the stored return city and address with the pickup ones to choose the fee hint;
     * returnCityName and returnAddressName must be non-null.
     */
    fun refreshReturnCityInfo() {
        mReturnCity = UserLocationUtil(context).returnCityName
        mReturnAddress = UserLocationUtil(context).returnAddressName
        val chuthCity = UserLocationUtil(context).selectCityName
        val chuthAddress = UserLocationUtil(context).selectAddress
        // An empty return address becomes the placeholder before the comparison, so it counts as
        // different from any other pickup address and shows the store-fee hint.
        if (mReturnAddress!!.isEmpty()) mReturnAddress = "请选择"
        view.setUserSelectReturnCity(mReturnCity!!)
        view.setUserSelectReturnAddress(mReturnAddress!!)
        // Backfills an empty return city with the pickup city in the store only. mReturnCity keeps
        // "", so if the pickup city is non-empty this call still shows the city-fee hint.
        if (UserLocationUtil(context).returnCityName!!.isEmpty()) {
            UserLocationUtil(context).returnCityName = chuthCity
        }
        if ((chuthCity == mReturnCity) && (chuthAddress == mReturnAddress)) {
           view.isShowDiffCityHint(8, "")
        } else {
            if (chuthAddress != mReturnAddress) {
                view.isShowDiffCityHint(0, "可能产生异店还车费")
            }
            // Checked after the address case, so when both differ the city-fee hint is the one
            // sent last.
            if (chuthCity != mReturnCity) {
                view.isShowDiffCityHint(0, "可能产生异地还车费")
            }
        }
    }

    /**
     * Accepts only request code 111 with data, matching goDateTimeSelectActivity; resultCode is
     * ignored, and the intent must carry extras holding a start date.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.logIfNotDebug("MainFragmentPresenter ,onActivityResult, requestCode = $requestCode")
        if (null != data && requestCode == 111) {
            mStartDate = data.extras!!.getSerializable(EXTRA_START_DATE) as Date?
            mEndDate = data.extras!!.getSerializable(EXTRA_END_DATE) as Date?
            onStartEndTimeChanged(mStartDate, mEndDate)
        }
    }

    /**
     * Default window runs from the next bookable time to two days later, pushed through the same
     * path as any other change.
     */
    private fun initDefaultTime() {
        mStartDate = DateTimeUtils.getNextBookableTime()
        mEndDate = DateTimeUtils.addTwoDays(mStartDate)
        onStartEndTimeChanged(mStartDate, mEndDate)
    }

    fun goDateTimeSelectActivity(fragment: Fragment) {
        val intent = Intent(context, SelectDateTimeActivity::class.java)
        // If no time has been set yet, by a bus value or the default, the picker is not opened.
        if (null == mStartDate) {
            return
        }
        // A stale start is refreshed before it is handed to the picker.
        if (mStartDate?.before(Date()) == true) {
            initDefaultTime()
        }
        intent.putExtra(EXTRA_START_DATE, mStartDate)
        intent.putExtra(EXTRA_END_DATE, mEndDate)
        LogUtil.logIfNotDebug("onStartEndTimeSelected, startDate =" + mStartDate)
        LogUtil.logIfNotDebug("endDate =" + mEndDate)
        fragment.startActivityForResult(intent, 111)
    }



    companion object {
        /**
         * Extra keys shared by the picker intent and by its result read in onActivityResult.
         */
        const val EXTRA_START_DATE = "EXTRA_START_DATE"
        const val EXTRA_END_DATE = "EXTRA_END_DATE"
    }

}
