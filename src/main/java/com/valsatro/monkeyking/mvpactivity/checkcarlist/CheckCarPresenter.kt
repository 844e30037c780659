/*
 * Reads the inspection type and order detail from the fragment arguments. It turns the matching
 * take-car or return-car record into display values and pushes them to the view. It also starts
 * the activities that show an inspection image or a single photo full size.
 */
package com.valsatro.monkeyking.mvpactivity.checkcarlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CheckCarBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.ValidatesBean
import com.valsatro.monkeyking.mvpactivity.showbigimage.ShowBigImageOldActivity

import java.io.Serializable

class CheckCarPresenter(context: Context, view: CheckCarContract.CheckCarView) : BasePresenter<CheckCarContract.CheckCarView>(context, view) {
    private var type: String? = null
    private var orderDetail: OrderDetailResult? = null

    fun loadArguments(bundle: Bundle?) {
        type = bundle?.getString("TYPE")
        orderDetail = bundle?.getSerializable("ORDER_DETAIL") as OrderDetailResult?
        when (type) {
            "TAKE_CAR" -> {
                val bean = orderDetail?.usage?.take_car
                // Take-car renders even with a null record, falling back to the defaults below.
                showCheckCarInfo(true, bean)
            }
            "RETURN_CAR" -> {
                val bean = orderDetail?.usage?.return_car
                // Only return-car reports missing data, and then it skips rendering entirely.
                view.isHasReturnData(bean != null)
                if (bean != null)
                    showCheckCarInfo(false, bean)
            }
        }
    }

    private fun showCheckCarInfo(isTakeCar: Boolean, bean: CheckCarBean?) {
        val milesName = if (isTakeCar) "取车里程" else "还车里程"
        val feulName = if (isTakeCar) "取车油(电)量" else "还车油(电)量"
        // A null record or null mileage gives "0KM".
        val miles = "${bean?.miles ?: 0}KM"
        // electric cars report a percentage, others a sixteenths gauge
        val feul: String = if (TextUtils.equals(orderDetail?.transmission, "ET")) {
            "${bean?.fuel ?: 0}%"
        } else {
            bean?.fuel ?: "0/16"
        }

        view.setMilesFeulView(milesName, miles, feulName, feul)
        view.setCarThingsView(bean?.accessories)
        view.setFeulFrontImgView(bean?.fuel_url, bean?.front_url)
        view.setCheckCarImagesView(isTakeCar, bean?.validates)
    }

    fun openCheckCarImage(bean: ValidatesBean?) {
        val intent = Intent(context, CheckCarImageActivity::class.java)
        intent.putExtra("VALIDATES", bean as Serializable?)
        context.startActivity(intent)
    }

    fun openBigImage(imageUrl: String?) {
        // A null or empty URL returns without starting anything, which covers taps made before the
        // photos are loaded.
        if (TextUtils.isEmpty(imageUrl))
            return
        val intent = Intent(context, ShowBigImageOldActivity::class.java)
        intent.putExtra("IMG_URI", imageUrl)
        intent.putExtra("UNNEED", "UNNEED")
        context.startActivity(intent)
    }

    companion object
}
