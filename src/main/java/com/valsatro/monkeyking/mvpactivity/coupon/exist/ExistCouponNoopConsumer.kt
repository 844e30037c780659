/*
 * A do-nothing Disposable consumer, used as a subscription hook in the coupon presenter.
 */
package com.valsatro.monkeyking.mvpactivity.coupon.exist

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object ExistCouponNoopConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable?) {}
}
