/*
 * Drives the car rental list: it builds a product query from the stored pickup and return city,
 * district and location plus the rental times, fetches it through Retrofit and RxJava, and pushes
 * conditions, activities, categories and the filtered, sorted cars to the view. The last
 * response's cars, conditions and message are cached in fields, so re-sorting, category picks,
 * service-tag tabs and filter results re-run showCarTypes without a new request. Rental times and
 * filter results arrive over LiveDataBus keys subscribed in registerObservers, which triggers the
 * first load. An empty product list starts a second, recommended-products request. Car details,
 * favourites, booking and the store page are opened from here, several of them casting the context
 * to FragmentActivity.
 */
package com.valsatro.monkeyking.mvpactivity.carlist

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.example.calendarlibrary.util.DateTimeUtils
import com.google.gson.Gson
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.library.bean.AdInfoRequest
import com.valsatro.library.bean.AdInfoResult
import com.valsatro.library.bean.AdinfoBean
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.CarTypesGetListRequest
import com.valsatro.library.bean.CarTypesGetListResult
import com.valsatro.library.bean.BaseResult
import com.valsatro.library.bean.ConditionsBean
import com.valsatro.library.bean.FavoriteAddRequest
import com.valsatro.library.bean.FavoriteAddResult
import com.valsatro.library.bean.FavoriteDeleteRequest
import com.valsatro.library.bean.LngLatBean
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.util.ArouterNavigator
import com.valsatro.library.util.AuthStatusStore
import com.valsatro.library.util.CarTypeListUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SensorDataTracker
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.carlist.cardetaildialog.CarDetailDialog
import com.valsatro.monkeyking.mvpactivity.carlist.condition.CarListConditionFragment
import com.valsatro.monkeyking.mvpactivity.carlist.filter.CarListFilterFragment
import com.valsatro.monkeyking.mvpactivity.identification.IdentificationActivity
import com.valsatro.monkeyking.mvpactivity.ordersubmit.OrderSubmitActivity
import com.valsatro.monkeyking.mvpactivity.storeinfo.StoreInfoActivity
import com.valsatro.monkeyking.utils.WebViewLauncher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Date

class CarListPresenter(context: Context, view: CarListContract.View2) : BasePresenter<CarListContract.View2>(context, view), CarListContract.Presenter {

    private val cityInfo: UserLocationUtil = UserLocationUtil(context)
    private val userInfo: UserPrefs = UserPrefs(context)
    /**
     * Rental window, starting at the next bookable time with the end derived by
     * DateTimeUtils.addTwoDays. Both dates are replaced from CHANGE_CONDITION_TIME_KEY and used
     * for the list, fallback and favourite requests.
     */
    private var startDate: Date = DateTimeUtils.getNextBookableTime()
    private var endDate: Date = DateTimeUtils.addTwoDays(startDate)
    /**
     * Conditions, cars and app message from the last list response, reused by every redraw.
     */
    private var conditions: ConditionsBean? = null
    private var carTypes: List<CartypesBean>? = null
    private var appMsg: String? = null
    /**
     * Chosen category name; it stays "" until one is picked or a default is taken.
     */
    private var category = ""
    /**
     * First BRAND ad from loadBrandAd, opened by openBrand.
     */
    private var brandAd: AdinfoBean? = null
    /**
     * Id from the last successful favourite add; it is reset to 0 for each detail dialog.
     */
    private var favouriteId = 0

    /**
     * Creates a new tracking id, then requests the product list for the given formatted times. The
     * loading dialog shows on subscription and is dismissed after the result is handled. Failures
     * go to ResultObserver, which gets this presenter as its ErrorHandler.
     */
    fun loadCarTypes(from_time: String, to_time: String) {
        SensorDataTracker(context).generateSensorRandomId()
        RetrofitHelper.getInstance(context).getApiService().getProductList(RetrofitHelper.getInstance(context).buildParams(this@CarListPresenter.buildCarTypesRequest(from_time, to_time))).subscribeOn(Schedulers.io()).doOnSubscribe(Consumer<Disposable> { this@CarListPresenter.view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<CarTypesGetListResult>(this) {
            override fun onSuccess(data: CarTypesGetListResult?) {
                this@CarListPresenter.onCarTypesResult(data)
                this@CarListPresenter.view.dismissLoadingDialog()
            }
        })
    }

    /**
     * Fallback for an empty list: it sends the same request body to a different endpoint and hands
     * the result to showRecommended, leaving the cached conditions untouched.
     */
    fun loadCarTypesDirect(from_time: String, to_time: String) {
        RetrofitHelper.getInstance(context).getApiService().getRecommendedProducts(RetrofitHelper.getInstance(context).buildParams(this@CarListPresenter.buildCarTypesRequest(from_time, to_time))).subscribeOn(Schedulers.io()).doOnSubscribe(Consumer<Disposable> { this@CarListPresenter.view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<CarTypesGetListResult>(this) {
            override fun onSuccess(data: CarTypesGetListResult?) {
                this@CarListPresenter.showRecommended(data)
                this@CarListPresenter.view.dismissLoadingDialog()
            }
        })
    }

    /**
     * Fills only the fields known for the current selection and leaves the rest unset. The user id
     * is sent only with a login token, and the city id unless findCityId gives "0". The district
     * needs an address id above 0, and the location needs both latitude and longitude positive, so
     * a missing location or a latitude of 0.0 sends none. Return-side fields are added only when
     * isDiffCity is true.
     */
    private fun buildCarTypesRequest(from_time: String, to_time: String): CarTypesGetListRequest {
        val request = CarTypesGetListRequest()
        if (userInfo.hasToken()) {
            request.user_id = userInfo.getUserId().toString()
        }
        val cityId = cityInfo.findCityId(cityInfo.selectCityName)
        if (cityId != "0") {
            request.city_id = cityId
        }
        if (!TextUtils.isEmpty(cityInfo.selectCityName)) {
            request.city = cityInfo.selectCityName
        }
        if ((cityInfo.selectAddressId ?: 0) > 0) {
            request.district_id = cityInfo.selectAddressId?.toString()
        }
        val location = cityInfo.selectLocation
        if (location?.lat ?: 0.0 > 0 && location?.lng ?: 0.0 > 0) {
            request.location = location!!
        }
        if (cityInfo.isDiffCity == true) {
            val returnCityId = cityInfo.findCityId(cityInfo.returnCityName)
            if (returnCityId != "0") {
                request.return_city_id = returnCityId
            }
            if (!TextUtils.isEmpty(cityInfo.returnCityName)) {
                request.return_city = cityInfo.returnCityName
            }
            if ((cityInfo.returnAddressId ?: 0) > 0) {
                request.return_district_id = cityInfo.returnAddressId?.toString()
            }
            if (cityInfo.returnLng ?: 0.0 > 0 && cityInfo.returnLat ?: 0.0 > 0) {
                // Longitude comes first in LocationBean, as it does in LngLatBean for favourites.
                request.return_location = LocationBean(cityInfo.returnLng ?: 0.0, cityInfo.returnLat ?: 0.0)
            }
        }
        request.from_time = from_time
        request.to_time = to_time
        return request
    }

    /**
     * Turns the server's companies, service tags and icon tags into check lists, using an empty
     * list when a field is absent. It then replaces the cached conditions, so filter choices from
     * an earlier load are dropped. The recommendation banner is reset before the new list is
     * drawn.
     */
    private fun onCarTypesResult(data: CarTypesGetListResult?) {
        data?.conditions?.companiesCheck = data?.conditions?.initItemStringCheckList(data?.conditions?.companies ?: ArrayList())
        data?.conditions?.serviceTagsCheck = data?.conditions?.initItemStringCheckList(data?.conditions?.service_tags ?: ArrayList())
        data?.conditions?.iconTagsCheck = data?.conditions?.initItemStringCheckList(data?.conditions?.icon_tags ?: ArrayList())
        conditions = data?.conditions
        view?.showConditions(data?.conditions)
        view?.showRecommend(false, false, "", "")
        showCarTypes(data?.cartypes, data?.app_msg)
        view?.showActivities(data?.activities)
        // No car for these times and places: the three cheapest of the city are offered instead.
        if (data?.cartypes.isNullOrEmpty()) loadCarTypesDirect(DateTimeUtils.formatDateTime(startDate), DateTimeUtils.formatDateTime(endDate))
    }

    /**
     * Asks for BRAND banners in the selected city. The city id is sent as a number and left out
     * when it is "0". The first banner is kept for openBrand; a null or empty list leaves brandAd
     * null, so openBrand then does nothing.
     */
    fun loadBrandAd() {
        val request = AdInfoRequest()
        val cityId = cityInfo.findCityId(cityInfo.selectCityName)
        if (cityId != "0") {
            request.city_id = cityId?.toInt()
        }
        request.type = "BRAND"
        RetrofitHelper.getInstance(context).getApiService().getAdBannerInfo(RetrofitHelper.getInstance(context).buildParams(request)).subscribeOn(Schedulers.io()).doOnSubscribe(Consumer<Disposable> { this@CarListPresenter.view.showLoadingDialog() }).observeOn(AndroidSchedulers.mainThread()).subscribe(object : ResultObserver<AdInfoResult>(this) {
            override fun onSuccess(t: AdInfoResult?) {
                LogUtil.logIfNotDebug("getAdNet onSuccess")
                brandAd = t?.adinfo?.firstOrNull()
                view.dismissLoadingDialog()
                view.showAdInfo(t?.adinfo?.firstOrNull())
            }
        })
    }

    /**
     * Rebuilds the service-tag tabs from scratch, clearing tabs and listeners first so repeated
     * calls don't stack them. Checked tags get the red style and are added as selected. The
     * listener is attached only after every tab exists, so selections made during the build never
     * reach it. With no tags the method returns before attaching any listener.
     */
    fun setupTabs(tabLayout: TabLayout, conditionsBean: ConditionsBean?, listener: TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>) {
        tabLayout.removeAllTabs()
        tabLayout.clearOnTabSelectedListeners()
        val datas = conditionsBean?.serviceTagsCheck
        val size = datas?.size ?: 0
        if (size == 0) {
            return
        }
        for (i in 0 until size) {
            val itemBean = datas?.get(i)
            val mDefaultTab = View.inflate(context, R.layout.car_list_tab_item, null)
            val textView: TextView = mDefaultTab.findViewById(R.id.name_tv)!!
            textView.text = itemBean?.title
            if (itemBean?.isCheck == true) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_ff3434))
                textView.setBackgroundResource(R.drawable.bg_ff3434_stroke_ffeaea_solid_max_radius)
                tabLayout?.addTab(tabLayout.newTab().setCustomView(mDefaultTab), true)
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                textView.setBackgroundResource(R.drawable.bg_no_stroke_f5f5f5_solid_max_radius)
                tabLayout?.addTab(tabLayout.newTab().setCustomView(mDefaultTab), false)
            }
        }
        tabLayout?.addOnTabSelectedListener(listener)
    }

    /**
     * Flips the check state of the service tag at the tab's index; setupTabs builds the tabs in
     * serviceTagsCheck order, and a null tab maps to index 0. It restyles the label and moves
     * checkNumber by one, which drives the filter indicator in showCarTypes. The label must be the
     * first child of the tab's custom view.
     */
    fun toggleTabCheck(tab: TabLayout.Tab?, conditionsBean: ConditionsBean?) {
        if (conditionsBean == null) {
            return
        }
        val itemBean = conditionsBean.serviceTagsCheck?.get(tab?.position ?: 0)
        val mTabRootView = tab?.customView as ViewGroup
        val textView: TextView = mTabRootView.getChildAt(0) as TextView
        if (itemBean?.isCheck == true) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
            textView.setBackgroundResource(R.drawable.bg_no_stroke_f5f5f5_solid_max_radius)
            itemBean.isCheck = false
            conditionsBean.checkNumber = conditionsBean.checkNumber - 1
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.red_ff3434))
            textView.setBackgroundResource(R.drawable.bg_ff3434_stroke_ffeaea_solid_max_radius)
            itemBean?.isCheck = true
            conditionsBean.checkNumber = conditionsBean.checkNumber + 1
        }
    }

    /**
     * Opens the identification screen unless the stored auth status is 1 or 2. The context has to
     * be a FragmentActivity.
     */
    fun checkIdentification() {
        val status = AuthStatusStore(context).getAuthStatus()
        if (status != 1 && status != 2) {
            IdentificationActivity.start(context as FragmentActivity, IdentificationActivity.REQUEST_TYPE, "", null)
        }
    }

    /**
     * The rental times come on the sticky CHANGE_CONDITION_TIME_KEY, which the condition card posts
     * before it opens this list (again after each change); without one the next bookable time is used.
     */
    fun registerObservers(activity: CarListActivity) {
        // The sticky value decides how the first load happens. When nothing has been posted, the
        // default dates load at once; otherwise the sticky observer replays the posted map and
        // loads with those dates.
        val times = LiveDataBus.get().with("CHANGE_CONDITION_TIME_KEY")
        if (times.value == null) reload()
        times.observeSticky(activity, Observer<Any> {
            // A missing key keeps the current date, so a map holding only a new end time leaves
            // the start as it was.
            val data = it as HashMap<String, Date?>
            startDate = data["CHANGE_CONDITION_TIME_START"] ?: startDate
            endDate = data["CHANGE_CONDITION_TIME_END"] ?: endDate
            reload()
        })
        // A filter result is the JSON of a ConditionsBean. It replaces the cached conditions and
        // redraws the cached cars without a request.
        LiveDataBus.get().with("CAR_LIST_FILTER_RESULT").observe(activity, Observer<Any> {
            conditions = Gson().fromJson(it as String, ConditionsBean::class.java)
            view.showConditions(conditions)
            showCarTypes(carTypes, appMsg)
        })
    }

    /**
     * Updates the header first and then sends the request, both from the current startDate and
     * endDate.
     */
    private fun reload() {
        showRentInfo()
        loadCarTypes(DateTimeUtils.formatDateTime(startDate), DateTimeUtils.formatDateTime(endDate))
    }

    fun showRentInfo() {
        // The duration comes from the same two dates. The return line shows the return city and
        // address when isDiffCity is true, and the pickup city and address otherwise.
        view.showRentTimes(DateTimeUtils.formatShortDateTime(startDate), DateTimeUtils.formatShortDateTime(endDate), DateTimeUtils.formatTimePeriod(startDate, endDate, 0))
        if (cityInfo.isDiffCity == true) {
            view.showReturnInfo("异地还车", cityInfo.returnCityName + " " + cityInfo.returnAddressName)
        } else {
            view.showReturnInfo("原地还车", cityInfo.selectCityName + " " + cityInfo.selectAddress)
        }
    }

    /**
     * Filters the car types by the conditions, sorts them by the chosen order and shows those of the
     * chosen category (the first one that has cars when the chosen one has none).
     */
    fun showCarTypes(cars: List<CartypesBean>?, app_msg: String?) {
        // Cached so that resort, selectCategory, tab toggles and filter results can redraw without
        // a request.
        carTypes = cars
        appMsg = app_msg
        val sorted = CarTypeListUtil.sortCarTypes(CarTypeListUtil.filterCarTypes(cars, conditions), view.getSortIndex())
        val categories = CarTypeListUtil.updateCategoryHasCar(sorted, conditions?.categories)
        // True when categories is null, or when the current category is absent or its has_car is
        // not 1. For example, with category "" and no category named "", the default category is
        // taken.
        if (categories?.none { it.name == category && it.has_car == 1 } != false) {
            category = CarTypeListUtil.findDefaultCategory(sorted, categories)
        }
        view.showCarTypes(categories, category)
        // Without categories the whole sorted list is shown; otherwise only the chosen category's
        // cars are.
        val shown = if (categories.isNullOrEmpty()) sorted ?: ArrayList() else CarTypeListUtil.filterByCategory(sorted, category)
        view.showCarList(shown)
        // The empty hint appears only when the server returned cars but filtering left none. An
        // empty server list goes to the recommended fallback instead.
        view.showNoCarList(shown.isEmpty() && !cars.isNullOrEmpty(), "当前筛选条件下没有可用车型")
        view.setFilterIndicatorVisible((conditions?.checkNumber ?: 0) > 0)
        view.showCarCount(cars)
        view.setRedPacketVisible(!userInfo.hasToken())
    }

    fun resort() {
        showCarTypes(carTypes, appMsg)
    }

    /**
     * A null name clears the choice. If the named category has no cars, showCarTypes swaps in the
     * default.
     */
    fun selectCategory(name: String?) {
        category = name ?: ""
        showCarTypes(carTypes, appMsg)
    }

    fun onServiceTagTab(tab: TabLayout.Tab?) {
        toggleTabCheck(tab, conditions)
        showCarTypes(carTypes, appMsg)
    }

    /**
     * Recommended cars skip the user's conditions (null is passed) and always sort with index 0
     * rather than the view's choice. The banner text reuses the app message cached from the
     * preceding list response, and the empty hint is hidden.
     */
    private fun showRecommended(data: CarTypesGetListResult?) {
        val sorted = CarTypeListUtil.sortCarTypes(CarTypeListUtil.filterCarTypes(data?.cartypes, null), 0) ?: ArrayList()
        view.showRecommend(true, sorted.isNotEmpty(), appMsg ?: "", data?.recommend_title ?: "")
        view.showCarList(sorted)
        view.showNoCarList(false, appMsg)
    }

    /**
     * The prompt hides whenever total is 0, whatever shown is.
     */
    fun showCount(prompt: TextView, shown: Int, total: Int) {
        prompt.text = "为您找到${shown}款车型，共${total}个报价"
        prompt.visibility = if (total > 0) View.VISIBLE else View.GONE
    }

    fun changeCondition() {
        CarListConditionFragment().showCondition((context as FragmentActivity).supportFragmentManager)
    }

    /**
     * The sheet is shown before its data is set; both values are held as LiveData values, which
     * observers receive once they become active. Conditions go as JSON text, so no reference to
     * the presenter's ConditionsBean is handed over.
     */
    fun openFilter() {
        CarListFilterFragment().show((context as FragmentActivity).supportFragmentManager, "filter")
        LiveDataBus.get().with("CAR_LIST_FILTER_TYPE").setValue(carTypes ?: ArrayList<CartypesBean>())
        LiveDataBus.get().with("CAR_LIST_FILTER_BEAN", String::class.java).setValue(Gson().toJson(conditions))
    }

    fun openBrand() {
        // Does nothing until loadBrandAd has stored an ad.
        brandAd?.let { WebViewLauncher.openPlainWebPage(context, it.title ?: "", it.url ?: "") }
    }

    fun openActivity(activity: ActivitiesBean?) {
        if (!TextUtils.isEmpty(activity?.url)) WebViewLauncher.openPlainWebPage(context, activity?.title ?: "", activity?.url ?: "")
    }

    fun login() {
        ArouterNavigator.instance.navigateToLogin()
    }

    fun showCarDetail(car: CartypesBean?, site: SiteBean?, recommend: Int) {
        // An explicitly passed site wins over the car's own site. With neither, the method returns
        // before any dialog is created.
        val dialog = CarDetailDialog.newInstance(car, site ?: car?.site ?: return, recommend)
        // Resetting here means a new sheet starts with no favourite id.
        favouriteId = 0
        dialog.setOnListener(object : CarDetailDialog.CarDetailListener {
            override fun onFavouriteAdd() = toggleFavourite(site ?: car?.site, false)
            override fun onFavouriteRemove() = toggleFavourite(site ?: car?.site, true)
            override fun onBookingConfirmed(car: CartypesBean?, site: SiteBean?) {
                bookCar()
            }
        })
        dialog.showDialog((context as FragmentActivity).supportFragmentManager)
    }

    /**
     * The sheet's bookmark: the store's car at the chosen times becomes a favourite (or stops being
     * one); the sheet follows "FAVOURITE_STATE" (the favourite id, 0 when none).
     */
    private fun toggleFavourite(site: SiteBean?, remove: Boolean) {
        if (site == null) return
        if (!userInfo.hasToken()) return login()
        val api = RetrofitHelper.getInstance(context)
        if (remove) {
            val request = FavoriteDeleteRequest()
            // Removal sends the id kept from the last successful add since the dialog opened, or 0
            // if there was none.
            request.favourite_ids = listOf(favouriteId)
            api.getApiService().deleteFavourites(api.buildParams(request))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultObserver<BaseResult>(this) {
                        override fun onSuccess(result: BaseResult?) {
                            favouriteId = 0
                            LiveDataBus.get().with("FAVOURITE_STATE").setValue(0)
                        }
                    })
        } else {
            val request = FavoriteAddRequest()
            // A car type id that isn't an integer is sent as null, and the return site falls back
            // to the pickup site.
            request.site_car_type_id = site.car_type_id?.toIntOrNull()
            request.site_id = site.site_id
            request.return_site_id = site.return_site_id ?: site.site_id
            request.start_time = DateTimeUtils.formatDateTime(startDate)
            request.end_time = DateTimeUtils.formatDateTime(endDate)
            request.address = site.address
            request.location = site.location?.let { LngLatBean(it.lng, it.lat) }
            api.getApiService().addFavourite(api.buildParams(request))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : ResultObserver<FavoriteAddResult>(this) {
                        override fun onSuccess(result: FavoriteAddResult?) {
                            // A missing id becomes 0, the value the sheet treats as "no
                            // favourite".
                            favouriteId = result?.favourite_id ?: 0
                            LiveDataBus.get().with("FAVOURITE_STATE").setValue(favouriteId)
                        }
                    })
        }
    }

    /**
     * Booking needs a login and a verified (or in review) identity; the order form reads the car and
     * site the detail dialog stored.
     */
    fun bookCar() {
        // Status is read again after checkIdentification, so a user sent to the identification
        // screen does not also get the order form. The form opens only for status 1 or 2.
        if (!userInfo.hasToken()) return login()
        checkIdentification()
        val status = AuthStatusStore(context).getAuthStatus()
        if (status == 1 || status == 2) OrderSubmitActivity.start(context)
    }

    fun openStore(site: SiteBean?) {
        // The store page takes its site id from the bus (an empty string when unknown), so the id
        // is posted before the activity starts.
        LiveDataBus.get().with("STORE_INFO_SITE_ID").setValue(site?.site_id ?: "")
        context.startActivity(Intent(context, StoreInfoActivity::class.java))
    }

}
