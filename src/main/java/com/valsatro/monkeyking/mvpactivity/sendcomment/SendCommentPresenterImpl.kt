/*
 * Drives the comment-sending screen: it counts remaining characters, takes order and owner data
 * from a sticky event bus, offers a photo-source sheet and submits the comment. Setup through
 * openNetworkSettings must run before submit, because that is the only place orderId and userId
 * are filled. submit uploads any selected images first and only then builds the request from the
 * view's ratings and text, so a single failed upload stops the whole submission. Success posts a
 * refresh event for the order list and closes the page.
 */
package com.valsatro.monkeyking.mvpactivity.sendcomment

import android.arch.lifecycle.Observer
import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.CommentRequest
import com.valsatro.library.bean.SelectorImageFlagBean
import com.valsatro.library.listener.UploadListener
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.view.ActionSheet
import com.obvivia.upload.ImageUploader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class SendCommentPresenterImpl(context: Context, view: SendCommentContract.SendCommentView) : BasePresenter<SendCommentContract.SendCommentView>(context, view), SendCommentContract.SendCommentPresenter {
    /**
     * Filled only by the sticky bus observer in openNetworkSettings; it stays null, and is sent as
     * null, if no map was posted.
     */
    private var orderId: String? = null

    private var userId: String? = null

    private val imageUploader = ImageUploader(context)

    private val apiService = RetrofitHelper.getInstance(context).getApiService()

    fun bindWordCounter(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                val words = editText.text.toString().length
                // Counts against a 200-character budget, so 150 typed characters shows 50个字; past
                // 200 the figure goes negative, and 230 characters gives -30.
                val reducedWords = 200 - words
                view.showWordCount("${reducedWords}个字")
            }
        })
    }

    fun openNetworkSettings() {
        val mapKeyLiveData = LiveDataBus.get().with("SEND_COMMENT_MAP_KEY", Map::class.java)
        // observeSticky also delivers the last map posted before this registration, so the sender
        // can post before the page opens; the casts require the presenter's context to be a
        // SendCommentActivity.
        mapKeyLiveData.observeSticky(context as SendCommentActivity, Observer { any ->
            val map = any as Map<String, String?>
            orderId = map["SEND_COMMENT_ORDER_ID"]
            userId = map["SEND_COMMENT_OWNER_ID"]
            (context as SendCommentActivity).setCarType(map["SEND_COMMENT_CAR_NAME"])
            (context as SendCommentActivity).setCarInfo(map["SEND_COMMENT_CAR_INFO"])
        })

        val bottomDialogLiveData = LiveDataBus.get().with("SEND_COMMENT_SHOW_BOTTOM_DIALOG", ArrayList::class.java)
        // This is a plain observe, not a sticky one, so only events posted after registration open
        // the sheet, one sheet per event.
        bottomDialogLiveData.observe(context, Observer { any ->
            val list = any as ArrayList<SelectorImageFlagBean>?
            val resultList = ArrayList<SelectorImageFlagBean>()
            // Copies the posted items at delivery time; a null list yields an empty selection
            // rather than an error.
            list?.let { resultList.addAll(it) }
            val sheet = ActionSheet(context)
            sheet.addItems("拍照", "从相册选择")
            sheet.setCancelButtonTitle("取消")
            sheet.setItemClickListener(object : ActionSheet.MenuItemClickListener {
                        override fun onItemClick(position: Int) {
                            if (position == 0) {
                                view.openCamera()
                            } else {
                                val listStr = ArrayList<String>()
                                LogUtil.logIfNotDebug("BottomDialog resultList = $resultList")
                                for (selectorImageFlagBean in resultList) {
                                    // Only beans whose flag is exactly 1 are left out; null flags
                                    // count as selectable, and a null str becomes an empty path.
                                    if (selectorImageFlagBean.flag == null || selectorImageFlagBean.flag != 1) {
                                        listStr.add(selectorImageFlagBean.str ?: "")
                                    }
                                }
                                LogUtil.logIfNotDebug("BottomDialog list = $listStr")
                                view.showSelectedImages(listStr)
                            }
                        }

                    })
            sheet.showMenu()
        })
        view.showStoreHint(Html.fromHtml(context.resources.getString(R.string.send_comment_store_hint)))
    }

    fun submit() {
        view.showLoadingDialog()
        // Null and empty selections both take the no-upload path and send null images.
        if ((view.selectedImages?.size ?: 0) > 0) {
            val uploadList = ArrayList<String>()
            for (selectorImageFlagBean in view.selectedImages!!) {
                uploadList.add(selectorImageFlagBean.str ?: "")
            }
            imageUploader.uploadImages(uploadList, "order_comment", object : UploadListener {
                override fun onResult(successData: HashMap<Int, String>?, failures: HashMap<Int, String>?) {
                    // One failure aborts the whole submission: the dialog is dismissed and the
                    // user must resubmit, and the successful uploads are not sent.
                    if ((failures?.size ?: 0) > 0) {
                        view.dismissLoadingDialog()
                        Toast.makeText(context, "上传失败，请重新上传", Toast.LENGTH_SHORT).show()
                    } else {
                        // Reached only with zero failures; the uploaded addresses are taken from
                        // the values of the success map.
                        sendComment(ArrayList(successData?.values))
                    }
                }

            })
        } else {
            sendComment(null)
        }
    }

    private fun sendComment(userMarkImages: ArrayList<String>?) {
        val commentRequest = CommentRequest()
        // Ratings and text are read from the view at this point, after any upload has finished, so
        // edits made during the upload are included.
        commentRequest.rate = view.rate
        commentRequest.rate1 = view.rate1
        commentRequest.rate2 = view.rate2
        commentRequest.rate3 = view.rate3
        commentRequest.comment = view.comment
        commentRequest.uid = userId
        commentRequest.orderid = orderId
        commentRequest.user_mark_images = userMarkImages
        val requestParams = RetrofitHelper.getInstance(context).buildParams(commentRequest)
        apiService.markManage(requestParams)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(Consumer<io.reactivex.disposables.Disposable> { })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseResult>(this@SendCommentPresenterImpl) {
                    override fun onSuccess(baseResult: BaseResult) {
                        view.dismissLoadingDialog()
                        // Only code 0 posts the refresh and closes the page; any other code leaves
                        // the user on the page with the dialog dismissed.
                        if (baseResult.code == 0) {
                            LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue("")
                            view.finishPage()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Passes the failure to the shared handling first, then dismisses the
                        // dialog so it does not stay up.
                        super.onError(e)
                        view.dismissLoadingDialog()
                    }
                })
    }
}
