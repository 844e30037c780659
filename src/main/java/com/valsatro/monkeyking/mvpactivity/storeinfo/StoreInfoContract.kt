/*
 * Defines the store detail view. It has setters for the header, opening hours, phone, address, map
 * location, an average rating with three sub-ratings, and the latest review. It has calls that
 * reveal the chat, activities and coupons sections, and showLoadFailure and hideLoading for the
 * request outcome. The presenter marker only extends ErrorHandler.
 */
package com.valsatro.monkeyking.mvpactivity.storeinfo

import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.LocationBean

interface StoreInfoContract {

    interface StoreInfoView : LoadingToastView {
        fun showImages(imgList: java.util.ArrayList<String>?)

        fun showLocation(location: LocationBean?)

        fun showLogo(logoUrl: String?)

        /**
         * Receives a StringBuilder rather than a String, so the caller passes the buffer it built.
         */
        fun showRateSummary(priceAndRecord: StringBuilder)

        fun setAverageRate(averageRate: Double)

        fun showStoreName(siteName: String?)

        /**
         * Receives the opening hours as "from-to" text built by the presenter.
         */
        fun showSiteTitle(timeBuilder: StringBuilder)

        fun setRate2(rate2: Double)

        fun showActivities(activity: String?)

        fun setRate1(rate1: Double)

        fun showTags(coupon: String?)

        fun setRate3(rate3: Double)

        fun showAddress(address: String?)

        /**
         * Used for a failed load, while hideLoading is used for a successful one.
         */
        fun showLoadFailure()

        fun showPhone(sitePhone: String?)

        fun hideLoading()

        fun showRateLabel(rateLabel: String?)

        fun showBrandTitle(brand: String?)

        fun showImSection()

        fun showHeadImage(headimgUrl: String?)

        fun showActivitiesSection()

        fun showReviewerName(name: String?)

        fun showCouponsSection()

        fun showReviewTime(reviewTime: String?)

        fun showReviewScore(score: String?)

        fun showReviewComment(comment: String?)

        fun showReviewReply(reply: String?)

        fun showNoReviews()
    }

    interface StoreInfoPresenterMarker : ErrorHandler
}
