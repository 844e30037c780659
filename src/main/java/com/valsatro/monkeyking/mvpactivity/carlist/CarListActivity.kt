/*
 * Runs a car rental list screen: a category strip, tag tabs, a sort popup, a brand ad, a red
 * packet icon and a list of car types with their quotes. A CarListPresenter does the loading and
 * decides what to show, then calls back through the CarListContract.View2 methods, which fill the
 * two adapters and switch views on or off. One shared listener object takes every click, tab,
 * popup and adapter event and hands it to the presenter. The activity holds the chosen sort
 * position in sortIndex; the presenter reads it through getSortIndex. Adapters and the popup are
 * built in initViews, so the listener wiring in initListeners depends on them already existing.
 */
package com.valsatro.monkeyking.mvpactivity.carlist

import android.content.Intent
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.library.bean.AdinfoBean
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.CartypesSortedBean
import com.valsatro.library.bean.CategoriesBean
import com.valsatro.library.bean.ConditionsBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.bean.SiteBrandResult
import com.valsatro.library.util.CarTypeListUtil
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.widget.sequence.CarSequencePopup
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CarListAdapter
import com.valsatro.monkeyking.adapter.CarTypeAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.redpacketdialog.RedPacketDialog
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.activity_car_list.*

@NBSInstrumented
class CarListActivity : MvpBaseActivity<CarListPresenter>(), CarListContract.View2 {
    // 传入presenter
    override fun createPresenter(): CarListPresenter     {
        // The activity is passed for both constructor arguments.
        return CarListPresenter(this,this)
    }

    private var carTypeAdapter: CarTypeAdapter? = null
    private var carListAdapter: CarListAdapter? = null
    private lateinit var displayHelper: UserPrefs
    private lateinit var dataHelper: LocationHelper
    private var sortPopup: CarSequencePopup? = null
    // Position chosen in the sort popup. 0 shows the sort label and arrow in black; any other
    // value shows them in blue.
    private var sortIndex = 0

    private fun dispatchCarSelection(data: CartypesBean?, site: SiteBean?) {
        // The third argument is always 0 on this path.
        presenter?.showCarDetail(data, site, 0)
    }

    // These private extensions let the anonymous listener below call the presenter, set sortIndex
    // and reach the popup; the activity is the implicit receiver.
    private companion object {
        private fun CarListActivity.presenterOf(): CarListPresenter? = presenter
        private fun CarListActivity.forwardCarSelection(data: CartypesBean?, site: SiteBean?) {
            this.dispatchCarSelection(data, site)
        }
        private fun CarListActivity.setSortIndex(value: Int) {
            this.sortIndex = value
        }
        private fun CarListActivity.getSortPopup(): CarSequencePopup? = this.sortPopup
    }

    // 点击、滑动监听
    private val listener = object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>, View.OnClickListener, PopupWindow.OnDismissListener, CarSequencePopup.OnItemSelectListener, CarListAdapter.CarItemListener, CarTypeAdapter.OnCarTypeListener{
        // Tapping the current tab again does the same as selecting it, so the presenter toggles
        // the tag again. Unselecting does nothing.
        override fun onTabReselected(tab: TabLayout.Tab?) {
            handleTab(tab)
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) {
        }
        override fun onTabSelected(tab: TabLayout.Tab?) {
            handleTab(tab)
        }

        private fun handleTab(tab: TabLayout.Tab?) {
            presenterOf()?.onServiceTagTab(tab)
        }
        override fun onRecommendClick() {
            presenterOf()?.changeCondition()
        }

        override fun onClick(v: View?) {
            // A null view has a null id, which matches no branch, so the click is ignored.
            when(v?.id){
                R.id.tb_back_pressed-> onBackPressed()
                R.id.tb_change_condition-> presenterOf()?.changeCondition()
                R.id.car_list_sequence-> {
                    // Opening the popup flips the arrow to point up and marks the current choice
                    // inside it. For example, with sortIndex 2 the arrow is icon_sort_up_blue. The
                    // popup drops down below car_list_top_line.
                    sort_iv?.setImageResource(if(getSortIndex() == 0)R.mipmap.icon_sort_up_black else R.mipmap.icon_sort_up_blue)
                    getSortPopup()?.selectItem(getSortIndex())
                    getSortPopup()?.showAsDropDown(car_list_top_line)
                }
                R.id.screen_ll-> presenterOf()?.openFilter()
                R.id.brand_image_rl->{
                    presenterOf()?.openBrand()
                }
            }
        }

        override fun onCarTypeSelected(type: String?) {
            presenterOf()?.selectCategory(type)
        }

        // A tap on a quote's store name or mark opens the store; a tap on the quote shows the car.
        override fun onSitePriceClick(carTypesBean: CartypesBean?, site: SiteBean?, price: Boolean) {
            if (price) presenterOf()?.openStore(site) else presenterOf()?.showCarDetail(carTypesBean, site, 0)
        }

        override fun onDismiss() {
            // Closing the popup turns the arrow back to point down, keeping the colour. With
            // sortIndex 0 it becomes icon_sort_down_black.
            sort_iv?.setImageResource(if(getSortIndex() == 0)R.mipmap.icon_sort_down_black else R.mipmap.icon_sort_down_blue)
        }

        override fun onItemSelected(index: Int, title: String) {
            // The index is stored before resort() runs, so getSortIndex() already returns the new
            // choice while the list is re-sorted.
            setSortIndex(index)
            sort_tv?.text = title
            // The label colour follows the same rule as the arrow: black for index 0, blue for any
            // other.
            sort_tv?.setTextColor(ContextCompat.getColor(this@CarListActivity, if (index == 0) R.color.color_black_00 else R.color.color_5ca5ff))
            presenterOf()?.resort()
        }

        // A click on the car takes the same path as a tap on its first quote.
        override fun onBookClick(item: CartypesBean?, site: SiteBean?) {
            forwardCarSelection(item, site)
        }

        override fun onActivityLoginClick() {
            presenterOf()?.login()
        }

        override fun onActivityClick(banner: ActivitiesBean?) {
            presenterOf()?.openActivity(banner)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun initViews() {
        carTypeAdapter = CarTypeAdapter(this)
        car_type_rv?.adapter = carTypeAdapter
        carListAdapter = CarListAdapter(this)
        car_list_rv?.adapter = carListAdapter
        sortPopup = CarSequencePopup(this)
        // The rent info is requested only after both adapters exist. The presenter's results come
        // back through callbacks that call these adapters with ?., so an adapter that was still
        // null would drop the data silently.
        presenter?.showRentInfo()
    }

    fun setNoFilterVisible(show: Boolean) {
        no_car_filter_view?.visibility = if(show) View.VISIBLE else View.GONE
    }

    fun setMenuVisible(show: Boolean) {
        all_menu_ll?.visibility = if(show) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_list
    }

    override fun setFilterIndicatorVisible(show: Boolean) {
        filter_indicator_iv?.visibility = if(show) View.VISIBLE else View.INVISIBLE
    }

    override fun onRestart() {
        super.onRestart()
    }

    fun setCarTypeVisible(show: Boolean) {
        car_type_rv?.visibility = if(show) View.VISIBLE else View.GONE
    }

    fun setCarListVisible(show: Boolean) {
        car_list_rv?.visibility = if(show) View.VISIBLE else View.GONE
    }

    fun setTitleScrollable(scrollable: Boolean) {
        // The cast only works when title_ll sits directly in an AppBarLayout. Any other parent, or
        // a null view, makes it throw.
        val params = title_ll?.layoutParams as AppBarLayout.LayoutParams
        if(scrollable){
            // With these flags the title scrolls away as the list moves up, comes back as soon as
            // the user scrolls down, and snaps to fully shown or fully hidden.
            params.scrollFlags =  AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            // The params are assigned back so the new flags take effect.
            title_ll?.layoutParams = params
        }else{
            params.scrollFlags = 0
            title_ll?.layoutParams = params
        }

    }

    override fun showConditions(conditions: ConditionsBean?) {
        // The presenter builds the tabs and attaches the shared listener, so tab events come back
        // through handleTab.
        presenter?.setupTabs(type_tab,conditions,listener)
    }

    override fun showRentTimes(start: String?, end: String?, duration: String?) {
        start_time_tv?.text = start
        end_time_tv?.text = end
        duration_tv?.text = duration
    }

    override fun showReturnInfo(check: String?, site: String?) {
        take_car_fee_tip?.text = check
        return_address_tv?.text = site
    }

    override fun showRecommend(isSupport: Boolean, isRent: Boolean, description: String, recommendTitle: String) {
        carListAdapter?.updateHeader(isSupport, isRent, description, recommendTitle)
    }

    override fun showCarTypes(items: List<CategoriesBean>?, shownType: String?) {
        carTypeAdapter?.setList(items)
        // A null or empty shownType leaves the selection as setList left it. The one
        // notifyDataSetChanged call redraws the list and the selection together.
        if(!TextUtils.isEmpty(shownType))carTypeAdapter?.selectByName(shownType)
        carTypeAdapter?.notifyDataSetChanged()
    }

    fun setBrandVisible(visible: Boolean) {
        brand_image_rl?.visibility = if(visible) View.VISIBLE else View.GONE
    }

    override fun showAdInfo(bean: AdinfoBean?) {
        // Visibility is set before showBrand runs, because showBrand draws only into a visible
        // brand_image_rl. With a null bean the view is hidden and showBrand draws nothing.
        setBrandVisible(bean != null)
        // Copies the ad's pic, title and url into a SiteBrandResult so the brand drawing code can
        // show the ad.
        showBrand(bean?.let { SiteBrandResult().apply { style_pic = it.pic; group_name = it.title; url = it.url } })
    }

    fun showBrand(style: SiteBrandResult?) {
        // Once the activity is finishing, no image load is started.
        if (isFinishing) return
        if(brand_image_rl?.visibility == View.VISIBLE){
            Glide.with(this).load(style?.style_pic).into(brand_image_iv)
            // The name bar is hidden when group_name is null or empty; the text then becomes "".
            brand_bar_rl?.visibility = if(TextUtils.isEmpty(style?.group_name))View.GONE else View.VISIBLE
            brand_site_tv?.text = style?.group_name ?: ""
        }
    }

    override fun showCarList(items: List<CartypesSortedBean>?) {
        carListAdapter?.setList(items)
        // A blank entry goes in at index 0 after the list is set, so every car moves down one
        // place. Three cars give four rows. This needs getList to return a list that can be
        // changed.
        carListAdapter?.getList()?.add(0, CartypesSortedBean())
        carListAdapter?.notifyDataSetChanged()
        // Each new result starts at the top of the list.
        car_list_rv?.scrollToPosition(0)
    }

    override fun showActivities(activities: List<ActivitiesBean>?) {
        carListAdapter?.setActivities(activities)
    }

    override fun showCarCount(cars: List<CartypesBean>?) {
        val allCars = CarTypeListUtil.filterCarTypes(cars,null)
        // The first count is the size of the grouped list. The second is the raw size, or 0 when
        // cars is null.
        presenter?.showCount(prompt_tv1,allCars?.size!!,cars?.size?: 0)
    }

    override fun showNoCarList(visible: Boolean, hint: String?) {
        no_car_list_view?.visibility = if (visible) View.VISIBLE else View.GONE
        // The hint is set even when the view is being hidden.
        no_car_list_view?.setTitleContent(hint)
    }

    fun getCarListView(): RecyclerView {
        return car_list_rv
    }

    override fun setRedPacketVisible(visible: Boolean) {
        list_red_pkg_icon.visibility = if(visible) View.VISIBLE else View.GONE
    }

    fun loadRedPacket(url: String) {
        // The same mipmap is shown while the image loads and when it fails, so the icon is never
        // empty.
        Glide.with(this)
                .load(url)
                .apply(RequestOptions().placeholder(R.mipmap.icon_red_packet_min).error(R.mipmap.icon_red_packet_min))
                .into(list_red_pkg_icon)
    }

    override fun getSortIndex(): Int {
        // The presenter reads this to order the list, for example during resort().
        return sortIndex
    }

    fun refreshCarList() {
        carListAdapter?.notifyDataSetChanged()
    }

    // 初始化监听
    override fun initListeners() {
        tb_back_pressed?.setOnClickListener(listener)
        tb_change_condition.setOnClickListener(listener)
        car_list_sequence.setOnClickListener(listener)
        // The adapter and popup calls use ?., so they attach nothing if initViews has not created
        // these objects.
        carListAdapter?.setOnCarItemListener(listener)
        carTypeAdapter?.setOnCarTypeListener(listener)
        screen_ll?.setOnClickListener(listener)
        // sortPopup is created in initViews, which runs before this.
        sortPopup?.setOnItemSelectListener(listener)
        brand_image_rl?.setOnClickListener(listener)
        sortPopup?.setOnDismissListener(listener)
        // The empty list's button does the same as tb_change_condition and the recommend click: it
        // calls changeCondition.
        no_car_list_view?.setButtonListener(View.OnClickListener {
            presenterOf()?.changeCondition()
        })
        list_red_pkg_icon.setOnClickListener {
            // Each tap makes and shows a new dialog.
            val redPacketDialog = RedPacketDialog()
            redPacketDialog.showDialog(supportFragmentManager)
        }
    }

    override fun initData() {
        displayHelper = UserPrefs(this)
        dataHelper = LocationHelper(this)
        // The brand ad is requested here and again in onNewIntent.
        presenter?.loadBrandAd()
        // The activity registers itself with the presenter's observers.
        presenter?.registerObservers(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Both prompt texts are hidden every time the screen leaves the foreground; prompt_tv1 is
        // the view that showCount writes to.
        prompt_tv1?.visibility = View.GONE
        prompt_tv2?.visibility = View.GONE
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent reloads the brand ad, as initData does; the times observer reloads the cars.
        presenter?.loadBrandAd()
    }
}
