package com.valsatro.monkeyking.mvpactivity.addreplycomment

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.MarkReplyRequest
import com.valsatro.monkeyking.mvpactivity.addreplycomment.AddReplyContract.View2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * ACTIVITY_TYPE 1: an additional comment on the user's comment KEY_MARK_ID; 2: the user's reply
 * to its reply KEY_REPLAY_ID. Both go out as the user's reply (no reply id for an additional one).
 */
class AddReplyPresenter(context: Context, view: View2) : BasePresenter<View2>(context, view) {

    private var markId: String? = null
    private var replyId: String? = null

    fun parseIntent(intent: Intent) {
        markId = intent.getStringExtra("KEY_MARK_ID")
        replyId = intent.getStringExtra("KEY_REPLAY_ID")
        if (intent.getIntExtra("ACTIVITY_TYPE", 1) == 2) {
            view.setToolbarTitle("回复")
            view.setHint("请输入回复内容")
        } else {
            view.setToolbarTitle("追加评价")
            view.setHint("请输入追加评价内容")
        }
        view.setSubmitEnabled(false)
    }

    fun onTextChanged(text: String) {
        view.setSubmitEnabled(text.isNotEmpty())
    }

    fun onAfterTextChanged(text: String) {
        onTextChanged(text)
    }

    fun submit(content: String) {
        val request = MarkReplyRequest()
        request.id = markId
        request.content = content
        request.reply_id = replyId
        request.reply_type = "USER"
        view.showLoadingDialog()
        RetrofitHelper.getInstance(context).getApiService()
            .replyMark(RetrofitHelper.getInstance(context).buildParams(request))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<BaseResult>(this) {
                override fun onSuccess(result: BaseResult) {
                    view.dismissLoadingDialog()
                    view.onCommentSubmitted()
                }
            })
    }

    /** Back leaves the page; the view has no member to take a draft back, so the text typed is dropped. */
    fun saveDraft(content: String) {
        (context as Activity).finish()
    }
}
