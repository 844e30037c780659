/*
 * Shows the outcome of a photo audit for an order. getLayoutId reads the audit code and the order
 * from intent extras. initData fills resultDataView from that code: 0 offers a new upload or a
 * call to support, and 1 offers a return to the order. onBackPressed leads every exit back to the
 * order detail screen.
 */
package com.valsatro.monkeyking.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.bean.OrderDetailResult
import com.ixvevik.sineo.library.base.BaseActivity
import kotlinx.android.synthetic.main.activity_audit_result.*
import java.io.Serializable

class AuditResultActivity : BaseActivity() {

    private var auditCode: Int? = null
    private var orderResult: OrderDetailResult? = null

    override fun getLayoutId(): Int {
        // A missing "AuditCode" extra yields 0, so initData shows the failed-audit content.
        auditCode = intent?.getIntExtra("AuditCode",0)
        orderResult = intent?.getSerializableExtra("OrderResult") as OrderDetailResult
        return R.layout.activity_audit_result
    }

    override fun initViews() {

    }

    override fun initExtras() {}


    override fun initTitle() {
        getMainTitle().text = "审核结果"
    }

    override fun initListeners() {

    }

    override fun initData() {
        // Codes other than 0 and 1 match no branch, which leaves resultDataView unconfigured and
        // without buttons.
        when(auditCode){
            0 -> {
//              未通过审核
                resultDataView.apply {
                    setEmptyData(R.mipmap.icon_xiaobai_re_authentication,"未通过审核",
                            "很抱歉，您的照片未通过审核，您可在订单详情页中重新编辑并上传照片~","")
                }

                resultDataView.apply {
                    setNegativeButton("重新上传",View.OnClickListener {
                        val intent = Intent(this@AuditResultActivity, TakingPicturesActivity::class.java)
                        intent.putExtra("FLAG_TAKING_PIC",  TakingPicturesActivity.TAKE_PIC_FLAG)
                        // The same order goes on under KEY_ORDER_DETAIL. finish() then removes
                        // this result screen, so going back from the photo screen skips it.
                        intent.putExtra("KEY_ORDER_DETAIL", orderResult as Serializable?)
                        startActivity(intent)
                        finish()
                    })
                }

                resultDataView.apply {
                    setPositiveButton("联系客服",View.OnClickListener {
                        // ACTION_DIAL opens the dialer with the number filled in, and
                        // Android requires no permission for it.
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"))
                        startActivity(intent)
                    })
                }
            }
            1 -> {
//              通过审核
                resultDataView.apply {
                    setEmptyData(R.mipmap.icon_xiaobai_success,"通过审核",
                            "让您久等了，您的照片已通过审核，您可在订单详情页中查看~","")
                }

                resultDataView.apply {
                    setPositiveButton("查看订单", View.OnClickListener {
                        // Routes through the overridden onBackPressed, so this button and the back
                        // key take one path.
                        this@AuditResultActivity.onBackPressed()
                    })
                }
            }
        }
    }

    override fun onBackPressed() {
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("ORDER_ID", orderResult?.orderid)
        // CLEAR_TOP with SINGLE_TOP reuses an OrderDetailActivity already in the task and drops
        // the activities above it instead of stacking a new copy. super.onBackPressed then
        // finishes this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        super.onBackPressed()
    }
}
