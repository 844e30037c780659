/*
 * Shows a price calendar for one site and car type: start puts both ids into the launching intent,
 * and initData hands that intent to the presenter, which answers through showPrices or
 * setNoDataVisible. The reload button on the empty-state view calls the presenter again, so a
 * failed load can be retried without reopening the screen.
 */
package com.valsatro.monkeyking.mvpactivity.priceinfo

import android.content.Context
import android.content.Intent
import android.view.View
import com.valsatro.library.bean.PricesBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.activity_price_calendar.*

@NBSInstrumented
class PriceInfoActivity : MvpBaseActivity<PriceInfoPresenter>(), PriceInfoContract.View {

    /**
     * 创建presenter
     */
    override fun createPresenter(): PriceInfoPresenter {
        return PriceInfoPresenter(this, this)
    }

    /**
     * 初始化导航头部
     */
    override fun setupNavigation() {
        setBackPressedIcon(R.mipmap.activity_back)
    }

    override fun initData() {
        no_data_view.setState(1)
        presenterOf(this).handleIntent(intent)
    }

    override fun initListeners() {
        val self = this
        no_data_view.setButtonListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                presenterOf(self).reload()
            }
        })
    }

    override fun showPrices(prices: PricesBean) {
        price_calendar_view.setData(prices)
    }

    // The empty-state view and the calendar are set opposite ways, so exactly one is visible: true
    // shows only the empty view, and false shows only the calendar.
    override fun setNoDataVisible(isVisible: Boolean) {
        no_data_view.visibility = if (isVisible) View.VISIBLE else View.GONE
        price_calendar_view.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    override fun getLayoutId() = R.layout.activity_price_calendar

    override fun readIntent() {
    }

    companion object {
        /**
         * The PriceInfoPresenter that createPresenter built.
         */
        private fun presenterOf(activity: PriceInfoActivity) = activity.presenter

        /**
         * Either id may be null and is still stored in the extras under its key.
         */
        fun start(context: Context, siteCarTypeId: String?, siteId: String?) {
            val intent = Intent(context, PriceInfoActivity::class.java)
            intent.putExtra("site_car_type_id", siteCarTypeId)
            intent.putExtra("site_id", siteId)
            context.startActivity(intent)
        }
    }
}
