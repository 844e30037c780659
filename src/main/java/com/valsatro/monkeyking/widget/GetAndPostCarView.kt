/*
 * Shows pick-up and return car locations with their dates, rental duration and optional distance
 * costs, and passes user taps on to a CarViewListener. updateCarInfo picks where each address
 * comes from, using the delivery flag and mode string. It reads either the saved delivery
 * addresses from LocationHelper or the booking's pick-up and return sites. It keeps name, address
 * and coordinates in fields, which onClick later packs into PoiInfoBean objects for the listener.
 * The public getters return those same fields, with empty defaults in place of null. Until
 * setListener is called, taps still run their branches but nothing is told about them.
 */
package com.valsatro.monkeyking.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.calendarlibrary.util.DateTimeUtils
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.listener.CarViewListener
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Date

@NBSInstrumented
class GetAndPostCarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * This is the source of the saved normal and favourite delivery addresses read in the two
     * delivery branches of updateCarInfo.
     */
    private val addressManager = LocationHelper(context)
    private var listener: CarViewListener? = null
    /**
     * The get* and post* fields start out null. They are filled only by updateCarInfo, so taps
     * before that call send beans with null values.
     */
    private var getAddress: String? = null
    private var postAddress: String? = null
    private var getLngLat: LngLatBean? = null
    private var postLngLat: LngLatBean? = null
    private var getName: String? = null
    private var postName: String? = null

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.view_get_and_post_car, this)
        bindClickListeners()
    }


    private fun bindClickListeners() {
        // The `!!` calls throw at construction if any of these ids is missing from the layout
        // inflated just above.
        findViewById<LinearLayout>(R.id.tv_get_post_title)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_get_car_navigation)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_post_car_navigation)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_edit_time)!!.setOnClickListener(this)
    }


    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        NBSActionInstrumentation.onClickEventEnter(view, this)
        when (view?.id) {
            R.id.tv_edit_time -> {
                listener?.onDateSelectClick()
            }
            R.id.iv_get_car_navigation -> {
                // The bean is built fresh on every tap from the current get* fields, so it shows
                // the state of the latest updateCarInfo call.
                val bean = PoiInfoBean()
                bean.poiLocation = getLngLat
                bean.poiName = getName
                bean.address = getAddress
                listener?.onTakeCarPoiSelected(bean)
            }
            R.id.iv_post_car_navigation -> {
                val bean = PoiInfoBean()
                bean.poiLocation = postLngLat
                bean.poiName = postName
                bean.address = postAddress
                listener?.onReturnCarPoiSelected(bean)
            }
            R.id.tv_get_post_title -> {
                listener?.onLocationClick()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * These getters give "" or a default LngLatBean in place of null, so callers never get null
     * even before updateCarInfo has run.
     */
    fun getPostAddress(): String = postAddress ?: ""

    fun getGetAddress(): String = getAddress ?: ""

    fun getGetLngLat(): LngLatBean = getLngLat ?: LngLatBean()

    fun getPostLngLat(): LngLatBean = postLngLat ?: LngLatBean()

    fun updateCarInfo(result: CarModeDetailResult, isDelivery: Boolean, mGetDate: Date, mPostDate: Date, mode: String?) {
        // There are three cases: delivery in "Normal" mode, delivery in "Favourite" mode, and
        // everything else, which includes any other mode string and every non-delivery booking.
        if (isDelivery && TextUtils.equals(mode, "Normal")) {
            setTitles("送车上门地址", "上门取车地址")
            val lastUserAddress = addressManager.getSendCarAddress()
            // The return side uses the saved pick-up address only if its name is non-empty.
            // Otherwise it falls back to the send address, and then both sides show the same
            // place.
            val lastUserSelectAddress = if (!TextUtils.isEmpty(addressManager.getPickUpCarAddress().addressName)) {
                addressManager.getPickUpCarAddress()
            } else {
                addressManager.getSendCarAddress()
            }
            getName = lastUserAddress.addressName
            getAddress = lastUserAddress.addressName
            // A missing longitude or latitude becomes 0.0, so the coordinates are never null in
            // the delivery branches.
            getLngLat = LngLatBean(lastUserAddress.getLng() ?: 0.0, lastUserAddress.getLat() ?: 0.0)
            postName = lastUserSelectAddress.addressName
            postAddress = lastUserSelectAddress.addressName
            postLngLat = LngLatBean(lastUserSelectAddress.getLng() ?: 0.0, lastUserSelectAddress.getLat() ?: 0.0)
        } else if (isDelivery && TextUtils.equals(mode, "Favourite")) {
            val bean = addressManager.getFavouriteSendCarAddress()
            val getCarAddress = addressManager.getFavouritePickUpCarAddress()
            setTitles("送车上门地址", "上门取车地址")
            getName = bean.addressName
            getAddress = bean.addressName
            getLngLat = LngLatBean(bean.getLng() ?: 0.0, bean.getLat() ?: 0.0)
            postName = getCarAddress.addressName
            postAddress = getCarAddress.addressName
            postLngLat = LngLatBean(getCarAddress.getLng() ?: 0.0, getCarAddress.getLat() ?: 0.0)
            // Only the favourite cases make the edit-time link visible. No branch hides it again,
            // so once shown it stays visible for later calls.
            findViewById<TextView>(R.id.tv_edit_time)!!.visibility = View.VISIBLE
        } else {
            setTitles("到店取车地址", "到店还车地址")
            getName = result.site?.name
            // siteAddress turns a missing site or address into "". In this branch the " ----- "
            // placeholder below therefore never shows, and an empty address appears blank.
            getAddress = siteAddress(result.site)
            // If a site has no location, the coordinates stay null, and the getters then report a
            // default LngLatBean.
            getLngLat = result.site?.location?.let { LngLatBean(it.lng, it.lat) }
            postName = result.return_site?.name
            postAddress = siteAddress(result.return_site)
            postLngLat = result.return_site?.location?.let { LngLatBean(it.lng, it.lat) }
            if (TextUtils.equals(mode, "Favourite")) {
                findViewById<TextView>(R.id.tv_edit_time)!!.visibility = View.VISIBLE
            }
        }
        setDates(mGetDate, mPostDate)
        // The placeholder appears only when the address is null, which can happen in the delivery
        // branches if the saved address name is null.
        showGetAddress(getAddress ?: " ----- ")
        showPostAddress(postAddress ?: " ----- ")
    }

    fun setDistanceCosts(cost1: String?, cost2: String?) {
        setGetDistanceCost(cost1)
        setPostDistanceCost(cost2)
    }

    /**
     * Both dates are shown in short form, and the duration text is built from the same two dates,
     * so all three labels always agree.
     */
    fun setDates(mGetDate: Date, mPostDate: Date) {

        setGetDate(DateTimeUtils.formatShortDateTime(mGetDate))
        setPostDate(DateTimeUtils.formatShortDateTime(mPostDate))
        setOrderDuration(DateTimeUtils.formatTimePeriod(mGetDate, mPostDate, 3))
    }

    fun setListener(listener: CarViewListener) {
        this.listener = listener
    }


    private fun setGetDate(date: String) {
        findViewById<TextView>(R.id.tv_from_date)!!.text = date
    }


    private fun setOrderDuration(duration: String) {
        findViewById<TextView>(R.id.tv_order_duration)!!.text = duration
    }

    private fun setPostDate(date: String) {
        findViewById<TextView>(R.id.tv_to_date)!!.text = date
    }

    private fun setTitles(getTitle: String?, postTitle: String?) {
        findViewById<TextView>(R.id.tv_get_car_title)!!.text = getTitle
        findViewById<TextView>(R.id.tv_post_car_title)!!.text = postTitle
    }


    private fun showGetAddress(address: String?) {
        findViewById<TextView>(R.id.tv_get_car_address)!!.text = address
    }

    private fun showPostAddress(address: String?) {
        findViewById<TextView>(R.id.tv_post_car_address)!!.text = address
    }

    private fun setGetDistanceCost(cost: String?) {
        // Null or empty cost text hides the label completely (GONE), so no blank space is left for
        // it in the layout.
        findViewById<TextView>(R.id.tv_get_distance_cost)!!.visibility = if (TextUtils.isEmpty(cost)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_get_distance_cost)!!.text = cost
    }

    private fun setPostDistanceCost(cost: String?) {
        findViewById<TextView>(R.id.tv_post_distance_cost)!!.visibility = if (TextUtils.isEmpty(cost)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_post_distance_cost)!!.text = cost
    }

    /**
     * The address is logged before it is returned, including when it is the "" used for a missing
     * site or address.
     */
    private fun siteAddress(bean: SiteBean?): String? {
        var address = bean?.address?.let {
            it
        } ?:run {
            ""
        }
        LogUtil.log("getAddress:   address = " + address )
        return address
    }
}
