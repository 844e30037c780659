/*
 * Fetches one comment by its mark id and pushes every field to View2 on the main thread.
 * handleIntent must run before bindActivity, because loadComment sends whatever markId holds at
 * that moment. bindActivity subscribes to the refresh event with the activity as lifecycle owner
 * and then loads once straight away. Each success sets every field again, so a reload overwrites
 * the previous display.
 */
package com.valsatro.monkeyking.mvpactivity.mycomment

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.view.View
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.MarkIdRequest
import com.valsatro.library.bean.MyCommentResult
import com.valsatro.library.util.CommonUtil
import com.valsatro.monkeyking.mvpactivity.mycomment.MyCommentContract.View2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One comment of the user (KEY_MARK_ID of the intent): its car, rating, text, photos, replies and
 * additional comments. It is asked for again after AddReplyCommentActivity sends something.
 */
class MyCommentPresenter(context: Context, view: View2) : BasePresenter<View2>(context, view) {

    /**
     * Stays null until handleIntent runs; a null value is put into the request unchanged.
     */
    private var markId: String? = null

    fun handleIntent(intent: Intent) {
        markId = intent.getStringExtra("KEY_MARK_ID")
    }

    fun bindActivity(activity: MyCommentActivity) {
        // Observing with the activity as LiveData lifecycle owner means refresh events arrive only
        // while it is active, and the observer goes away with it.
        LiveDataBus.get().with("REFRESH_MY_COMMENT_ACTIVITY").observe(activity, Observer<Any> { loadComment() })
        loadComment()
    }

    private fun loadComment() {
        val request = MarkIdRequest()
        request.mark_id = markId
        // The dialog is dismissed only in onSuccess here; the error path is left to
        // ResultObserver.
        view.showLoadingDialog()
        RetrofitHelper.getInstance(context).getApiService()
            .getMyComment(RetrofitHelper.getInstance(context).buildParams(request))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<MyCommentResult>(this) {
                override fun onSuccess(result: MyCommentResult) {
                    view.dismissLoadingDialog()
                    view.setCommentId(result.id)
                    view.setCarType(result.car_type_name)
                    // Only a null transmission is replaced, by an empty string; the other parts go
                    // to buildCarDesc as they are.
                    view.setCarInfo(CommonUtil.buildCarDesc(result.transmission_name, result.capacity, result.displacement, result.transmission ?: ""))
                    view.setRating(result.rate)
                    view.setTitleHint(rateHint(result.rate))
                    view.setCommentTime(result.time)
                    view.setCommentContent(result.comment)
                    view.setImages(result.images)
                    view.setReplies(result.replys)
                    view.setAdditionalComments(result.additionals)
                    // the button opens AddReplyCommentActivity with the comment's id, so it shows once the comment is here
                    view.setConfirmText("追加评价")
                    view.setBottomLayoutVisibility(View.VISIBLE)
                }
            })
    }

    /** The words SendCommentActivity shows for the overall stars. */
    private fun rateHint(rate: Float): String = when (rate.toInt()) {
        // toInt truncates toward zero, so a rate of 3.9 gives case 3; 0, negative values and
        // anything from 6 up give an empty hint.
        1 -> "生气，各方面都很差"
        2 -> "失望，体验很差"
        3 -> "一般，有待改进"
        4 -> "满意，仍有改进空间"
        5 -> "很棒，强烈推荐"
        else -> ""
    }
}
