/*
 * Backs the store detail screen. A sticky LiveDataBus channel supplies the site id, and each id
 * triggers a site detail request. The result is spread across the view and partly kept in fields.
 * The kept im, groupId and activities then drive the handlers that open chat, comments and the
 * activities dialog, so those handlers see real data only after a load has succeeded. Chat and
 * coupons first check for a login token through UserPrefs. Requests run on an IO thread, and
 * results arrive on the main thread.
 */
package com.valsatro.monkeyking.mvpactivity.storeinfo

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.library.bean.CommentListRequest
import com.valsatro.library.bean.ImBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.fragment.ActivitiesDialog
import com.valsatro.monkeyking.mvpactivity.commentlist.CommentListActivity
import com.valsatro.monkeyking.mvpactivity.coupon.gain.more.StoreMoreCouponActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.valsatro.monkeyking.utils.ChatHelper
import com.valsatro.monkeyking.utils.WebViewLauncher

class StoreInfoPresenter(context: Context, view: StoreInfoContract.StoreInfoView) : BasePresenter<StoreInfoContract.StoreInfoView>(context, view), StoreInfoContract.StoreInfoPresenterMarker {
    /**
     * Set from the bus before each load and sent as site_id. While it is null, openCouponList
     * passes an empty string.
     */
    private var siteId: String? = null
    /**
     * Copied from the last successful response and posted with the site id to the comment list.
     */
    private var groupId: String? = null
    private var groupName: String? = null
    private var im: ImBean? = null
    /**
     * Coupon labels from the last response, joined with commas for the view.
     */
    private var tags: ArrayList<String>? = null
    /**
     * Handed to ActivitiesDialog as is, so it is null before a load or when the response has none.
     */
    private var activities: ArrayList<ActivitiesBean>? = null

    companion object

    /**
     * Without a token, this only starts login. With one, it picks the native chat or the web
     * customer service chat.
     */
    fun openIm(activity: BaseActivity) {
        if (UserPrefs(context).hasToken()) {
            // im is replaced on every load, so it is null when the latest response carries no chat
            // data.
            if (im != null) {
                ChatHelper.instance.openChatWithUser(activity, im!!)
            } else {
                WebViewLauncher.openCustomerServiceChat(activity)
            }
        } else {
            LoginActivity.startLogin(context)
        }
    }

    /**
     * Uses the given activity for both the token check and the login intent, while openIm uses the
     * presenter context.
     */
    fun openCouponList(activity: BaseActivity) {
        if (UserPrefs(activity).hasToken()) {
            StoreMoreCouponActivity.start(activity, siteId ?: "", "", "领取优惠券")
        } else {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    /**
     * The map carries siteId and groupId under fixed keys, and either may be null; before any
     * load, for example, groupId is null.
     */
    fun openComments(context: Context) {
        val map = HashMap<String, String?>()
        map["COMMENT_LIST_DATA_SITE_ID"] = siteId
        map["COMMENT_LIST_DATA_GROUP_ID"] = groupId
        LiveDataBus.get().with("COMMENT_LIST_DATA").postValue(map)
        context.startActivity(Intent(context, CommentListActivity::class.java))
    }

    fun showActivitiesDialog(activity: BaseActivity) {
        val dialog = ActivitiesDialog()
        dialog.showActivities(activity.supportFragmentManager, activities)
    }

    /**
     * Sticky observation delivers an id posted before this activity subscribed, and every new id
     * starts a fresh load.
     */
    fun observeSiteId(activity: StoreInfoActivity) {
        LiveDataBus.get().with("STORE_INFO_SITE_ID", String::class.java).observeSticky(activity, Observer<String> { s -> onSiteId(s) })
    }

    private fun onSiteId(s: String?) {
        siteId = s
        loadStoreInfo()
    }

    /**
     * Sends only site_id, which is still null if called before the bus has delivered an id.
     */
    fun loadStoreInfo() {
        val request = CommentListRequest()
        request.site_id = siteId

        RetrofitHelper.getInstance(context).getApiService()
                .getSiteDetail(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(StoreInfoDisposableConsumer)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<SiteBean>(this@StoreInfoPresenter) {
                    // im, groupId, groupName, activities and tags are overwritten from each
                    // response, so the click handlers always use the latest load.
                    override fun onSuccess(result: SiteBean?) {
                        view.hideLoading()
                        view.showLogo(result?.logo_url)
                        // A group_type of BRAND_JM sends the "group·site" text to showBrandTitle.
                        // Any other value, including null, sends it to showStoreName.
                        if (result?.group_type.equals("BRAND_JM")) {
                            view.showBrandTitle(result?.group_name.toString() + "·" + result?.site_name)
                        } else {
                            view.showStoreName(result?.group_name.toString() + "·" + result?.site_name)
                        }
                        view.showAddress(result?.address)
                        view.showLocation(result?.location)
                        // This only reveals the chat section; nothing in this method hides it.
                        if (result?.im != null) {
                            view.showImSection()
                        }
                        im = result?.im
                        groupId = result?.group_id
                        groupName = result?.group_name
                        // Builds "from-to"; for example, 09:00 and 21:00 give "09:00-21:00".
                        val timeBuilder = StringBuilder().append(result?.from_time).append("-").append(result?.to_time)
                        view.showSiteTitle(timeBuilder)
                        view.showPhone(result?.site_phone)
                        val mark = result?.mark
                        val comments = mark?.getMarks()
                        val averageRate = mark?.getRate()
                        // The first entry of marks is shown as the latest review. A missing mark
                        // or an empty list shows the no-reviews state instead.
                        if (comments == null || comments.isEmpty()) {
                            view.showNoReviews()
                        } else {
                            val recently = comments[0]
                            view.showHeadImage(recently.headimg_url)
                            view.showReviewerName(recently.name)
                            view.showReviewTime(recently.time)
                            // A missing rate counts as 0. For example, rate 4 becomes 4.0 and is
                            // shown as "4.0分 挺好哒".
                            val rate = (recently.rate ?: 0).toDouble()
                            val score = rate.toString()
                            val rateLabel = rateLabel(rate)
                            view.showReviewScore("${score}分 $rateLabel")
                            view.showReviewComment(recently.comment)
                            // The list is copied into a new ArrayList to match the view's
                            // parameter type, and a null list stays null.
                            view.showImages(recently.images?.let { ArrayList(it) })
                            val reply = recently.reply
                            if (reply != null && reply.isNotEmpty()) {
                                view.showReviewReply(reply)
                            }
                        }
                        // A missing average is displayed as 0.0, but the label below is computed
                        // and shown only when an average exists.
                        view.setAverageRate(averageRate ?: 0.0)
                        // This stays null without an average, and in that case the summary takes
                        // the "暂无评价" branch and never appends it.
                        var rateLabel: String? = null
                        if (averageRate != null) {
                            rateLabel = this@StoreInfoPresenter.rateLabel(averageRate)
                            view.showRateLabel(rateLabel)
                        }
                        view.setRate2(mark?.getRate2() ?: 0.0)
                        view.setRate1(mark?.getRate1() ?: 0.0)
                        view.setRate3(mark?.getRate3() ?: 0.0)

                        val rentNum = result?.rent_num
                        val priceAndRecord = StringBuilder()
                        // A missing average or exactly 0.0 means no ratings. For example, 0.0 with no
                        // rentals gives "暂无评价与订单".
                        if (averageRate != null && averageRate != 0.0) {
                            priceAndRecord.append(averageRate).append("分 ").append(rateLabel)
                        } else {
                            priceAndRecord.append("暂无评价")
                        }
                        // A rental count replaces the no-orders text. For example, average 4.6
                        // with 3 rentals gives "4.6分 棒极啦 半年租3次", and average 4.6 with no rentals
                        // gives "4.6分 棒极啦暂无订单".
                        if (rentNum != null && rentNum > 0) {
                            priceAndRecord.append(" 半年租").append(rentNum).append("次")
                        } else if (averageRate == null || averageRate == 0.0) {
                            priceAndRecord.append("与订单")
                        } else {
                            priceAndRecord.append("暂无订单")
                        }
                        view.showRateSummary(priceAndRecord)

                        // Kept for showActivitiesDialog. Descriptions are joined with commas, so
                        // two activities give "a,b". An empty string is still sent when there are
                        // none.
                        activities = result?.activities
                        val activitiesBuilder = StringBuilder()
                        if (activities != null && activities!!.isNotEmpty()) {
                            view.showActivitiesSection()
                            for (i in 0 until activities!!.size) {
                                val activity = activities!![i]
                                if (i > 0) {
                                    activitiesBuilder.append(",")
                                }
                                activitiesBuilder.append(activity.description)
                            }
                        }
                        view.showActivities(activitiesBuilder.toString())

                        // Unlike activities, showTags is not called at all when the coupon list is
                        // null or empty.
                        tags = result?.coupons
                        if (tags != null && tags!!.isNotEmpty()) {
                            view.showCouponsSection()
                            val couponBuilder = StringBuilder()
                            for (i in tags!!.indices) {
                                if (i > 0) {
                                    couponBuilder.append(",")
                                }
                                couponBuilder.append(tags!![i])
                            }
                            view.showTags(couponBuilder.toString())
                        }
                    }

                    // The base handler runs before the failure state is shown, and hideLoading is
                    // called only on success.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showLoadFailure()
                    }
                })
    }

    /**
     * The ranges are checked in order and overlap between 3.9 and 4, where the first branch wins.
     * So 3.95 gives 还不错, 4.2 gives 挺好哒, 4.5 gives 棒极啦, and 2.9 or below gives an empty string.
     */
    private fun rateLabel(averageRate: Double): String {
        var rateLabel = ""
        if (averageRate > 2.9 && averageRate < 4) {
            rateLabel = "还不错"
        } else if (averageRate >= 3.9 && averageRate < 4.5) {
            rateLabel = "挺好哒"
        } else if (averageRate >= 4.5) {
            rateLabel = "棒极啦"
        }
        return rateLabel
    }

    // Does nothing when the request is subscribed.
    private object StoreInfoDisposableConsumer : io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {

        override fun accept(t: io.reactivex.disposables.Disposable) {
        }
    }
}
