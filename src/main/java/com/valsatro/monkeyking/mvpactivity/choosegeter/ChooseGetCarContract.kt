/*
 * Declares the pick-up person chooser: the member id to tick, the agreement page set up in a web
 * view, and the member list, whose first row is a title row.
 */
package com.valsatro.monkeyking.mvpactivity.choosegeter

import com.valsatro.library.base.LoadingToastView
import com.valsatro.library.bean.MemberBean
import com.valsatro.library.widget.ProgressWebView

interface ChooseGetCarContract {

    interface ChooseGetCarView : LoadingToastView {
        fun configureWebView(url: String?, webViewListener: ProgressWebView.ActionListener)
        fun getDefaultMemberId(): Int
        fun showMemberList(memberList: ArrayList<MemberBean>)
    }
}
