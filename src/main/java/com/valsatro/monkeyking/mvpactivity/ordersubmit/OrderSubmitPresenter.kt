/*
 * Runs the order form for one store car type. handleIntent fixes the store ids and the rental
 * window. loadData fetches the product, fills the form and then prices it. Each later change
 * (dates, insurance, services, insured persons, credit payment, signing in) reruns calc, which
 * builds a full CalcRequest from the presenter fields plus the view getters. Submit is enabled
 * only while the last pricing succeeded. submitOrder builds a similar request carrying calc's
 * plan_id; when an order id comes back it opens the cashier desk and closes the page. Favourites
 * are added or removed from the same state.
 */
package com.valsatro.monkeyking.mvpactivity.ordersubmit

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import com.app.account.auth.SubmitOrderRequest
import com.example.calendarlibrary.util.DateTimeUtils
import com.google.gson.Gson
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.BaseUrlBean
import com.valsatro.library.bean.CalcRequest
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.CarModeDetailRequest
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.bean.FavoriteAddRequest
import com.valsatro.library.bean.FavoriteAddResult
import com.valsatro.library.bean.FavoriteDeleteRequest
import com.valsatro.library.bean.FavouritesBean
import com.valsatro.library.bean.InsuranceServiceDatasBean
import com.valsatro.library.bean.InsuredBean
import com.valsatro.library.bean.MemberBean
import com.valsatro.library.bean.OptionalServiceDatasBean
import com.valsatro.library.bean.OptionalTagsBean
import com.valsatro.library.bean.OrderOptionalServiceBean
import com.valsatro.library.bean.PackPricesBean
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.bean.SubmitOrderResult
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.mvpactivity.coupon.gain.more.StoreMoreCouponActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity
import com.valsatro.monkeyking.mvpdialog.selectdatetime.SelectDateTimeMVPDialog
import com.valsatro.monkeyking.utils.ChatHelper
import com.valsatro.monkeyking.utils.WebViewLauncher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.HashMap

/**
 * The order form of a car type at a store: the store comes from the car detail sheet (AppConfigStore's
 * site JSON) or from a favourite, the times from the condition card (the sticky CHANGE_CONDITION_TIME_KEY).
 * It loads the product, prices the order on every change (order/calc) and submits it (order/add), then
 * hands the new order to the cashier desk.
 */
class OrderSubmitPresenter(context: Context, view: OrderSubmitContract.OrderSubmitView) : BasePresenter<OrderSubmitContract.OrderSubmitView>(context, view) {

    /**
     * May be null; every use goes through safe calls, so the store ids are then sent as null.
     */
    private var site: SiteBean? = null
    private var siteCarTypeId: String? = null
    private var returnSiteId: String? = null
    /**
     * This default window applies when neither the sticky times nor the favourite supply dates.
     * The end is derived from the start.
     */
    private var startDate: Date = DateTimeUtils.getNextBookableTime()
    private var endDate: Date = DateTimeUtils.addTwoDays(startDate)
    /**
     * Stays null until loadData succeeds; calc does nothing while it is null.
     */
    private var carDetail: CarModeDetailResult? = null
    /**
     * Holds the last successful pricing. submitOrder takes plan_id from it, so plan_id is null if
     * no pricing has succeeded yet.
     */
    private var calcResult: CalcResult? = null
    /**
     * 0 means not a favourite. The value is set from the intent or from an add result, and reset
     * to 0 after a delete.
     */
    private var favouriteId = 0
    /**
     * Set by onFavoriteRequest; an add reuses this object and overwrites its store, time and
     * location fields.
     */
    private var favouriteRequest: FavoriteAddRequest? = null
    private var depositType = 1
    private var payType: String? = null
    private var member: MemberBean? = null
    /**
     * Replaced as a whole by onInsuredChanged; sent only when it is non-empty.
     */
    private var insured = ArrayList<InsuredBean>()
    /**
     * Holds one entry per offered optional service, rebuilt on each product load, with num changed
     * by onServiceSelected. Requests include only the entries whose num is above 0.
     */
    private val optionalServices = ArrayList<OrderOptionalServiceBean>()
    /**
     * Records the token state at handleIntent, so onWindowFocusChanged can tell when the user has
     * just signed in.
     */
    private var loggedIn = false

    fun handleIntent(intent: Intent, activity: OrderSubmitActivity) {
        loggedIn = UserPrefs(context).hasToken()
        // Reads the sticky bus value directly. A missing map, a missing key or a null date keeps
        // the default times.
        val times = LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY").value as HashMap<String, Date?>?
        times?.get("CHANGE_CONDITION_TIME_START")?.let { startDate = it }
        times?.get("CHANGE_CONDITION_TIME_END")?.let { endDate = it }
        // A favourite supplies the store, ids and times; an unparsable time keeps the earlier
        // value.
        if (intent.getStringExtra("type") == "Favourite") {
            val favourite = intent.getSerializableExtra("Favourites") as FavouritesBean
            site = favourite.site
            siteCarTypeId = favourite.site_car_type_id
            returnSiteId = favourite.return_site_id
            favouriteId = favourite.favourite_id
            DateUtil.parseDate(favourite.start_time)?.let { startDate = it }
            DateUtil.parseDate(favourite.end_time)?.let { endDate = it }
        } else {
            // Otherwise the store comes from the saved site JSON, and only the pack price can
            // change the end time.
            site = Gson().fromJson(AppConfigStore(context).getCarSiteJson(), SiteBean::class.java)
            siteCarTypeId = site?.car_type_id
            // The return store falls back to the pickup store: a return_site_id of null with a
            // site_id of "12" gives "12".
            returnSiteId = site?.return_site_id ?: site?.site_id
            (intent.getSerializableExtra("pack_price") as PackPricesBean?)?.to_time?.let { DateUtil.parseDate(it)?.let { end -> endDate = end } }
        }
        // A window that starts in the past, such as an old favourite, is replaced entirely, and
        // its end is dropped even if it is still in the future.
        if (startDate.before(Date())) {
            startDate = DateTimeUtils.getNextBookableTime()
            endDate = DateTimeUtils.addTwoDays(startDate)
        }
    }

    fun onFavoriteRequest(request: FavoriteAddRequest) {
        favouriteRequest = request
    }

    fun loadData() {
        val request = CarModeDetailRequest()
        request.site_car_type_id = siteCarTypeId
        request.site_id = site?.site_id
        request.return_site_id = returnSiteId
        // The user id is sent whether or not the user is signed in.
        request.user_id = UserPrefs(context).getUid()
        RetrofitHelper.getInstance(context).getApiService()
                .getProductDetail(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CarModeDetailResult>(this) {
                    override fun onSuccess(result: CarModeDetailResult?) {
                        view.dismissLoadingDialog()
                        // A null result or an inactive page stops here, so no pricing follows.
                        if (result == null || !view.isPageActive()) return
                        carDetail = result
                        view.loadCarImage(result.pics?.firstOrNull() ?: "")
                        view.setCarName(result.car_type_name ?: "")
                        val labels = ArrayList<String>()
                        // Null and empty labels are skipped. A capacity of 0 adds no label, while
                        // a capacity of 5 adds "5座".
                        listOf(result.transmission_name, if (result.capacity > 0) "${result.capacity}座" else null, result.displacement,
                                result.level_name, result.carriage, result.year).forEach { if (!TextUtils.isEmpty(it)) labels.add(it!!) }
                        view.showCarInfoTags(labels)
                        view.showCarTags(!result.optional_tags.isNullOrEmpty(), ArrayList(result.optional_tags ?: ArrayList()))
                        // The first argument is true when there are no activities.
                        view.showActivities(result.activities.isNullOrEmpty(), result)
                        // A delivery form is chosen when the store radius is above 0; a missing
                        // site or radius counts as 0.
                        view.showDateAddress(result, (result.site?.radius ?: 0) > 0, startDate, endDate, null)
                        view.showInsuranceService(result.insurance_service)
                        val services = result.optional_service?.datas ?: ArrayList()
                        // Clearing first keeps a second load from duplicating the entries.
                        optionalServices.clear()
                        // Each entry starts with the service's own use_num and is later matched by
                        // party_optional_id.
                        services.forEach { optionalServices.add(OrderOptionalServiceBean().apply { party_optional_service_id = it.party_optional_id; num = it.use_num }) }
                        view.showAddedServices(services.isNotEmpty(), services, result.optional_service?.comment ?: "")
                        view.showGetCarUser()
                        // The first pricing runs only after carDetail is set, since calc needs
                        // car_type_id.
                        calc()
                    }
                })
    }

    fun refresh() {
        calc()
    }

    private fun buildCalcRequest(): CalcRequest {
        val request = CalcRequest()
        // uid is set only with a token, so a signed-out user is priced without it.
        if (UserPrefs(context).hasToken()) request.uid = UserPrefs(context).getUid()
        request.channel = ChannelUtils.getAppChannel(context)
        request.type = "INSERT"
        request.car_type_id = carDetail?.car_type_id
        request.site_car_type_id = siteCarTypeId
        request.start_time = DateTimeUtils.formatDateTime(startDate)
        request.end_time = DateTimeUtils.formatDateTime(endDate)
        request.siteid = site?.site_id
        request.return_siteid = returnSiteId
        request.activity_id = view.getActivityId()
        request.coupons = view.getCouponSelect()
        request.switch = view.getUserSwitch()
        // Coin pay is sent only when ticked, as a string; a null amount becomes "0".
        if (view.isCoinChecked()) request.wkcoin_pay = "" + (view.getCoinPay() ?: 0)
        request.order_insurance_service = checkedInsurances()
        // A null num counts as 0, so a service with num 0 or null is left out.
        request.order_optional_service = ArrayList(optionalServices.filter { (it.num ?: 0) > 0 })
        // When the list is empty, the field is left unset rather than sent as an empty list.
        if (insured.isNotEmpty()) request.insured = insured
        if (!TextUtils.isEmpty(view.getPayId())) request.pay_id = view.getPayId()
        return request
    }

    private fun checkedInsurances(): ArrayList<String> {
        val ids = ArrayList<String>()
        // Reads the checked flags straight from carDetail's insurance beans, so whoever toggles
        // them must change those same objects.
        carDetail?.insurance_service?.datas?.forEach { item ->
            if (item.idChecked) {
                // Type 1 items add each checked option's id, while other types add their own id.
                // For example, a checked type 1 item with options A (checked) and B gives "A", and
                // a checked type 2 item "X" gives "X". Null ids become "".
                if (item.type == 1) item.options?.forEach { if (it.isChecked == true) ids.add(it.id ?: "") } else ids.add(item.id ?: "")
            }
        }
        return ids
    }

    private fun calc() {
        // Calls made before the product has loaded, including refresh and the selection handlers,
        // do nothing.
        if (carDetail == null) return
        RetrofitHelper.getInstance(context).getApiService()
                .calcOrder(RetrofitHelper.getInstance(context).buildParams(buildCalcRequest()))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CalcResult>(this) {
                    override fun onSuccess(result: CalcResult?) {
                        view.dismissLoadingDialog()
                        if (result == null || !view.isPageActive()) return
                        calcResult = result
                        view.showFeeDetail(result)
                        view.showDeposit(true, result)
                        // Passes name, daily price and total, in the view's tip, daily, total
                        // order.
                        view.showBaseInsurance(result.insurance_amount_name, result.insurance_price, result.insurance_amount)
                        view.showReminders(result.reminder ?: ArrayList())
                        // The hint is shown only when warm_prompt is non-empty.
                        view.setVipHint(result.warm_prompt ?: "", !TextUtils.isEmpty(result.warm_prompt))
                        view.setAddresses(result.send_service_amount, result.return_service_amount)
                        view.setTotalCost(result.total_amount ?: "")
                        // Submit is enabled only after a successful pricing.
                        view.setSubmitEnabled(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A failed pricing disables submit until a later pricing succeeds.
                        view.setSubmitEnabled(false)
                    }
                })
    }

    fun onPayResult(payInfoBean: PayInfoBean) {
        // pay_result 0 is the only success: the credit deposit waiver is then in place.
        val success = payInfoBean.pay_result == 0
        view.setCreditPaySuccess(success)
        // Only a successful credit payment leads to a new pricing.
        if (success) calc()
    }

    fun setMember(bean: MemberBean?) {
        member = bean
    }

    fun onCouponClick(couponId: String, storeId: String, title: String) {
        StoreMoreCouponActivity.start(context, site?.site_id ?: "", storeId, title)
    }

    /**
     * The pick-up and return times are chosen again on the wheel dialog; the order is priced anew.
     */
    fun onRentDatesChanged() {
        // The dialog opens on the current window and needs the context to be a FragmentActivity.
        SelectDateTimeMVPDialog.newDateTimeDialog(startDate, endDate, 0, object : SelectDateTimeMVPDialog.DateResultListener {
            override fun onResult(startTime: Date, endTime: Date) {
                // Both dates are replaced together, and the form shows them before the new
                // pricing.
                startDate = startTime
                endDate = endTime
                view.setRentDates(startDate, endDate)
                calc()
            }
        }, (context as FragmentActivity).supportFragmentManager)
    }

    /**
     * A door-to-door place was chosen (the form view keeps it): the order is priced with its service fee.
     */
    fun onPoiSelected(poiInfo: com.valsatro.library.bean.PoiInfoBean, type: String) {
        calc()
    }

    fun setDepositType(type: Int) {
        depositType = type
    }

    fun onPayTypeSelected(btnName: String) {
        payType = btnName
    }

    /**
     * The choice itself lives in carDetail's beans, read by checkedInsurances, so this call only
     * prices again.
     */
    fun onInsuranceSelected(data: InsuranceServiceDatasBean) {
        calc()
    }

    fun onInsuredChanged(list: ArrayList<InsuredBean>) {
        // The list is kept by reference, so later changes made by the caller also reach the next
        // request.
        insured = list
        calc()
    }

    fun onServiceSelected(service: OptionalServiceDatasBean) {
        // A service is matched by party_optional_id. An unknown id changes nothing, but pricing
        // still runs.
        optionalServices.find { it.party_optional_service_id == service.party_optional_id }?.num = service.use_num
        calc()
    }

    fun getFeatureServices(): List<OptionalTagsBean> {
        // Returns an empty list before the product has loaded.
        return carDetail?.optional_tags ?: ArrayList()
    }

    fun getBaseUrl(): BaseUrlBean {
        // h5_url is null before the product has loaded.
        return BaseUrlBean().apply { h5_url = carDetail?.insurance_service?.h5_url }
    }

    fun openStoreChat() {
        // The context must be a FragmentActivity, or the cast throws.
        ChatHelper.instance.openChatWithCarMode(context as FragmentActivity, site, carDetail)
    }

    fun onCityLimitClick() {
        WebViewLauncher.openReservationNotes(context)
    }

    /**
     * checked is the bookmark's state before the tap: a marked favourite is removed, else added.
     */
    fun onFavouriteChanged(checked: Boolean) {
        // A signed-out user is sent to login and no request is made.
        if (!UserPrefs(context).hasToken()) return LoginActivity.startLogin(context)
        val api = RetrofitHelper.getInstance(context)
        // Removes only when the bookmark was marked and an id is known; a marked bookmark with
        // favouriteId 0 is added instead.
        if (checked && favouriteId > 0) {
            val request = FavoriteDeleteRequest()
            request.favourite_ids = listOf(favouriteId)
            api.getApiService().deleteFavourites(api.buildParams(request))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultObserver<BaseResult>(this) {
                        override fun onSuccess(result: BaseResult?) {
                            favouriteId = 0
                            view.setFavourite(false)
                        }
                    })
        } else {
            val request = favouriteRequest ?: FavoriteAddRequest()
            // A site_car_type_id that is not numeric becomes null.
            request.site_car_type_id = siteCarTypeId?.toIntOrNull()
            request.site_id = site?.site_id
            request.return_site_id = returnSiteId
            request.start_time = DateTimeUtils.formatDateTime(startDate)
            request.end_time = DateTimeUtils.formatDateTime(endDate)
            request.address = view.getPickupAddress()
            request.location = view.getPickupLngLat()
            request.return_address = view.getReturnAddress()
            request.return_location = view.getReturnLngLat()
            api.getApiService().addFavourite(api.buildParams(request))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultObserver<FavoriteAddResult>(this) {
                        override fun onSuccess(result: FavoriteAddResult?) {
                            // A missing or 0 id leaves the bookmark unmarked.
                            favouriteId = result?.favourite_id ?: 0
                            view.setFavourite(favouriteId > 0)
                        }
                    })
        }
    }

    private fun buildSubmitRequest(): SubmitOrderRequest {
        val request = SubmitOrderRequest()
        // Ties the order to the last pricing; it is null if no pricing has succeeded yet.
        request.plan_id = calcResult?.plan_id
        request.fuel = "2"
        request.bounds = "0"
        request.channel = ChannelUtils.getAppChannel(context)
        request.uid = UserPrefs(context).getUid()
        request.car_type_id = carDetail?.car_type_id
        request.site_car_type_id = siteCarTypeId
        // The city is the user's selected city, not the store's.
        request.city = UserLocationUtil(context).selectCityName
        request.start_time = DateTimeUtils.formatDateTime(startDate)
        request.end_time = DateTimeUtils.formatDateTime(endDate)
        request.siteid = site?.site_id
        request.return_siteid = returnSiteId
        request.address = view.getPickupAddress()
        request.location = view.getPickupLngLat()
        request.return_address = view.getReturnAddress()
        request.return_location = view.getReturnLngLat()
        request.activity_id = view.getActivityId()
        request.coupons = view.getCouponSelect()
        // The coupon amount is always sent, with null as "0", unlike coin pay, which is sent only
        // when ticked.
        request.coupon_pay = "" + (view.getCouponPay() ?: 0)
        if (view.isCoinChecked()) request.wkcoin_pay = "" + (view.getCoinPay() ?: 0)
        request.switch = view.getUserSwitch()
        request.order_insurance_service = checkedInsurances()
        // Applies the same num above 0 filter as pricing.
        request.order_optional_service = optionalServices.filter { (it.num ?: 0) > 0 }
        if (insured.isNotEmpty()) request.insured = insured
        if (!TextUtils.isEmpty(view.getPayId())) request.pay_id = view.getPayId()
        return request
    }

    fun submitOrder() {
        // A signed-out user is sent to login and nothing is submitted.
        if (!UserPrefs(context).hasToken()) return LoginActivity.startLogin(context)
        RetrofitHelper.getInstance(context).getApiService()
                .addOrder(RetrofitHelper.getInstance(context).buildParams(buildSubmitRequest()))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { view.showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<SubmitOrderResult>(this) {
                    override fun onSuccess(result: SubmitOrderResult?) {
                        view.dismissLoadingDialog()
                        // The order list is told to refresh on any success, even when no order id
                        // came back.
                        LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue("")
                        // Without an order id, the page stays open and the cashier desk is not
                        // opened.
                        if (!TextUtils.isEmpty(result?.orderid)) {
                            CashierDeskActivity.start(context, "RENT", result?.orderid ?: "", "提交订单")
                            view.closePage()
                        }
                    }
                })
    }

    fun onDestroyed() {
        view.dismissLoadingDialog()
    }

    /**
     * Back from the login screen: the order is priced again for the signed-in user.
     */
    fun onWindowFocusChanged(hasFocus: Boolean) {
        // Fires once, on the first focus gain after signing in: false at handleIntent with a token
        // now present sets loggedIn and prices again, and later focus changes do nothing.
        if (hasFocus && !loggedIn && UserPrefs(context).hasToken()) {
            loggedIn = true
            calc()
        }
    }
}
