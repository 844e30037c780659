/*
 * Drives a card for pickup and return locations and a rental time range. It reads and writes
 * addresses through UserLocationUtil, shows formatted dates and city labels in the view, and takes
 * time ranges from LiveDataBus channels. setBaseActivity must come before registerLiveData or
 * goCarListActivity, and initDefaultAddress before cancel, because those calls use !! on the
 * fields set there. Times arriving from the bus observers, onActivityResult or initDefaultTime all
 * go through onStartEndTimeChanged, which replaces a past start and updates the view. Address
 * edits stay provisional until goCarListActivity sets isConfirmed; until then cancel restores the
 * snapshot.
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
import com.valsatro.monkeyking.mvpactivity.selectdatetime.SelectDateTimeActivity
import java.util.Date

class ChangeCityPresenter(context: Context, view: ChangeCityContract.View2) : BasePresenter<ChangeCityContract.View2>(context, view), ChangeCityContract.Presenter {

    /**
     * Host activity, used as the fallback lifecycle owner and to launch CarListActivity; it is
     * null until setBaseActivity runs.
     */
    private var mActivity: BaseActivity? = null

    /**
     * Snapshot of the stored pickup and return addresses from initDefaultAddress, which cancel
     * writes back with !!.
     */
    private var mCurrentPickupAddress: UserSelectAddressBean? = null
    private var mCurrentReturnAddress: UserSelectAddressBean? = null
    /**
     * Last address copied into the return slot by updateReturnAddressForCurrent.
     */
    private var mPendingReturnAddress: UserSelectAddressBean? = null
    private var mStartDate: Date? = null
    private var mEndDate: Date? = null
    private var mPickupCity: String? = null
    private var mPickupAddress: String? = null
    /**
     * Set by goCarListActivity; after that, cancel no longer restores the snapshot.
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
        // Restores both addresses to the initDefaultAddress snapshot, undoing any store writes
        // made since.
        if (!isConfirmed) {
            LogUtil.logIfNotDebug("dialogCancel")
            UserLocationUtil(context).selectAddressBean = mCurrentPickupAddress!!
            UserLocationUtil(context).returnAddressBean = mCurrentReturnAddress!!
        }
    }

    fun initDefaultAddress() {
        mCurrentPickupAddress = UserLocationUtil(context).selectAddressBean
        mCurrentReturnAddress = UserLocationUtil(context).returnAddressBean
    }


    fun setBaseActivity(mActivity: BaseActivity) {
        this.mActivity = mActivity
    }

    fun setIsDiffCityBookFromIntent(isDiffCity: Boolean) {
        mIsDiffCity = isDiffCity
    }

    /**
     * Commits the flag both to the store and to bus listeners at confirm time.
     */
    private fun setIsDiffCity(isDiffCity: Boolean) {
        UserLocationUtil(context).isDiffCity = isDiffCity
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_DIFF_BUTTON")
                .setValue(isDiffCity)
    }

    /**
     * 直接将当前地址用于还车地址 , 并刷新还车信息
     */
    fun updateReturnAddressForCurrent() {
        // Copying the pickup address into the return slot turns the diff-city flag on, and
        // goCarListActivity later commits that flag.
        mIsDiffCity = true;
        val locationUtil = UserLocationUtil(context)
        mPendingReturnAddress = locationUtil.selectAddressBean
        // Writes the store directly, so a cancel before confirmation puts the old return address
        // back.
        locationUtil.returnAddressBean = mPendingReturnAddress!!
        refreshReturnCityInfo()
    }

    /**
     * 取消异地还车
     */
    fun cancelDiffplaceToInitState() {
        // Only the local flag changes; the stored return address stays, and the store flag is
        // updated when goCarListActivity runs.
        mIsDiffCity = false
    }

    fun onStartEndTimeChanged(startTime: Date?, endTime: Date?) {
        // A past start replaces both ends and endTime is ignored: a start of yesterday 10:00
        // becomes the next bookable time, with the end two days after it. startTime must be
        // non-null.
        if (startTime!!.before(Date())) {
            mStartDate = DateTimeUtils.getNextBookableTime()
            mEndDate = DateTimeUtils.addTwoDays(mStartDate)
        } else {
            mStartDate = startTime
            mEndDate = endTime
        }
        // Only the view is updated here; the range reaches other screens when goCarListActivity
        // publishes it.
        view.setStartMonthDay(DateTimeUtils.formatMonthDay(mStartDate))
        view.setEndMonthDay(DateTimeUtils.formatMonthDay(mEndDate))
        val startDay = (DateTimeUtils.getRelativeDayLabel(mStartDate) + " " + DateTimeUtils.formatTime(mStartDate))
        view.setStartWeekHour(startDay)
        val endDay = DateTimeUtils.getRelativeDayLabel(mEndDate) + " " + DateTimeUtils.formatTime(mEndDate)
        view.setEndWeekHour(endDay)
        view.setTimePeriod(DateTimeUtils.formatTimePeriod(mStartDate, mEndDate, 0))
    }

    /**
     * The log lines read mActivity with !!, so without setBaseActivity this throws before anything
     * is posted.
     */
    fun goCarListActivity() {
        LogUtil.logIfNotDebug("goCarListActivity1-->" + UserLocationUtil(mActivity!!).returnAddressBean.addressCity)
        val datemap1 = HashMap<String, Date?>()
        datemap1["CHANGE_CONDITION_TIME_START"] = mStartDate
        datemap1["CHANGE_CONDITION_TIME_END"] = mEndDate
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY").postValue(datemap1)
        LogUtil.logIfNotDebug("goCarListActivity3-->" + UserLocationUtil(mActivity!!).returnAddressBean.addressCity)
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_DISMISS").postValue("")
        LogUtil.logIfNotDebug("goCarListActivity4-->" + UserLocationUtil(mActivity!!).returnAddressBean.addressCity)
        setIsDiffCity(mIsDiffCity!!)
        LogUtil.logIfNotDebug("goCarListActivity5-->" + UserLocationUtil(mActivity!!).returnAddressBean.addressCity)
        // Set before the launch so that a later cancel keeps the confirmed addresses.
        isConfirmed = true
        LogUtil.logIfNotDebug("goCarListActivity2-->" + UserLocationUtil(mActivity!!).returnAddressBean.addressCity)

        mActivity?.let { it.startActivity(Intent(it, CarListActivity::class.java)) }

    }


    /**
     * Requires setBaseActivity(). The observers are tied to the view's lifecycle when it has one,
     * otherwise to that activity's. A payload that is not a HashMap throws ClassCastException.
     */
    private fun observerOwner(): LifecycleOwner = view as? LifecycleOwner ?: mActivity!!

    /**
     * No default time is set here: if neither sticky channel holds a value, mStartDate stays null
     * and goDateTimeSelectActivity returns without opening the picker.
     */
    fun registerLiveData() {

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
     * Shows the stored pickup city and address, blank when null; when isDiffCityByName rejects the
     * city, the diff-city option is switched off in the view, the store and the local flag.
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
     * Chooses the fee hint by comparing the stored return city and address with the pickup ones;
     * returnCityName and returnAddressName must be non-null.
     */
    fun refreshReturnCityInfo() {
        mReturnCity = UserLocationUtil(context).returnCityName
        mReturnAddress = UserLocationUtil(context).returnAddressName
        val chuthCity = UserLocationUtil(context).selectCityName
        val chuthAddress = UserLocationUtil(context).selectAddress
        // An empty return address becomes the placeholder before the comparison, so it counts as
        // different from any other pickup address.
        if (mReturnAddress!!.isEmpty()) mReturnAddress = "请选择"
        view.setUserSelectReturnCity(mReturnCity!!)
        view.setUserSelectReturnAddress(mReturnAddress!!)
        // Fills only the stored city; mReturnCity keeps "", so if the pickup city is non-empty
        // this call still shows the city-fee hint.
        if (UserLocationUtil(context).returnCityName!!.isEmpty()) {
            UserLocationUtil(context).returnCityName = chuthCity
        }
        if ((chuthCity == mReturnCity) && (chuthAddress == mReturnAddress)) {
           view.isShowDiffCityHint(8, "")
        } else {
            if (chuthAddress != mReturnAddress) {
                view.isShowDiffCityHint(0, "可能产生异店还车费")
            }
            // Checked after the address case, so when both differ the city-fee hint is sent last.
            if (chuthCity != mReturnCity) {
                view.isShowDiffCityHint(0, "可能产生异地还车费")
            }
        }
    }

    /**
     * Accepts only request code 111 with data, matching goDateTimeSelectActivity; resultCode is
     * ignored, and the extras must hold a start date.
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
     * Default window from the next bookable time to two days later, sent through the normal change
     * path.
     */
    private fun initDefaultTime() {
        mStartDate = DateTimeUtils.getNextBookableTime()
        mEndDate = DateTimeUtils.addTwoDays(mStartDate)
        onStartEndTimeChanged(mStartDate, mEndDate)
    }

    fun goDateTimeSelectActivity(fragment: Fragment) {
        val intent = Intent(context, SelectDateTimeActivity::class.java)
        // The picker needs a start date, so nothing happens until one has been set.
        if (null == mStartDate) {
            return
        }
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
