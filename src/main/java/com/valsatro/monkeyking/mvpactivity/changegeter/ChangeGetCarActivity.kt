/*
 * Lets the user view, edit, save or delete a person's name, ID card number and phone number.
 * Loading, saving, deleting and scanning are all handed to ChangeGetCarPresenter. The View2
 * setters fill the fields, setOriginalMember stores the baseline values, and the disable methods
 * lock fields or hide the save button, while the getters read the current input back. One shared
 * TextWatcher enables the save button only while all three fields are valid, and the back button
 * compares the fields with the baseline before leaving. Tapping the ID row asks for storage and
 * camera permissions before scanning, and the scan result comes back through onActivityResult.
 */
package com.valsatro.monkeyking.mvpactivity.changegeter

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.valsatro.library.bean.MemberBean
import com.valsatro.library.util.ValidateUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.utils.ToastUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import com.tbruyelle.rxpermissions2.RxPermissions
import com.jeremyliao.livedatabus.LiveDataBus

import kotlinx.android.synthetic.main.activity_change_get_car.*

@NBSInstrumented
class ChangeGetCarActivity : MvpBaseActivity<ChangeGetCarPresenter>(), ChangeGetCarContract.View2, View.OnClickListener {

    // These are the baseline values that onBackPressed compares against. They start empty, so
    // until setOriginalMember runs, empty fields count as unchanged and back exits without a
    // prompt.
    private var savedName: String = ""
    private var savedIdCard: String = ""
    private var savedPhone: String = ""

    companion object {
        /**
         * Launches the screen with a plain Intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangeGetCarActivity::class.java))
        }
    }

    override fun createPresenter() =
            ChangeGetCarPresenter(this, this)

    fun initParams() {
    }

    override fun initViews() {
        // The subtitle view doubles as the delete action and is handled in onClick.
        getSubTitleView().text = "删除"
    }

    override fun initData() {
        presenter.loadData(this)
    }

    override fun initListeners() {
        change_get_car_id_layout.setOnClickListener(this)
        change_get_car_save.setOnClickListener(this)
        getSubTitleView().setOnClickListener(this)
        // The same watcher is attached to all three fields, so an edit in any one of them
        // re-checks the whole form.
        change_get_car_name.addTextChangedListener(inputWatcher)
        // Name input goes through ValidateUtil's name filter and is capped at 20 characters.
        change_get_car_name.filters = arrayOf(ValidateUtil.nameFilter(), InputFilter.LengthFilter(20))
        change_get_car_id.addTextChangedListener(inputWatcher)
        change_get_car_phone.addTextChangedListener(inputWatcher)
    }

    override fun setIdLayoutVisibility(i: Int) {
        change_get_car_id_layout.visibility = i
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_get_car
    }

    override fun setSubTitleVisibility(i: Int) {
        getSubTitleView().visibility = i
    }

    override fun onBackPressed() {
        // Example: if the stored name is "A" and the user has typed "AB", the strings differ and
        // the discard dialog appears. finish() runs only when the user confirms; otherwise the
        // screen stays open with the edits.
        if (change_get_car_name.text.toString() == savedName && change_get_car_id.text.toString() == savedIdCard && change_get_car_phone.text.toString() == savedPhone) {
            super.onBackPressed()
        } else {
            ToastUtils.showDiscardDialog(this, object : ToastUtils.ConfirmCallback {
                override fun onConfirm() {
                    finish()
                }
            })
        }
    }

    // This updates only the baseline used by onBackPressed and leaves the visible fields
    // untouched.
    override fun setOriginalMember(memberBean: MemberBean) {
        savedName = memberBean.name
        savedIdCard = memberBean.id_card_no
        savedPhone = memberBean.member_phone
    }

    override fun getName(): String {
        return change_get_car_name.text.toString()
    }

    override fun getIdCard(): String {
        return change_get_car_id.text.toString()
    }

    override fun getPhone(): String {
        return change_get_car_phone.text.toString()
    }

    override fun setName(s: String?) {
        change_get_car_name.setText(s)
    }

    override fun setIdCard(s: String?) {
        change_get_car_id.setText(s)
    }

    override fun setPhone(s: String?) {
        change_get_car_phone.setText(s)
    }

    private val inputWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Save is enabled only when all three checks pass: the name is non-empty, the phone
            // passes ValidateUtil.isPhone, and the ID is exactly 18 characters. The ID must be 17
            // digits or asterisks followed by a digit, x or X, so "12345678901234567X" passes and
            // a masked number with asterisks also passes, while "1234" fails.
            change_get_car_save.isEnabled = change_get_car_name.text.toString().isNotEmpty()
                    && ValidateUtil.isPhone(change_get_car_phone.text.toString())
                    && ValidateUtil.matches("^[0-9*]{17}[0-9xX]$", change_get_car_id.text?.toString())
        }

    }

    override fun onClick(view: View?) {
        // The clicked view is compared against each stored reference in turn, and a click on any
        // other view does nothing.
        when (view) {
            change_get_car_id_layout -> {
                requestStoragePermission()
            }
            change_get_car_save -> {
                presenter.save()
            }
            getSubTitleView() -> {
                // The presenter deletes only after the user confirms the dialog.
                ToastUtils.showDeleteDialog(this, object : ToastUtils.ConfirmCallback {
                    override fun onConfirm() {
                        presenter.delete()
                    }
                })
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestStoragePermission() {
        // RxPermissions emits a single Boolean, which is true only when all three permissions are
        // granted; scanning starts only in that case.
        RxPermissions(this)
                .request(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .subscribe {
                    if (it) {
                        presenter.scanIdCard()
                    } else {
                        showToast("权限被拒绝")
                    }
                }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A request code of 1 returns at once, whatever the result code, so only other request
        // codes reach the handling below.
        if (requestCode == 1) {
            return
        }
        // codes above 1 are error codes reported by the ID card scanner
        when (resultCode) {
            Activity.RESULT_CANCELED -> {
            }
            Activity.RESULT_OK -> {
                // A successful result with no Intent is only logged; otherwise the Intent is
                // passed to the presenter to read the scan.
                if (null == data) {
                    LogUtil.log("data == null")
                    return
                }
                LogUtil.log("data == $data")
                presenter.onScanResult(data)
            }
            // Result code 34 is only logged. Each of the other listed codes shows a long toast
            // from a string resource, and codes not listed here are ignored.
            34 -> LogUtil.log("RESULT_CODE_INTENT_INPUT")
            2, 3 ->
                Toast.makeText(this, R.string.error_camera, Toast.LENGTH_LONG).show()
            4 ->
                Toast.makeText(this, R.string.license_file_not_found, Toast.LENGTH_LONG).show()
            5 ->
                Toast.makeText(this, R.string.error_wrong_state, Toast.LENGTH_LONG).show()
            6 ->
                Toast.makeText(this, R.string.license_expire, Toast.LENGTH_LONG).show()
            7 ->
                Toast.makeText(this, R.string.error_package_name, Toast.LENGTH_LONG).show()
            8 ->
                Toast.makeText(this, R.string.license_invalid, Toast.LENGTH_LONG).show()
            9 ->
                Toast.makeText(this, R.string.timeout, Toast.LENGTH_LONG).show()
            10 ->
                Toast.makeText(this, R.string.model_fail, Toast.LENGTH_LONG).show()
            11 ->
                Toast.makeText(this, R.string.model_not_found, Toast.LENGTH_LONG).show()
            12 ->
                Toast.makeText(this, R.string.error_api_key_secret, Toast.LENGTH_LONG).show()
            13 ->
                Toast.makeText(this, R.string.model_expire, Toast.LENGTH_LONG).show()
            14 ->
                Toast.makeText(this, R.string.error_server, Toast.LENGTH_LONG).show()
            20 ->
                Toast.makeText(this, R.string.network_timeout, Toast.LENGTH_LONG).show()
            21 ->
                Toast.makeText(this, R.string.invalid_arguments, Toast.LENGTH_LONG).show()
            22 ->
                Toast.makeText(this, R.string.capability_not_supported, Toast.LENGTH_LONG).show()
        }
    }

    override fun showTitle(title: String) {
        getMainTitleView().text = title
    }

    override fun disableEditAll() {
        // Disabling both the title and the field greys out the whole row. Hiding the save button
        // means the form cannot be submitted at all.
        change_get_car_name_title.isEnabled = false
        change_get_car_name.isEnabled = false

        change_get_car_id_title.isEnabled = false
        change_get_car_id.isEnabled = false

        change_get_car_phone_title.isEnabled = false
        change_get_car_phone.isEnabled = false

        change_get_car_save.visibility = View.GONE
    }

    override fun disableEditNameAndId() {
        // This matches disableEditAll for the name and ID rows, but the phone stays editable and
        // the save button stays visible.
        change_get_car_name_title.isEnabled = false
        change_get_car_name.isEnabled = false

        change_get_car_id_title.isEnabled = false
        change_get_car_id.isEnabled = false
    }

    override fun refreshAndFinish() {
        // Posts null on the CHOOSE_MEMBER_LIST_REFRESH channel so any observer of that key is told
        // to refresh before this screen closes.
        LiveDataBus.get().with("CHOOSE_MEMBER_LIST_REFRESH").setValue(null)
        finish()
    }

    override fun refreshView() {
    }

}
