/*
 * Shows a payment QR code for an order deposit and keeps checking until that deposit is paid.
 * initData reads the order id, amount, pay type and available methods from the intent, reveals the
 * matching radio buttons, checks one and requests payment data; the returned code_url or url is
 * drawn as a QR bitmap. OrderDetailTask then polls the order detail, and handleDeposit either
 * returns RESULT_CANCELED with the deposit status name or schedules another poll. The payMethod
 * field holds the latest selection so stale payment responses are dropped, and the finished flag
 * stops the polling once the screen is closing.
 */
package com.valsatro.monkeyking.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.DepositBean
import com.valsatro.monkeyking.bean.OrderDetailEntity
import com.valsatro.monkeyking.bean.OrderDetailResult
import com.valsatro.monkeyking.bean.OrderPayResult
import com.valsatro.monkeyking.network.CarLib
import com.valsatro.monkeyking.util.ErrorHandler
import com.valsatro.monkeyking.util.UserManager
import com.ixvevik.sineo.library.bean.PayMethodAvaiBean
import com.ixvevik.sineo.library.bean.OrderPayRequest
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.net.HttpRequest
import com.valsatro.library.util.QrCodeUtil
import com.valsatro.library.util.ToastUtil2
import com.ixvevik.sineo.library.callback.HttpCallback

class QRCodePayActivity : BaseActivity() {
    private val self = this

    private var payButton: Button? = null
    /**
     * 支付方式
     */
    private val wxPayType: Int = 6
    private val aliPayType: Int = 7
    private val unionPayType: Int = 12

    /**
     * Gap between order-detail polls scheduled by handleDeposit, in milliseconds.
     */
    private val delayMillis: Long = 5000

    private var orderId: String?=null
    private var amount: Float?=null
    /**
     * Deposit kind from the intent, compared with depositCarType (1) or depositIllegalType (2); it
     * is sent as pay_type and decides which deposit entry handleOrderDetail watches.
     */
    private var payType: Int = 0

    private var apiClient: CarLib? = null

    /**
     * Background side is 83% of screen width and the QR image 55%; a 1080 px wide screen gives
     * 1080*83/100 = 896 and 1080*11/20 = 594 with integer division.
     */
    private var qrCodeWidth: Int = 0
    private var qrCodeSize: Int = 0

    /**
     * Method of the most recent requestPayment call; a payment response is only shown when it was
     * made for this method.
     */
    private var payMethod = 0

    /**
     * Set by finish and onBackPressed; handleDeposit checks it so no poll is scheduled and finish
     * is not repeated after the screen closes.
     */
    private var finished = false


    /**
     * Description of the union-pay entry, shown in brackets in pre_tv only while union pay is
     * selected.
     */
    private var description: String? = ""


    /**
     * Intent extra keys and type codes shared with callers; the setters are private, so other
     * classes can only read them.
     */
    companion object {
        var orderIdKey = "order_id"
            private set
        var amountKey = "amount"
            private set
        var payTypeKey = "pay_type"
            private set
        var payMethodAvaiKey = "pay_method_avai"
            private set

        var depositCarType = 1 //车辆预授权
            private set
        var depositIllegalType = 2 //违章预授权
            private set
        var depositStatusNameKey = "deposit_status_name"
            private set
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qrcode_pay
    }

    override fun initViews() {
        payButton = findViewById<View>(R.id.btn_pay) as Button
    }

    override fun initTitle() {

    }

    override fun initExtras() {
    }

    override fun initListeners() {
        (findViewById<View>(R.id.select_rg) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            // Each selection requests a fresh QR code for the chosen method.
            override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                when (i) {
                    R.id.btn_0 -> requestPayment(unionPayType)
                    R.id.btn_1 -> requestPayment(wxPayType)
                    R.id.btn_2 -> requestPayment(aliPayType)
                }
                //只有银联才提示“微信，支付宝”
                if (i == R.id.btn_0) {
                    if (null != description) {
                        (findViewById<View>(R.id.pre_tv) as TextView).text = "（" + description + "）"
                    }
                } else {
                    (findViewById<View>(R.id.pre_tv) as TextView).text = ""
                }
            }
        })
    }

    override fun initData() {

        if (payButton != null) {
            payButton!!.text = "收款码"
        }

        val width = windowManager.defaultDisplay.width
        qrCodeWidth = width * 83 / 100
        qrCodeSize = width * 11 / 20

        (findViewById<View>(R.id.qrcode_bg1) as LinearLayout).layoutParams = LinearLayout.LayoutParams(qrCodeWidth, qrCodeWidth)
        (findViewById<View>(R.id.qrcode_bg2) as LinearLayout).layoutParams = LinearLayout.LayoutParams(qrCodeWidth, qrCodeWidth / 5)
        (findViewById<View>(R.id.img_qrcode) as ImageView).layoutParams = LinearLayout.LayoutParams(qrCodeSize, qrCodeSize)

        setButtonIcon(findViewById<View>(R.id.btn_0) as RadioButton, R.drawable.selector_bankcard)
        setButtonIcon(findViewById<View>(R.id.btn_1) as RadioButton, R.drawable.selector_wx)
        setButtonIcon(findViewById<View>(R.id.btn_2) as RadioButton, R.drawable.selector_alipay)

        orderId = intent.getStringExtra(orderIdKey)
        amount = intent.getFloatExtra(amountKey, 0f)
        payType = intent.getIntExtra(payTypeKey, 0)
        val payMethodAvai = intent.getSerializableExtra(payMethodAvaiKey) as ArrayList<PayMethodAvaiBean>
        if (payType == depositCarType) {
            (findViewById<View>(R.id.deposit_tv) as TextView).text = "请支付车辆押金"
        } else if (payType == depositIllegalType) {
            (findViewById<View>(R.id.deposit_tv) as TextView).text = "请支付违章押金"
        }
        (findViewById<View>(R.id.amount_tv) as TextView).text = " ¥" + amount?.toInt()

        // Each available method makes its button visible; the union-pay entry also stores its
        // description, falling back to an empty string.
        val size = payMethodAvai.size
        for (i in 0..size - 1) {
            val payMethod = payMethodAvai[i]

            val id = payMethod?.id
            if (id == PayMethodAvaiBean.UNIONPAY) {
                (findViewById<View>(R.id.btn_0) as RadioButton).visibility = View.VISIBLE

                if (payMethod != null) {
                    description = payMethod.description ?: ""
                } else {
                    description = ""//清空
                }
            } else if (id == PayMethodAvaiBean.WECHATPAY) {
                (findViewById<View>(R.id.btn_1) as RadioButton).visibility = View.VISIBLE
            } else if (id == PayMethodAvaiBean.ALIPAY) {
                (findViewById<View>(R.id.btn_2) as RadioButton).visibility = View.VISIBLE
            }
        }

        // Initial selection prefers union pay, then WeChat, then Alipay, and requests a QR code
        // for that method.
        if ((findViewById<View>(R.id.btn_0) as RadioButton).visibility == View.VISIBLE) {
            (findViewById<View>(R.id.btn_0) as RadioButton).isChecked = true

            if (null != description) {
                (findViewById<View>(R.id.pre_tv) as TextView).text = "（" + description + "）"
            }
            requestPayment(unionPayType)
        } else if ((findViewById<View>(R.id.btn_1) as RadioButton).visibility == View.VISIBLE) {
            (findViewById<View>(R.id.btn_1) as RadioButton).isChecked = true
            requestPayment(wxPayType)
        } else {
            (findViewById<View>(R.id.btn_2) as RadioButton).isChecked = true
            requestPayment(aliPayType)
        }

        // Starts the deposit polling loop after the first payment request.
        loadOrderDetail()
    }

    /**
     * Scales the icon bounds to three quarters of its intrinsic size, for example 64x64 to 48x48,
     * and places it above the button text.
     */
    private fun setButtonIcon(rb: RadioButton, drawableID: Int) {
        val drawable0 = resources.getDrawable(drawableID)
        drawable0.setBounds(0, 0, drawable0.intrinsicWidth * 3 / 4, drawable0.intrinsicHeight * 3 / 4)
        rb.setCompoundDrawables(null, drawable0, null, null)
    }

    private fun showQrCode(code: String?) {
        // A null code is drawn as an empty string at qrCodeSize square.
        val bitmap = QrCodeUtil.createQrCode(code ?: "", qrCodeSize, qrCodeSize)
        (findViewById<View>(R.id.img_qrcode) as ImageView).setImageBitmap(bitmap)
    }

    /**
     * Shared response handler: with code "0" it takes code_url for WeChat and url for Alipay and
     * union pay; any other code shows msg as a toast.
     */
    private val callback = object : HttpCallback {
        override fun onSuccess(t: Any) {
            hideLoading()
            val result:OrderPayResult = t as OrderPayResult
            if (result != null) {
                if (result.code == "0") {
                    if (payMethod == wxPayType) {
                        showQrCode(result.code_url)
                    } else if (payMethod == aliPayType) {
                        showQrCode(result.url)
                    } else if (payMethod == unionPayType) {
                        showQrCode(result.url)
                    }
                } else {
                    showToast(result.msg)
                }
            }
        }

        override fun onFailure(errCode: Int) {
            handleError(errCode)
            hideLoading()
        }

    }
    /**
     * 请求支付数据
     */
    private fun requestPayment(payMethod: Int) {
        // Each request gets its own wrapper callback that captures the method it was made for.
        val request = HttpRequest(this, OrderPayResult::class.java)
        request.setCallback(object : HttpCallback {
            override fun onSuccess(t: Any) {
                // If the user switched methods meanwhile, the reply only hides the loading
                // indicator; choosing WeChat (6) then Alipay (7) makes the WeChat reply compare 7
                // with 6 and be dropped.
                if (this@QRCodePayActivity.payMethod == payMethod) callback.onSuccess(t) else hideLoading()
            }

            override fun onFailure(errCode: Int) {
                if (this@QRCodePayActivity.payMethod == payMethod) callback.onFailure(errCode) else hideLoading()
            }
        })
        showLoading()

        // The shared callback reads payMethod when the response arrives, so it is set here before
        // sending. A response to an earlier request made with a different method is not shown.
        this.payMethod = payMethod

        val payRequest = buildPayRequest(payMethod)
        request.send(payRequest)
    }

    /**
     * Amount is truncated to whole units, so 199.9 is sent as 199; WeChat and Alipay get
     * trade_type NATIVE while union pay gets runtype APP_SCAN.
     */
    private fun buildPayRequest(payMethod: Int): OrderPayRequest {
        val payRequest = OrderPayRequest()
        payRequest.orderid = orderId
        payRequest.amount = (amount ?: 0f).toInt()
        payRequest.pay_method = payMethod
        payRequest.pay_type = payType

        if (payMethod == wxPayType || payMethod == aliPayType) {
            payRequest.trade_type = "NATIVE"
        } else if (payMethod == unionPayType) {
            payRequest.runtype = "APP_SCAN"
        }
        return payRequest
    }

    /**
     * Only deposit entries whose type matches payType reach handleDeposit; a null response, a null
     * deposit list or another payType schedules no further poll, so polling stops there.
     */
    private fun handleOrderDetail(response:OrderDetailResult?) {
        if (response == null) {
            return
        }
        if (response.deposit == null) {
            return
        }
        if (payType == depositCarType) {
            for (i in 0 .. response.deposit.size - 1) {
                val depositBean = response.deposit[i]
                if (depositBean != null && TextUtils.equals(depositBean!!.type, "DEPOSIT_FOR_CAR")) {
                    handleDeposit(depositBean)
                }
            }
        } else if (payType == depositIllegalType) {
            for (i in 0 .. response.deposit.size - 1) {
                val depositBean = response.deposit[i]
                if (depositBean != null && TextUtils.equals(depositBean!!.type, "DEPOSIT_FOR_ILLEGAL")) {
                    handleDeposit(depositBean)
                }
            }
        }
    }

    /**
     * status_code 0 ends the screen with RESULT_CANCELED and the status name under
     * depositStatusNameKey; any other status polls the order detail again after delayMillis.
     */
    private fun handleDeposit(depositBean: DepositBean) {
        if (finished) {
            return
        }
        if (depositBean.status_code == 0) {
            val intent = Intent()
            intent.putExtra(depositStatusNameKey, depositBean.status_name)
            setResult(RESULT_CANCELED, intent)
            finish()
        } else {
            // 延时5秒 再去查询押金状态
            val handler = Handler()
            // The handler is created while onPostExecute runs, so the delayed poll is posted to
            // the main thread.
            handler.postDelayed(Runnable { runOnUiThread { loadOrderDetail() } }, delayMillis)
        }
    }

    private fun loadOrderDetail() {
        OrderDetailTask().execute()
    }

    /**
     * Sets the flag before finishing so a pending delayed poll does nothing when it reaches
     * handleDeposit.
     */
    override fun finish() {
        finished = true
        super.finish()
    }

    override fun onBackPressed() {
        finished = true
        super.onBackPressed()
    }

    private inner class OrderDetailTask : AsyncTask<Void, Void, OrderDetailResult>() {

        override protected fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Creates the CarLib client on first use, posts uid and order id to order/get_detail, and
         * on any exception passes the default result to ErrorHandler and returns it.
         */
        override protected fun doInBackground(vararg params: Void?): OrderDetailResult {
            if (apiClient == null)
                apiClient = CarLib.getInstance(applicationContext)

            val orderDetailEntity = OrderDetailEntity()
            orderDetailEntity.setUid(UserManager.getInstance().getUid())
            if (orderId != null) {
                orderDetailEntity.setOrderid(orderId)
            }
            var orderResult = OrderDetailResult()
            try {
                val json = orderDetailEntity.toJson(orderDetailEntity)    // 转换后json数据

                orderResult = apiClient?.postRequest(json, "order/get_detail", OrderDetailResult::class.java) as OrderDetailResult

            } catch (e: Exception) {
                ErrorHandler.handleException(orderResult, e)
            }

            return orderResult
        }

        override protected fun onPostExecute(response: OrderDetailResult) {
            super.onPostExecute(response)
            // errCode -1 leads to handling by code: "0" checks the deposits, "2" shows msg and
            // finishes, "3" finishes, and other codes stop polling; any other errCode shows an
            // error toast and finishes.
            if (response.errCode == -1) {
                if (!TextUtils.isEmpty(response.code)) {
                    when (response.code) {
                        "0" -> handleOrderDetail(response)
                        "2" -> {
                            if (!TextUtils.isEmpty(response.msg)) {
                                ToastUtil2.showToast(self, response.msg)
                            }
                            finish()
                        }
                        "3" -> finish()
                    }
                }
            } else {
                ToastUtil2.showErrorToast(self, response.errCode)
                finish()
            }
        }
    }
}
