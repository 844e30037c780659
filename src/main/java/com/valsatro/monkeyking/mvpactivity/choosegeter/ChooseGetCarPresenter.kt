/*
 * Loads the user's pick-up persons and starts adding one from a scanned ID card. loadMemberList
 * posts the uid and builds a list headed by an empty title row. It ticks the member whose id
 * equals the view's default id, configures the agreement web view and then shows the list.
 * handleResultData starts the person form and then sets the sticky bus value that the form reads:
 * the scanned name and ID number, with member id 0.
 */
package com.valsatro.monkeyking.mvpactivity.choosegeter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.google.gson.Gson
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.MemberBean
import com.valsatro.library.bean.MemberListResult
import com.valsatro.library.bean.MemberRequest
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.widget.ProgressWebView
import com.valsatro.monkeyking.mvpactivity.changegeter.ChangeGetCarActivity
import com.valsatro.monkeyking.network.CarLib
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The user's pick-up persons (the user first); the one the order form had is ticked. A scanned ID
 * card opens the person form filled in.
 */
class ChooseGetCarPresenter(context: Context, view: ChooseGetCarContract.ChooseGetCarView) : BasePresenter<ChooseGetCarContract.ChooseGetCarView>(context, view) {

    fun loadMemberList() {
        val request = MemberRequest()
        request.uid = UserPrefs(context).getUid()
        post("user/member/get_list", request, MemberListResult::class.java)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<MemberListResult>(this) {
                    override fun onSuccess(result: MemberListResult?) {
                        view.dismissLoadingDialog()
                        val list = ArrayList<MemberBean>()
                        // Row 0 of the list is the title row (scan / add).
                        list.add(MemberBean())
                        // A null list leaves only the title row. Ticking needs an exact id match,
                        // so a default id that matches no member ticks nothing.
                        result?.member_list?.forEach {
                            it.isCheck = it.member_id == view.getDefaultMemberId()
                            list.add(it)
                        }
                        // A null protocol_url is passed on as is; the web view is set up again on
                        // every load.
                        view.configureWebView(result?.protocol_url, object : ProgressWebView.ActionListener {
                            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false
                            override fun onPageStarted(view: WebView, url: String) {}
                            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean = false
                        })
                        view.showMemberList(list)
                    }
                })
    }

    fun handleResultData(data: Intent) {
        val member = MemberBean()
        member.name = data.getStringExtra("extra_name")
        member.id_card_no = data.getStringExtra("extra_number")
        // The value is set after the form is started; because the form observes it sticky, it
        // still receives the value. With id 0 and no phone the form treats it as a new person with
        // name and ID prefilled. setValue must run on the main thread.
        ChangeGetCarActivity.start(context)
        LiveDataBus.get().with("CHANGE_GETTER_MEMBER_BEAN").setValue(member)
    }

    /** Sent as JSON through CarLib (no MallService method declares this path). */
    private fun <T> post(path: String, request: Any, type: Class<T>): Observable<T> =
            Observable.fromCallable { CarLib.getInstance(context).postRequest(Gson().toJson(request), path, type) }
}
