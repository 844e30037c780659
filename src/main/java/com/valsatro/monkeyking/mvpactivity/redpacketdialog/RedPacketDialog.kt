/*
 * A dialog fragment that asks for a phone number and an SMS code to claim a red packet, and then
 * shows either a "view now" state or sends the user to a coupon screen. It sizes itself from the
 * screen width in onCreate, and initListener later applies those sizes to the layout. Text changes
 * and button clicks are passed to RedPacketPresenter. The presenter calls back through the
 * RedPacketContract.View methods below to enable the get-code button, set its text, show the
 * image-captcha dialog and switch states. The captcha dialog is built in initListener, and
 * initEvent then registers its callbacks.
 */
package com.valsatro.monkeyking.mvpactivity.redpacketdialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.widget.ClearEditText
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.library.widget.GraphicCodeDialog
import com.valsatro.library.widget.WkButton
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.coupon.exist.CouponManageActivity
import com.valsatro.monkeyking.mvpdialog.MVPDialogFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class RedPacketDialog : MVPDialogFragment<RedPacketPresenter>(), View.OnClickListener, RedPacketContract.View {

    /**
     * Set in onCreate and read in initListener. They stay 0 until onCreate runs, and also when no
     * display is found.
     */
    private var dialogWidth = 0
    private var dialogHeight = 0
    private var display: Display? = null
    /**
     * Null until initListener builds it, so the safe calls on it elsewhere do nothing before then.
     */
    private var graphicCodeDialog: GraphicCodeDialog? = null

    override fun createPresenter(): RedPacketPresenter = newPresenter()
    override fun getLayoutId() = R.layout.dialog_red_packet
    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Transparent)
        display = (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        // Example: a 1080-pixel-wide display gives 1080 * 0.81 = 874.8, truncated to 874, and a
        // height of 874 * 1.3 = 1136.
        dialogWidth = ((display?.width ?: 0) * 0.81).toInt()
        dialogHeight = (dialogWidth * 1.3).toInt()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Taps outside do not close the dialog, so the close icon or a presenter call are the only
        // ways out.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun newPresenter() = RedPacketPresenter(requireContext(), this)

    override fun initListener() {

        // initEvent registers its callback on this instance with a safe call. If initEvent ran
        // before this line, no listener would be set.
        graphicCodeDialog = GraphicCodeDialog(requireContext()).create()

        val llRedPacketParams = ConstraintLayout.LayoutParams(dialogWidth, dialogHeight)
        view?.findViewById<LinearLayout>(R.id.ll_red_packet)?.layoutParams = llRedPacketParams

        view?.findViewById<LinearLayout>(R.id.ll_content)?.run {
            // For dialogWidth 874 the content area is 874 * 0.73 = 638 pixels tall.
            val llContentParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (dialogWidth * 0.73).toInt())
            layoutParams = llContentParams
        }

        // For dialogWidth 874 the phone and code rows are 742 wide and (874 * 0.85 * 0.15 = 111.4)
        // 111 tall. The claim button below is 699 wide.
        val itemLayoutParamsWidth = (dialogWidth * 0.85).toInt()
        val itemLayoutParamsHeight = (dialogWidth * 0.85 * 0.15).toInt()

        val phoneParams = LinearLayout.LayoutParams(itemLayoutParamsWidth, itemLayoutParamsHeight)
        phoneParams.setMargins(0, DensityUtil.dp2px(requireContext(), 18F), 0, 0)
        view?.findViewById<LinearLayout>(R.id.ll_phone)?.layoutParams = phoneParams

        val codeParams = LinearLayout.LayoutParams(itemLayoutParamsWidth, itemLayoutParamsHeight)
        codeParams.setMargins(0, DensityUtil.dp2px(requireContext(), 11F), 0, 0)
        view?.findViewById<LinearLayout>(R.id.ll_code)?.layoutParams = codeParams

        val getParams = LinearLayout.LayoutParams((dialogWidth * 0.8).toInt(), DensityUtil.dp2px(requireContext(), 41F))
        getParams.setMargins(0, 0, 0, DensityUtil.dp2px(requireContext(), 18F))
        view?.findViewById<WkButton>(R.id.home_red_pkg_get)?.layoutParams = getParams

        loadBackground("")
        // The button label embeds the deadline text from DateUtil. showCheckNow later replaces
        // this label.
        view?.findViewById<WkButton>(R.id.home_red_pkg_get)?.text = "限时领取(${DateUtil.getDeadlineText()}截止)"
    }

    override fun initEvent() {

        view?.findViewById<ImageView>(R.id.home_red_pkg_close)?.setOnClickListener(this)

        //获取手机号监听
        view?.findViewById<ClearEditText>(R.id.et_red_packet_phone)?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // While the get-code button's text, which setGetCodeText controls, contains "s",
                // the presenter receives false. Otherwise it receives true.
                if (view!!.findViewById<Button>(R.id.home_red_pkg_getcode)!!.text.toString().contains("s")) {
                    (presenter as RedPacketPresenter).onPhoneChanged(s.toString(), false)
                } else {
                    (presenter as RedPacketPresenter).onPhoneChanged(s.toString(), true)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        //提交验证码监听
        view?.findViewById<ClearEditText>(R.id.et_red_packet_code)?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                (presenter as RedPacketPresenter).onCodeChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        view?.findViewById<Button>(R.id.home_red_pkg_getcode)?.setOnClickListener(this)
        view?.findViewById<WkButton>(R.id.home_red_pkg_get)?.setOnClickListener(this)

        //注册图形验证码弹窗监听器
        graphicCodeDialog?.setListener(object :GraphicCodeDialog.Callback{
            override fun onCancel() {
                graphicCodeDialog?.dismiss()
            }

            // Tapping the captcha image asks the presenter for a code again, the same call the
            // get-code button makes.
            override fun onImageClick() {
                (presenter as RedPacketPresenter).onGetCode()
            }

            // The captcha dialog is dismissed before the entered code is handed to the presenter.
            override fun onConfirm(captchaCode: String) {
                graphicCodeDialog?.dismiss()
                (presenter as RedPacketPresenter).onGraphicCodeSubmit(captchaCode)
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.home_red_pkg_close -> dismiss() //关闭红包弹框
            R.id.home_red_pkg_getcode -> (presenter as RedPacketPresenter).onGetCode() //获取验证码
            R.id.home_red_pkg_get -> { //限时领取
                // The keyboard is hidden using the code field's window token before the presenter
                // handles the submit.
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view!!.findViewById<ClearEditText>(R.id.et_red_packet_code)!!.windowToken, 0)
                }
                (presenter as RedPacketPresenter).onSubmit(view!!.findViewById(R.id.home_red_pkg_get))
            }
        }
    }

    /**
     * Any exception thrown by show is caught and ignored, so callers never see a failure.
     */
    fun showDialog(manager: FragmentManager) {
        try {
            super.show(manager, "red_packed_dialog")
        } catch (e: Exception) {
        }

    }

    /**
     * The presenter is told first, then the fragment is dismissed. An exception from either step
     * is caught, and dismiss returns normally.
     */
    override fun dismiss() {
        try {
            (presenter as RedPacketPresenter).onDismiss()
            super.dismiss()
        } catch (e: Exception) {
        }

    }

    /**
     * Besides enabling or disabling the button, this switches its text between the red colour when
     * enabled and the grey one when disabled.
     */
    override fun setGetCodeEnabled(enabled: Boolean) {
        view?.findViewById<Button>(R.id.home_red_pkg_getcode)?.isEnabled = enabled
        if (enabled) {
            view?.findViewById<Button>(R.id.home_red_pkg_getcode)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FF3434))
        } else {
            view?.findViewById<Button>(R.id.home_red_pkg_getcode)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_999999))
        }
    }

    /**
     * A non-empty phoneError is passed to the captcha dialog as its image URI. codeError, or an
     * empty string when null, becomes its error message. The dialog is shown only if it is not
     * already showing.
     */
    override fun showErrors(phoneError: String?, codeError: String?) {

        if(!TextUtils.isEmpty(phoneError)) {
            graphicCodeDialog?.setImageUri(phoneError ?: "")
        }
        graphicCodeDialog?.setErrorMessage(codeError ?: "")
        if(graphicCodeDialog?.isShowing() == false){
            graphicCodeDialog?.show()
        }
    }

    override fun setGetCodeText(text: String) {
        view?.findViewById<Button>(R.id.home_red_pkg_getcode)?.text = text
    }

    /**
     * Both focusable flags are set before requestFocus so the code field can take focus from touch
     * mode.
     */
    override fun requestCodeFocus() {
        view?.findViewById<ClearEditText>(R.id.et_red_packet_code)?.isFocusable = true
        view?.findViewById<ClearEditText>(R.id.et_red_packet_code)?.isFocusableInTouchMode = true
        view?.findViewById<ClearEditText>(R.id.et_red_packet_code)?.requestFocus()
    }

    /**
     * The coupon screen is started before this dialog is dismissed.
     */
    override fun openCouponManage() {
        CouponManageActivity.start(requireContext())
        dismiss()
    }

    override fun showCheckNow() {
        // Posts 3 on the "ORDER_MANAGER_LIST_REFRESH" bus channel, then hides the title, phone and
        // code rows. Only the claim button stays, relabelled "view now", and clicks on it still go
        // to onSubmit.
        LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue(3)
        view?.findViewById<TextView>(R.id.content_title)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_phone)?.visibility = View.GONE
        view?.findViewById<LinearLayout>(R.id.ll_code)?.visibility = View.GONE
        view?.findViewById<WkButton>(R.id.home_red_pkg_get)?.text = "立即查看"
    }

    override fun showDownloadDialog() {
        // A one-button confirm dialog. Its button opens the store page through an ACTION_VIEW
        // intent.
        ConfirmDialog.create(requireContext()).show("温馨提示", "星河出行商家版已上线，请去应用市场下载商家版App", "立即下载", "", object : DialogButtonListener {
            override fun onClick(dialog: AlertDialog, v: View) {
                val uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.valsatro.monkeyking.manager")
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.data = uri
                startActivity(intent)
            }
        }, null)
    }

    override fun loadBackground(bg: String) {
        // The same mipmap serves as placeholder and error image, so the default background shows
        // while loading and whenever loading fails.
        Glide.with(this).load(bg).apply(RequestOptions().placeholder(R.mipmap.bg_red_packet_new).error(R.mipmap.bg_red_packet_new)).into(view!!.findViewById<ImageView>(R.id.bg_red_packet)!!)
    }

    override fun closeDialog() {
        dismiss()
    }
}
