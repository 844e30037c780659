/*
 * Presenter for the identification screen: it styles the submit button and sends a tenant auth
 * request through RetrofitHelper, reporting the result to the view.
 */
package com.valsatro.monkeyking.mvpactivity.identification

import android.content.Context
import android.widget.Button
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.TenantAuthRequest
import com.valsatro.monkeyking.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IdentificationPresenterImpl(context: Context, view: IdentificationContract.IdentificationView) : BasePresenter<IdentificationContract.IdentificationView>(context, view), IdentificationContract.IdentificationPresenter {


    /**
     * Sets the background, text colour and isEnabled together, so a disabled button also looks
     * disabled; LoginPresenterImpl uses the same logic.
     */
    fun setButtonState(button: Button, isOn: Boolean) {
        if (isOn) {
            button.setBackgroundResource(R.drawable.custom_button_select)
            button.setTextColor(context.resources.getColor(R.color.white))
            button.isEnabled = true
        } else {
            button.setBackgroundResource(R.drawable.custom_button_disable)
            button.setTextColor(context.resources.getColor(R.color.color_999999))
            button.isEnabled = false
        }
    }


    /**
     * The request runs on the io scheduler and shows the loading dialog on subscribe; the reply is
     * handled on the main thread, where success closes the dialog and passes the BaseResult to
     * showResult.
     */
    fun submitTenantAuth(tenantAuthRequest: TenantAuthRequest?) {
        RetrofitHelper.getInstance(context).apiService.applyUserAuth(RetrofitHelper.getInstance(context).buildParams(tenantAuthRequest)
        ).subscribeOn(Schedulers.io()).doOnSubscribe({ view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<BaseResult>(this) {
            override fun onSuccess(response: BaseResult) {
                view.dismissLoadingDialog()
                view.showResult(response)
            }

            // super.onError lets ResultObserver handle the failure first; the dialog is then
            // closed and showResult is not called.
            override fun onError(e: Throwable) {
                super.onError(e)
                view.dismissLoadingDialog()
            }
        })
    }


}
