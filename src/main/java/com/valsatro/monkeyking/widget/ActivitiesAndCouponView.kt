/*
 * A ConstraintLayout that shows a car model's promotional activities and merchant coupons as two
 * rows. setData fills each row from a CarModeDetailResult, hides a row when CommonUtil.isEmpty
 * reports its list empty, and keeps the activity list and the site id. A click on either row is
 * forwarded to the listener given to setListener, along with that kept data. Until setData has
 * run, a click passes null. findViewCached memoizes view lookups in a lazily created map.
 */
package com.valsatro.monkeyking.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.annotation.IdRes
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.util.CommonUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.listener.ActivitiesAndCouponListener

class ActivitiesAndCouponView : ConstraintLayout, View.OnClickListener {


    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
    ) :super(context, attributeSet, defStyle) {
        // Inflating with this as root attaches the layout's children, so it must come before
        // initClickListeners, whose lookups would otherwise return null and fail the cast.
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.view_activities_and_coupon,this)
        initClickListeners()
    }


    private var listener: ActivitiesAndCouponListener? = null
    private var activities:ArrayList<ActivitiesBean>? = null
    private var siteId:String? = null

    private fun initClickListeners(){
        (findViewCached(R.id.layout_activities) as LinearLayout).setOnClickListener(this)
        (findViewCached(R.id.layout_coupons) as LinearLayout).setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    fun setData(result: CarModeDetailResult){
        if (CommonUtil.isEmpty(result.activities)) {
            (findViewCached(R.id.layout_activities) as LinearLayout).visibility = View.GONE
        } else {
            // The ArrayList constructor copies the list, so later changes to result.activities do
            // not alter what the listener receives.
            activities = ArrayList(result.activities ?: emptyList())
            (findViewCached(R.id.tv_activities_tag) as TextView).text = "优惠活动"
            // Null or empty descriptions are skipped: activities described "A", "" and "B" yield
            // ["A", "B"] for joinWithSemicolon.
            val descriptions = ArrayList<String>()
            for (i in 0 until activities!!.size) {
                val item=activities!![i]
                if (!TextUtils.isEmpty(item.description)) {
                    descriptions.add(item.description.toString())
                }
            }
            (findViewCached(R.id.tv_activities_desc) as TextView).text = CommonUtil.joinWithSemicolon(descriptions)
            (findViewCached(R.id.layout_activities) as LinearLayout).visibility = View.VISIBLE
        }
        val coupons = result.coupons
        if (CommonUtil.isEmpty(coupons)) {
            (findViewCached(R.id.layout_coupons) as LinearLayout).visibility = View.GONE
        } else {
            (findViewCached(R.id.tv_coupons_tag) as TextView).setText("商家优惠券")
            (findViewCached(R.id.tv_coupons_desc) as TextView).setText(CommonUtil.joinWithSemicolon(result.coupons))
            (findViewCached(R.id.layout_coupons) as LinearLayout).visibility = View.VISIBLE
        }
        val site = result.site
        // A missing site leaves siteId null, and onCouponSelected then receives that null.
        siteId = site?.site_id
    }

    override fun onClick(v: View?) {
        // A null view or any other id falls through and notifies nothing.
        when (v?.id) {
            R.id.layout_activities -> listener?.onActivitiesSelected(activities)
            R.id.layout_coupons -> listener?.onCouponSelected(siteId)
        }
    }


    /**
     * 设置监听
     */
    fun setListener(listener: ActivitiesAndCouponListener){
        this.listener = listener
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun findViewCached(@IdRes id: Int) : View?{
        if (viewCache == null){
            viewCache = HashMap()
        }
        // A cached null reads back the same as a missing entry, so ids not found in the layout are
        // looked up again on every call.
        var view = viewCache?.get(id)
        if (view == null){
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

}
