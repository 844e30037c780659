/*
 * Declares a user detail view that takes a full UserDetailResult plus separate setters for avatar,
 * name, VIP level, message flag, activity image, state, amount, coin and coupon.
 */
package com.valsatro.monkeyking.mvpactivity.userdetail

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.UserDetailResult

interface UserDetailView : LoadingToastView {
    fun setResult(result: UserDetailResult)

    fun setAvatar(avatar: String)
    fun  setName(name:String)
    fun  setUserVipLevel(vip:String)

    fun setNewMessage(flag:Boolean)
    fun setActivity(imgLink:String)
    fun setUserState(state: Int)
    fun setUserAmount(amount:Int)
    fun setUserWKCoin(coin: Int)
    fun setUserCoupon(coupon:Int)
}
