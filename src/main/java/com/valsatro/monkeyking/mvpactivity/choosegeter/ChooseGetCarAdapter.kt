/*
 * Displays a header row with ID-card scan and add actions, followed by one row per `MemberBean`
 * showing name, ID number, phone and an authorization-status icon, and lets the user pick exactly
 * one of them. Tapping a row checks its status, may show a `ConfirmDialog`, then calls
 * `selectGetter`, which moves the single check mark and reports the bean through
 * `OnGetterSelectedListener`. The dialog text and web-view listener come from `configure`, so
 * calling it before rows are tapped gives the dialog its content. Adding and editing both open
 * `ChangeGetCarActivity`, and the bean (or null) is posted on a shared `LiveDataBus` channel.
 */
package com.valsatro.monkeyking.mvpactivity.choosegeter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.bean.MemberBean
import com.valsatro.library.listeners.ClickListener
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.library.widget.ProgressWebView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.changegeter.ChangeGetCarActivity
import com.valsatro.monkeyking.mvpactivity.idcardauth.IdCardActivity
import com.valsatro.monkeyking.utils.ToastUtils
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * The `context` must be a `BaseActivity` for `scanIdCard` to work, because it is cast directly
 * there.
 */
class ChooseGetCarAdapter(val context: Context) : EasyRecyclerViewAdapter() {
    // 选中取车人时的回调
    private var selectedListener: OnGetterSelectedListener? = null
    // 勾选取车人的协议提示
    private var tipText: String? = null
    /**
     * Forwarded unchanged to `ConfirmDialog` whenever a row with a positive member id is tapped.
     */
    private var webViewListener: ProgressWebView.ActionListener? = null

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // Any view type other than 0 or 1 binds nothing.
        when (getRecycleViewItemType(position)) {
            0 -> bindTitleHolder(holder)
            1 -> bindUserHolder(holder, position)
        }
    }

    override fun getRecycleViewItemType(position: Int): Int {
        // Position 0 is always the title row and every other position a user row. These values
        // index the layouts returned by `getItemLayouts()`.
        return if (position == 0) 0 else 1
    }

    private fun bindTitleHolder(holder: EasyRecyclerViewHolder?) {
        // 身份证上传
        val mIdLayout = holder?.findViewById<LinearLayout>(R.id.item_choose_get_car_id)
        // 新增
        val mAddLayout = holder?.findViewById<LinearLayout>(R.id.item_choose_get_car_add)

        mIdLayout?.setOnClickListener {
            // The limit toast shows only when `getList()` has more than 10 entries, so at exactly 10 the
            // scan still opens.
            if (getList().size > 10) {
                ToastUtils.showMemberLimitToast(context)
            } else {
                scanIdCard()
            }
        }

        mAddLayout?.setOnClickListener {
            if (getList().size > 10) {
                ToastUtils.showMemberLimitToast(context)
            } else {
                ChangeGetCarActivity.start(context)
                // The null value on this channel marks a new entry. The edit icon posts the tapped
                // bean on the same channel instead.
                LiveDataBus.get().with("CHANGE_GETTER_MEMBER_BEAN").setValue(null)
            }
        }
    }

    private fun bindUserHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // 背景
        val mLayout = holder?.findViewById<ConstraintLayout>(R.id.item_choose_get_car_layout)
        // 用户名
        val mUserNameTv = holder?.findViewById<TextView>(R.id.item_choose_get_car_user_name)
        // 身份证号码
        val mUserIdTv = holder?.findViewById<TextView>(R.id.item_choose_get_car_user_id)
        // 手机号
        val mUserPhoneTv = holder?.findViewById<TextView>(R.id.item_choose_get_car_user_phone)
        // 勾选框
        val mSelectIv = holder?.findViewById<CheckBox>(R.id.item_choose_get_car_check)
        // 状态
        val mStateIv = holder?.findViewById<ImageView>(R.id.item_choose_get_car_user_state)
        // 编辑
        val mEditIv = holder?.findViewById<ImageView>(R.id.item_choose_get_car_edit)

        // The bean is read at the same index as the adapter position, so list entries line up with
        // rows one to one.
        val mItem = getList()[position] as MemberBean

        // Member id 0 hides the edit icon with INVISIBLE rather than GONE, so the row layout keeps
        // its spacing.
        if (mItem.getMember_id() == 0) {
            mEditIv?.visibility = View.INVISIBLE
        } else {
            mEditIv?.visibility = View.VISIBLE
        }

        // 用户名
        mUserNameTv?.text = mItem.getName()
        // 身份证号码
        val temp = mItem.getId_card_no()
        mUserIdTv?.text = temp
        // 手机号
        mUserPhoneTv?.text = mItem.getMember_phone()
        // 认证状态
        val types = mItem.getAuth_status()

        // Only the two listed values get their own icons. Any other status, null included, shows
        // the failure icon.
        when (types) {
            "USER_AUTHED" -> {
                // 已认证
                mStateIv?.setImageResource(R.mipmap.rental_mine_state_true)
            }
            "USER_AUTHING" -> {
                // 认证中
                mStateIv?.setImageResource(R.mipmap.rental_mine_state_ing)
            }
            else -> {
                // 未通过
                mStateIv?.setImageResource(R.mipmap.rental_mine_state_fail)
            }
        }

        mEditIv?.setOnClickListener {
            ChangeGetCarActivity.start(context)
            LiveDataBus.get().with("CHANGE_GETTER_MEMBER_BEAN").setValue(mItem)
        }

        // The check state is taken from the bean on every bind, so recycled holders never show a
        // stale check mark.
        mSelectIv?.isChecked = mItem.isCheck()

        mLayout?.setOnClickListener {
            // 未认证,黑名单
            if (mItem.getAuth_status() == "USER_NOAUTH" || mItem.getAuth_status() == "USER_BLACKLIST") {
                Toast.makeText(context, "当前用户状态暂不允许被选为取车人~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val tips = tipText ?: ""
            // An added person (any member id but the account holder's 0) gets the `ConfirmDialog`
            // (text is `tipText`, or empty if `configure` was never called) before selection. The
            // account holder is selected at once.
            if (mItem.getMember_id() > 0) {
                ConfirmDialog.create(context).show(tips, object : ClickListener {
                    override fun onClick() {
                        selectGetter(mItem)
                    }
                }, webViewListener)
            } else {
                selectGetter(mItem)
            }
        }
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_choose_get_car_title, R.layout.item_choose_get_car_user)
    }

    /**
     * Only one listener is kept, so a second call replaces the first.
     */
    fun setOnBaseLayoutClickListener(listener: OnGetterSelectedListener) {
        selectedListener = listener
    }

    /**
     * 下单弹窗协议
     */
    fun configure(tips: String?, listener: ProgressWebView.ActionListener) {
        // A null `tips` is allowed and makes the dialog show an empty string.
        tipText = tips
        webViewListener = listener
    }

    @SuppressLint("CheckResult")
    private fun scanIdCard() {
        // A context that is not a `BaseActivity` throws `ClassCastException` here, before any
        // permission is requested.
        val action = context as BaseActivity

        // The single boolean emitted here is true only when all three permissions are granted. One
        // denial leads to the "权限被拒绝" toast.
        RxPermissions(action).request(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA").subscribe { aBoolean ->
            if (aBoolean!!) {
                val open = Intent(context, IdCardActivity::class.java)
                open.putExtra("extra_scan_mode", 1)
                open.putExtra("extra_scan_side", 1)
                open.putExtra("extra_key_require", 63)
                open.putExtra("ID_CARD_FROM", "ID_CARD_FROM_MEMBER")
                // The scan result comes back to the hosting activity's `onActivityResult` with
                // request code 2, not to this adapter.
                action.startActivityForResult(open, 2)
            } else {
                Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 选择取车人
     */
    private fun selectGetter(bean: MemberBean) {
        // Clearing every bean first keeps at most one checked. For example, with three members
        // where the first is checked, tapping the third leaves only the third checked.
        for (item in getList()) {
            (item as MemberBean).setCheck(false)
        }
        bean.setCheck(true)
        // The whole list is rebound, because the previously checked row can be anywhere in the
        // list.
        notifyDataSetChanged()
        // The listener runs after the check marks are updated, so it sees the new selection state.
        selectedListener?.onGetterSelected(bean)
    }

    /**
     * Implemented by the host screen to receive the chosen bean. It is called once per confirmed
     * selection.
     */
    interface OnGetterSelectedListener {
        fun onGetterSelected(bean: MemberBean)
    }
}
