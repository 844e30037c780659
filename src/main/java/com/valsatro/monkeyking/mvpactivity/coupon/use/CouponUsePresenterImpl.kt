/*
 * Turns the coupon data passed in an Intent into a list for the view and marks the row already
 * chosen. When a row is tapped, it sends the picked coupon out over LiveDataBus and closes the
 * page.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.use

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.TrackingKeys
import com.valsatro.monkeyking.adapter.CouponAdapter

class CouponUsePresenterImpl(context: Context, view: CouponUseContract.CouponUseView):BasePresenter<CouponUseContract.CouponUseView>(context, view),CouponUseContract.CouponUsePresenter {


    fun loadCoupons(intent: Intent){

        // Only the first id in this list is matched below. Either extra may be absent: missing
        // coupons become an empty list, and a missing selection marks row 0.
        val selectCoupons=intent.getSerializableExtra(TrackingKeys.bookSelectCoupon) as ArrayList<String>?

        val bookAvailableCoupon=intent.getSerializableExtra(TrackingKeys.bookAvailableCoupon) as ArrayList<CouponBean>?

        view.showLoading(true)

        val list=CouponAdapter.prependPlaceholder(bookAvailableCoupon?:ArrayList())

        val processedList= CouponAdapter.appendPlaceholderIfNeeded(list)

        view.showCoupons(processedList)

        if (selectCoupons!=null&&selectCoupons.size>0){

            // Every row whose id equals the first selected id gets selectPosition, so duplicate
            // ids mark more than once. If no row matches, nothing is marked.
            for (i in 0 until processedList.size){
                if (TextUtils.equals(selectCoupons[0],processedList[i].id)){
                    LogUtil.logIfNotDebug("匹配已经选择的优惠券")
                    view.selectPosition(i)
                }
            }
        }else{
            view.selectPosition(0)
        }


    }


    fun selectCoupon(bean: CouponBean?,position:Int){
        // Row 0 is always accepted, even with a null bean or an empty id. Any other row needs a
        // non-empty id.
        if (position!=0&& TextUtils.isEmpty(bean?.id)){
            //不可用的优惠券
            return

        }else{
            view.selectPosition(position)
            // postValue hands the bean to observers of the couponSelectId key later, on the main
            // thread, so closePage below does not wait for them.
            LiveDataBus.get().with(TrackingKeys.couponSelectId).postValue(bean)
            view.closePage()
        }
    }


}
