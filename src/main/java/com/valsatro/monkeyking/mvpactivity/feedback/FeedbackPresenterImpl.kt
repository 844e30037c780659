/*
 * Drives a feedback form: it answers typed text with a remaining-character tip, strips special
 * characters from the input, styles a button on or off, and posts non-empty feedback as a work
 * sheet request. The post shows a loading dialog; on success it toasts and closes the page, and on
 * error it falls back to the base handling.
 */
package com.valsatro.monkeyking.mvpactivity.feedback

import android.content.Context
import android.text.TextUtils
import android.widget.Button
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.UserFeedbackRequest
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class FeedbackPresenterImpl(context: Context,view:FeedbackContract.FeedbackView):BasePresenter<FeedbackContract.FeedbackView>(context, view),FeedbackContract.FeedbackPresenter {




    /**
     * Switches the drawable, text color and enabled flag together, so the button's look always
     * matches whether it can be pressed.
     */
    fun setButtonStyle(btn:Button,isClick:Boolean){
        if (isClick){
            btn.setBackgroundResource(R.drawable.custom_button_select)
            btn.setTextColor(context.resources.getColor(R.color.white))
            btn.isEnabled=true
        }else{
            btn.setBackgroundResource(R.drawable.custom_button_disable)
            btn.setTextColor(context.resources.getColor(R.color.color_999999))
            btn.isEnabled=false
        }
    }

    /**
     * 反馈内容limit处理
     *
     * */
    fun onInputChanged(s: String){
        // The tip counts against 200 characters: 150 typed gives 50, and above 200 the number goes
        // negative.
        var count=s.length
        view.showTip("还可以输入${200 - count}个字")
        updateSubmitState(s)
    }

    //过滤特殊字符
    fun filterInput(s: String){
        // The view gets new text and a count only when the cleaned text differs, so a clean string
        // causes no rewrite.
        val string: String = StringUtils.removeSpecialChars(s)
        if (s != string) {
            view.setInputText(string)
            view.showRemainingCount(string.length)
            return
        }
    }

    //更新提交按钮状态
    private fun updateSubmitState(s: String){
        val isEnable = s.length == 0
        view.setSubmitEnabled(isEnable)
    }

    //提交
    fun submitFeedback(feedBack: String){
        // Empty text stops here, so no request is sent and no loading dialog appears.
        if (TextUtils.isEmpty(feedBack)) {
            return
        }
        postFeedback(feedBack)
    }

    /**
     * 提交用户反馈
     *
     * */
    fun postFeedback(feedBack: String) {

        val requestBean=UserFeedbackRequest()

        // The phone field is filled with the stored uid only when a token exists; otherwise the
        // request goes without it.
        if (UserPrefs(context).hasToken()){
            requestBean.setUserphone(UserPrefs(context).getUid())
        }

        requestBean.setFeedback(feedBack)
        requestBean.setWork_sheet_type("PRODUCT_FEEDBACK")
        requestBean.setType("OTHER")


        RetrofitHelper.getInstance(context).apiService.addWorksheet(RetrofitHelper.getInstance(context).buildParams(requestBean))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer{
                view.showLoadingDialog()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :ResultObserver<BaseResult>(this){
                override fun onSuccess(response: BaseResult) {

                    view.dismissLoadingDialog()
                    view.showToast("反馈成功")
                    view.closePage()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                    view.dismissLoadingDialog()
                }

            })

    }

}
