/*
 * Loads pages of messages, changes a message's status, and turns a tapped push message into a
 * screen launch. Both network methods build a request bean and wrap it with
 * RetrofitHelper.buildParams. Each fetches on the io scheduler, shows the loading dialog on
 * subscribe and delivers the result or error to the view on the main thread. handlePushMessage
 * opens a web page when the message has a URL; otherwise it routes on the extra's forward value
 * through openTarget.
 */
package com.valsatro.monkeyking.mvpactivity.messagelist

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.MessageRequest
import com.valsatro.library.bean.MessageResult
import com.valsatro.library.bean.MessageStatusRequest
import com.valsatro.library.bean.PushMessageORMBean
import com.valsatro.library.bean.WebViewConfigEntity
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.mvpactivity.accountdetail.AccountDetailActivity
import com.valsatro.monkeyking.mvpactivity.certificationresult.CertificationResultActivity
import com.valsatro.monkeyking.mvpactivity.identification.IdentificationActivity
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * 消息列表Presenter
 */
class MessageListPresenterImpl(context: Context, view: MessageListContract.MessageListView) : BasePresenter<MessageListContract.MessageListView>(context, view), MessageListContract.MessageListPresenter {

    /**
     * Pages are fixed at 20 items and tied to the uid stored in UserPrefs. The page number and
     * type are sent as given.
     */
    fun loadMessages(page: Int, type: String) {
        val requestData = MessageRequest()
        requestData.uid = UserPrefs(context).getUid()
        requestData.page = page
        requestData.pageSize = 20
        requestData.type = type

        val api = RetrofitHelper.getInstance(context).apiService
        val params = RetrofitHelper.getInstance(context).buildParams(requestData)

        api.searchMessages(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<MessageResult>(this) {

                    override fun onSuccess(response: MessageResult) {
                        view.dismissLoadingDialog()
                        view?.showMessages(response)
                    }

                    // super runs ResultObserver's default error handling first; then the view
                    // shows its list error state.
                    override fun showError(exception: ApiException?) {
                        super.showError(exception)
                        view?.showError()
                    }
                })
    }

    /**
     * 更改消息状态
     */
    fun updateMessageStatus(id: Int, status: String) {
        val statusRequest = MessageStatusRequest()
        statusRequest.status = status
        // The single id is wrapped in a one-element list and cast to java.util.List so it can be
        // assigned to the request field.
        statusRequest.messageIds = listOf(id) as java.util.List<Int>
        val api = RetrofitHelper.getInstance(context).apiService
        val params = RetrofitHelper.getInstance(context).buildParams(statusRequest)

        api.updateMessageStatus(params)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer { view.showLoadingDialog() })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseResult>(this) {

                    override fun onSuccess(response: BaseResult) {
                        view.dismissLoadingDialog()
                        view.showResult(response)
                    }

                    // A failed update is reported through showUpdateError, kept apart from the
                    // list-loading showError.
                    override fun showError(exception: ApiException?) {
                        super.showError(exception)
                        view.showUpdateError()
                    }
                })
    }

    /**
     * 处理推送消息
     */
    fun handlePushMessage(bean: PushMessageORMBean?) {
        // A null bean has a null url, which counts as empty, and then a null extra, so nothing
        // opens. Example: a bean with an empty url and extra forward "ORDER" opens the order
        // detail page.
        if (!TextUtils.isEmpty(bean?.url)) {
            val entity = WebViewConfigEntity()
            entity.title = bean?.title
            entity.url = bean?.url
            entity.isNeedProgressBar = true
            entity.isNeedShareButton = false
            entity.imageUrl = ""
            entity.description = ""

            val intent = Intent(context, GeneralWebViewActivity::class.java)
            // The config travels as a Serializable extra under WK_WEBVIEW_DATA; the URL branch of
            // openTarget uses the same key.
            intent.putExtra("WK_WEBVIEW_DATA", entity as Serializable)
            context.startActivity(intent)
        } else {
            if (null != bean?.extra) {
                openTarget(context, bean?.extra?.forward, bean?.extra?.orderid)
            }
        }
    }

    /**
     * Maps a forward value to an intent; a null or unknown value opens nothing. Every branch
     * except AUTH's non-zero case only fills intent, which is started once at the end.
     */
    private fun openTarget(context: Context, forward: String?, orderId: String?) {
        if (forward == null) {
            return
        }

        var intent: Intent? = null
        when (forward) {
            "ORDER" //订单详情页
            -> {
                intent = Intent(context, OrderDetailActivity::class.java)
                // The order id extra is added only when non-empty; otherwise the order page opens
                // without one.
                if (!TextUtils.isEmpty(orderId)) {
                    intent.putExtra("ORDER_ID", orderId)
                }
            }
            "HOME"//首页
            -> {
                intent = Intent(context, MainActivity::class.java)
                // With CLEAR_TOP, a running instance of the screen is brought forward and the
                // activities above it are closed. NEW_TASK also lets a non-Activity context start
                // it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            "AUTH"//认证页面
            -> {
                val authStatus = AuthStatusStore(context).getAuthStatus()
                // Status 0 opens identification. Any other status, including values not checked
                // here, goes straight to the certification result screen and leaves intent null,
                // so the final start is skipped.
                if (authStatus == 0) {
                    //跳转至身份认证页面
                    intent = Intent(context, IdentificationActivity::class.java)
                    intent.putExtra("ACTIVITY_TYPE", IdentificationActivity.ACTIVITY_TYPE_AUTH)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                } else {
                    CertificationResultActivity.start(context, "ACTITYPE_TYPE_ZUCHE", authStatus, true)
                }
            }
            "URL"//h5页面
            -> {
                // For URL the orderId field carries the page address, so an empty value opens
                // nothing.
                if (TextUtils.isEmpty(orderId)) {
                    return
                }

                val entity = WebViewConfigEntity()
                entity.title = "示例出行"
                entity.url = orderId
                entity.isNeedProgressBar = true
                entity.isNeedShareButton = false
                entity.imageUrl = ""
                entity.description = ""

                intent = Intent(context, GeneralWebViewActivity::class.java)
                intent.putExtra("WK_WEBVIEW_DATA", entity as Serializable)
            }
            "ACCOUNT" //账户交易页面
            -> {
                intent = Intent(context, AccountDetailActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }

            else -> {
            }
        }

        if (intent != null) {
            context.startActivity(intent)
        }
    }
}
