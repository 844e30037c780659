/*
 * Shows the outcome of a credit authorization with one ResultDataView. Intent extras are read
 * inside getLayoutId, and initTitle, initListeners and initData all branch on the activityType
 * stored there, so that read has to happen before they run. Only authActivityType gets a title, a
 * confirm button that closes the screen and filled-in content; any other type shows the default
 * title and nothing more.
 */
package com.valsatro.monkeyking.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.XiaoBaiResult
import com.ixvevik.sineo.library.base.BaseActivity
import com.valsatro.library.util.LogUtil
import com.ixvevik.sineo.library.widget.ResultDataView

/**
 * 结果数据界面，目前用于展示小白信用认证结果
 */
class ResultDataActivity : BaseActivity() {
    companion object {
        var activityTypeKey = "ACTIVITY_TYPE"
            private set
        var xiaoBaiResultKey = "XIAOBAI_RESULT"
            private set


        /**
         * Value expected under activityTypeKey for the authorization-result mode.
         */
        var authActivityType: Int = 10   // 进入这个activity 的类型
            private set
    }

    /**
     * Stays 0 when there are no extras, which selects the default title and no content.
     */
    private var activityType: Int = 0
    private var xiaoBaiResult: XiaoBaiResult? = null

    override fun initViews() {
        val resultDataView = findViewById<View>(R.id.result_data) as ResultDataView
        resultDataView.setVisibility(View.VISIBLE)
    }

    override fun initTitle() {
        if (activityType == authActivityType) {
            mainTitle?.text = "绑定结果"
        } else {
            mainTitle?.text = "Default"
        }
    }

    override fun initListeners() {
        if (activityType == authActivityType) {
            val resultDataView = findViewById<View>(R.id.result_data) as ResultDataView
            resultDataView.setPositiveButton("确定", object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }
            })
        }
    }

    override fun initExtras() {
    }

    override fun initData() {
        if (activityType == authActivityType) {
            showAuthResult()
        }
    }

    /**
     * An empty jd_score asks the user to re-authenticate; with status 1, is_freed 1 reports a
     * waiver and anything else a refusal, both including the score. Any other status with a score
     * leaves icon 0 and empty texts.
     */
    private fun showAuthResult() {
        if (xiaoBaiResult == null) {
            finish()
        } else {
            var icon = 0
            var title: String? = ""
            var message: String? = ""
            var highlightContent: String? = ""

            if (TextUtils.isEmpty(xiaoBaiResult!!.jd_score)) {
                icon = R.mipmap.icon_xiaobai_re_authentication
                title = "抱歉！"
                highlightContent = ""
                message = "暂未获取到您的京东小白信用评估值。为了保障您的权益，请重新认证"
            } else if (xiaoBaiResult != null && xiaoBaiResult!!.status == 1) {
                if (xiaoBaiResult!!.is_freed == 1) {
                    icon = R.mipmap.icon_xiaobai_success
                    title = "恭喜！您符合减免要求"
                    message = "（车辆押金≤5000元的押金全免，车辆押金>5000元的需支付全部押金，在取车时需要刷取3000元的违章押金）"
                    highlightContent = "您的小白信用为" + xiaoBaiResult!!.jd_score
                } else {
                    icon = R.mipmap.icon_xiaobai_fail
                    title = "抱歉！您暂不符合减免要求\n"
                    message = "赶紧去提升京东小白信用吧"
                    highlightContent = "您的小白信用为" + xiaoBaiResult!!.jd_score
                }
            }

            val resultDataView = findViewById<View>(R.id.result_data) as ResultDataView
            // Null texts are passed on as empty strings.
            resultDataView.setEmptyData(icon, title ?: "", message ?: "", highlightContent ?: "")
        }
    }


    /**
     * Reads the extras before returning the layout so activityType and xiaoBaiResult are set by
     * the time the other init methods use them.
     */
    override fun getLayoutId(): Int {
        readIntentExtras()
        return R.layout.activity_result_data
    }

    private fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            // getInt returns 0 when the key is absent.
            activityType = bundle.getInt(activityTypeKey)

            // A missing key leaves the result null, and showAuthResult then closes the screen.
            xiaoBaiResult = bundle.getSerializable(xiaoBaiResultKey) as XiaoBaiResult?
            LogUtil.debug("xiaoBaiResult=" + xiaoBaiResult)
            LogUtil.debug("type =" + activityType)
        }
    }
}
