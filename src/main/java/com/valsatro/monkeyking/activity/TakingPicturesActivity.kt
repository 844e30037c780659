/*
 * Drives a rental order's photo screen through three modes: pick-up photos, return confirmation,
 * and waiting on the return audit. The mode comes from fromFlag. parseIntent fills fromFlag and
 * orderDetail. initViews builds a two-page pager with the deposit page at index 0 and the photo
 * page at index 1, and refreshView picks the page, title and button for the mode. Polling
 * re-requests the order detail every POLL_INTERVAL milliseconds while pollRunning is true.
 * orderDetailCallback pushes each fresh detail into both fragments, and then either stops polling
 * or opens the audit result. After a successful return upload, the flag switches to
 * RETURN_FINISH_FLAG and polling resumes.
 */
package com.valsatro.monkeyking.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.bean.OrderDetailResult
import com.valsatro.monkeyking.fragment.DepositFragment
import com.valsatro.monkeyking.fragment.TakingPicFragment
import com.valsatro.monkeyking.util.UserManager
import com.valsatro.monkeyking.view.IOSdialog
import com.ixvevik.sineo.library.adapter.MyFragmentAdapter
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.bean.DepositBean
import com.valsatro.library.bean.OrderDetailRequest
import com.ixvevik.sineo.library.bean.TakingPicRequest
import com.ixvevik.sineo.library.bean.TakingPicResult
import com.ixvevik.sineo.library.callback.HttpCallback
import com.ixvevik.sineo.library.net.HttpRequest
import com.ixvevik.sineo.library.util.InputValidator
import com.valsatro.library.util.LogUtil
import com.ixvevik.sineo.library.widget.GeneralBottomButton
import kotlinx.android.synthetic.main.activity_taking_pictures.*

class TakingPicturesActivity : BaseActivity() {

    companion object {

        val TAKE_PIC_FLAG = "FLAG_TAKE_PIC"         //取车拍照

        val RETURN_PIC_FLAG = "FLAG_RETURN_PIC"     //确认还车

        val RETURN_FINISH_FLAG = "FLAG_RETURN_FINISH"   //还车完成

        /**
         * Sent as the upload type through actionType when the screen is in pick-up mode.
         */
        val TAKE_CAR_FLAG = "TAKE_CAR"

        val RETURN_CAR_FLAG = "RETURN_CAR"

        /**
         * Pager index of the deposit page, which is the first fragment added to the adapter.
         */
        val TYPE_NONE = 0

        /**
         * Pager index of the photo page, which is the second fragment added.
         */
        val TYPE_DEFAULT = 1

        /**
         * Milliseconds between order-detail requests; it is converted to Long for postDelayed.
         */
        val POLL_INTERVAL = 30000

    }

    // Created in initViews; initListeners reaches it through a safe call, so a null fragment gets
    // no listener.
    private var takingPicFragment: TakingPicFragment? = null

    private var depositFragment: DepositFragment? = null

    private var orderDetail: OrderDetailResult? = null

    // Holds the last DEPOSIT_FOR_ILLEGAL entry found by isIllegalDepositPaid and is never cleared,
    // so a later detail with no such deposit leaves the old value in place.
    private var illegalDeposit: DepositBean? = null

    // Controls the title, the submit action, the pager page, and the rule for stopping polling.
    private var fromFlag = TAKE_PIC_FLAG        //拍照页面从取车页面点进来的（FLAG_TAKE_PIC）

    // Taken once from the intent's order detail; polling and onNewIntent do not update it.
    private var orderId: String? = null

    // Set only by refreshView in pick-up or return mode, and stays null until one of them runs.
    private var actionType: String? = null

    // Stays null until the photo fragment first reports; onBackPressed uses null to skip the exit
    // prompt.
    private var picPaths: List<String>? = null

    // When non-empty, a status code of 1 in finish mode stops polling without opening the audit
    // result.
    private var fromSucc: String? = null

    // pollRunnable checks this on every run, so clearing it ends the loop at the next run instead
    // of removing the callback already posted.
    private var pollRunning = false

    // The no-argument Handler binds to the looper of the thread that constructs the activity.
    private val handler = Handler()

    // Parses the intent as a side effect; the other init methods read fromFlag and orderDetail, so
    // they depend on this having run first.
    override fun getLayoutId(): Int {
        this.parseIntent()
        return R.layout.activity_taking_pictures
    }

    // In pick-up mode, an existing take_car_image means the photos are only being viewed. In
    // finish mode, refreshView replaces this title with 确认还车 when the status code is 2.
    override fun initTitle() {
        mainTitle.text =
                if (fromFlag == TAKE_PIC_FLAG) {
                    if (orderDetail?.take_car_image == null) "拍摄照片" else "取车照片"
                } else if (fromFlag == RETURN_PIC_FLAG) {
                    "确认还车"
                } else if (fromFlag == RETURN_FINISH_FLAG) {
                    "还车照片"
                } else {
                    "拍摄照片"
                }
    }

    override fun initViews() {
        // The button stays disabled until the photo fragment reports every slot filled or the
        // deposit fragment reports an action.
        goSubmit.disableButton()

        val fragmentPagerAdapter = MyFragmentAdapter(supportFragmentManager)

        depositFragment = DepositFragment()
        val depositArgument = Bundle()
        depositArgument.putString("fromFlag", fromFlag)
        depositArgument.putSerializable("OrderDetail", orderDetail)
        depositFragment?.arguments = depositArgument
        fragmentPagerAdapter.addFragment(depositFragment)

        takingPicFragment = TakingPicFragment()
        val takePicArgument = Bundle()
        takePicArgument.putString("fromFlag", fromFlag)
        takePicArgument.putSerializable("OrderDetail", orderDetail)
        takingPicFragment?.arguments = takePicArgument
        fragmentPagerAdapter.addFragment(takingPicFragment)

        // A limit of 2 keeps both pages alive, so neither fragment is destroyed when the user
        // swipes.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = fragmentPagerAdapter

        refreshView(fromFlag, orderDetail)
    }

    override fun initListeners() {
        goSubmit.setListener(object : GeneralBottomButton.OnSubmitListener {
            override fun onSubmit() {
                // Pick-up mode uploads directly. Return mode uploads only when the illegal deposit
                // is paid, and otherwise opens payment for it. Any other mode does nothing.
                if (fromFlag == TAKE_PIC_FLAG) {
                    uploadPictures()
                } else if (fromFlag == RETURN_PIC_FLAG) {
                    if (isIllegalDepositPaid(orderDetail)) {
                        uploadPictures()
                    } else {
                        startActivity(Intent(this@TakingPicturesActivity, PaymentsPlatformActivity::class.java).apply {
                            putExtra("flag_cashier_desk", "DEPOSIT_FOR_ILLEGAL")
                            putExtra("OrderDetail", orderDetail)
                            putExtra("where are you from", "TakingPic")
                        })

                    }
                }
            }
        })

        takingPicFragment?.setPicsListener(object : TakingPicFragment.PicsListener {
            override fun onPicsChanged(array: Array<String>) {
                picPaths = array.toList()
                // all() is true for an empty array, so zero slots enables the button. For example,
                // ["a", ""] gives false and disables it.
                val b = array.all { !TextUtils.isEmpty(it) }
                LogUtil.log("b = $b")
                if (b) {
                    runOnUiThread { goSubmit.enableButton() }
                } else {
                    runOnUiThread { goSubmit.disableButton() }
                }
            }
        })

        depositFragment?.setDepositListener(object : DepositFragment.DepositListener {
            override fun onAction() {
                // Enables submit whatever the picture state is.
                runOnUiThread { goSubmit.enableButton() }
            }
        })

    }

    override fun initData() {
        // The first request goes out immediately because startPolling uses post instead of
        // postDelayed.
        startPolling()
    }

    override fun initExtras() {
    }

    private fun parseIntent() {
        // A missing extra becomes the string "null", which matches no flag constant, so the
        // fallback branches apply.
        fromFlag = intent?.getStringExtra("FLAG_TAKING_PIC").toString()
        orderDetail = intent?.getSerializableExtra("KEY_ORDER_DETAIL")
                as OrderDetailResult
        orderId = orderDetail?.orderid
        fromSucc = intent?.getStringExtra("fromSucc")
    }

    // The response is handled by orderDetailCallback, which decides whether polling continues.
    private fun requestOrderDetail() {
        LogUtil.log("orderDetail ------------------------------------ coming")
        val orderDetailRequest = HttpRequest(this, OrderDetailResult::class.java)
        orderDetailRequest.setCallback(orderDetailCallback)
        val orderDetailBean = OrderDetailRequest()
        orderDetailBean.orderid = orderId
        orderDetailBean.uid = UserManager.getInstance().getUid()
        orderDetailRequest.send(orderDetailBean)
    }

    private fun startPolling() {
        LogUtil.log("isPollRunning=" + isPollRunning())
        if (!pollRunning) {
            pollRunning = true
            // Removing any pending run before posting prevents two loops from running together.
            handler.removeCallbacks(pollRunnable)
            handler.post(pollRunnable)
        }
    }

    private var pollRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isPollRunning()) {
                // The runnable reposts itself before the request, so the next cycle is scheduled
                // whether or not the request succeeds.
                getHandler().postDelayed(this, POLL_INTERVAL.toLong())
                LogUtil.log("loop--------------------POLL_TIME.toLong() = " + POLL_INTERVAL.toLong())
                LogUtil.log("isPollRunning = " + isPollRunning())
                requestOrderDetail()
            }
        }
    }

    private fun openAuditResult(orderDetailResult: OrderDetailResult) {
        LogUtil.log("AuditResultActivity-------------------------------")
        val intent = Intent(this, AuditResultActivity::class.java)
        // A missing return image passes 0 as AuditCode. The activity then finishes, so it does not
        // stay under the audit screen.
        val auditCode = orderDetailResult.return_car_image?.status_code ?: 0
        intent.putExtra("AuditCode", auditCode)
        intent.putExtra("OrderResult", orderDetailResult)
        startActivity(intent)
        finish()
    }

    fun setPollRunning(pollRunning: Boolean) {
        this.pollRunning = pollRunning
    }

    fun isPollRunning() = pollRunning

    fun getHandler() = handler

    // Code "0" in pick-up mode returns RESULT_OK with KEY_TAKING_PIC set to SUCC. In return mode
    // it shows the approval time and waits for the dialog to be acknowledged. Any other code, or a
    // failure, offers a retry.
    private val uploadCallback = object : HttpCallback {
        override fun onSuccess(bean: Any?) {
            bean as TakingPicResult
            val result = bean.code
            when (result) {
                "0" -> {
                    if (fromFlag == TAKE_PIC_FLAG) {
                        showToast("提交成功！")
                        val i = Intent()
                        i.putExtra("KEY_TAKING_PIC", "SUCC")
                        setResult(Activity.RESULT_OK, i)
                        finish()
                    } else {
                        val auditMsgsOld = "预计" + bean.approve_time + "完成审核"
                        // 2 and length-4 bound approve_time between the two-character prefix and
                        // the four-character suffix. For example, with 18:00 the string has length
                        // 11, so it spans 2 to 7.
                        val auditMsgs = InputValidator.highlight(auditMsgsOld, ContextCompat.getColor(this@TakingPicturesActivity, R.color.color_6), 2, auditMsgsOld.length - 4)
                        findViewById<TextView>(R.id.auditStatus)!!.text = auditMsgs

                        IOSdialog.AlertDialog(this@TakingPicturesActivity).builder().setCancelable(false)
                                .setTitle("提交成功！").setMsg(bean.tips, true).setPositiveButton("我知道了", View.OnClickListener {
                                    fromFlag = RETURN_FINISH_FLAG
                                    LogUtil.log("upLoadPicModel,onPolling")
                                    // Polling had stopped after the first return-mode detail, so
                                    // this restarts it in finish mode.
                                    startPolling()
                                }).show()
                    }
                }
                else -> {
                    showRetryDialog()
                }
            }
        }

        override fun onFailure(errorCode: Int) {
            showRetryDialog()
        }
    }

    // Pick-up mode shows the photo page, and shows submit only before any take_car_image exists.
    // Return mode shows the photo page when the deposit is paid, and otherwise the deposit page
    // with a pay label. Finish mode hides submit and shows the audit text only for status 2.
    private fun refreshView(flag: String?, orderDetail: OrderDetailResult?) {
        if (flag == TAKE_PIC_FLAG) {
            actionType = TAKE_CAR_FLAG
            viewPager.setCurrentItem(TYPE_DEFAULT)
            goSubmit.visibility = if (orderDetail?.take_car_image == null) View.VISIBLE else View.GONE
            goSubmit.setText("提交")
        } else if (flag == RETURN_PIC_FLAG) {
            actionType = RETURN_CAR_FLAG
            val isDepositPaid = isIllegalDepositPaid(orderDetail)
            viewPager.setCurrentItem(if (isDepositPaid) TYPE_DEFAULT else TYPE_NONE)
            goSubmit.setText(if (isDepositPaid) "提交" else "立即支付")
        } else if (flag == RETURN_FINISH_FLAG) {
            viewPager.setCurrentItem(TYPE_DEFAULT)
            // Posted through runOnUiThread.
            runOnUiThread { goSubmit.visibility = View.GONE }
            LogUtil.log("result?.return_car_image?.status_code =" + orderDetail?.return_car_image?.status_code)
            when (orderDetail?.return_car_image?.status_code) {
                0, 1 -> {
                    findViewById<TextView>(R.id.auditStatus)!!.visibility = View.GONE
                }
                2 -> {
                    LogUtil.log("auditStatus.visibility")
                    mainTitle.text = "确认还车"
                    findViewById<TextView>(R.id.auditStatus)!!.visibility = View.VISIBLE
                    val auditMsgsOld = "预计" + orderDetail.return_car_image?.approve_time + "完成审核"
                    val auditMsgs = InputValidator.highlight(auditMsgsOld, ContextCompat.getColor(this@TakingPicturesActivity, R.color.color_6), 2, auditMsgsOld.length - 4)
                    findViewById<TextView>(R.id.auditStatus)!!.text = auditMsgs
                }
            }
        } else {
            viewPager.setCurrentItem(TYPE_DEFAULT)
            goSubmit.visibility = View.GONE
        }
    }

    private fun isIllegalDepositPaid(orderDetail: OrderDetailResult?): Boolean {

        // A null detail or null deposit list skips the scan, and the result then rests on any
        // earlier illegalDeposit; if there is none, the deposit counts as unpaid.
        orderDetail?.let {
            it.deposit?.filter {
                TextUtils.equals(it.type, "DEPOSIT_FOR_ILLEGAL")
            }?.forEach {
                //取最后一条违章押金
                illegalDeposit = it
            }
        }
        // Only status_code 0 counts as paid.
        return illegalDeposit?.status_code == 0
    }

    override fun onBackPressed() {
        // Polling is stopped before the branches. Leaving with no pictures reported skips the
        // prompt. Once a return image exists, the order detail page opens instead.
        setPollRunning(false)
        if (picPaths == null) {
            super.onBackPressed()
        } else {
            if (orderDetail?.return_car_image == null) {
                IOSdialog.AlertDialog(this).builder().setCancelable(false).setTitle("温馨提示").setMsg("尚未完成拍照操作，是否退出？", true)
                        .setNegativeButton("取消", View.OnClickListener { }).setPositiveButton("确认", View.OnClickListener {
                            callSuperOnBackPressed()
                        }).show()
            } else {
                val intent = Intent(this, OrderDetailActivity::class.java)
                intent.putExtra("ORDER_ID", orderDetail?.orderid)
                startActivity(intent)
                callSuperOnBackPressed()
            }
        }
    }

    // Lets the dialog's listener lambda reach the base back handling.
    private fun callSuperOnBackPressed() {
        super.onBackPressed()
    }

    private fun uploadPictures() {
        val uploadPicRequest = HttpRequest(this, TakingPicResult::class.java)
        uploadPicRequest.setCallback(uploadCallback)
        val uploadPicBean = TakingPicRequest()
        // Uses orderId from the intent; if the photo fragment never reported, pics is null.
        uploadPicBean.order_id = orderId
        uploadPicBean.type = actionType
        uploadPicBean.pics = picPaths
        uploadPicRequest.send(uploadPicBean)
    }

    private fun showRetryDialog() {
        IOSdialog.AlertDialog(this).builder().setCancelable(false).setTitle("提交失败")
                .setMsg("照片提交失败，是否重试？", true).setNegativeButton("取消", View.OnClickListener {
                }).setPositiveButton("重试", View.OnClickListener {
                    // Retry resends with whatever the fields hold at that moment.
                    uploadPictures()
                }).show()
    }

    // Pick-up and return modes stop polling after the first good detail. Finish mode stops on
    // status 0 or 1 and opens the audit result, except status 1 when fromSucc is set. Other
    // statuses, non-"0" codes and failures leave the runnable's reposted cycle in place.
    private val orderDetailCallback = object : HttpCallback {
        override fun onSuccess(bean: Any) {
            bean as OrderDetailResult
            when (bean.code) {
                "0" -> {
                    LogUtil.log("orderDetail ------------------------------------ SUCC")
                    orderDetail = bean
                    // Both fragments get the new detail before refreshView, so pager pages and the
                    // button agree.
                    takingPicFragment?.updateOrderDetail(bean, fromFlag)
                    depositFragment?.setOrderDetail(bean)
                    refreshView(fromFlag, bean)
                    LogUtil.log("orderDetail ------------------------------------ fromFlag=$fromFlag")
                    if (fromFlag == TAKE_PIC_FLAG) {
                        setPollRunning(false)
                    } else if (fromFlag == RETURN_PIC_FLAG) {
                        setPollRunning(false)
                    } else if (fromFlag == RETURN_FINISH_FLAG) {
                        when (bean.return_car_image?.status_code) {
                            0 -> {
                                setPollRunning(false)
                                openAuditResult(bean)
                            }
                            1 -> {
                                setPollRunning(false)
                                if (TextUtils.isEmpty(fromSucc))
                                    openAuditResult(bean)
                            }
                        }

                    }
                }
                else -> showToast(bean.msg)
            }
        }

        override fun onFailure(errorCode: Int) {
            LogUtil.log("orderDetail ------------------------------------ getCodeBeanFail")
        }
    }

    // Acts only when the extra "onNewIntent" equals "onNewIntent". It replaces orderDetail and
    // requests once; it does not restart polling.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            if (it.getStringExtra("onNewIntent") == "onNewIntent") {
                orderDetail = intent.getSerializableExtra("OrderDetail") as OrderDetailResult?
                goSubmit.disableButton()
                requestOrderDetail()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any callback already posted still runs once, sees the flag off, and does not repost.
        setPollRunning(false)
    }


}
