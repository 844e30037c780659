/*
 * The booking form screen: it forwards every user action to BookCarPresenter and renders whatever
 * the presenter pushes back through the view contract. The car detail and the last price
 * calculation are cached here because some taps (store map, coupon list) need them as arguments.
 * Door service state lives in two flags that the presenter sets and the form reads back when the
 * pick-up or return place is tapped and when the presenter asks. Bus events (payment result,
 * chosen coupon, chosen activity) are fed into the presenter as if they were its own callbacks.
 */
package com.valsatro.monkeyking.mvpactivity.bookcar

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.DepositCreditBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.ReminderBean
import com.valsatro.library.util.EventKeys
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.BookRulesAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.orderdetail.OrderDetailActivity
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity
import kotlinx.android.synthetic.main.activity_book_car.*
import java.util.ArrayList

/**
 * The older booking form of one car at one store (written from BookCarPresenter, whose view names
 * stand for these rows): pick-up and return with door service, discounts (activity, coupon,
 * coins), the deposit and the price, then submit. Started with [start]; the rental times come
 * from the sticky LiveDataBus "CHANGE_CONDITION_TIME_KEY", as on the car list.
 */
class BookCarActivity : MvpBaseActivity<BookCarPresenter>(), BookCarContract.BookCarView, View.OnClickListener {

    /**
     * Kept so the store map row can pass the site without another request; null until the detail
     * loads.
     */
    private var carModeDetail: CarModeDetailResult? = null
    /**
     * Last price calculation; the coupon row reads its available and chosen coupons from it.
     */
    private var calcResult: CalcResult? = null
    /**
     * One adapter for the whole screen; showReminders swaps its list and refreshes it.
     */
    private val reminderAdapter = BookRulesAdapter()
    // Door service as the presenter last set it (pick-up delivery / return collection).
    private var takeServiceOn = false
    /**
     * Read by the return place tap and returned by isTakeCarEnabled.
     */
    private var returnServiceOn = false

    /**
     * Extra keys shared by start and initData; any of the three values may be null.
     */
    companion object {
        const val EXTRA_SITE_CAR_TYPE_ID = "SITE_CAR_TYPE_ID"
        const val EXTRA_SITE_ID = "SITE_ID"
        const val EXTRA_RETURN_SITE_ID = "RETURN_SITE_ID"

        /**
         * Each id goes into the intent as given, and initData reads the same keys back.
         */
        fun start(context: Context, siteCarTypeId: String?, siteId: String?, returnSiteId: String?) {
            val intent = Intent(context, BookCarActivity::class.java)
            intent.putExtra(EXTRA_SITE_CAR_TYPE_ID, siteCarTypeId)
            intent.putExtra(EXTRA_SITE_ID, siteId)
            intent.putExtra(EXTRA_RETURN_SITE_ID, returnSiteId)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): BookCarPresenter {
        return BookCarPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_book_car
    }

    override fun initViews() {
        setMainTitle("预订车辆")
        book_reminders.layoutManager = LinearLayoutManager(this)
        book_reminders.setAdapter(reminderAdapter)
    }

    /**
     * Every plain row shares one click handler; the check boxes get their own listeners so their
     * new checked state goes straight to the presenter.
     */
    override fun initListeners() {
        for (v in arrayOf<View>(book_store_name, book_store_comment, book_store_im, book_take_address, book_take_poi,
                book_return_address, book_return_poi, book_activity_row, book_coupon_row, book_deposit_detail,
                book_cancel_rules, book_service_rules, book_rental_rules, book_price_detail, book_submit)) {
            v.setOnClickListener(this)
        }
        // Only the user's taps reach the presenter; the presenter's own set...Checked calls are made
        // with the listener off (see setChecked).
        book_take_service.setOnClickListener { presenter.onTakeCarCheckChanged(book_take_service.isChecked, this) }
        // isChecked is read after the tap has toggled it, so the presenter receives the state the
        // user asked for.
        book_return_service.setOnClickListener { presenter.onReturnCarCheckChanged(book_return_service.isChecked, this) }
        // The coins box reports its new checked state; the presenter decides what it costs.
        book_wkcoin_check.setOnClickListener { presenter.onWkcoinChecked(book_wkcoin_check.isChecked) }
        book_deposit_credit.setOnClickListener {
            // The credit pre-authorisation is paid outside; the box shows its result (PAY_RESULT).
            book_deposit_credit.isChecked = false
            presenter.requestDepositCredit()
        }
        // Payment and coupon results arrive on the bus and are bound to this activity's lifecycle,
        // so they stop once it is destroyed.
        LiveDataBus.get().with("PAY_RESULT").observe(this, Observer { presenter.onPayResult(it as PayInfoBean) })
        LiveDataBus.get().with(EventKeys.COUPON_EVENT).observe(this, Observer { presenter.chooseCoupon(it as CouponBean?) })
        // The activity list answers on the bus; the presenter reads it as the result of request 152.
        LiveDataBus.get().with("activity_id").observe(this, Observer {
            // The activity id, which may be null, is wrapped in an OK result intent so the
            // presenter's activity-result handling stays the single path.
            presenter.onActivityResult(152, Activity.RESULT_OK, Intent().putExtra("activity_id", it as String?))
        })
    }

    /**
     * The time observer is registered before the detail request is sent; the detail request uses
     * the three ids passed to start.
     */
    override fun initData() {
        presenter.observeTimeChange(this)
        presenter.loadCarModeDetail(intent.getStringExtra(EXTRA_SITE_CAR_TYPE_ID), intent.getStringExtra(EXTRA_SITE_ID),
                intent.getStringExtra(EXTRA_RETURN_SITE_ID))
    }

    /**
     * Results of screens the presenter opened go back to it with their request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.book_store_name -> presenter.goToStoreInfo()
            R.id.book_store_comment -> presenter.goToComment()
            R.id.book_store_im -> presenter.showSiteMap(carModeDetail?.site)
            R.id.book_take_address -> presenter.onTakeCarAddressClicked(this)
            // The pick-up place can only be chosen while door delivery is on; otherwise the tap
            // does nothing.
            R.id.book_take_poi -> if (takeServiceOn) presenter.onTakeCarPoiClicked(this)
            R.id.book_return_address -> presenter.onReturnCarAddressClicked(this)
            // The same rule for the return place: ignored unless door collection is on.
            R.id.book_return_poi -> if (returnServiceOn) presenter.onReturnCarPoiClicked(this)
            R.id.book_activity_row -> presenter.goPromotions(this)
            // Before any price calculation both lists are empty, so the coupon screen opens with
            // nothing to choose.
            R.id.book_coupon_row -> presenter.goUseCoupon(calcResult?.avai_coupons ?: ArrayList(), calcResult?.coupons ?: ArrayList())
            R.id.book_deposit_detail -> presenter.showDepositDetail()
            R.id.book_cancel_rules -> presenter.showCancelRules()
            R.id.book_service_rules -> presenter.showServiceRules()
            R.id.book_rental_rules -> presenter.showRentalRules()
            R.id.book_price_detail -> presenter.goToCost()
            R.id.book_submit -> presenter.onSubmitClicked(this)
        }
    }

    /**
     * The rent deposit needs no payment here, so the form closes and the order detail opens with
     * the new order id.
     */
    override fun showOrderDetail(result: OrderDetailResult?) {
        // The rent deposit is already settled: the order is placed, its detail shows it.
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("ORDER_ID", result?.orderid)
        startActivity(intent)
        finish()
    }

    /**
     * An empty id is passed as an empty string; the form closes so Back does not return to a
     * submitted order.
     */
    override fun showTip(tip: String?) {
        // The order id of an order still to be paid: on to the cashier.
        CashierDeskActivity.start(this, "RENT", tip ?: "", "提交订单")
        finish()
    }

    override fun showReminders(reminders: ArrayList<ReminderBean>?) {
        reminderAdapter.setList(reminders ?: ArrayList<ReminderBean>())
        reminderAdapter.notifyDataSetChanged()
    }

    /**
     * The description joins only the present parts; level SUV, gearbox automatic and no
     * displacement gives "SUV | automatic".
     */
    override fun showCarModeDetail(result: CarModeDetailResult?) {
        carModeDetail = result
        book_car_name.text = result?.car_type_name ?: ""
        book_car_desc.text = listOfNotNull(result?.level_name, result?.transmission_name, result?.displacement)
                .joinToString(" | ")
        book_store_name.text = result?.site?.name ?: ""
    }

    /**
     * A null answer hides the credit option completely.
     */
    override fun showDepositCredit(result: DepositCreditBean?) {
        book_deposit_credit.visibility = if (result == null) View.GONE else View.VISIBLE
        book_deposit_credit.text = result?.title ?: ""
    }

    /**
     * Stored only; the coupon row reads it when tapped.
     */
    override fun showCalcResult(result: CalcResult?) {
        calcResult = result
    }

    // The presenter's names do not say the row: showTake*/showReturn*Info are the coupon and activity
    // rows, showDepositAmount/showCouponAmount the pick-up and return addresses, setRent/DepositChecked
    // whether the stores serve the door, setInsuranceChecked/setReturnSiteChecked door service on.
    override fun showTakeAddress(address: String?) {
        book_coupon_count.text = address ?: ""
    }

    /**
     * time is a colour resource id; pay hides the arrow but keeps the row's space.
     */
    override fun showTakeSiteInfo(info: String?, time: Int, pay: Boolean) {
        book_coupon_prompt.text = info ?: ""
        book_coupon_prompt.setTextColor(resources.getColor(time))
        book_coupon_arrow.visibility = if (pay) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Unchecking also clears the pick-up flag; checking leaves the flag to setInsuranceChecked.
     */
    override fun setTakeSiteChecked(check: Boolean) {
        book_take_service.isChecked = check
        if (!check) takeServiceOn = false
    }

    override fun showTakeTime(time: String?) {
        book_take_fee.text = time ?: ""
    }

    override fun showReturnAddress(address: String?) {
        book_activity_count.text = address ?: ""
    }

    override fun showReturnSiteInfo(info: String?, time: Int, pay: Boolean) {
        book_activity_prompt.text = info ?: ""
        book_activity_prompt.setTextColor(resources.getColor(time))
        book_activity_arrow.visibility = if (pay) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Turning collection off clears the fee shown on the return row.
     */
    override fun setReturnSiteChecked(check: Boolean) {
        returnServiceOn = check
        if (!check) book_return_fee.text = ""
    }

    override fun showReturnTime(time: String?) {
        book_return_fee.text = time ?: ""
    }

    /**
     * An empty or null price hides the prompt.
     */
    override fun showCarPrice(price: String?) {
        book_price_prompt.visibility = if (price.isNullOrEmpty()) View.GONE else View.VISIBLE
        book_price_prompt.text = price ?: ""
    }

    override fun setRentChecked(check: Boolean) {
        // Whether the pick-up store delivers to the door at all.
        book_take_service.isEnabled = check
    }

    override fun showServiceFee(fee: String?) {
        book_wkcoin_count.text = fee ?: ""
    }

    override fun setServiceChecked(check: Boolean) {
        // The server hides the coins row.
        book_wkcoin_row.visibility = if (check) View.GONE else View.VISIBLE
    }

    override fun showInsuranceFee(fee: String?) {
        book_wkcoin_pay.text = fee ?: ""
    }

    /**
     * Sets the coins box's checked state.
     */
    override fun setInsuranceEnabled(enable: Boolean) {
        book_wkcoin_check.isChecked = enable
    }

    /**
     * Turning delivery off clears the fee shown on the pick-up row.
     */
    override fun setInsuranceChecked(check: Boolean) {
        takeServiceOn = check
        if (!check) book_take_fee.text = ""
    }

    override fun showDepositAmount(amount: String?) {
        book_take_address.text = amount ?: ""
    }

    override fun setDepositChecked(check: Boolean) {
        // Whether the return store collects the car at the door at all.
        book_return_service.isEnabled = check
    }

    override fun showCouponAmount(amount: String?) {
        book_return_address.text = amount ?: ""
    }

    override fun setCouponChecked(check: Boolean) {
        book_deposit_credit.isChecked = check
    }

    /**
     * A total of 199.00 shows as "合计 ¥199.00"; with no result only "合计 ¥" remains.
     */
    override fun showTotalCalcResult(result: CalcResult?) {
        book_total.text = "合计 \u00a5" + (result?.total_amount ?: "")
    }

    /**
     * Unchecking also clears the return flag, mirroring setTakeSiteChecked.
     */
    override fun setTimeLimitChecked(check: Boolean) {
        book_return_service.isChecked = check
        if (!check) returnServiceOn = false
    }

    override fun showDepositCalcResult(result: CalcResult?) {
        book_deposit.text = result?.car_deposit_free_tips ?: ""
    }

    /**
     * Submit stays disabled until a calculation result exists.
     */
    override fun showReturnCalcResult(result: CalcResult?) {
        presenter.setButtonEnabled(book_submit, result != null)
    }

    override fun showContactPhone(phone: String?) {
        showToast(phone ?: "")
    }

    /**
     * Answers with the pick-up door service flag.
     */
    override fun isAgreementChecked(): Boolean {
        return takeServiceOn
    }

    /**
     * Answers with the return door service flag.
     */
    override fun isTakeCarEnabled(): Boolean {
        return returnServiceOn
    }
}
