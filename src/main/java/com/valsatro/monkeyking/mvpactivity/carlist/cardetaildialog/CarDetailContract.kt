/*
 * What the car detail sheet shows: its labels and a deposit description it can hide.
 */
package com.valsatro.monkeyking.mvpactivity.carlist.cardetaildialog

import com.valsatro.library.base.LoadingToastView

interface CarDetailContract {

    interface CarDetailView : LoadingToastView {
        fun showLabels(lables: ArrayList<String>)
        fun setDepositDesc(show: Boolean, desc: String)
    }
}
