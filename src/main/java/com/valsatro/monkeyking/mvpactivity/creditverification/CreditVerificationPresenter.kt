/*
 * Drives the credit card binding screen. loadUserInfo fills the holder's name and ID number from
 * UserPrefs and colours the name inside the title; loadBindInfo shows the bank of a card already
 * bound. verifyCard strips spaces and checks the length and Luhn sum with isCardNumber. For type 1
 * it also checks the phone and posts the card with the holder's details; on success it sets
 * "APPLY_VERIFICATION_CHECK" to true and closes the activity.
 */
package com.valsatro.monkeyking.mvpactivity.creditverification

import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseBankRequest
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.UserBaseRequestBean
import com.valsatro.library.bean.UserVerifyCardResult
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.google.gson.Gson
import com.valsatro.monkeyking.network.CarLib
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Binds the verified user's credit card: the holder's name and ID number come from the login, the
 * card number is checked (15 to 19 digits, Luhn) before it is sent.
 */
class CreditVerificationPresenter(context: Context, view: CreditVerificationContract.CreditVerificationView) :
        BasePresenter<CreditVerificationContract.CreditVerificationView>(context, view) {

    fun loadUserInfo() {
        val prefs = UserPrefs(context)
        val name = prefs.getName()
        view.setUserName(name)
        view.setUserCardNumber(prefs.getIdCard())
        val title = "请绑定持卡人${name}本人的信用卡"
        // The coloured span covers the name: it starts at 6, the length of the text before the
        // name, and ends at 6 plus the name's length. A two-character name colours characters 6 to
        // 8.
        view.setUserTitle(StringUtils.colorSpan(title, ContextCompat.getColor(context, R.color.color_4270ED), 6, 6 + name.length))
    }

    /** A card bound before shows its bank. */
    fun loadBindInfo() {
        val request = UserBaseRequestBean()
        request.user_id = UserPrefs(context).getUserId().toString()
        post("user/verify_card/get_list", request, UserVerifyCardResult::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<UserVerifyCardResult>(this) {
                    override fun onSuccess(result: UserVerifyCardResult) {
                        // Only the first card counts. With none, the bank row gets 0 (hidden),
                        // otherwise 1 (shown).
                        val card = result.cards?.firstOrNull()
                        view.setBankName(card?.bank_name)
                        view.setBankVisibility(if (card == null) 0 else 1)
                    }
                })
    }

    /** type 0: the number is checked when the field is left; type 1: it is bound. */
    fun verifyCard(type: Int) {
        // Spaces are removed so that a number typed in groups of four is checked as one run of
        // digits.
        val cardId = view.getCardId().replace(" ", "")
        if (!isCardNumber(cardId)) {
            // A bad number hides the bank row, both on leaving the field and on binding.
            view.setBankVisibility(0)
            view.showToast("请输入正确的信用卡号")
            return
        }
        // Leaving the field stops after the number check, and no request is sent.
        if (type == 0) {
            return
        }
        if (!StringUtils.isPhoneNumber(view.getUserPhone())) {
            view.showToast("请输入正确的手机号")
            return
        }
        // The name and ID number are read back from the view, where loadUserInfo put them.
        val request = BindCardRequest()
        request.user_id = UserPrefs(context).getUserId().toString()
        request.acc_no = cardId
        request.name = view.getUserName()
        request.id_no = view.getUserCardNumber()
        request.phone = view.getUserPhone()
        post("user/verify_card/bind", request, BaseResult::class.java)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<BaseResult>(this) {
                    override fun onSuccess(result: BaseResult) {
                        view.dismissLoadingDialog()
                        view.showToast("绑卡成功")
                        // The bus value is set on the main thread, as observeOn ensures. The
                        // context must be an Activity for the finish call.
                        LiveDataBus.get().with("APPLY_VERIFICATION_CHECK").setValue(true)
                        (context as Activity).finish()
                    }
                })
    }

    private fun isCardNumber(number: String): Boolean {
        // Only 15 to 19 ASCII digits pass; anything else fails before the sum is taken.
        if (!number.matches(Regex("\\d{15,19}"))) return false
        var sum = 0
        // Working from the right, every second digit is doubled and 9 is taken off when the result
        // is over 9; the total must end in 0. Example: 79927398713 reversed gives 3+7+9+7+9+7 = 42
        // plus doubled 2+7+6+4+9 = 28, so 70 passes the sum, though that number is too short to
        // reach this step.
        number.reversed().forEachIndexed { i, c ->
            val d = (c - '0') * (if (i % 2 == 1) 2 else 1)
            sum += if (d > 9) d - 9 else d
        }
        return sum % 10 == 0
    }

    /** The holder's name, ID number and phone go with the card, for the backend to check them against it. */
    private class BindCardRequest : BaseBankRequest() {
        var name: String? = null
        var id_no: String? = null
        var phone: String? = null
    }

    /** The card requests go to the backend as JSON (no MallService method declares them). */
    private fun <T> post(path: String, request: Any, type: Class<T>): Observable<T> =
            Observable.fromCallable { CarLib.getInstance(context).postRequest(Gson().toJson(request), path, type) }
}
