/*
 * Fills and submits the pick-up person form. loadData must run first: it observes the sticky bus
 * value, keeps it in member, and sets the title, fields and locks from it. save builds a fresh
 * MemberBean from the typed fields and posts it to update when member has a positive id, and to
 * add otherwise; delete posts the member id with the user's uid. Both go through submit, which
 * shows the loading dialog and, on success, refreshes and closes the screen. scanIdCard and
 * onScanResult fill the name and ID number from a scanned card.
 */
package com.valsatro.monkeyking.mvpactivity.changegeter

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.MemberBean
import com.valsatro.library.bean.MemberDelRequest
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.mvpactivity.idcardauth.IdCardActivity
import com.valsatro.monkeyking.network.CarLib
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Adds or edits a pick-up person: the person to edit comes on the sticky "CHANGE_GETTER_MEMBER_BEAN"
 * (null: a new one). A verified person keeps name and ID number; the account holder (member id 0)
 * can't be changed here.
 */
class ChangeGetCarPresenter(context: Context, view: ChangeGetCarContract.View2) : BasePresenter<ChangeGetCarContract.View2>(context, view) {

    /**
     * Holds the last value from the bus. When it is null, save and delete send member id 0.
     */
    private var member: MemberBean? = null

    fun loadData(activity: ChangeGetCarActivity) {
        LiveDataBus.get().with("CHANGE_GETTER_MEMBER_BEAN").observeSticky(activity, Observer<Any> {
            // The bus value must be a MemberBean or null; anything else makes the cast throw.
            member = it as MemberBean?
            val bean = member
            // && binds before ||. The form counts as new when there is no bean, or when the bean
            // has id 0 and no phone, as with a scanned card from the chooser; such a bean can
            // still prefill name and ID. A bean with id 0 and a phone falls to edit as the account
            // holder and is locked entirely.
            if (bean == null || bean.member_id == 0 && bean.member_phone.isNullOrEmpty()) {
                view.showTitle("新增取车人")
                view.setSubTitleVisibility(View.GONE)
                view.setName(bean?.name)
                view.setIdCard(bean?.id_card_no)
            } else {
                view.showTitle("编辑取车人")
                view.setName(bean.name)
                view.setIdCard(bean.id_card_no)
                view.setPhone(bean.member_phone)
                view.setOriginalMember(bean)
                view.setSubTitleVisibility(if (bean.member_id == 0) View.GONE else View.VISIBLE)
                // Only a positive id with auth_status "USER_AUTHED" hides the ID row and locks
                // name and ID; every other status stays fully editable.
                if (bean.member_id == 0) view.disableEditAll() else if (bean.auth_status == "USER_AUTHED") {
                    view.setIdLayoutVisibility(View.GONE)
                    view.disableEditNameAndId()
                }
            }
        })
    }

    fun save() {
        val bean = MemberBean()
        // Id 0 selects add in the call below; any positive id selects update.
        bean.member_id = member?.member_id ?: 0
        bean.name = view.getName()
        bean.id_card_no = view.getIdCard()
        bean.member_phone = view.getPhone()
        submit(post(if (bean.member_id > 0) "user/member/update" else "user/member/add", bean, BaseResult::class.java))
    }

    fun delete() {
        val request = MemberDelRequest()
        request.uid = UserPrefs(context).getUid()
        // With no member loaded, delete sends member id 0.
        request.member_id = member?.member_id ?: 0
        submit(post("user/member/delete", request, BaseResult::class.java))
    }

    /**
     * Save and delete share this path. On success the dialog closes and the view refreshes and
     * finishes; errors are left to ResultObserver.
     */
    private fun submit(call: Observable<BaseResult>) {
        call
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<BaseResult>(this) {
                    override fun onSuccess(result: BaseResult?) {
                        view.dismissLoadingDialog()
                        view.refreshAndFinish()
                    }
                })
    }

    fun scanIdCard() {
        // The context must be an Activity for startActivityForResult; the scan result comes back
        // to that activity with request code 2.
        val open = Intent(context, IdCardActivity::class.java)
        open.putExtra("extra_scan_mode", 1)
        open.putExtra("extra_scan_side", 1)
        open.putExtra("extra_key_require", 63)
        open.putExtra("ID_CARD_FROM", "ID_CARD_FROM_MEMBER_UPDATE")
        (context as Activity).startActivityForResult(open, 2)
    }

    fun onScanResult(data: Intent) {
        // Only the name and ID number are replaced, and the typed phone stays; refreshView lets
        // the view redraw with the new values.
        view.setName(data.getStringExtra("extra_name"))
        view.setIdCard(data.getStringExtra("extra_number"))
        view.refreshView()
    }

    /** Sent as JSON through CarLib (no MallService method declares this path). */
    private fun <T> post(path: String, request: Any, type: Class<T>): Observable<T> =
            Observable.fromCallable { CarLib.getInstance(context).postRequest(Gson().toJson(request), path, type) }
}
