/*
 * Shows the user's first verification card, or an unbound state, and unbinds that card. Both calls
 * go through post, which serializes the bean with Gson and runs CarLib's blocking postRequest
 * inside fromCallable on the io scheduler, with results delivered on the main thread. unbindCard
 * relies on cardId, which only a loadCardInfo success that finds a card sets.
 */
package com.valsatro.monkeyking.mvpactivity.myverificationcard

import android.content.Context
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseBankRequest
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.UserBaseRequestBean
import com.valsatro.library.bean.UserVerifyCardResult
import com.valsatro.library.util.UserPrefs
import com.google.gson.Gson
import com.valsatro.monkeyking.network.CarLib
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the user's bound credit card and unbinds it.
 */
class MyVerificationCardPresenter(context: Context, view: MyVerificationCardContract.View) :
        BasePresenter<MyVerificationCardContract.View>(context, view) {

    /**
     * Id of the card on display. It starts at 0, is set only when a card is found and is not reset
     * after unbinding.
     */
    private var cardId = 0

    fun loadCardInfo() {
        val request = UserBaseRequestBean()
        // The numeric user id from the prefs is sent as a string.
        request.user_id = UserPrefs(context).getUserId().toString()
        // doOnSubscribe sits below subscribeOn, so the loading dialog is shown on the subscribing
        // thread before the io work starts.
        post("user/verify_card/get_list", request, UserVerifyCardResult::class.java)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<UserVerifyCardResult>(this) {
                    override fun onSuccess(result: UserVerifyCardResult) {
                        view.dismissLoadingDialog()
                        // Only the first card counts. A null list and an empty list both lead to
                        // the unbound layout, and cardId then keeps its previous value.
                        val card = result.cards?.firstOrNull()
                        if (card == null) {
                            view.showUnbound()
                            return
                        }
                        cardId = card.id
                        view.showBound()
                        view.showBankIcon(card.bank_logo)
                        view.showBankName(card.bank_name)
                        view.showBankAttr(card.card_type)
                        view.showCardNum(card.acc_no)
                    }
                })
    }

    fun unbindCard() {
        val request = BaseBankRequest()
        request.user_id = UserPrefs(context).getUserId().toString()
        request.id = cardId
        // Sends the stored cardId with the user id. On success the screen switches to unbound
        // without fetching the list again.
        post("user/verify_card/unbind", request, BaseResult::class.java)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<BaseResult>(this) {
                    override fun onSuccess(result: BaseResult) {
                        view.dismissLoadingDialog()
                        view.showUnbound()
                        // This runs after showUnbound, so the unbound layout is already in place
                        // when the view is asked to refresh.
                        view.refreshOnResume()
                    }
                })
    }

    /** The card requests go to the backend as JSON (no MallService method declares them). */
    private fun <T> post(path: String, request: Any, type: Class<T>): Observable<T> =
            Observable.fromCallable { CarLib.getInstance(context).postRequest(Gson().toJson(request), path, type) }
}
