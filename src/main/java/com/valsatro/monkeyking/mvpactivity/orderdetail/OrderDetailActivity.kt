/*
 * Shows one order's detail screen: the presenter reads the intent, loads the order and calls back
 * the show and set methods here, which fill cards and switch their visibility. The bottom buttons
 * read flags at click time. setOp1, setOp2 and setOp3 write those flags, and setBottomButtons
 * clears them. setHeaderDescriptions may start a per-second payment countdown; at "0秒" it stops
 * and a 5-second timer reloads the order. Both timers are held in disposables that onDestroy
 * disposes. Sharing works in steps: showOrderShare stores a result, shareOrder opens the share
 * window, and getShareParams builds the web page from the stored result.
 */
package com.valsatro.monkeyking.mvpactivity.orderdetail

import android.app.AlertDialog
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import cn.sharesdk.framework.Platform
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.BaseUrlBean
import com.valsatro.library.bean.BillContentBean
import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.OrderShareResult
import com.valsatro.library.bean.ProblemBean
import com.valsatro.library.bean.ReminderBean
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.NetworkUtils
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.library.widget.OrderDetailMorePopup
import com.valsatro.library.listeners.ClickListener
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.listeners.ItemSelectListener
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.BasicFeeAdapter
import com.valsatro.monkeyking.adapter.BookRulesAdapter
import com.valsatro.monkeyking.adapter.OrderQuestionsAdapter
import com.valsatro.monkeyking.adapter.OrderServiceAdapter
import com.valsatro.monkeyking.mvpactivity.MvpShareBaseActivity
import com.valsatro.monkeyking.mvpactivity.creditverification.CreditVerificationActivity
import com.valsatro.monkeyking.mvpactivity.storeinfo.StoreInfoActivity
import com.valsatro.monkeyking.listener.OrderInfoSiteListener
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.valsatro.monkeyking.utils.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_order_detail.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Order detail screen. The presenter fills its views through OrderDetailContract.OrderDetailView,
 * and clicks and lifecycle events are forwarded to OrderDetailPresenter.
 */
class OrderDetailActivity : MvpShareBaseActivity<OrderDetailPresenter>(), OrderDetailContract.OrderDetailView {

    /**
     * Each adapter and the popup are created in initViews and stay null before it. Until then,
     * every ?. call on them (including listener setup in initListeners) does nothing.
     */
    private var reminderAdapter: BookRulesAdapter? = null
    private var questionsAdapter: OrderQuestionsAdapter? = null
    private var serviceAdapter: OrderServiceAdapter? = null
    private var additionalServiceAdapter: OrderServiceAdapter? = null
    private var feeAdapter: BasicFeeAdapter? = null
    private var morePopup: OrderDetailMorePopup? = null
    /**
     * Handle of the running payment countdown. A new countdown replaces it, reaching "0秒" disposes
     * it, and onDestroy disposes it.
     */
    private var autoCancelDisposable: Disposable? = null
    /**
     * Handle of the one-shot 5-second reload that follows the end of the payment countdown.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Set only by showOrderShare. While it is null, shareOrder does nothing and buildShareParams
     * leaves every field null.
     */
    private var shareResult: OrderShareResult? = null
    /**
     * Alias of the activity for use inside anonymous listener objects, where this would mean the
     * listener.
     */
    private val self = this
    /**
     * True when setOp1 last made btn_orddtl_to_op1 visible; its click then opens change order
     * instead of cancel.
     */
    private var op1Visible = false
    /**
     * True when setOp2 last made btn_orddtl_to_op2 visible; its click then opens cancel instead of
     * change order.
     */
    private var op2Visible = false
    /**
     * Selects the dialog btn_orddtl_to_op3 shows: 2 is the pre-authorization note, 1 is the verify
     * prompt, and any other value (the initial 0 included) shows nothing.
     */
    private var op3Type = 0

    /**
     * Nullable view of the base presenter, so nearly every call goes through ?. and is skipped
     * while it is null.
     */
    private val orderPresenter: OrderDetailPresenter?
        get() = presenter

    override fun getLayoutId() = R.layout.activity_order_detail

    // The layout draws its own title bar.
    override fun isToolbarEnabled() = false

    override fun getShareType() = 2

    /**
     * Passes this activity as both constructor arguments of the presenter.
     */
    override fun createPresenter(): OrderDetailPresenter = OrderDetailPresenter(this, self)

    override fun showEmptyView() {

    }

    override fun hideEmptyView() {

    }

    override fun initViews() {
        // Common questions are laid out three per row.
        questions_rv?.layoutManager = GridLayoutManager(self, 3, GridLayoutManager.VERTICAL, false)
        questions_rv?.itemAnimator = DefaultItemAnimator()
        questionsAdapter = OrderQuestionsAdapter()
        questions_rv?.adapter = questionsAdapter
        serviceAdapter = OrderServiceAdapter()
        service_rv?.adapter = serviceAdapter
        morePopup = OrderDetailMorePopup(self)
        additionalServiceAdapter = OrderServiceAdapter()
        additional_service_recycler_view?.adapter = additionalServiceAdapter
        feeAdapter = BasicFeeAdapter(this)
        basic_fee_recycler_view?.adapter = feeAdapter
        reminderAdapter = BookRulesAdapter()
        reminder_recycler_view?.adapter = reminderAdapter

    }

    /**
     * Hands the launch intent to the presenter first, then subscribes it to data and status
     * updates, then starts the first load.
     */
    override fun loadData() {
        orderPresenter?.parseIntent(intent)
        orderPresenter?.observeData(this)
        orderPresenter?.registerStatusReceiver()
        orderPresenter?.loadOrderDetail()

    }

    override fun initListeners() {
        back_ll?.setOnClickListener { onBackPressed() }
        refresh_view?.setEnableLoadMore(false)
        // Pull to refresh reloads the whole order; the spinner stops when the presenter next calls
        // setRefreshing.
        refresh_view?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                orderPresenter?.loadOrderDetail()
            }
        })
        // Switches the title bar style once content scrolls past the dark header block. For
        // example, with black_ll 200 px high and city_limit_ll 60 px, scrollY 260 or more gives a
        // solid bar, dark text and icons and a divider. Below 260 the bar gets the gradient, white
        // text and icons and no divider.
        scroll_view?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // A missing view counts as height 0, which lowers the threshold.
                val height = black_ll?.height ?: 0
                val height2 = city_limit_ll?.height ?: 0
                if (scrollY >= height + height2) {
                    title_tb?.setBackgroundColor(self?.resources?.getColor(R.color.color_0) ?: 0)
                    title_tv?.setTextColor(self?.resources?.getColor(R.color.color_333333) ?: 0)
                    back_iv?.setImageResource(R.mipmap.icon_back_black)
                    more_iv?.setImageResource(R.mipmap.icon_more_black)
                    title_line?.visibility = View.VISIBLE
                } else {
                    title_tb?.background =
                        self?.resources?.getDrawable(R.drawable.bg_black_gradient)
                    title_tv?.setTextColor(self?.resources?.getColor(R.color.color_0) ?: 0)
                    back_iv?.setImageResource(R.mipmap.icon_back_white)
                    more_iv?.setImageResource(R.mipmap.icon_more_white)
                    title_line?.visibility = View.GONE
                }
            }
        })
        // Both this button and order_detail_user_mark route to the same presenter action.
        btn_orddtl_to_submit?.setOnClickListener {
            orderPresenter?.onActionClick(self)
        }
        // The action sent depends on flags that setOp1 and setOp2 write and setBottomButtons
        // clears. With op1Visible true this button changes the order, otherwise it cancels it; op2
        // mirrors it, so after setBottomButtons(visible, 1) "取消订单" cancels and "修改订单" changes.
        btn_orddtl_to_op1?.setOnClickListener {
            if (op1Visible) {
                orderPresenter?.openChangeOrder(self)
            } else {
                orderPresenter?.openCancel(self)
            }
        }
        btn_orddtl_to_op2?.setOnClickListener {
            if (op2Visible) {
                orderPresenter?.openCancel(self)
            } else {
                orderPresenter?.openChangeOrder(self)
            }
        }
        // Verification status is checked at click time, before op3Type is looked at.
        btn_orddtl_to_op3?.setOnClickListener {
            // status 7: verification not passed
            if (AuthStatusStore(this).getAuthStatus() == 7) {
                showToast("抱歉，您的认证状态未通过，无法下单")
            } else {
                // op3Type is read at click time, so a later setOp3 changes what this button does
                // without rebinding the listener.
                when (op3Type) {
                    2 -> {
                        ConfirmDialog.create(self)
                            .show("扣除预授权说明", "使用信用卡免押金，将在取车前2小时扣取预授权",
                                "确定使用", "取消", object : DialogButtonListener {
                                    override fun onClick(dialog: AlertDialog, v: View) {
                                    }
                                }, null
                            )
                    }
                    // Confirming the verify dialog starts CreditVerificationActivity.
                    1 -> ConfirmDialog.create(self)
                        .showVerifyDialog(object : ClickListener {
                            override fun onClick() {
                                CreditVerificationActivity.start(self)
                            }
                        })
                }
            }
        }
        // The more button opens the popup, while more_iv in the title bar shares the order.
        btn_orddtl_more?.setOnClickListener { morePopup?.showAtAnchor(btn_orddtl_more) }
        more_iv?.setOnClickListener { orderPresenter?.shareOrder() }
        // The popup's two entries lead to the presenter's IM chat and complaint flows.
        morePopup?.setOnPopupListener(object : OrderDetailMorePopup.OnPopupListener {
            override fun onContactService() {
                orderPresenter?.openImChat()
            }

            override fun onComplaint() {
                orderPresenter?.openComplain()
            }
        })

        btn_orddtl_to_return_in_advance?.setOnClickListener {
            orderPresenter?.onAdvanceClick()
        }
        btn_orddtl_to_renew?.setOnClickListener {
            orderPresenter?.onPayRelet()
        }
        btn_orddtl_fee_detail?.setOnClickListener {
            orderPresenter?.openCost()
        }
        btn_orddtl_ins_scope?.setOnClickListener {
            orderPresenter?.openOrderHelp()
        }
        btn_orddtl_common_prob?.setOnClickListener {
            orderPresenter?.showMessage()
        }
        btn_orddtl_checkcar_list?.setOnClickListener {
            orderPresenter?.openCheckCarList()
        }
        btn_orddtl_use_rule?.setOnClickListener {
            orderPresenter?.openServicePhone()
        }
        order_detail_user_mark?.setOnClickListener {
            orderPresenter?.onActionClick(self)
        }
        questionsAdapter?.setOnChildListener(object : OrderQuestionsAdapter.OnChildListener {
            override fun onChildClick(item: String?) {
                orderPresenter?.showMessage(item)
            }
        })
        feeAdapter?.setListener(feeItemListener)
        image_view_user_id_notice?.setOnClickListener {
            orderPresenter?.showErrorPage()
        }
        layout_fee_detail_title?.setOnClickListener {
            WebViewLauncher.openChargingRules(self)
        }
        // Callbacks from the pickup and return site view.
        site_view?.setListener(object : OrderInfoSiteListener {
            override fun onOpenMap(address: String, location: LngLatBean) {
                // The user's GPS location is passed as the start point and the site's location and
                // address as the target of the map chooser.
                MapHelper(self).showMapChooser(self, UserLocationUtil(self).gpsLocation, location, address)
            }

            override fun onContactSite(phones: ArrayList<String>) {
                // Lists the site's phone numbers; the picked entry is dialled through
                // ToastUtils.callPhone, and cancel does nothing.
                ConfirmDialog.create(self).showList("", phones, object : ItemSelectListener {
                    override fun onCancel() {

                    }

                    override fun onItemSelected(position: Int, str: String) {
                        ToastUtils.callPhone(self, str)
                    }
                })
            }

            override fun onSiteDetail(siteID: String) {
                // The site id goes to StoreInfoActivity through the bus key "STORE_INFO_SITE_ID",
                // not through the intent, and is posted before the screen starts.
                LiveDataBus.get().with("STORE_INFO_SITE_ID").postValue(siteID)
                val intent = Intent(self, StoreInfoActivity::class.java)
                startActivity(intent)
            }

        })
    }

    override fun showNetworkError() {

    }

    override fun hideNetworkError() {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent for this instance is passed to the presenter's initWithIntent, not to
        // parseIntent as in loadData.
        orderPresenter?.initWithIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Both timers are disposed before super, so no tick or reload fires while the activity is
        // being destroyed; the presenter is told after super.
        autoCancelDisposable?.dispose()
        refreshDisposable?.dispose()
        super.onDestroy()
        orderPresenter?.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from screens started here go to the presenter, which decides whether to reload.
        orderPresenter!!.refreshAfterResult(requestCode, resultCode, data)
    }

    fun finishRefresh() {
        refresh_view?.finishRefresh()
    }

    // Every bound detail ends a pull to refresh.
    override fun setRefreshing(mRefresh: Boolean) {
        refresh_view?.finishRefresh()
    }

    override fun showOrderField(orderNum: String, orderTime: String) {
        order_num_tv?.text = orderNum
        order_time_tv?.text = orderTime
    }

    fun setUserName(userName: String?) {
        order_user_name_tv?.text = userName
    }

    fun setUserId(userId: String?) {
        order_user_id_tv?.text = userId
    }

    fun setUserPhone(userPhone: String?) {
        order_user_phone_tv?.text = userPhone
    }

    override fun setHeaderOrderStatus(visible: Boolean, orderName: String) {
        // The name text is set even when the row is hidden.
        order_name_ll?.visibility = if (visible) View.VISIBLE else View.GONE
        order_name_tv?.text = orderName
    }

    override fun showOrderInfo(carPic: String, carName: String, carCfgInfo: String) {
        // The placeholder icon is shown while the picture loads and when the load fails.
        Glide.with(self).load(carPic)
            .apply(RequestOptions().placeholder(R.mipmap.icon_place_car).error(R.mipmap.icon_place_car))
            .into(car_img_iv!!)
        car_name_tv?.text = carName
        car_info_tv?.text = carCfgInfo
    }

    fun setRentAmount(amount: String) {
        rent_amount_tv?.text = amount
    }

    override fun showPhoneNumbers(amount: String, status: String, desc: String) {
        car_deposit_amount_tv?.text = amount
        car_deposit_status_tv?.text = status
        // The description line is hidden when desc is empty, but its text is still replaced.
        car_deposit_desc_tv?.visibility = if (!TextUtils.isEmpty(desc)) View.VISIBLE else View.GONE
        car_deposit_desc_tv?.text = desc

    }

    override fun showExtraInfo(amount: String, status: String, desc: String) {
        illegal_deposit_amount_tv?.text = amount
        illegal_deposit_status_tv?.text = status
        // Same rule as showPhoneNumbers: an empty desc hides the description line.
        illegal_deposit_desc_tv?.visibility = if (!TextUtils.isEmpty(desc)) View.VISIBLE else View.GONE
        illegal_deposit_desc_tv?.text = desc
    }

    override fun setHeaderAmount(visible: Boolean, amount: String) {
        amount_tv?.visibility = if (visible) View.VISIBLE else View.GONE
        amount_tv?.text = amount
    }

    /**
     * The card shows when visible is true and either text is non-empty. A non-empty
     * auto_cancel_time puts the "剩余支付时间" label in description_tv1 and the ticking time in
     * description_tv2. For example, visible true, description "" and auto_cancel_time "900" shows
     * the card, the label and a running countdown. An empty auto_cancel_time shows description and
     * hides description_tv2.
     */
    override fun setHeaderDescriptions(visible: Boolean, description: String, auto_cancel_time: String) {
        order_desc_ll?.visibility =
            if ((visible && !TextUtils.isEmpty(description)) || visible && !TextUtils.isEmpty(auto_cancel_time)) View.VISIBLE else View.GONE
        description_tv1?.text = if (!TextUtils.isEmpty(auto_cancel_time)) {
            "剩余支付时间"
        } else {
            description
        }
        description_tv2?.visibility = if (TextUtils.isEmpty(auto_cancel_time)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // Runs whatever visible is, so a hidden card can still run a countdown and trigger the
        // reload.
        startAutoCancelCountdown(auto_cancel_time)
    }

    /**
     * Only toggles the card and its first line; description_tv2 and any running countdown are left
     * as they are.
     */
    fun setSimpleDescription(visible: Boolean, description: String) {
        order_desc_ll?.visibility = if (visible && !TextUtils.isEmpty(description)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        description_tv1?.text = description
    }

    override fun setHeaderBtn(visible: Boolean, btnText: String) {
        btn_orddtl_to_submit?.visibility = if (visible) View.VISIBLE else View.GONE
        btn_orddtl_to_submit?.text = btnText
    }

    /**
     * Always restyles op1 red with white text and op2 white with dark text. visible only drives
     * the group. Type 0 stops after the styling; any other type also resets both labels, hides op3
     * and clears both flags.
     */
    fun setBottomButtons(visible: Boolean, type: Int) {
        // 展示按钮组
        btn_both_ll?.visibility = if (visible) View.VISIBLE else View.GONE
        // 红色按钮
        btn_orddtl_to_op1?.setBackgroundResource(R.drawable.bg_no_stroke_ff3434_solid_max_radius)
        btn_orddtl_to_op1?.setTextColor(ContextCompat.getColor(self, R.color.white))
        // 白底按钮
        btn_orddtl_to_op2?.setBackgroundResource(R.drawable.bg_no_stroke_white_solid_max_radius)
        btn_orddtl_to_op2?.setTextColor(ContextCompat.getColor(self, R.color.color_333333))

        if (type != 0) {
            btn_orddtl_to_op1?.text = "取消订单"
            btn_orddtl_to_op2?.text = "修改订单"
            btn_orddtl_to_op3?.visibility = View.GONE
            // With both flags false, op1 ("取消订单") opens cancel and op2 ("修改订单") opens change
            // order, matching the new labels.
            op1Visible = false
            op2Visible = false
        }
    }

    // The order list's "修改订单" opens this screen with the cancel and change buttons.
    override fun setCancelVisible(visible: Boolean) {
        // Type 1 takes the reset path of setBottomButtons.
        setBottomButtons(visible, 1)
    }

    fun openCheckCarList() {
        orderPresenter?.openCheckCarList()
    }

    fun openReturnInAdvance() {
        orderPresenter?.onAdvanceClick()
    }

    fun setOp1(visible: Boolean, text: String?) {
        // The visibility chosen here is stored as op1Visible and picks the action of the next
        // click.
        btn_orddtl_to_op1?.visibility = if (visible) View.VISIBLE else View.GONE
        btn_orddtl_to_op1?.text = text
        op1Visible = visible
    }

    fun setOp2(visible: Boolean, text: String?) {
        // The visibility chosen here is stored as op2Visible; the action it picks is the reverse
        // of op1's.
        btn_orddtl_to_op2?.visibility = if (visible) View.VISIBLE else View.GONE
        btn_orddtl_to_op2?.text = text
        op2Visible = visible
    }

    fun setOp3(visible: Boolean, text: String?, type: Int) {
        btn_orddtl_to_op3?.visibility = if (visible) View.VISIBLE else View.GONE
        btn_orddtl_to_op3?.text = text
        // Only the type is stored; it is checked against verification and mapped to a dialog when
        // the button is clicked.
        op3Type = type
    }

    fun setMoreCount(count: Int?) {
        // Opens the more popup anchored at btn_orddtl_more.
        morePopup?.showAtAnchor(btn_orddtl_more!!)
    }

    override fun setCostCardStatus(visible: Boolean, showPrompt: Boolean) {
        cost_card?.visibility = if (visible) View.VISIBLE else View.GONE
        cost_prompt_tv?.visibility = if (showPrompt) View.VISIBLE else View.GONE
    }

    override fun showPriceText(warm: SpannableString) {
        // The warm prompt card hides whenever the styled text is empty.
        warm_card?.visibility = if (warm.isNotEmpty()) View.VISIBLE else View.GONE
        prompt_tv?.text = warm
    }

    override fun setServiceCard(visible: Boolean, serviceList: List<String>?) {
        service_card?.visibility = if (visible) View.VISIBLE else View.GONE
        // The list goes to the adapter even when the card is hidden.
        serviceAdapter?.setData(serviceList)
        serviceAdapter?.notifyDataSetChanged()
    }

    override fun setQuestionCard(
        visible: Boolean,
        subTitle: String,
        questionsList: List<ProblemBean>?
    ) {
        question_card?.visibility = if (visible) View.VISIBLE else View.GONE
        questions_subtitle_tv?.text = subTitle
        questionsAdapter?.setData(questionsList)
        questionsAdapter?.notifyDataSetChanged()
    }

    override fun setEditable(visible: Boolean) {
        check_car_card?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPayVisible(visible: Boolean) {
        bill_card?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setProgressVisible(visible: Boolean) {
        car_rule_card?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * hasRelet picks the branch: true selects "WAIT_PAY", false the default branch. The analytics
     * view ids are reassigned in each branch, so events from each button name the action it
     * currently shows.
     */
    override fun setAdvanceAndReletCard(
        visible: Boolean,
        prompt: String,
        hasRelet: Boolean,
        advanceEnabled: Boolean,
        reletEnabled: Boolean
    ) {
        advance_and_relet_card?.visibility = if (visible) View.VISIBLE else View.GONE
        advance_and_relet_msg_tv?.text = prompt
        // An existing relet waits for its payment.
        when (if (hasRelet) "WAIT_PAY" else "") {
            //WAIT_PAY -> 等待支付， btn: 取消续租，去支付
            "WAIT_PAY" -> {
                btn_orddtl_to_return_in_advance?.text = "取消续租"
                // While a relet waits for payment, both buttons stay enabled whatever
                // advanceEnabled and reletEnabled say.
                btn_orddtl_to_return_in_advance?.isEnabled = true
                btn_orddtl_to_renew?.text = "去支付"
                btn_orddtl_to_renew?.isEnabled = true
                btn_orddtl_to_renew?.visibility = View.VISIBLE
                //统计
                SensorsDataAPI.sharedInstance().setViewID(
                    btn_orddtl_to_renew,
                    "btn_orddtl_to_pay"
                )
                SensorsDataAPI.sharedInstance().setViewID(
                    btn_orddtl_to_return_in_advance,
                    "btn_orddtl_to_cancel_renew"
                )
            }
            "AUDITING" -> {
                //AUDITING-> 审核中，btn: 审核中状态，取消续租
                btn_orddtl_to_return_in_advance?.text = "取消续租"
                btn_orddtl_to_return_in_advance?.isEnabled = true
                btn_orddtl_to_renew?.visibility = View.GONE
                SensorsDataAPI.sharedInstance().setViewID(
                    btn_orddtl_to_return_in_advance,
                    "btn_orddtl_to_cancel_renew"
                )
            }
            else -> {
                //续租和提前还车的审核状态 为空 或者 其他情况（除等待支付， 审核中）
                //btn: 提前还车，续租
                btn_orddtl_to_return_in_advance?.text = "提前还车"
                // Outside the waiting case, the presenter's flags decide whether early return and
                // renew can be pressed.
                btn_orddtl_to_return_in_advance?.isEnabled = advanceEnabled
                btn_orddtl_to_renew?.text = "续租"
                btn_orddtl_to_renew?.isEnabled = reletEnabled
                btn_orddtl_to_renew?.visibility = View.VISIBLE
                //统计
                SensorsDataAPI.sharedInstance().setViewID(
                    btn_orddtl_to_renew,
                    "btn_orddtl_to_renew"
                )
                SensorsDataAPI.sharedInstance().setViewID(
                    btn_orddtl_to_return_in_advance,
                    "btn_orddtl_to_return_in_advance"
                )
            }
        }

    }

    /**
     * A null or empty list hides the card and leaves the adapter's old data in place.
     */
    fun showReminders(list: ArrayList<ReminderBean>?) {
        if (!list.isNullOrEmpty()) {
            LogUtil.debug("setReminderList, list = $list")
            reminder_card_view?.visibility = View.VISIBLE
            reminderAdapter?.setData(list)
            reminderAdapter?.notifyDataSetChanged()
        } else {
            reminder_card_view?.visibility = View.GONE
        }

    }


    override fun getShareView(): View {
        return mainView!!
    }

    override fun getShareParams(): Platform.ShareParams {
        return buildShareParams()
    }

    fun isNeedLogin() = false

    /**
     * Stores the result, then asks shareOrder to open the window right away.
     */
    override fun showOrderShare(shareResult: OrderShareResult) {
        this.shareResult = shareResult
        shareOrder(true)
    }

    /**
     * Only records orderId on the share base activity's field.
     */
    override fun setShareInfo(share: Int, orderId: String?) {
        this.orderId = orderId
    }

    override fun setShareVisible(visible: Boolean) {
        more_iv?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Opens the share window only when show is true and a share result is stored. Without a
     * network it returns with no message. Before opening, it replaces orderId with the share
     * result's orderid.
     */
    fun shareOrder(show: Boolean) {
        if (show && shareResult != null) {
            if (!NetworkUtils.isNetworkAvailable(self)) {
                return
            }
            this.orderId = shareResult?.orderid
            showShareWindow()
        }
    }

    /**
     * Initialized when the activity is constructed, so it already exists when initListeners hands
     * it to feeAdapter; a fee click opens that fee's web page.
     */
    private val feeItemListener = object : BasicFeeAdapter.OnFeeClickListener {
        override fun onFeeClick(baseUrlBean: BaseUrlBean?) {
            WebViewLauncher.openBaseUrl(self, baseUrlBean)
        }
    }

    override fun setPayTipsCard(visible: Boolean, serviceList: List<String>?) {
        // The card shows only when visible is true and the list has items; a null or empty list
        // hides it even if visible is true.
        if (serviceList?.isNotEmpty() == true && visible) {
            LogUtil.debug("setAdditionalServiceCard, visible ")
            additional_service_card?.visibility = View.VISIBLE
            additionalServiceAdapter?.setData(serviceList)
            additionalServiceAdapter?.notifyDataSetChanged()
        } else {
            LogUtil.debug("setAdditionalServiceCard, gone ")
            additional_service_card?.visibility = View.GONE
        }

    }

    /**
     * When isShow is false the card is hidden and the adapter keeps its previous list.
     */
    fun showFeeDetail(isShow: Boolean, feeDetailList: ArrayList<BillContentBean>) {
        if (isShow) {
            order_detail_fee_detail_detail_card?.visibility = View.VISIBLE
            feeAdapter?.setData(feeDetailList)
            feeAdapter?.notifyDataSetChanged()
        } else {
            order_detail_fee_detail_detail_card?.visibility = View.GONE
        }

    }

    override fun showOrderBanner(
        startDate: String,
        startTime: String,
        endDate: String,
        endTime: String,
        duration: String
    ) {
        start_date_tv?.text = startDate
        start_time_tv?.text = startTime
        end_date_tv?.text = endDate
        end_time_tv?.text = endTime
        duration_tv?.text = duration
    }

    /**
     * The whole order result goes to site_view, which fills its tab content from it.
     */
    override fun showOrderDetail(order: OrderDetailResult) {
        site_view?.setDataForTab(order)
    }

    override fun refreshOrderDetail(order: OrderDetailResult) {
        // A refreshed order takes the same path as the first one.
        showOrderDetail(order)
    }

    // The site view shows both places, from showOrderDetail.
    override fun showOrderTip(title: String, content: String, buttonText: String) {
    }

    override fun showBillingInfo(desc: String, unit: String, price: String) {
    }

    override fun setOrderSlideStatus(isFinishOrder: Boolean, carNoType: Int) {
    }

    override fun setButtonEnabled(isEnable: Boolean, isOpenSleep: Boolean) {
    }

    override fun showOrderId(content: String?) {
    }

    override fun showStatusText(resId: Int, statusStr: String) {
    }

    fun setCityLimit(visible: Boolean, text: String) {
        city_limit_ll?.visibility = if (visible) View.VISIBLE else View.GONE
        limit_desc_tv?.text = text
    }

    /**
     * An empty value starts nothing and leaves a running countdown untouched. Otherwise the old
     * countdown is disposed first, so two timers never write description_tv2 together.
     */
    private fun startAutoCancelCountdown(seconds: String?) {
        if (!TextUtils.isEmpty(seconds)) {
            autoCancelDisposable?.dispose()
            autoCancelDisposable =
                Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onTick(it, seconds) }
        }
    }

    /**
     * Each tick passes the same seconds value to DateUtil.countDown; the tick index aLong is not
     * read.
     */
    private fun onTick(aLong: Long, seconds: String?) {
        val time = DateUtil.countDown(seconds)
        // Until the text reads "0秒" it is simply shown. At "0秒" the countdown is stopped and the
        // 5-second reload is scheduled.
        if (!TextUtils.equals(time, "0秒")) {
            description_tv2?.text = time
        } else {
            description_tv2?.text = "0秒"
            autoCancelDisposable?.dispose()
            startRefreshCountdown()
        }
    }

    /**
     * A one-shot 5-second timer; disposing any earlier one keeps a single pending reload.
     */
    private fun startRefreshCountdown() {
        refreshDisposable?.dispose()
        refreshDisposable = Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onStopRefreshCountdown(it) }
    }

    private fun onStopRefreshCountdown(aLong: Long) {
        refreshDisposable?.dispose()
        // The reload rebinds the order, and its setHeaderDescriptions call can start a new
        // countdown.
        orderPresenter?.loadOrderDetail()
    }

    private fun buildShareParams(): Platform.ShareParams {
        val params = Platform.ShareParams()
        // Shared as a web page built from the stored share result's title, description, url and
        // picture.
        params.shareType = Platform.SHARE_WEBPAGE
        params.title = shareResult?.title
        params.text = shareResult?.description
        params.url = shareResult?.url
        params.imageUrl = shareResult?.pic
        return params
    }

    override fun setCommentVisible(visible: Boolean) {
        if (visible) {
            order_detail_user_mark?.visibility = View.VISIBLE
        } else {
            order_detail_user_mark?.visibility = View.GONE
        }
    }

    fun setUserIdNoticeVisible(visible: Boolean) {
        if (visible) {
            image_view_user_id_notice?.visibility = View.VISIBLE
        } else {
            image_view_user_id_notice?.visibility = View.GONE
        }
    }

    override fun showNotice(amount: String) {
        // Writes the amount into the total amount text.
        tv_total_amount?.text = amount
    }
}
