/*
 * Shows the result of a payment. initViews reads the amount, code and message from the intent
 * extras. initData shows the amount at once and, after a two-second loading pause, replaces the
 * loading view with the success or failure panel. The buttons then close the page, show a toast or
 * return to the main screen.
 */
package com.valsatro.monkeyking.mvpactivity.recharge

import android.content.Intent
import android.os.Handler
import android.view.View
import com.valsatro.library.base.BaseActivity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.valsatro.monkeyking.utils.ToastUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.activity_pay_result.*

@NBSInstrumented
class PayResultActivity : BaseActivity(), View.OnClickListener {

    private var amount = 0
    private var code = 0
    private var message = ""
    // Runs the delayed result reveal; onDestroy clears it so the runnable cannot touch views after
    // the activity is gone.
    private val handler = Handler()
    override fun initViews() {
        amount = intent.extras!!.getInt("amount")
        code = intent.extras!!.getInt("code")
        message = intent.extras!!.getString("message") ?: ""
    }

    override fun initTitle() {
        setMainTitle("支付")
    }

    override fun initListeners() {
        negativeFail.setOnClickListener(this)
        positiveFail.setOnClickListener(this)
        negativeSucc.setOnClickListener(this)
        positiveSucc.setOnClickListener(this)
    }

    override fun initData() {
        payAmountTv.text = amount.toString()
        handler.postDelayed({
            mLoading.visibility = View.GONE
            // Code 0 shows success and code 1 shows failure. Any other code, such as 2, hides both
            // panels while the title still reads failure.
            mSuccess.visibility = if (code == 0) View.VISIBLE else View.GONE
            mFailed.visibility = if (code == 1) View.VISIBLE else View.GONE
            setMainTitle(if (code == 0) "支付成功" else "支付失败")
        }, 2000)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.positiveFail,
            R.id.positiveSucc -> {
                finish()
            }
            R.id.negativeFail -> {
                ToastUtils.show(this@PayResultActivity)
            }

            R.id.negativeSucc -> {
                val intent = Intent(this@PayResultActivity, MainActivity::class.java)
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so
                // the user returns to that instance instead of stacking a new copy.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.activity_pay_result
}
