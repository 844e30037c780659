/*
 * Order submission screen acting as the passive view for OrderSubmitPresenter: the presenter
 * pushes car, fee, insurance, service, deposit and date data in through the show and set methods,
 * and reads the user's choices back through getters that query custom widgets such as
 * BasicFeeView, PrepaidDepositView and GetAndPostCarView on each call. initData hands the launch
 * intent to the presenter, subscribes to LiveDataBus channels for favourites, payment results,
 * verification state, login, activity id, coupons and member info, then asks the presenter to load
 * and publishes the stored member. initListeners turns clicks and widget callbacks into presenter
 * calls. The companion starters set the "type" extra, which decides whether the sticky
 * FAVOURITE_REQUEST channel is observed.
 */
package com.valsatro.monkeyking.mvpactivity.ordersubmit

import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.library.bean.BaseUrlBean
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.FavoriteAddRequest
import com.valsatro.library.bean.FavouritesBean
import com.valsatro.library.bean.InsuranceBean
import com.valsatro.library.bean.InsuranceServiceBean
import com.valsatro.library.bean.InsuranceServiceDatasBean
import com.valsatro.library.bean.InsuredBean
import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.bean.MemberBean
import com.valsatro.library.bean.OptionalServiceDatasBean
import com.valsatro.library.bean.OptionalTagsBean
import com.valsatro.library.bean.PackPricesBean
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.bean.PromptBean
import com.valsatro.library.bean.ReminderBean
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.EventKeys
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.widget.ClearEditText
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.library.listeners.ClickListener
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.BookRulesAdapter
import com.valsatro.monkeyking.adapter.BookStoreServiceAdapter
import com.valsatro.monkeyking.adapter.SafeServiceAdapter
import com.valsatro.monkeyking.adapter.SaleTipAdapter
import com.valsatro.monkeyking.listener.DepositListener
import com.valsatro.monkeyking.listener.ActivitiesAndCouponListener
import com.valsatro.monkeyking.listener.BasicFeeListener
import com.valsatro.monkeyking.listener.CarViewListener
import com.valsatro.monkeyking.fragment.ActivitiesDialog
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.creditverification.CreditVerificationActivity
import com.valsatro.monkeyking.mvpactivity.idcardauth.authentication.AuthenticationNavigator
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.valsatro.monkeyking.utils.ToastUtils
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.valsatro.monkeyking.widget.ActivitiesAndCouponView
import com.valsatro.monkeyking.widget.BasicFeeView
import com.valsatro.monkeyking.widget.FeatureServiceDialog
import com.valsatro.monkeyking.widget.GetAndPostCarView
import com.valsatro.monkeyking.widget.GetCarUserView
import com.valsatro.monkeyking.widget.PrepaidDepositView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import kotlinx.android.synthetic.main.activity_order_submit.*

import java.util.ArrayList
import java.util.Date

/**
 * The activity is its own View.OnClickListener, so every plain click target registered in
 * initListeners goes through the single onClick dispatch by view id.
 */
@NBSInstrumented
class OrderSubmitActivity : MvpBaseActivity<OrderSubmitPresenter>(), View.OnClickListener, OrderSubmitContract.OrderSubmitView {

    /**
     * A new dialog is created on every activities selection; this field holds only the most recent
     * one.
     */
    private var activitiesDialog: ActivitiesDialog? = null
    private var featureDialog: FeatureServiceDialog? = null
    /**
     * The adapters are created in initViews and stay null until then, so every ?. call on them
     * before that point does nothing.
     */
    private var bookStoreAdapter: BookStoreServiceAdapter? = null
    private var safeServiceAdapter: SafeServiceAdapter? = null
    private var bookRulesAdapter: BookRulesAdapter? = null

    /**
     * Replaces the rules list and redraws it; if bookRulesAdapter is still null, the list is
     * dropped.
     */
    override fun showReminders(list: ArrayList<ReminderBean>) {
        bookRulesAdapter?.setList(list)
        bookRulesAdapter?.notifyDataSetChanged()
    }

    /**
     * Only shows the getter view; nothing in this class sets it back to hidden.
     */
    override fun showGetCarUser() {
        val getterView = findViewById<GetCarUserView>(R.id.view_getter)!!
        getterView.visibility = View.VISIBLE
    }

    /**
     * Visibility and text are set separately, so the text is updated even when isShow is false and
     * the hint is hidden.
     */
    override fun setVipHint(warm: String, isShow: Boolean) {
        LogUtil.log("setVipHint, warm =" + warm + "isShow = " + isShow)
        val hintText = findViewById<TextView>(R.id.book_vip_hint)!!
        hintText.visibility = if (isShow) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val hintText1 = findViewById<TextView>(R.id.book_vip_hint)!!
        hintText1.text = warm
    }

    override fun createPresenter(): OrderSubmitPresenter {
        return OrderSubmitPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_submit
    }

    /**
     * Reuses one local to attach three EasyRecyclerViews to their adapters. The adapters must
     * exist before initListeners attaches their callbacks and before the presenter's show methods
     * fill them.
     */
    override fun initViews() {
        bookStoreAdapter = BookStoreServiceAdapter(this)
        var view = findViewById<EasyRecyclerView>(R.id.rv_added_services)!!
        view.setAdapter(bookStoreAdapter)
        safeServiceAdapter = SafeServiceAdapter(this)
        view = findViewById(R.id.rv_safe_service)!!
        view.setAdapter(safeServiceAdapter)
        bookRulesAdapter = BookRulesAdapter()
        view = findViewById(R.id.order_submit_info_recycler)!!
        view.setAdapter(bookRulesAdapter)
    }

    override fun initTitle() {
        setMainTitle("提交订单")
    }

    /**
     * The bus observers are registered before presenter.loadData and postMemberInfo, so that the
     * values those calls publish reach this screen. The MEMBER_INFO_EVENT observer in particular
     * uses plain observe, which, unlike observeSticky, is meant to skip values set before it
     * subscribes.
     */
    override fun initData() {
        presenter.handleIntent(intent, this)
        // Only launches marked "Normal" (start and startWithRequest) listen for a favourite
        // request; startFavourite sets "Favourite" and skips this block.
        val type = intent.getStringExtra("type")
        if (type != null && type == "Normal") {
            // Sticky observation lets this screen receive the request that startWithRequest posted
            // before the activity existed.
            LiveDataBus.get()
                    .with("FAVOURITE_REQUEST")
                    .observeSticky(this, Observer { presenter.onFavoriteRequest(it as FavoriteAddRequest) })
        }
        // The payload is cast to PayInfoBean; a value of any other type on this channel would
        // throw here.
        LiveDataBus.get().with("PAY_RESULT")
                .observe(this, Observer { presenter.onPayResult(it as PayInfoBean) })
        // This channel is also written by the deposit listener below and by
        // CancelVerificationListener; a null value is treated as false.
        LiveDataBus.get().with("APPLY_VERIFICATION_CHECK", Boolean::class.java)
                .observe(this, object : Observer<Boolean> {
                    override fun onChanged(applyVerification: Boolean?) {
                        findViewById<PrepaidDepositView>(R.id.view_pre_deposit)!!
                                .setApplyVerification(applyVerification ?: false)
                    }

                })
        // Only a true login state triggers a refresh; false is ignored.
        LiveDataBus.get().with("LOGGING_STATE").observe(this, Observer {
            if (it as Boolean) presenter.refresh()
        })
        // The activity id is stored in BasicFeeView, which getActivityId later reads back when the
        // presenter asks for it.
        LiveDataBus.get().with("activity_id").observe(this, Observer {
            val view = findViewById<BasicFeeView>(R.id.view_basic_fee)!!
            view.setActivityId(it as String)
        })
        LiveDataBus.get().with(EventKeys.COUPON_EVENT)
                .observe(this, Observer {
                    val view = findViewById<BasicFeeView>(R.id.view_basic_fee)!!
                    view.setCoupon(it as CouponBean)
                })
        // Any event on this channel marks verification as applied, whatever value it carries.
        LiveDataBus.get().with("MY_VERIFICATION_REFRESH")
                .observe(this, Observer { findViewById<PrepaidDepositView>(R.id.view_pre_deposit)!!.setApplyVerification(true) })
        // A null bean, which postMemberInfo publishes when no qualifying user is stored, is passed
        // on unchanged to both the presenter and the getter view.
        LiveDataBus.get().with(EventKeys.MEMBER_INFO_EVENT, MemberBean::class.java)
                .observe(this, object : Observer<MemberBean> {
                    override fun onChanged(bean: MemberBean?) {
                        LogUtil.log("ORDER_GETTER_INFO-收到信息")
                        presenter.setMember(bean)
                        val image = findViewById<GetCarUserView>(R.id.view_getter)!!
                        image.setMemberBean(bean)
                    }

                })
        presenter.loadData()
        postMemberInfo()
    }

    override fun getPhoneInput(): String {
        val input = findViewById<ClearEditText>(R.id.view_get_car_user_phone)!!
        return input.text.toString()
    }

    /**
     * Publishes the stored user as the order's member only when a name is saved and the auth
     * status is not 0; otherwise it publishes null, so the observer clears the member. The member
     * phone is filled from getUid.
     */
    private fun postMemberInfo() {
        val loginHelper = UserPrefs(this)
        val verifyStatus = AuthStatusStore(this)
        if (loginHelper.getName().isNotEmpty() && verifyStatus.getAuthStatus() != 0) {
            val bean = MemberBean()
            bean.name = loginHelper.getName()
            bean.member_phone = loginHelper.getUid()
            bean.id_card_no = loginHelper.getIdCard()
            LiveDataBus.get().with(EventKeys.MEMBER_INFO_EVENT).setValue(bean)
        } else {
            LiveDataBus.get().with(EventKeys.MEMBER_INFO_EVENT).setValue(null)
        }
    }

    /**
     * All plain clicks below go to onClick. city_limit_ll uses ?. so that a layout without that
     * view is skipped instead of throwing.
     */
    override fun initListeners() {
        findViewById<LinearLayout>(R.id.order_submit_info_title)!!.setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_car_type_tags)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_base_insurance_title)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_base_insurance_tip)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_store_im)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_submitodr_bookmark)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_user_agree)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree)!!.setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_go_top)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.city_limit_ll)?.setOnClickListener(this)

        findViewById<ActivitiesAndCouponView>(R.id.view_activities)!!.setListener(object : ActivitiesAndCouponListener {
            override fun onActivitiesSelected(list: ArrayList<ActivitiesBean>?) {
                activitiesDialog = ActivitiesDialog()
                activitiesDialog?.showActivities(supportFragmentManager, list)
            }

            override fun onCouponSelected(couponId: String?) {
                // A null coupon id is sent as an empty string, and the second argument is always
                // empty from this call site.
                presenter.onCouponClick(couponId ?: "", "", "领取优惠券")
            }
        })
        // Location clicks and date clicks both lead to the same presenter call.
        findViewById<GetAndPostCarView>(R.id.view_date_address)!!.setListener(object : CarViewListener {
            override fun onLocationClick() {
                presenter.onRentDatesChanged()
            }

            override fun onDateSelectClick() {
                presenter.onRentDatesChanged()
            }

            override fun onTakeCarPoiSelected(poiInfo: PoiInfoBean) {
                // The string tag tells the presenter which end of the rental the selected POI
                // belongs to.
                presenter.onPoiSelected(poiInfo, "TYPE_TAKE_CAR")
            }

            override fun onReturnCarPoiSelected(poiInfo: PoiInfoBean) {
                presenter.onPoiSelected(poiInfo, "TYPE_RETURN_CAR")
            }
        })
        findViewById<PrepaidDepositView>(R.id.view_pre_deposit)!!.setListener(object : DepositListener {
            // Sets deposit type 2 first, then branches on auth status. Status 7 rejects with a
            // toast and publishes false. Status 1 or 2 either opens credit verification
            // (creditInfo 1) or publishes true. Any other status asks the user to authenticate.
            // Example: status 2 with creditInfo 0 publishes true, and the APPLY_VERIFICATION_CHECK
            // observer turns that into setApplyVerification(true).
            override fun onPayButtonClick(creditInfo: Int) {
                // Deposit type 2 is set before any status check, so it stays set even when the
                // order is rejected below.
                presenter.setDepositType(2)
                if (AuthStatusStore(this@OrderSubmitActivity).getAuthStatus() == 7) {
                    LiveDataBus.get().with("APPLY_VERIFICATION_CHECK").setValue(false)
                    showToast("抱歉，您的认证状态未通过，无法下单")
                    return
                }
                if (AuthStatusStore(this@OrderSubmitActivity).getAuthStatus() == 1 ||
                        AuthStatusStore(this@OrderSubmitActivity).getAuthStatus() == 2) {
                    if (creditInfo == 1) {
                        ConfirmDialog.create(this@OrderSubmitActivity).showVerifyDialog(object : ClickListener {
                            override fun onClick() {
                                CreditVerificationActivity.start(this@OrderSubmitActivity)
                            }
                        })
                    } else {
                        LiveDataBus.get().with("APPLY_VERIFICATION_CHECK").setValue(true)
                    }
                } else {
                    // The first listener opens authentication; the second,
                    // CancelVerificationListener, publishes false to clear the verification check.
                    ConfirmDialog.create(this@OrderSubmitActivity).show(null, "请认证后再绑定信用卡",
                            "去认证", "取消", object : DialogButtonListener {
                        override fun onClick(dialog: AlertDialog, v: View) {
                            AuthenticationNavigator.open(this@OrderSubmitActivity, "FROM_PAGE_MY_VERIFICATION")
                        }
                    }, CancelVerificationListener())
                }
            }

            override fun onRefresh() {
                presenter.refresh()
            }

            // Credit mode maps to deposit type 0 and cash mode to 1, while the pay button above
            // uses 2.
            override fun onCreditModeSelected() {
                presenter.setDepositType(0)
            }

            override fun onCashModeSelected() {
                presenter.setDepositType(1)
            }

            override fun onPayTypeSelected(btnName: String) {
                LogUtil.log("deposit_pay_type->listener->$btnName")
                presenter.onPayTypeSelected(btnName)
            }

        })
        // This listener is attached only if initViews has already created the adapter; otherwise
        // the ?. call skips it.
        safeServiceAdapter?.setListener(object : SafeServiceAdapter.SafeServiceListener {
            override fun onInsuranceSelected(data: InsuranceServiceDatasBean) {
                presenter.onInsuranceSelected(data)
            }

            override fun onBaseUrlSelected(urlBaseBean: BaseUrlBean?) {
                WebViewLauncher.openBaseUrl(this@OrderSubmitActivity, urlBaseBean)
            }

            override fun onInsuredListChanged(list: ArrayList<InsuredBean>) {
                presenter.onInsuredChanged(list)
            }
        })
        bookStoreAdapter?.setOnNumListener(object : BookStoreServiceAdapter.NumListener {
            override fun onLoginRequired() {
                LoginActivity.startLogin(this@OrderSubmitActivity)
            }

            override fun onNumChanged(num: OptionalServiceDatasBean?) {
                // A null bean returns early without notifying the presenter.
                presenter.onServiceSelected(num ?: return)
            }
        })
        findViewById<BasicFeeView>(R.id.view_basic_fee)!!.setListener(object : BasicFeeListener {
            override fun onBaseUrlSelected(baseUrlBean: BaseUrlBean) {
                WebViewLauncher.openBaseUrl(this@OrderSubmitActivity, baseUrlBean)
            }

            override fun onRefresh() {
                presenter.refresh()
            }
        })
        // Shows the back-to-top button once scrollY exceeds 1400 and hides it at 1400 or less.
        // scrollY is in raw pixels, so the threshold is reached after a different physical
        // distance on each screen density.
        findViewById<NestedScrollView>(R.id.mScrollView)!!.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
            if (scrollY > 1400) {
                val top = findViewById<ImageView>(R.id.iv_go_top)!!
                top?.visibility = View.VISIBLE
            } else {
                val top = findViewById<ImageView>(R.id.iv_go_top)!!
                top?.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.order_submit_info_title -> WebViewLauncher.openReservationNotes(this)
            R.id.cl_car_type_tags -> {
                // The feature dialog opens only when the presenter has feature services; an empty
                // result makes the click do nothing.
                if (!CommonUtil.isEmpty(presenter.getFeatureServices())) {
                    featureDialog = FeatureServiceDialog()
                    featureDialog?.showWithData(supportFragmentManager, presenter.getFeatureServices())
                }
            }
            R.id.iv_base_insurance_tip, R.id.tv_base_insurance_title -> {
                WebViewLauncher.openBaseUrl(this, presenter.getBaseUrl())
            }
            R.id.ll_user_agree -> {
                // The agreement box is toggled by hand, then submit is recomputed;
                // setSubmitEnabled enables the button only if the box is now checked.
                cb_agree.isChecked = !cb_agree.isChecked
                setSubmitEnabled(cb_agree.isChecked)
            }
            R.id.tv_agree -> WebViewLauncher.openUserAgreement(this)
            R.id.ll_store_im -> presenter.openStoreChat()
            R.id.btn_submitodr_bookmark -> presenter.onFavouriteChanged(cb_favourite.isChecked)
            R.id.btn_submit -> presenter.submitOrder()
            // After scrolling to the top, the scroll listener hides this button once scrollY drops
            // to 1400 or below.
            R.id.iv_go_top -> mScrollView.smoothScrollTo(0, 0)
            R.id.city_limit_ll -> presenter?.onCityLimitClick()
        }
    }

    override fun showToast(prompt: String) {
        ToastUtils.show(this, prompt)
    }

    /**
     * The same placeholder image is shown while loading and when the load fails.
     */
    override fun loadCarImage(carImg: String) {
        Glide.with(this).load(carImg)
                .apply(RequestOptions().placeholder(R.mipmap.icon_place_car).error(R.mipmap.icon_place_car))
                .into(iv_car_img)
    }

    override fun setCarName(carName: String) {
        tv_car_type_name.text = carName
    }

    /**
     * Rebuilds the info row from scratch. The first item is shown plain and each later one is
     * prefixed with a bullet separator, so ["A","B","C"] renders as A • B • C. A posted task then
     * trims the row to two flex lines.
     */
    override fun showCarInfoTags(info: ArrayList<String>) {
        fbl_car_info.removeAllViews()
        val size = info.size
        for (i in 0 until size) {
            val view = TextView(this)
            var params = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, DensityUtil.dpToPx(this, 3f), 0, DensityUtil.dpToPx(this, 2f))
            view.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            view.layoutParams = params

            if (i == 0) {
                view.text = info[i]
            } else {
                view.text = " • " + info[i]
            }
            fbl_car_info.addView(view)
        }
        if (fbl_car_info != null) {
            // Keep only the views of the first two flex lines
            fbl_car_info.post(Runnable {
                if (fbl_car_info.getFlexLines().size > 2) {
                    var row = 0
                    var rowCount = 0
                    // Adds up the item counts of the first two flex lines to find the index where
                    // the third line starts.
                    for (i in 0..1) {
                        row += this@OrderSubmitActivity.fbl_car_info?.getFlexLines()?.get(i)?.itemCount ?: 0
                    }
                    // Example: lines holding 3, 2 and 4 items give row = 5 and childCount = 9, so
                    // removeViews(5, 4) keeps the first five tags.
                    this@OrderSubmitActivity.fbl_car_info?.removeViews(row, (this@OrderSubmitActivity.fbl_car_info?.childCount?:rowCount) - row)
                }
            })
        }
    }

    override fun showCarTags(visible: Boolean, tags: ArrayList<OptionalTagsBean>) {
        val tagLayout = findViewById<ConstraintLayout>(R.id.cl_car_type_tags)!!
        // visible controls only visibility. The tags are bound in either case.
        tagLayout.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        ApiRequestUtils.bindTags(this, findViewById<FlexboxLayout>(R.id.fl_car_type_tags)!!, tags)
    }

    /**
     * noActivities only hides the view; setData is still applied in either case.
     */
    override fun showActivities(noActivities: Boolean, result: CarModeDetailResult) {
        val view = findViewById<ActivitiesAndCouponView>(R.id.view_activities)!!
        view.visibility = if (noActivities) {
            View.GONE
        } else {
            View.VISIBLE
        }
        findViewById<ActivitiesAndCouponView>(R.id.view_activities)!!.setData(result)
    }

    /**
     * Builds a new layout manager and adapter on every call, replacing the previous list even when
     * visible is false.
     */
    override fun showSaleTips(visible: Boolean, tips: ArrayList<PromptBean>) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_sale_tips)!!.layoutManager = layoutManager
        val adapter = SaleTipAdapter(this,tips)
        findViewById<RecyclerView>(R.id.rv_sale_tips)!!.adapter = adapter

        findViewById<RecyclerView>(R.id.rv_sale_tips)!!.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun showDateAddress(result: CarModeDetailResult, isDelivery: Boolean, mGetDate: Date, mPostDate: Date, mode: String?) {
        findViewById<GetAndPostCarView>(R.id.view_date_address)!!.updateCarInfo(result, isDelivery, mGetDate, mPostDate, mode)
    }

    override fun setRentDates(mGetDate: Date, mPostDate: Date) {
        findViewById<GetAndPostCarView>(R.id.view_date_address)!!.setDates(mGetDate, mPostDate)
    }

    /**
     * Either amount may be null; both are passed through to the widget as they are.
     */
    override fun setAddresses(sendServiceAmount: String?, returnServiceAmount: String?) {
        findViewById<GetAndPostCarView>(R.id.view_date_address)!!.setDistanceCosts(sendServiceAmount, returnServiceAmount)
    }

    /**
     * The deposit data is set whether or not the view is visible.
     */
    override fun showDeposit(visible: Boolean, result: CalcResult) {
        findViewById<PrepaidDepositView>(R.id.view_pre_deposit)!!.setVisibility(if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        })
        findViewById<PrepaidDepositView>(R.id.view_pre_deposit)!!.setData(result)
    }

    override fun setPayId(payID: String) {
        findViewById<PrepaidDepositView>(R.id.view_pre_deposit)!!.setPayID(payID)
    }

    override fun setCreditPaySuccess(success: Boolean) {
        findViewById<PrepaidDepositView>(R.id.view_pre_deposit)!!.setCreditPaySuccess(success)
    }

    /**
     * Any null value falls back to the default title or a zero amount.
     */
    override fun showBaseInsurance(basicTip: String?, basicDaily: String?, basicTotal: String?) {
        findViewById<TextView>(R.id.tv_base_insurance_title)!!.text = basicTip ?: "基本保障服务费"
        findViewById<TextView>(R.id.tv_base_insurance_day)!!.text = basicDaily ?: "￥0/天"
        findViewById<TextView>(R.id.tv_base_insurance_total)!!.text = basicTotal ?: "￥0"
    }

    /**
     * A null bean only hides the warning; the adapter keeps whatever list it had before.
     */
    override fun showInsuranceService(bean: InsuranceServiceBean?) {
        if (bean == null) {
            findViewById<TextView>(R.id.tv_warn)!!.visibility = View.GONE
        } else {
            // The warning is shown only when the comment is non-empty, and a null comment is
            // written as empty text.
            findViewById<TextView>(R.id.tv_warn)!!.visibility = if (TextUtils.isEmpty(bean.comment)) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.tv_warn)!!.text = bean.comment ?: ""
            safeServiceAdapter?.setList(bean.datas)
            safeServiceAdapter?.notifyDataSetChanged()
        }
    }

    override fun showInsuranceList(option: ArrayList<InsuranceBean>) {
        safeServiceAdapter?.setInsuranceList(option)
    }

    /**
     * visible controls only the section's visibility. The list and description are updated either way.
     */
    override fun showAddedServices(visible: Boolean, data: ArrayList<OptionalServiceDatasBean>, desc: String) {
        findViewById<ConstraintLayout>(R.id.cl_added_services)!!.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        bookStoreAdapter?.setList(data)
        bookStoreAdapter?.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_added_services_comment)!!.text = desc
    }

    override fun showFeeDetail(result: CalcResult) {
        findViewById<BasicFeeView>(R.id.view_basic_fee)!!.setData(result)
    }

    override fun setFavourite(isFavourite: Boolean) {
        cb_favourite.isChecked = isFavourite
    }

    override fun setTotalCost(amount: String) {
        tv_total_cost.text = amount
    }

    /**
     * Enabling is gated on the agreement box: enabled = true with the box unchecked still leaves
     * the button disabled, while false always disables it.
     */
    override fun setSubmitEnabled(enabled: Boolean) {
        if (enabled) {
            btn_submit.isEnabled = cb_agree.isChecked
        } else {
            btn_submit.isEnabled = false
        }
    }

    override fun closePage() {
        finish()
    }

    /**
     * Only the confirm button acts, sending the user back to date selection; the cancel listener
     * is null.
     */
    override fun showTimeConflict(msg: String) {
        ConfirmDialog.create(this).show("请重新选择时间", msg, "修改", "返回", object : DialogButtonListener {
            override fun onClick(dialog: AlertDialog, v: View) {
                presenter.onRentDatesChanged()
            }
        }, null)
    }

    /**
     * These getters read the widgets on every call, so the presenter always sees the user's latest
     * selections rather than a cached copy.
     */
    override fun getPickupAddress(): String {
        return findViewById<GetAndPostCarView>(R.id.view_date_address)!!.getGetAddress()
    }

    override fun getPickupLngLat(): LngLatBean {
        return findViewById<GetAndPostCarView>(R.id.view_date_address)!!.getGetLngLat()
    }

    override fun getReturnAddress(): String {
        return findViewById<GetAndPostCarView>(R.id.view_date_address)!!.getPostAddress()
    }

    override fun getReturnLngLat(): LngLatBean {
        return findViewById<GetAndPostCarView>(R.id.view_date_address)!!.getPostLngLat()
    }

    /**
     * A null activity id becomes an empty string, while the coupon and coin amounts below stay
     * nullable.
     */
    override fun getActivityId(): String {
        return findViewById<BasicFeeView>(R.id.view_basic_fee)!!.getActivityID() ?: ""
    }

    override fun getCouponPay(): Int? {
        return findViewById<BasicFeeView>(R.id.view_basic_fee)!!.getCouponPay()
    }

    override fun getCouponSelect(): ArrayList<String> {
        return findViewById<BasicFeeView>(R.id.view_basic_fee)!!.couponSelect
    }

    override fun isCoinChecked(): Boolean {
        return findViewById<BasicFeeView>(R.id.view_basic_fee)!!.coinChecked
    }

    override fun getCoinPay(): Int? {
        return findViewById<BasicFeeView>(R.id.view_basic_fee)!!.getCoinPay()
    }

    override fun getUserSwitch(): ArrayList<String> {
        return findViewById<BasicFeeView>(R.id.view_basic_fee)!!.userSwitch
    }

    override fun isPreCreditPay(): Boolean {
        return findViewById<PrepaidDepositView>(R.id.view_pre_deposit)!!.getPreCreditPayID()
    }

    override fun getPayId(): String {
        return findViewById<PrepaidDepositView>(R.id.view_pre_deposit)!!.getPayID()
    }

    /**
     * The presenter is notified before super.onDestroy tears the activity down.
     */
    override fun onDestroy() {
        presenter.onDestroyed()
        super.onDestroy()
    }

    override fun isPageActive(): Boolean {
        return isActivityAlive()
    }

    /**
     * Focus changes are passed on to the presenter after the default handling.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        LogUtil.log("onWindowFocusChanged ********** $hasFocus")
        presenter.onWindowFocusChanged(hasFocus)
    }

    /**
     * Both views are looked up with ?., so a layout without them is skipped; the text is set even
     * when the row is hidden.
     */
    override fun setCityLimit(visible: Boolean, text: String) {
        findViewById<LinearLayout>(R.id.city_limit_ll)?.visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.limit_desc_tv)?.text = text
    }

    companion object starter {

        /**
         * pack_price is put even when bean is null.
         */
        fun start(context: Context, bean: PackPricesBean? = null) {
            val intent = Intent(context, OrderSubmitActivity::class.java)
            intent.putExtra("type", "Normal")
            intent.putExtra("pack_price", bean)
            context.startActivity(intent)
        }

        /**
         * Posts the request before starting the activity; the sticky observer that initData
         * registers for "Normal" launches then receives it once the screen is active.
         */
        fun startWithRequest(context: Context, request: FavoriteAddRequest, bean: PackPricesBean? = null) {
            val intent = Intent(context, OrderSubmitActivity::class.java)
            intent.putExtra("type", "Normal")
            intent.putExtra("pack_price", bean)
            LiveDataBus.get().with("FAVOURITE_REQUEST").postValue(request)
            context.startActivity(intent)
        }

        /**
         * Type "Favourite" stops initData from observing FAVOURITE_REQUEST; the favourite bean
         * travels in the "Favourites" extra instead.
         */
        fun startFavourite(context: Context, entity: FavouritesBean) {
            val intent = Intent(context, OrderSubmitActivity::class.java)
            intent.putExtra("type", "Favourite")
            intent.putExtra("Favourites", entity)
            context.startActivity(intent)
        }
    }
}
