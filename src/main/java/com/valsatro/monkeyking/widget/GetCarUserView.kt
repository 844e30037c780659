/*
 * Shows who will pick up the car (name, formatted ID number and phone) inside a ConstraintLayout,
 * or an add prompt when no identity is known. setMemberBean binds either the member passed in or
 * one built from UserPrefs, and shows or hides the user fields accordingly. The submit button
 * reads that visible state. If the name field is hidden, it asks for identity authentication;
 * otherwise it opens ChooseGetCarActivity with the stored member's id.
 */
package com.valsatro.monkeyking.widget

import android.app.AlertDialog
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.valsatro.library.bean.MemberBean
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.choosegeter.ChooseGetCarActivity
import com.valsatro.monkeyking.mvpactivity.idcardauth.authentication.AuthenticationNavigator
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.view_get_car_user.view.*

class GetCarUserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Written only by setMemberBean when given a non-null bean; the click handler reads its
    // member_id.
    var mMemberBean: MemberBean? = null

    init {
        val layoutInflaterService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root attaches the layout's views here, so the synthetic view
        // properties used by setupViews resolve only after this call.
        layoutInflaterService.inflate(R.layout.view_get_car_user, this)
        setupViews()
    }

    private fun setupViews() {

        btn_submitodr_instead_book.setOnClickListener(object: OnClickListener{
            @SensorsDataInstrumented override fun onClick(p0: View?) {
                NBSActionInstrumentation.onClickEventEnter(p0, this)

                // The name field is hidden only by loadMemberFromLocal's no-identity branch, so a
                // GONE name means no identity is known yet.
                if (view_get_car_user_name.visibility == View.GONE) {
                    ConfirmDialog.create(context)
                            .show("请先进行身份认证", "身份认证可以保障您的用车安全", "立即认证", "取消", object : DialogButtonListener {
                                override fun onClick(dialog: AlertDialog, v: View) {
                                    // Only the confirm button has a listener; cancel passes null.
                                    AuthenticationNavigator.start(context, "FROM_PAGE_ORDER_SUBMIT")
                                }

                            }, null)
                } else {
                    // Passes null when mMemberBean was never set, for example after a local
                    // fallback bind.
                    ChooseGetCarActivity.start(context, mMemberBean?.member_id)
                }
                // The enter and exit calls bracket the handler body, and trackViewOnClick then
                // reports the click.
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(p0)
            }

        })
    }

    // A null bean leaves mMemberBean unchanged and binds whatever UserPrefs holds.
    fun setMemberBean(bean: MemberBean?) {
        if (bean != null) {
            mMemberBean = bean
            bindMember(bean)
        } else {
            loadMemberFromLocal()
        }
    }

    // Falls back to the locally stored identity; hides the user fields when none is stored.
    private fun loadMemberFromLocal() {
        val loginState = UserPrefs(context)
        // A stored ID card of two characters or fewer counts as no identity; an 18-character
        // number passes.
        if (loginState.getIdCard().length > 2) {
            val member = MemberBean()
            member.name = loginState.getName()
            member.id_card_no = loginState.getIdCard()
            member.member_phone = loginState.getUid()
            // The locally built member is only displayed and is not stored in mMemberBean.
            bindMember(member)
        } else {

            view_get_car_user_name.visibility = View.GONE
            view_get_car_user_id.visibility = View.GONE
            view_get_car_user_arrow.visibility = View.GONE
            divider2.visibility = View.GONE
            view_get_car_user_phone_title.visibility = View.GONE
            view_get_car_user_phone.visibility = View.GONE
            view_get_car_user_getter_add.visibility = View.VISIBLE
        }
    }

    private fun bindMember(bean: MemberBean) {
        view_get_car_user_name.visibility = View.VISIBLE
        view_get_car_user_id.visibility = View.VISIBLE
        view_get_car_user_arrow.visibility = View.VISIBLE
        divider2.visibility = View.VISIBLE
        view_get_car_user_phone_title.visibility = View.VISIBLE
        view_get_car_user_phone.visibility = View.VISIBLE
        view_get_car_user_getter_add.visibility = View.GONE
        view_get_car_user_name.text = bean.name
        view_get_car_user_id.text = StringUtils.formatIdCardNo(bean.id_card_no)
        view_get_car_user_phone.setText(bean.member_phone)
        // Only an added person (any member_id but the account holder's 0) may edit the phone;
        // otherwise the field is disabled.
        if (bean.member_id > 0) {
            view_get_car_user_phone.isEnabled = true
            view_get_car_user_phone.updateClearIcon()
        } else {
            view_get_car_user_phone.isEnabled = false
        }
    }
}
