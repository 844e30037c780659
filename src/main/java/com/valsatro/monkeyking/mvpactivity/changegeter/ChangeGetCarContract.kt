/*
 * Declares the pick-up person form. The getters return the typed name, ID number and phone, the
 * setters fill them, and the disable calls lock fields for the account holder or for a verified
 * person.
 */
package com.valsatro.monkeyking.mvpactivity.changegeter

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.MemberBean

interface ChangeGetCarContract {

    interface View2 : LoadingToastView {
        fun setIdLayoutVisibility(i: Int)
        fun setSubTitleVisibility(i: Int)
        fun setOriginalMember(memberBean: MemberBean)
        fun getName(): String
        fun getIdCard(): String
        fun getPhone(): String
        fun setName(s: String?)
        fun setIdCard(s: String?)
        fun setPhone(s: String?)
        fun showTitle(title: String)
        fun disableEditAll()
        fun disableEditNameAndId()
        fun refreshAndFinish()
        fun refreshView()
    }
}
