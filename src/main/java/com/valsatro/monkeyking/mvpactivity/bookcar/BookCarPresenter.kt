/*
 * Drives a car-booking screen: it loads a car model's detail for a pickup and return site, then
 * repeatedly asks the server for a price quote and pushes each result to the view. User choices
 * live in presenter fields: door-to-door pickup and return points with their distances, optional
 * service counts, insurance items, insured people, a discount activity, a coupon, coin deduction
 * and a deposit payment id. Most change handlers update a field and call requestCalc with a
 * request freshly built by openNetworkSettings. Each quote response overwrites the activity id,
 * coupon ids and coin amount, so the next request carries the server's current selection. Map and
 * activity pickers report back through onActivityResult with request codes 17, 18 and 152, and
 * submitting builds an order from the same fields and then loads the new order's detail.
 */
package com.valsatro.monkeyking.mvpactivity.bookcar

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.widget.Button
import com.amap.api.maps2d.AMapUtils
import com.amap.api.maps2d.model.LatLng
import com.app.account.auth.SubmitOrderRequest
import com.example.calendarlibrary.util.DateTimeUtils
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.ActivitiesDiscountBean
import com.valsatro.library.bean.BillBean
import com.valsatro.library.bean.CalcRequest
import com.valsatro.library.bean.CalcResult
import com.valsatro.library.bean.CarModeDetailRequest
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.bean.CouponBean
import com.valsatro.library.bean.DepositCreditRequest
import com.valsatro.library.bean.DepositCreditResult
import com.valsatro.library.bean.InsuranceServiceDatasBean
import com.valsatro.library.bean.InsuredBean
import com.valsatro.library.bean.OptionalServiceDatasBean
import com.valsatro.library.bean.OrderDetailRequest
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.OrderOptionalServiceBean
import com.valsatro.library.bean.PayInfoBean
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.bean.SubmitOrderResult
import com.valsatro.library.util.ChannelUtils
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.SensorDataTracker
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.CommonUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.ActivitiesDiscountActivity
import com.valsatro.monkeyking.mvpactivity.amappoi.AMapPoiActivity
import com.valsatro.monkeyking.mvpactivity.commentlist.CommentListActivity
import com.valsatro.monkeyking.mvpactivity.cost.CostActivity
import com.valsatro.monkeyking.mvpactivity.coupon.use.UseCouponActivity
import com.valsatro.monkeyking.mvpactivity.login.LoginActivity
import com.valsatro.monkeyking.mvpactivity.pay.PayLoadActivity
import com.valsatro.monkeyking.mvpactivity.sitedetail.AddressMapActivity
import com.valsatro.monkeyking.mvpactivity.storeinfo.StoreInfoActivity
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.valsatro.monkeyking.utils.ChatHelper
import com.valsatro.monkeyking.utils.WebViewLauncher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Date

/**
 * Every network call subscribes on the io scheduler and observes on the main thread, so each
 * onSuccess body and each field write from a response runs on the main thread; every call shows
 * the loading dialog on subscribe and dismisses it when a result arrives.
 */
class BookCarPresenter : BasePresenter<BookCarContract.BookCarView> , BookCarContract.BookCarPresenterContract{
	companion object {
	}
	constructor(context: Context, view: BookCarContract.BookCarView):super(context,view)

	/**
	 * Taken from the car model detail response, not from the caller; it stays null until
	 * loadCarModeDetail succeeds.
	 */
	private var carTypeId: String? = null
	/**
	 * Id passed in by the caller of loadCarModeDetail and sent unchanged in both quote and order
	 * requests.
	 */
	private var siteCarTypeId: String? = null
	/**
	 * Written only by the sticky time-change observer, already formatted by DateTimeUtils;
	 * onSubmitClicked checks it against the current time.
	 */
	private var startTime: String? = null
	private var siteId: String? = null
	/**
	 * Pickup site from the detail response; its location is the origin for takeCarMile and its
	 * address is the default text while no pickup point is chosen.
	 */
	private var takeSite : SiteBean ? =null
	private var takeCarPoi: PoiInfoBean? = null
	/**
	 * Fee string copied from each quote; sent as send_service on submit only while the view
	 * reports the pickup option checked.
	 */
	private var sendServiceAmount: String? = null
	private var endTime: String? = null
	private var returnSiteId: String? = null
	private var returnSite : SiteBean ? = null
	private var returnCarPoi: PoiInfoBean? = null
	private var returnServiceAmount: String? = null
	/**
	 * Plan id from the latest quote, sent with the order; it is null until a quote has succeeded.
	 */
	private var planId: String? = null
	private var activityCode: String? = null
	/**
	 * Empty means no activity. Overwritten from every quote response, and from the activity picker
	 * result (request code 152).
	 */
	private var activityId = ""//优惠活动
	/**
	 * True when the activity picker returned no id; it only changes the text updateActivitiesInfo
	 * shows, and chooseCoupon clears it.
	 */
	private var activityCancelled = false //用户是否取消了优惠活动选择

	/**
	 * Coupon discount from the latest quote, formatted for display and sent as a string on submit.
	 */
	private var couponPay = 0//优惠券
	private var couponCancelled = false                     //用户是否取消了优惠券选择

	/**
	 * Coin-deduction toggle; when false, wkcoin_pay is left out of both requests and
	 * updateWkcoinInfo forces wkcoinPay to 0.
	 */
	private var wkcoinPayEnabled = true
	/**
	 * When non-empty, onWkcoinChecked shows it as a toast and does not apply the toggle change.
	 */
	private var wkcoinPayPrompt = ""

	/**
	 * Flips to false after the first non-empty quote prompt is shown, so later prompts are never
	 * shown for this presenter.
	 */
	private var promptEnabled = true//价格提示是否还可显示
	/**
	 * Set by requestDepositCredit, reset to empty by a failed payment; sent with quotes and orders
	 * only when non-empty.
	 */
	private var payId: String? = null
	/**
	 * Records that the pickup picker was opened from a checked box, so a result with no data can
	 * uncheck the box in onActivityResult.
	 */
	private var takeCarChecked = false
	private var returnCarChecked = false
	/**
	 * Straight-line distance between the pickup site and the chosen point, computed in
	 * handleTakeCarPoi; sent through CommonUtil.formatMileage.
	 */
	private var takeCarMile = 0.0
	private var returnCarMile = 0.0
	/**
	 * Coins usable for the current quote; 0 makes onWkcoinChecked uncheck the toggle.
	 */
	private var wkcoinAvailable = 0
	/**
	 * Starts at -1, so the first quote sends wkcoin_pay "-1"; afterwards it holds the server's
	 * amount, or 0 while deduction is off.
	 */
	private var wkcoinPay = -1
	private var carModeDetail : CarModeDetailResult  ? = null

	/**
	 * Replaced or cleared by every quote response; chooseCoupon leaves at most one id in it.
	 */
	private var couponIds = ArrayList<String>()   //用户选择的优惠券Id列表
	private var availableActivities = ArrayList<ActivitiesDiscountBean>()//可用的优惠活动列表
	/**
	 * One entry per optional service from the detail response, matched by
	 * party_optional_service_id; changeOptionalServiceNum edits counts in place.
	 */
	private val optionalServices = ArrayList<OrderOptionalServiceBean>()           //可选服务
	/**
	 * Replaced only when a detail response carries insurance data, otherwise the previous list
	 * stays. Items with type 1 are chosen through their options, other items as a whole.
	 */
	private var insuranceServiceDatas: ArrayList<InsuranceServiceDatasBean>? = ArrayList<InsuranceServiceDatasBean>() //保险列表
	private var insuredList = ArrayList<InsuredBean>()  //被保险人清单
	/**
	 * Scratch list rebuilt from insuranceServiceDatas each time a request is built; this same
	 * instance is handed to the request.
	 */
	private val orderInsuranceIds = ArrayList<String>()  //用户选择的保险列表
	//当两项优惠同时进行时，需要记录优先使用哪一项
	private var switchList = arrayListOf("ACTIVITY", "COUPON")

	/**
	 * Latest quote; goToCost reads its bill_show, which is null before any quote succeeds.
	 */
	private var calcResult :CalcResult ? = null
	private var depositCreditResult :DepositCreditResult ? = null

	fun observeTimeChange(mActivity: BookCarActivity){
		// Sticky observation bound to the activity's lifecycle, so a time range posted before this
		// call is still delivered to the observer.
		LiveDataBus.get()
				.with("CHANGE_CONDITION_TIME_KEY")
				.observeSticky(mActivity, object : Observer<Any> {
					override fun onChanged(it: Any?) {
						// The payload must be a HashMap keyed by the two CHANGE_CONDITION_TIME_*
						// strings; another type makes this unchecked cast throw, and a missing key
						// hands a null Date to formatDateTime.
						val data = it as HashMap<String, Date>
						val startDate = data.get("CHANGE_CONDITION_TIME_START")
						val endDate = data.get("CHANGE_CONDITION_TIME_END")
						startTime= DateTimeUtils.formatDateTime(startDate)
						endTime = DateTimeUtils.formatDateTime(endDate)
					}
				})
		LogUtil.logIfNotDebug("startTime = " + startTime)
		LogUtil.logIfNotDebug("endTime = " + endTime)
	}

	/**
	 * Entry point of the data flow: stores the three ids, fetches the car model detail, and on
	 * success seeds optional services, insurance and sites before asking for the first quote.
	 */
	fun loadCarModeDetail(carTypeID: String?, siteid: String?, returnSiteId: String?){
		// Resets the two check boxes that onActivityResult also clears for request codes 17 and
		// 18.
		view.setTakeSiteChecked(false)
		view.setTimeLimitChecked(false)
		LogUtil.logIfNotDebug("siteid =" + siteid)
		LogUtil.logIfNotDebug("returnSiteId =" + returnSiteId)
		LogUtil.logIfNotDebug("carTypeIDParam =" + carTypeID)

		siteCarTypeId = carTypeID
		siteId = siteid
		this.returnSiteId = returnSiteId

		val retrofitHelper = RetrofitHelper.getInstance(context)
		val request = CarModeDetailRequest()
		request.site_car_type_id = siteCarTypeId
		request.site_id = siteId
		request.user_id = UserPrefs(context).getUid()
		request.return_site_id = this.returnSiteId
		retrofitHelper.getApiService()
				.getProductDetail(RetrofitHelper.getInstance(context).buildParams(request))
				.subscribeOn(Schedulers.io())
				.doOnSubscribe { view.showLoadingDialog() }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : ResultObserver<CarModeDetailResult>(this) {
					override fun onSuccess(carModeDetailResult: CarModeDetailResult) {
						view.dismissLoadingDialog()
						carModeDetail = carModeDetailResult
						// Must run before the first quote so openNetworkSettings has service
						// counts to send.
						initOptionalServices(carModeDetail)
						view.showCarModeDetail(carModeDetailResult)
						LogUtil.logIfNotDebug("response?.insurance_service?.datas = " + carModeDetailResult?.insurance_service?.datas)
						// openNetworkSettings reads carTypeId, which is why the quote is requested
						// only after this assignment.
						carTypeId = carModeDetailResult.car_type_id
						if (carModeDetailResult.insurance_service?.datas != null) {
							insuranceServiceDatas = carModeDetailResult.insurance_service?.datas//动态添加保险的几项详情
						}
						//取车站点
						takeSite = carModeDetailResult.site
						//还车站点
						returnSite = carModeDetailResult.return_site

						// takeSite and returnSite must already be set here, because
						// updateSiteSupport shows their addresses.
						updateSiteSupport(carModeDetailResult)
						requestCalc(openNetworkSettings())

					}

					override fun onError(e: Throwable) {
						super.onError(e)
						view.dismissLoadingDialog()
					}

					override fun showError(e: ApiException) {
						super.showError(e)
						view.dismissLoadingDialog()
					}
				})
	}
	/**
	 * A site whose radius is 0 turns its door-service option off; a missing site or radius leaves
	 * it on, since null == 0 is false. Example: site.radius 0 and return_site.radius 3000 give
	 * setRentChecked(false) and setDepositChecked(true).
	 */
	private fun updateSiteSupport(carModeDetail: CarModeDetailResult) {
		var takeReturnSiteSupported = true
		var returnSiteSupported = true
		val site: SiteBean? = carModeDetail.site
		if (site?.radius == 0) {
			takeReturnSiteSupported = false
		}
		val returnSite: SiteBean? = carModeDetail.return_site
		if (returnSite?.radius == 0) {
			returnSiteSupported = false
		}
		LogUtil.logError("isTakeReturnCarSupported = $takeReturnSiteSupported")
		LogUtil.logError("isReturnCarSupported = $returnSiteSupported")

		// The pickup site address goes to showDepositAmount and the return site address to
		// showCouponAmount; handleTakeCarPoi and handleReturnCarPoi later replace these texts with
		// the chosen point names.
		view.showDepositAmount(getSiteAddress(takeSite))
		view.showCouponAmount(getSiteAddress(this.returnSite))
		LogUtil.logIfNotDebug("after setToAddress ")
		view.setRentChecked(takeReturnSiteSupported)
		view.setDepositChecked(returnSiteSupported)
	}

	/**
	 * Builds a fresh quote request from the current fields; its only side effect is rebuilding
	 * orderInsuranceIds. List fields are left unset when their list is empty.
	 */
	fun openNetworkSettings(): CalcRequest {
		val calcRequest = CalcRequest()
		// uid is sent only when a token exists, so a guest's quote carries no user.
		if (UserPrefs(context).hasToken()) {
			calcRequest.uid = UserPrefs(context).getUid()
		}
		//赋值基础的请求参数
		calcRequest.channel = ChannelUtils.getAppChannel(context)
		calcRequest.type = "INSERT"
		calcRequest.car_type_id = carTypeId
		calcRequest.start_time = startTime
		calcRequest.end_time = endTime
		calcRequest.siteid = siteId
		calcRequest.return_siteid = returnSiteId
		calcRequest.site_car_type_id = siteCarTypeId
		// Distance fields follow the view's check state, not takeCarChecked or returnCarChecked;
		// buildOrderRequest gates its service fields on the same two view checks.
		if (view.isAgreementChecked()) {
			LogUtil.logIfNotDebug("send_service_mile ---->" + CommonUtil.formatMileage(takeCarMile).toString())
			calcRequest.send_service_mile = CommonUtil.formatMileage(takeCarMile).toString()
		}
		if (view.isTakeCarEnabled()) {
			calcRequest.return_service_mile = CommonUtil.formatMileage(returnCarMile).toString()
		}
		//添加可选服务
		val localOptionalServiceList = removeZeroOptionalServices(optionalServices)
		// Services with a zero or null count were dropped above; if none remain the field stays
		// unset.
		if (localOptionalServiceList.size > 0) {
			calcRequest.order_optional_service = localOptionalServiceList
		}
		//赋值优惠券请求数据
		calcRequest.activity_id = activityId
		// activity_id above is always sent, as an empty string when no activity is selected;
		// coupons only when at least one id is held.
		if (couponIds.size> 0) {
			calcRequest.coupons = couponIds
		}
		// With the initial wkcoinPay of -1 the first quote sends "-1"; with deduction off the
		// field is omitted.
		if (wkcoinPayEnabled) {
			calcRequest.wkcoin_pay = "" + wkcoinPay
		}
		//添加用户选择优惠的顺序列表
		calcRequest.switch = switchList
		//添加保险条目
		orderInsuranceIds.clear()
		// The list was cleared first so repeated calls don't accumulate ids. A checked type-1 item
		// adds the id of each checked option, any other checked item adds its own id, and a null
		// id becomes an empty string. Example: a checked type-1 item with option A checked and B
		// unchecked plus a checked plain item C yields [A, C].
		if (null != insuranceServiceDatas) {
			for (k in insuranceServiceDatas!!.indices) {
				val item = insuranceServiceDatas?.get(k)
				if (null != item && item.idChecked == true) {
					if (item.type == 1) {
						for (i in 0 until item.options.size) {
							val optionItem = item.options[i]
							if (optionItem.isChecked == true) {
								LogUtil.logIfNotDebug("optionItem.id = ${optionItem.id}")
								orderInsuranceIds.add(optionItem.id ?: "")
							}
						}
					} else {
						orderInsuranceIds.add(insuranceServiceDatas?.get(k)?.id ?: "")
					}
				}
			}
		}
		if (orderInsuranceIds.size > 0) {
			calcRequest.order_insurance_service = orderInsuranceIds
		}
		if (insuredList.size > 0) {
			calcRequest.insured = insuredList
		}
		if(!TextUtils.isEmpty(activityCode)){
			calcRequest.activity_code =activityCode
		}
		if(!TextUtils.isEmpty(payId)){
			calcRequest.pay_id =payId
		}
		LogUtil.logIfNotDebug("getCalcRequest, request = " + calcRequest)
		return calcRequest
	}
	/**
	 * Returns a new list holding the same bean objects whose num is above zero; the input list is
	 * not changed. Example: counts 2, 0 and null keep only the first entry.
	 */
	private fun removeZeroOptionalServices(list :ArrayList<OrderOptionalServiceBean>):ArrayList<OrderOptionalServiceBean>{
		val localList = ArrayList<OrderOptionalServiceBean>()
		val size = list.size
		for (i in 0 until size){
			val num = list.get(i).num
			if ((num ?: 0)> 0){
				localList.add(list[i])
			}
		}
		LogUtil.logIfNotDebug("removeZeroFromList, localList = $localList")
		return localList
	}
	/**
	 * Each successful response replaces planId and calcResult and refreshes every price-related
	 * part of the view; on failure the presenter fields keep their previous values.
	 */
	fun requestCalc(request:CalcRequest){
		LogUtil.logIfNotDebug("requestCalc, request =" + request)
		val retrofitHelper = RetrofitHelper.getInstance(context)
		retrofitHelper.getApiService()
				.calcOrder(RetrofitHelper.getInstance(context).buildParams(request))
				.subscribeOn(Schedulers.io())
				.doOnSubscribe { view.showLoadingDialog() }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : ResultObserver<CalcResult>(this) {
					override fun onSuccess(calcResult: CalcResult) {
						view.dismissLoadingDialog()
						planId = calcResult.plan_id
						this@BookCarPresenter.calcResult = calcResult

						// Together with promptEnabled, the prompt appears at most once per
						// presenter.
						if (!TextUtils.isEmpty(calcResult.prompt) && this@BookCarPresenter.promptEnabled) {
							this@BookCarPresenter.promptEnabled = false
							view.showCarPrice(calcResult.prompt?:"")
						}
						view.showReturnCalcResult(calcResult)
						// Order matters: updateActivitiesInfo and updateCouponInfo overwrite
						// activityId and couponIds from the response, and updateWkcoinInfo sets
						// wkcoinPay, so the next request built by openNetworkSettings carries the
						// server's current selection.
						updateTakeReturnCarInfo(calcResult)  // 送车  取车 相关
						updateActivitiesInfo(calcResult)  //活动
						updateCouponInfo(calcResult) //优惠卷
						updateWkcoinInfo(calcResult)
						//更新结果
						view.showCalcResult(calcResult)
						view.showDepositCredit(calcResult.deposit_credit)
						view.showDepositCalcResult(calcResult)
						view.showReminders(calcResult.reminder)
						showPriceDetail(calcResult)
					}

					override fun onError(e: Throwable) {
						super.onError(e)
						view.dismissLoadingDialog()
					}

					override fun showError(e: ApiException) {
						super.showError(e)
						view.dismissLoadingDialog()
					}
				})
	}

	/**
	 * Stores both service fees and, when a fee is present and its option is checked in the view,
	 * shows the formatted distance with that fee. The distance is truncated to an Int before
	 * formatting, so 1523.8 becomes 1523.
	 */
	private fun updateTakeReturnCarInfo(result: CalcResult) {
		//送车 相关
		LogUtil.logIfNotDebug("updateTakeReturnCarInfo")
		sendServiceAmount = result.send_service_amount
		if (!TextUtils.isEmpty(sendServiceAmount) && view.isAgreementChecked()) {
			val mapHelper = MapHelper(context)
			val distance = mapHelper.formatDistance(takeCarMile.toInt())
			view.showTakeTime("预计距离" + distance + "，送车上门费\u00a5" + sendServiceAmount)
		}
		//取车 相关
		returnServiceAmount = result.return_service_amount
		if (!TextUtils.isEmpty(returnServiceAmount) && view.isTakeCarEnabled()) {
			val mapHelper = MapHelper(context)
			val distance = mapHelper.formatDistance(returnCarMile.toInt())
			view.showReturnTime("预计距离" + distance + "，上门取车费\u00a5" + returnServiceAmount)
		}
	}

	/**
	 * A pay_result of exactly 0 counts as success; null or any other value is failure. Failure
	 * unchecks the view item and empties payId so it is no longer sent; success checks it and
	 * requests a new quote, which now carries payId.
	 */
	override fun onPayResult(payInfoBean: PayInfoBean) {
		val isSuccess = payInfoBean.pay_result
		if (isSuccess == null || isSuccess != 0) { //支付失败
			view.setCouponChecked(false)
			this.payId = ""
			LogUtil.logIfNotDebug("requestPayQuery 查询失败")
		} else {
			view.setCouponChecked(true)
			requestCalc(openNetworkSettings())
		}
	}

	/**
	 * Asks the server for deposit payment parameters for the current site and car type. Only a
	 * response with a non-empty order_str is used: its pay_id is kept in payId and a PayInfoBean
	 * built from it is handed to PayLoadActivity.
	 */
	override fun requestDepositCredit() {
		val creditRequestBean = DepositCreditRequest()
		creditRequestBean.user_id = UserPrefs(context).getUserId().toString()
		creditRequestBean.site_id = siteId
		creditRequestBean.car_type_id = carTypeId

		val retrofitHelper = RetrofitHelper.getInstance(context)
		retrofitHelper.getApiService()
				.getDepositCredit(RetrofitHelper.getInstance(context)
						.buildParams(creditRequestBean))
				.subscribeOn(Schedulers.io())
				.doOnSubscribe { view.showLoadingDialog() }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : ResultObserver<DepositCreditResult>(this) {
					override fun onSuccess(depositCreditResult: DepositCreditResult) {
						view.dismissLoadingDialog()
						if (!TextUtils.isEmpty(depositCreditResult.order_str)) {
							this@BookCarPresenter.depositCreditResult = depositCreditResult

							this@BookCarPresenter.payId = depositCreditResult.pay_id
							val paybean = PayInfoBean()
							paybean.pay_method = 17
							paybean.pay_ali_params = depositCreditResult.order_str ?: ""
							paybean.pay_tn = depositCreditResult.tn ?: ""
							PayLoadActivity.start(context, paybean)
						}
					}

					override fun onError(e: Throwable) {
						super.onError(e)
						view.dismissLoadingDialog()
					}

					override fun showError(e: ApiException) {
						super.showError(e)
						view.dismissLoadingDialog()
					}
				})
	}

	/**
	 * Publishes the latest bill data on the ORDER_BILL bus key and then opens CostActivity; before
	 * any quote bill_show is null, and missing times become empty strings.
	 */
	fun goToCost(){
		val bean = BillBean()
		bean.bill_show = calcResult?.bill_show
		bean.real_start_time = startTime ?: ""
		bean.real_end_time = endTime ?: ""
		LogUtil.logIfNotDebug(bean.toString())
		LiveDataBus.get()
				.with("ORDER_BILL")
				.postValue(bean)
		val intent = Intent(context, CostActivity::class.java)
		context.startActivity(intent)
	}
	/**
	 * Passes the site and group ids through the COMMENT_LIST_DATA bus key rather than intent
	 * extras; with no loaded detail both are empty strings.
	 */
	fun goToComment(){

		val bundle = HashMap<String, String>()
		bundle["COMMENT_LIST_DATA_SITE_ID"] = carModeDetail?.site?.site_id ?: ""
		bundle["COMMENT_LIST_DATA_GROUP_ID"] = carModeDetail?.site?.group_id ?: ""
		LiveDataBus.get()
				.with("COMMENT_LIST_DATA")
				.postValue(bundle)
		val intent: Intent = Intent(context, CommentListActivity::class.java)
		context.startActivity(intent)
	}
	fun goToStoreInfo(){
		// Any exception from posting or starting the activity is swallowed, leaving the screen
		// unchanged.
		try {
			val channel = LiveDataBus.get().with("STORE_INFO_SITE_ID")
			val siteId = carModeDetail?.site?.site_id ?: ""
			channel.postValue(siteId)
			val intent: Intent = Intent(context, StoreInfoActivity::class.java)
			context.startActivity(intent)
		} catch (e:Exception){}

	}
	/**
	 * This and the following show* methods only delegate to WebViewLauncher and read no presenter
	 * state.
	 */
	public  fun showRentalRules() {
		WebViewLauncher.openCarServiceAgreement(context)
	}
	@SuppressLint("SetTextI18n")
	private fun showPriceDetail(calcResult: CalcResult) {
		view.showTotalCalcResult(calcResult)
    }
	/**
	 * Returns an empty string for a null site or address, so the view text setters never receive
	 * null.
	 */
	private fun getSiteAddress(site : SiteBean?) : String {
		val address = site?.address?:""
		LogUtil.logIfNotDebug("getSiteAddress, address = $address")
		return address
	}
	public  fun showBillDetail() {
		WebViewLauncher.openCarRentalProcess(context)
	}

	public  fun showServiceDetail() {
		WebViewLauncher.openCarRentalService(context)
	}

	override fun showDepositDetail() {
		WebViewLauncher.openSesameDepositFree(context)
	}

	override fun showCancelRules() {
		WebViewLauncher.openRefundRules(context)
	}

	override fun showInvoiceRules() {
		WebViewLauncher.openDiscount(context)
	}

	override fun showIllegalRules() {
		WebViewLauncher.openReservationNotes(context)
	}

	override fun showServiceRules() {
		WebViewLauncher.openValueAddedService(context)
	}

	public  fun showPoundageDialog(poundage_name: String, poundage_url: String) {
		WebViewLauncher.openWebPage(context, poundage_name, poundage_url)
	}

	public  fun showInsuranceDialog(insurance_name: String, insurance_url: String) {
		WebViewLauncher.openPlainWebPage(context, insurance_name, insurance_url)
	}

	public  fun showInsuranceDetail(dataInsuran: InsuranceServiceDatasBean) {
		WebViewLauncher.openInsuranceService(context,dataInsuran)
	}
	/**
	 * When the detail has an im value the chat opens with the site and detail, and context must
	 * then be a FragmentActivity or the cast throws. With no detail loaded or no im value it falls
	 * back to the web chat.
	 */
	override fun showSiteMap(site: SiteBean?) {
		if (carModeDetail?.im != null) {
			ChatHelper.instance.openChatWithCarMode(context as FragmentActivity,site,carModeDetail)
		} else {
			WebViewLauncher.openCustomerServiceChat(context)
		}
	}
	/**
	 * The coin amounts are stored even for guests; the view is touched only when a token exists.
	 * Example: wkcoinAvailable 5 gives the service-fee text "(5个)" and 0 gives the no-coins text;
	 * a wkcoinPay of 0 clears the fee text, any other value goes through formatMoney.
	 */
	private fun updateWkcoinInfo(result: CalcResult) {
		wkcoinPayPrompt = result.wkcoin_pay_prompt?:""
		wkcoinAvailable = result.wkcoin_avai_pay
		// With deduction off the stored amount is 0 whatever the response says.
		wkcoinPay = if (wkcoinPayEnabled) {
			result.wkcoin_pay
		} else {
			// 未启用抵扣时为0
			0
		}
		if (!UserPrefs(context).hasToken()) {
			return
		}
		//设置服务费信息
		var serviceFee = ""
		if (wkcoinAvailable > 0) {
			serviceFee = "($wkcoinAvailable" + "个)"
		} else {
			serviceFee = "(无可用)"
		}
		view.showServiceFee(serviceFee)
		val insuranceFee = if (wkcoinPay != 0) {
			CommonUtil.formatMoney(wkcoinPay)
		} else {
			""
		}
		view.showInsuranceFee(insuranceFee)
		//设置"是否可用"和"按钮状态"
		view.setInsuranceEnabled(result.wkcoin_pay_switch)
		// Enabled and checked state come straight from the response's wkcoin_pay_switch and
		// wkcoin_pay_hide flags.
		view.setServiceChecked(result.wkcoin_pay_hide)
	}
	/**
	 * The selected activity id and the available list come from the response even for guests. For
	 * a logged-in user the text is picked in order: a selected activity shows its discount
	 * description in red; no available activities shows a note, the only case passing true; a
	 * user-cancelled choice shows the activity count with a not-using text; a non-zero coupon_pay
	 * says activities cannot combine with coupons; every remaining case shows the count with the
	 * not-using text.
	 */
	private fun updateActivitiesInfo(result: CalcResult) {
		LogUtil.logIfNotDebug("setActivitiesInfo")
		if (null != result.avai_activities) {
			LogUtil.logIfNotDebug("result.avai_activities = ${result.avai_activities}")
		}

		val activitysDiscount  = result.activity
		this@BookCarPresenter.activityId =   activitysDiscount?.id?: ""
		this@BookCarPresenter.availableActivities = result.avai_activities ?: ArrayList<ActivitiesDiscountBean>()
		if (!UserPrefs(context).hasToken()) {
			return
		}
		if (null != activitysDiscount) {
			view.showReturnAddress("")
			view.showReturnSiteInfo(activitysDiscount.discount_desc ?: "",R.color.red_ff4747,false)
		} else {
			view.showReturnAddress("")
			if (CommonUtil.isEmpty(result.avai_activities)) {
				view.showReturnSiteInfo("暂无活动优惠",R.color.color_969696,true)
			} else if (this@BookCarPresenter.activityCancelled) {
				view.showReturnAddress("(" + result.avai_activities?.size.toString() + "个活动)")
				view.showReturnSiteInfo("不使用活动优惠",R.color.color_262626,false)
			} else if (result.coupon_pay != 0){
				view.showReturnSiteInfo("优惠活动不能与优惠券同享",R.color.color_999999,false)
			} else if (CommonUtil.isEmpty(result.avai_coupons)){
				view.showReturnAddress("(" + result.avai_activities?.size.toString() + "个活动)")
				view.showReturnSiteInfo("不使用活动优惠",R.color.color_262626,false)
			} else {
				view.showReturnAddress("(" + result.avai_activities?.size.toString() + "个活动)")
				view.showReturnSiteInfo("不使用活动优惠",R.color.color_262626,false)
			}
		}
	}
	/**
	 * couponIds follows the response: a non-empty coupons list replaces the field's instance,
	 * otherwise the held list is cleared in place. For a logged-in user: a non-zero couponPay
	 * shows the formatted amount; no available coupons shows a note, the only case passing true; a
	 * cancelled choice or no selected activity shows a not-using text; a selected activity says
	 * coupons cannot combine with it. The available-coupon count is shown separately, or an empty
	 * string when there are none.
	 */
	private fun updateCouponInfo(result: CalcResult) {
		this@BookCarPresenter.couponPay = result.coupon_pay
		if ((result.coupons?.size ?: 0)> 0) {
			this@BookCarPresenter.couponIds = result.coupons ?: ArrayList<String>()
		} else {
			this@BookCarPresenter.couponIds.clear()
		}
		if (!UserPrefs(context).hasToken()) {
			return
		}
		if (this@BookCarPresenter.couponPay != 0) {
			view.showTakeSiteInfo(CommonUtil.formatMoney(this@BookCarPresenter.couponPay),R.color.color_6,false)
		} else if (CommonUtil.isEmpty(result.avai_coupons)) {
			view.showTakeSiteInfo("暂无可用优惠券",R.color.color_969696,true)
		} else if (this@BookCarPresenter.couponCancelled) {
			view.showTakeSiteInfo("不使用优惠券",R.color.color_262626,false)
		} else if (null == result.activity && CommonUtil.isEmpty(result.avai_activities)){
			view.showTakeSiteInfo("不使用优惠券",R.color.color_262626,false)
		} else if (null == result.activity && !CommonUtil.isEmpty(result.avai_activities)) {
			view.showTakeSiteInfo("不使用优惠券",R.color.color_262626,false)
		} else {
			view.showTakeSiteInfo("优惠券不能与活动优惠同享",R.color.color_999999,false)
		}
		if (CommonUtil.isEmpty(result.avai_coupons)) {
			view.showTakeAddress("")
		} else {
			view.showTakeAddress("(" + result.avai_coupons?.size.toString() + "张可用)")
		}

	}
	/**
	 * If the user must log in first, the box is flipped back and nothing else changes. Checking
	 * opens the map picker with request code 17, whose result is handled in onActivityResult;
	 * unchecking drops the chosen point, restores the site address and re-quotes at once.
	 */
	override fun onTakeCarCheckChanged(checked: Boolean, activity: Activity) {
		LogUtil.logIfNotDebug("onTakeCarCheckBoxClicked, checked = " + checked)
		if (ApiRequestUtils.redirectToLoginIfNeeded(activity)) {
			view.setTakeSiteChecked(!checked)
			return
		}
		view.setInsuranceChecked(checked)
		takeCarChecked = checked
		if (checked) {
			goChoosePoi(activity,takeCarPoi,"TYPE_TAKE_CAR",takeSite,17)
		} else {
			takeCarPoi = null
			//显示站点地址
			view.showDepositAmount(getSiteAddress(takeSite))
			requestCalc(openNetworkSettings())
		}
	}
	/**
	 * 打开地图选点页面，选择接车点或还车点
	 * @param poiInfoBean 接送点信息实体。为空时用站点信息创建一个新对象
	 * @param bundleKey 用于区分接车和送车
	 * @param paramSite 接车/换车的站点信息
	 */
	private fun goChoosePoi(activity:Activity,poiInfoBean: PoiInfoBean?, bundleKey: String, paramSite: SiteBean?, requestCode:Int ) {
		LogUtil.logIfNotDebug("onChoosePoi *****************, poi = $poiInfoBean")
		LogUtil.logIfNotDebug("onChoosePoi *****************, site = $paramSite")
		// With no earlier choice, the picker receives a point built from the site's location, city
		// and address as its starting selection.
		var poiInfoBean: PoiInfoBean? = poiInfoBean
		val site = paramSite
		val tempPoi = PoiInfoBean()
		tempPoi.poiLocation = site?.location ?: null
		tempPoi.poiCityName = site?.city
		tempPoi.poiName = site?.address
		if (null == poiInfoBean) {
			poiInfoBean = tempPoi
		}

		val intent = Intent(activity, AMapPoiActivity::class.java)
		// Radius 0 is passed when the site is missing, and a fixed fee description stands in when
		// the site has none.
		intent.putExtra("EXTRA_BOOK_SITE_RADIUS", site?.radius ?: 0)
		//bundleKey相关的值：TYPE_TAKE_CAR和TYPE_RETURN_CAR
		intent.putExtra("EXTRA_BUNDLE_KEY", bundleKey)
		val sendServiceDescription = site?.send_service_description ?: "5公里内\u00a530，5-10公里\u00a560"
		intent.putExtra("EXTRA_BOOK_SERVICE_DESC", sendServiceDescription)
		intent.putExtra("SITE_LOCATION", site?.location ?: null)
		//selectPOI，高德地图对象对应的数据模型类
		intent.putExtra("selectPOI", poiInfoBean)
		activity.startActivityForResult(intent, requestCode)
	}

	/**
	 * Mirrors onTakeCarCheckChanged for the return point, using request code 18,
	 * setTimeLimitChecked to revert and showCouponAmount for the address text.
	 */
	override fun onReturnCarCheckChanged(checked: Boolean, activity: Activity) {
		LogUtil.logIfNotDebug("onReturnCarCheckBoxClicked, checked = $checked")
		if (ApiRequestUtils.redirectToLoginIfNeeded(activity)) {
			view.setTimeLimitChecked(!checked)
			return
		}
		view.setReturnSiteChecked(checked)
		returnCarChecked = checked
		if (checked) {
			goChoosePoi(activity,returnCarPoi,"TYPE_RETURN_CAR",returnSite,18)
		} else {
			returnCarPoi = null
			val address = getSiteAddress(returnSite)
			view.showCouponAmount(address)
			requestCalc(openNetworkSettings())
		}
	}
	/**
	 * Reopens the picker with the current return point so it can be changed without toggling the
	 * box; its result is handled like a first pick.
	 */
	override fun onReturnCarPoiClicked(activity: Activity) {
		LogUtil.logIfNotDebug("onReturnCarPOIClicked")
		goChoosePoi(activity,returnCarPoi,"TYPE_RETURN_CAR",returnSite,18)
	}

	override fun onTakeCarPoiClicked(activity: Activity) {
		LogUtil.logIfNotDebug("onTakeCarPOIClicked")
		goChoosePoi(activity,takeCarPoi,"TYPE_TAKE_CAR",takeSite,17)
	}

	/**
	 * With return service enabled in the view the chosen point is shown, and the method returns
	 * silently when none is chosen yet; otherwise the return site's location, name and address are
	 * shown, returning when no detail is loaded.
	 */
	override fun onReturnCarAddressClicked(activity: Activity) {
		var returnCar = PoiInfoBean()
		if (view.isTakeCarEnabled()) {
			returnCar = returnCarPoi ?: return
		} else {
			val site = carModeDetail?.return_site ?: return
			returnCar.poiLocation = site.location
			returnCar.poiName = site.name
			returnCar.address = site.address
		}
		val intent = Intent(activity, AddressMapActivity::class.java)
		intent.putExtra("EXTRA_BUNDLE_KEY", "TYPE_RETURN_CAR")
		intent.putExtra("PARAM_POI_INFO_BEAN", returnCar)
		activity.startActivity(intent)
	}

	/**
	 * Same choice for pickup, keyed on view.isAgreementChecked(); the site path also returns when
	 * the site has no location.
	 */
	override fun onTakeCarAddressClicked(activity: Activity) {
		var takeCar = PoiInfoBean()
		if (view.isAgreementChecked()) {
			takeCar = takeCarPoi ?: return
		} else {
			if (carModeDetail?.site?.location == null) {
				return
			}
			takeCar.poiLocation = carModeDetail?.site?.location
			takeCar.poiName = carModeDetail?.site?.name
			takeCar.address = carModeDetail?.site?.address
		}
		val intent = Intent(activity, AddressMapActivity::class.java)
		intent.putExtra("EXTRA_BUNDLE_KEY", "TYPE_TAKE_CAR")
		intent.putExtra("PARAM_POI_INFO_BEAN", takeCar)
		activity.startActivity(intent)
	}

	/**
	 * Blocks submission when DateUtil.isExpired reports the pickup time as passed, showing the
	 * message through showContactPhone; otherwise the order is built from the current fields and
	 * posted.
	 */
	override fun onSubmitClicked(context: Context) {
		val now = DateUtil.isExpired(startTime)
		if (now) {
			view.showContactPhone("取车时间需要在当前时间之后")
		} else {
			submitOrder(buildOrderRequest())
		}
	}
	/**
	 * Checks run in order: a login redirect reverts the toggle; a missing token unchecks it; zero
	 * available coins unchecks it; a pending prompt is shown as a toast and the method returns
	 * without a new quote. Only when all pass does the choice take effect and a new quote get
	 * requested.
	 */
	override fun onWkcoinChecked(checked: Boolean) {
		if (ApiRequestUtils.redirectToLoginIfNeeded(context)) {
			view.setInsuranceEnabled(!checked)
			return
		}
		val logged = checkLogin()
		if (logged) {
			//若用户无可用余额，置为未选中状态
			if (wkcoinAvailable == 0) {
				view.setInsuranceEnabled(false)
				return
			}
			if(!TextUtils.isEmpty(wkcoinPayPrompt)){
				view.showToast(wkcoinPayPrompt)
				return
			}
			wkcoinPayEnabled = checked
			requestCalc(openNetworkSettings())
		} else {
			view.setInsuranceEnabled(false)
		}
	}
	/**
	 * Replaces the selection with at most one coupon; a null bean or empty id counts as choosing
	 * none. Example: choosing a coupon while activityId is set yields switchList [COUPON,
	 * ACTIVITY]; choosing none with no activity yields an empty list.
	 */
	override fun chooseCoupon(couponBean: CouponBean?) {
		couponIds.clear()
		if (null != couponBean && !TextUtils.isEmpty(couponBean.id)) {
			couponIds.add(couponBean.id.toString())
		}
		couponCancelled = (couponIds.size <= 0)
		LogUtil.logIfNotDebug(" ********** chooseCouponsIds == $couponIds \n ********** isCouponUserCancel == $couponCancelled")
		activityCancelled = false
		switchList("COUPON")
		requestCalc(openNetworkSettings())
	}

	/**
	 * Keeps the caller's list instance and re-quotes; an empty list leaves insured unset in
	 * requests.
	 */
	fun setInsuredList(insurelistt: ArrayList<InsuredBean>) {
		this@BookCarPresenter.insuredList = insurelistt
		requestCalc(openNetworkSettings())
	}

	/**
	 * Replaces every entry whose id equals the argument's id; when none match, the list is
	 * unchanged but a quote is still requested. Only a null list returns without a quote.
	 */
	fun updateInsuranceItem(dataInsuran: InsuranceServiceDatasBean) {
		if (null == this@BookCarPresenter.insuranceServiceDatas) {
			return
		}
		val initSize = this@BookCarPresenter.insuranceServiceDatas?.size ?: 0
		for (cycleNum in 0 until initSize){
			if (this@BookCarPresenter.insuranceServiceDatas?.get(cycleNum)?.id == dataInsuran.id) {
				this@BookCarPresenter.insuranceServiceDatas!![cycleNum] = dataInsuran
			}
		}
		requestCalc(openNetworkSettings())
	}

	/**
	 * 更新本地可选服务列表，再调接口
	 * @param servicedatas
	 */
	override fun changeOptionalServiceNum(servicedatas: OptionalServiceDatasBean) {
		LogUtil.logIfNotDebug("optionServiceList" +  servicedatas.use_num + "===" + servicedatas.party_optional_id)
		LogUtil.logIfNotDebug("changeNum, optionalServiceList =" + optionalServices)
		// Every entry with a matching id gets the new count; an unknown id changes nothing, yet a
		// quote is still requested.
		if (optionalServices.size > 0) {
			for (i in 0 until optionalServices.size) {
				val item = optionalServices[i]
				if (servicedatas.party_optional_id == item.party_optional_service_id) {
					item.num = servicedatas.use_num
				}
			}
		}
		LogUtil.logIfNotDebug("changeNum, after optionalServiceList = " + optionalServices)
		requestCalc(openNetworkSettings())
	}

	/**
	 * 初始化本地可选服务列表
	 */
	private fun initOptionalServices(carModeDetailResult :CarModeDetailResult?) {
		// Cleared first so a reload replaces rather than appends; each entry starts with the
		// detail's use_num.
		optionalServices.clear()
		if (null != carModeDetailResult && null != carModeDetailResult.optional_service?.datas) {
			val optionalServiceList = carModeDetailResult.optional_service?.datas
			if (optionalServiceList != null) {
				for (i in optionalServiceList) {
					val itemBean = OrderOptionalServiceBean()
					itemBean.num = i.use_num
					itemBean.party_optional_service_id = i.party_optional_id
					optionalServices.add(itemBean)
				}
			}
		}
		LogUtil.logIfNotDebug("initOptionServiceRequestList, optionalServiceList = $optionalServices")
	}
	/**
	 * Rebuilds the priority order so the kind the user just chose comes first and only kinds
	 * currently selected appear. Example for COUPON with activityId set and one coupon id:
	 * ACTIVITY is inserted giving [ACTIVITY], then COUPON at index 0 gives [COUPON, ACTIVITY].
	 * With neither selected, or any other type, the list ends empty.
	 */
	private fun switchList(type: String) {
		switchList.clear()
		when (type) {
			"COUPON" -> {
				if (!TextUtils.isEmpty(activityId)) {
					switchList.add(0,"ACTIVITY")
				}
				if (couponIds.size != 0)
					switchList.add(0,type)
			}
			"ACTIVITY" -> {
				if (couponIds.size != 0)
					switchList.add(0,"COUPON")
				if (!TextUtils.isEmpty(activityId))
					switchList.add(0,type)
			}
		}
		LogUtil.logIfNotDebug("switchList, userSwitch =" + switchList.toString())
	}

	/**
	 * Must be forwarded from the hosting activity. A null intent is treated as a cancelled pick:
	 * for codes 17 and 18 the matching box is unchecked only if it was checked when the picker
	 * opened.
	 */
	fun onActivityResult(requestCode:Int,resultCode: Int,data:Intent?) {
		LogUtil.logIfNotDebug("resultCode -- >>" + resultCode)
		if (null == data) {
			if (requestCode == 17 && takeCarChecked) {
				LogUtil.logIfNotDebug("onActivityResult, setTakeCarReset")
				view.setTakeSiteChecked(false)
				takeCarChecked = false
			}
			if (requestCode == 18 && returnCarChecked) {
				LogUtil.logIfNotDebug("onActivityResult, resetReturnCarUI")
				returnCarChecked = false
				view.setTimeLimitChecked(false)
			}
			return
		}
		val bundle = data!!.extras
		when (requestCode) {
			17          //选“接车站点”返回
			-> handleTakeCarPoi(bundle)
			18         //选“换车点”返回
			-> handleReturnCarPoi(bundle)
			// An empty or missing activity_id marks the activity as cancelled by the user; coupon
			// cancellation is reset, the order is rebuilt with ACTIVITY first, and a quote is
			// requested.
			152-> {
					//优惠活动界面返回
					this@BookCarPresenter.activityId = bundle?.getString("activity_id") ?: ""
					this@BookCarPresenter.activityCancelled = TextUtils.isEmpty(this@BookCarPresenter.activityId)
					LogUtil.logIfNotDebug("isActivityUserCancel = $activityCancelled" + "activityID = " + this@BookCarPresenter.activityId)
					this@BookCarPresenter.couponCancelled = false
					switchList("ACTIVITY")
					requestCalc(openNetworkSettings())
			}
		}
	}

	/**
	 * 选择地点返回后，用高德地图api计算站点与所选地点的距离
	 */
	private fun handleReturnCarPoi(bundle: Bundle?) {
		LogUtil.logIfNotDebug("handleReturnCarPOI")
		// Cleared on any returned bundle, so a later result with no data for code 18 won't uncheck
		// the box.
		returnCarChecked = false

		// A missing key yields null; a value of another type throws inside the try and the
		// previous point is kept. With null, nothing is shown or re-quoted.
		try {
			returnCarPoi = bundle?.getSerializable("POI_KEY") as PoiInfoBean?//高德地图对象对应的数据模型类
		} catch (e: Exception) {
		}

		if (returnCarPoi != null) {
			// Missing coordinates default to 0.0, so a site without a location measures from
			// latitude 0, longitude 0; the straight-line distance becomes returnCarMile for the
			// next quote.
			val returnSiteLatitude = returnSite?.location?.lat ?: 0.0
			val returnSiteLongitude = returnSite?.location?.lng ?: 0.0
			val siteLatitude = returnCarPoi?.poiLocation?.lat ?: 0.0
			val siteLongitude = returnCarPoi?.poiLocation?.lng ?: 0.0
			returnCarMile = AMapUtils.calculateLineDistance(LatLng(returnSiteLatitude, returnSiteLongitude),
					LatLng(siteLatitude, siteLongitude)).toDouble()
			LogUtil.logIfNotDebug("handleReturnCarPOI,returnCarMile =$returnCarMile")
			val address = returnCarPoi?.poiName?: ""
			view.showCouponAmount(address)
			requestCalc(openNetworkSettings())
		}
	}
	/**
	 * Same flow as handleReturnCarPoi for pickup: takeCarMile is measured from takeSite and the
	 * point name is shown through showDepositAmount.
	 */
	private fun handleTakeCarPoi(bundle: Bundle?) {
		LogUtil.logIfNotDebug("handleTakeCarPOI")
		takeCarChecked = false
		//选择地点返回后，用高德地图api计算站点与所选地点的距离
		try {
			takeCarPoi = bundle?.getSerializable("POI_KEY") as PoiInfoBean?//高德地图对象对应的数据模型类
		} catch (e: Exception) {
		}

		if (takeCarPoi != null) {
			val takeSiteLatitude = takeSite?.location?.lat ?: 0.0
			val takeSiteLongitude = takeSite?.location?.lng ?: 0.0
			val siteLatitude = takeCarPoi?.poiLocation?.lat ?: 0.0
			val siteLongitude = takeCarPoi?.poiLocation?.lng?: 0.0
			takeCarMile = AMapUtils.calculateLineDistance(LatLng(takeSiteLatitude, takeSiteLongitude),
					LatLng(siteLatitude, siteLongitude)).toDouble()
			LogUtil.logIfNotDebug("handleTakeCarPOI,takeCarMile =" + takeCarMile)
			view.showDepositAmount(takeCarPoi?.poiName?: "")
			requestCalc(openNetworkSettings())
		}
	}
	/**
	 * Sets background, text color and isEnabled together so the look always matches the enabled
	 * state.
	 */
	fun setButtonEnabled(btn: Button, enabled: Boolean) {
		if (enabled) {
			btn.setBackgroundResource(R.drawable.custom_button_select)
			btn.setTextColor(context.resources.getColor(R.color.white))
			btn.isEnabled = true
		} else {
			btn.setBackgroundResource(R.drawable.custom_button_disable)
			btn.setTextColor(context.resources.getColor(R.color.color_999999))
			btn.isEnabled = false
		}
	}
	/**
	 * 优惠活动弹框
	 */
	fun goPromotions(activity: Activity) {
		// Opens the activity picker only for a logged-in user with at least one available
		// activity; otherwise nothing opens beyond a possible login screen. The current activityId
		// is passed as the preselection and the result returns with request code 152.
		LogUtil.logIfNotDebug("goPromotions, activity = $activity")
		if (ApiRequestUtils.redirectToLoginIfNeeded(activity)) {
			return
		}
		val logged = checkLogin()
		if (logged) {
			val intent = Intent(activity, ActivitiesDiscountActivity::class.java)
			LogUtil.logIfNotDebug("goPromotions, intent")
			if (this@BookCarPresenter.availableActivities.size > 0) {
				intent.putExtra("list", this@BookCarPresenter.availableActivities)
				intent.putExtra("select", this@BookCarPresenter.activityId)
				activity.startActivityForResult(intent, 152)
			}
		}
	}

	/**
	 * 动态优惠券弹框弹框
	 *
	 * @param coupons 可用优惠劵列表
	 * @param selectedCouponIds 选中的优惠劵id列表
	 */
	override fun goUseCoupon(coupons: ArrayList<CouponBean>, selectedCouponIds: ArrayList<String>) {
		// Opens the coupon picker only when logged in and the list is non-empty.
		LogUtil.logIfNotDebug("goUseCouponActivity")
		val logged = checkLogin()
		if (logged && coupons.size > 0) {
			UseCouponActivity.start(context, coupons, selectedCouponIds)
		}
	}
	/**
	 * Has a side effect: without a token it starts the login screen before returning false.
	 */
	private fun checkLogin(): Boolean {
		if (!UserPrefs(context).hasToken()) {
			LoginActivity.startLogin(context)
			return false
		} else {
			return true
		}
	}

	/**
	 * Builds the submit request from the same fields as openNetworkSettings. Site location and
	 * address are set first as defaults and are overwritten by the chosen points when the matching
	 * view option is checked.
	 */
	private fun buildOrderRequest(): SubmitOrderRequest {
		val request = SubmitOrderRequest()
		//赋值询价接口返回的数据
		request.plan_id = planId
		request.fuel = "2"
		request.bounds = "0"
		//赋值基础的请求参数
		request.channel = ChannelUtils.getAppChannel(context)
		request.uid = UserPrefs(context).getUid()
		request.car_type_id = carTypeId
		request.site_car_type_id = siteCarTypeId
		request.city = UserLocationUtil(context).selectCityName
		request.start_time = startTime
		request.siteid = siteId
		request.location = takeSite?.location
		request.address = takeSite?.address
		request.end_time = endTime
		request.return_siteid = returnSiteId
		request.return_location = returnSite?.location
		request.return_address = returnSite?.address
		//接车点
		if (view.isAgreementChecked()) {
			request.send_service = sendServiceAmount//接车费用
			LogUtil.logIfNotDebug("send_service_mile ---->" + CommonUtil.formatMileage(takeCarMile).toString())
			request.send_service_mile = CommonUtil.formatMileage(takeCarMile).toString()//接车距离
			request.address = takeCarPoi?.poiName//接车地点
			request.location = takeCarPoi?.poiLocation//接车坐标
		}
		//还车点
		if (view.isTakeCarEnabled()) {
			request.return_service = returnServiceAmount//还车费用
			request.return_service_mile = CommonUtil.formatMileage(returnCarMile).toString()//还车距离
			request.return_address = returnCarPoi?.poiName//还车地点
			request.return_location = returnCarPoi?.poiLocation//还车坐标
		}
		//赋值优惠券请求数据
		request.activity_id = this@BookCarPresenter.activityId
		// activity_id above, coupons and coupon_pay reflect the last quote response, since
		// updateActivitiesInfo and updateCouponInfo overwrite these fields.
		request.coupons = this@BookCarPresenter.couponIds
		request.coupon_pay = ("" + this@BookCarPresenter.couponPay)//优惠券面额

		if (wkcoinPayEnabled) {
			request.wkcoin_pay = "" + wkcoinPay
		}

		//传递当前switch列表,用于区分优惠券与活动优惠,哪项优惠应先被使用
		request.switch = switchList
//赋值用户选中的保险列表
		orderInsuranceIds.clear()
		if (null != insuranceServiceDatas) {
			for (k in insuranceServiceDatas!!.indices) {
				val item = insuranceServiceDatas!![k]
				if (item.idChecked) {
					if (item.type == 1) {
						for (i in 0 until item.options.size) {
							val optionItem = item.options[i]
							if (optionItem.isChecked == true) {
								LogUtil.logIfNotDebug("optionItem.id = ${optionItem.id}")
								orderInsuranceIds.add(optionItem.id ?: "")
							}
						}
					} else {
						orderInsuranceIds.add(insuranceServiceDatas!![k].id ?: "")
					}
				}
			}
		}
		//添加可选服务
		if (optionalServices.size > 0) {
			request.order_optional_service = optionalServices
		}
		if (orderInsuranceIds.size > 0) {
			request.order_insurance_service = orderInsuranceIds
		}
		if (insuredList.size > 0) {
			request.insured = insuredList
		}
		if(!TextUtils.isEmpty(activityCode)){
			request.activity_code =activityCode
		}
		if(!TextUtils.isEmpty(payId)){
			request.pay_id =payId
		}
		return request
	}
	/**
	 * On success it signals the order list to refresh through the ORDER_MANAGER_LIST_REFRESH bus
	 * key, where setValue is allowed because the callback runs on the main thread, and loads the
	 * order detail when an order id came back.
	 */
	override fun submitOrder(submitOrderRequest: SubmitOrderRequest) {
		val retrofitHelper = RetrofitHelper.getInstance(context)
		retrofitHelper.getApiService()
				.addOrder(RetrofitHelper.getInstance(context).buildParams(submitOrderRequest))
				.subscribeOn(Schedulers.io())
				.doOnSubscribe { view.showLoadingDialog() }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : ResultObserver<SubmitOrderResult>(this) {
					override fun onSuccess(result: SubmitOrderResult) {
						view.dismissLoadingDialog()
						LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue("")
						if (!TextUtils.isEmpty(result.orderid))
							requestOrderDetail(buildOrderDetailRequest(result.orderid))
					}

					override fun onError(e: Throwable) {
						super.onError(e)
						view.dismissLoadingDialog()
					}

					override fun showError(e: ApiException) {
						super.showError(e)
						view.dismissLoadingDialog()
					}
				})
	}

	/**
	 * uid comes from the stored user preferences; a null orderId is passed through unchanged.
	 */
	fun buildOrderDetailRequest(orderId: String?): OrderDetailRequest {
		val request = OrderDetailRequest()
		request.uid = UserPrefs(context).getUid()//用户ID
		request.orderid = orderId
		return request
	}
	/**
	 * Chooses the final screen from the RENT deposit found by CommonUtil.findDeposit: status_code
	 * 2 shows the full order detail, otherwise a tip with the order id; with neither, only an
	 * error is logged. The submission is tracked in every success case.
	 */
	override fun requestOrderDetail(request: OrderDetailRequest) {
		val retrofitHelper = RetrofitHelper.getInstance(context)
		retrofitHelper.getApiService()
				.getOrderDetail(RetrofitHelper.getInstance(context).buildParams(request))
				.subscribeOn(Schedulers.io())
				.doOnSubscribe { view.showLoadingDialog() }
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : ResultObserver<OrderDetailResult>(this) {
					override fun onSuccess(orderDetailResult: OrderDetailResult) {
						view.dismissLoadingDialog()
						val deposit = CommonUtil.findDeposit(orderDetailResult, "RENT")
						if (deposit != null && deposit.status_code == 2) {
							view.showOrderDetail(orderDetailResult)
						} else if (!TextUtils.isEmpty(orderDetailResult.orderid)) {
							view.showTip(orderDetailResult.orderid ?: "")
						} else {
							LogUtil.logError("err --->>> There is no orderID for this order.")
						}
						SensorDataTracker(context).trackSubmitOrder(orderDetailResult)
					}
				})
	}
}
