/*
 * Shows details of one site: it requests the site's info by the id passed in, then fills in the
 * name, tag icons, score, hours, address, a map marker and a preview of the first comment from the
 * reply. The "SiteDetailFromType" extra decides what the bottom button does. It can be hidden, it
 * can save the site into the stored choose-address JSON and return to BookActivity, or it can
 * store the site in the car-search JSON and open CarTypeListActivity. Replies arrive through
 * HttpCallback. onSuccess sets siteInfo and siteLocation, which the phone button and the marker
 * click read later. The MapView gets the activity's onResume, onPause and onDestroy.
 */
package com.valsatro.monkeyking.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.bean.CarSearchBean
import com.valsatro.monkeyking.bean.ChooseAddressBean
import com.valsatro.monkeyking.util.AddressJsonStore
import com.valsatro.monkeyking.util.DialogUtil
import com.valsatro.monkeyking.util.LocationUtil
import com.valsatro.monkeyking.util.JsonUtils
import com.valsatro.monkeyking.util.UserManager
import com.valsatro.monkeyking.view.CommentListLayout
import com.valsatro.library.bean.LocationBean
import com.ixvevik.sineo.library.bean.SiteBean
import com.ixvevik.sineo.library.bean.SiteInfoRequest
import com.ixvevik.sineo.library.bean.SiteInfoResult
import com.ixvevik.sineo.library.bean.SiteMark
import com.ixvevik.sineo.library.base.BaseActivity
import com.ixvevik.sineo.library.net.HttpRequest
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.bean.location
import com.ixvevik.sineo.library.callback.HttpCallback

class SiteDetailActivity : BaseActivity(), View.OnClickListener, HttpCallback {

    /**
     * Null until the first getCachedView call, then filled lazily with one entry per id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var siteInfoLoader: HttpRequest<SiteInfoResult>? = null
    /**
     * Stays null until onSuccess. While it is null, marker clicks are consumed but do nothing.
     */
    private var siteLocation: LocationBean? = null
    private var siteBean: SiteBean? = null
    /**
     * Set only in onSuccess. A phone tap before then passes a null number to DialogUtil.
     */
    private var siteInfo: SiteInfoResult? = null
    /**
     * Holds the "siteDetailId" extra, or empty when it is missing. It is used both for the info
     * request and for the comment screen.
     */
    private var siteId: String = ""
    /**
     * Holds one of the companion constants. The default 0 matches none of them, so the button
     * keeps its layout text and a click on it does nothing.
     */
    private var fromType: Int = 0
    /**
     * Both fields hold the same UserManager singleton. cacheStore is used for the choose-address
     * JSON, and dataManager for the city and the car-search JSON.
     */
    private var cacheStore: UserManager? = null
    private var dataManager: UserManager? = null

    /**
     * Filled in initData and never null afterwards. saveChooseAddress changes it and stores it.
     */
    private var chooseAddress: ChooseAddressBean? = null

    /**
     * Comes from the "changeType" extra (0 if missing) and is copied into chooseAddress.type on
     * save.
     */
    private var changeType: Int = 0

    private var titleView: TextView? = null
    private var mapView: MapView? = null
    private var baiduMap: BaiduMap? = null
    private var evaluationView: View? = null
    private var avatarView: SimpleDraweeView? = null
    private var phoneView: TextView? = null
    private var dateView: TextView? = null
    private var contentView: TextView? = null
    private var ratingBar: RatingBar? = null

    override fun onClick(v: View) {
        when (v) {
            // The when branches compare v with the cached view instances. They match because
            // initListeners attached this listener to those same instances.
            getCachedView(R.id.site_detail_evaluation_more) -> {
                //更多评价
                var intentComment = Intent(this, SiteInfoCommentActivity::class.java)
                intentComment.putExtra("siteid", siteId)
                intentComment.putExtra("type", CommentListLayout.siteType)
                startActivity(intentComment)
            }
            getCachedView(R.id.site_detail_tel) -> {
                //拨打电话
                DialogUtil.onSiteDial(this, siteInfo?.phone)
            }
            getCachedView(R.id.site_detail_evaluation_btn) -> {
                if (fromType == typeBook) {
                    saveChooseAddress(siteBean)
                    val i = Intent(this, BookActivity::class.java)
                    i.putExtra("onNewIntent", "onNewIntent")
                    // With CLEAR_TOP and SINGLE_TOP, an existing BookActivity in the task has the
                    // activities above it closed. It then receives this intent in onNewIntent
                    // instead of being recreated.
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(i)

                }
                //predetermin car
                else if (fromType == typeCarList) {
                    saveCarSearch()
                    val mIntent = Intent(this, CarTypeListActivity::class.java)
                    // With CLEAR_TOP alone, an existing CarTypeListActivity and everything above
                    // it are finished, and a new instance is started with the site extras.
                    mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    mIntent.putExtra("TYPE", 1)
                    mIntent.putExtra("site_key", siteBean)
                    startActivity(mIntent)
                } else if (fromType == typeOther) {
                    saveCarSearch()
                    val mIntent = Intent(this, CarTypeListActivity::class.java)
                    mIntent.putExtra("TYPE", 1)
                    mIntent.putExtra("site_key", siteBean)
                    startActivity(mIntent)

                } else if (fromType == typeChange) {
                    saveCarSearch()
                    val changIntent = Intent(this, CarTypeListActivity::class.java)
                    changIntent.putExtra("TYPE", 1)
                    changIntent.putExtra("site_key", siteBean)
                    startActivity(changIntent)
                }
            }

        }
    }

    private fun saveCarSearch() {
        // Reads the stored car-search JSON, sets type 1 and the current site (null if no
        // "siteDetail" extra came in), and writes it back.
        val carSearchBean = JsonUtils.fromJson(dataManager?.getCarSearchJson(), CarSearchBean::class.java) as CarSearchBean
        carSearchBean.type = 1
        carSearchBean.site = siteBean
        UserManager.getInstance().setCarSearchJson(JsonUtils.toJson(carSearchBean))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_site_detail_old
    }

    override fun onResume() {
        super.onResume()
        // The MapView has to get the activity's lifecycle calls. It is paused before super.onPause
        // and destroyed before super.onDestroy.
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mapView?.onDestroy()
        super.onDestroy()
    }

    override fun initViews() {
        cacheStore = UserManager.getInstance()
        dataManager = UserManager.getInstance()
        mapView = findViewById<View>(R.id.map_layout) as MapView

        // The map is fetched here so that initListeners can register the marker listener.
        // showMapLocation fetches it again.
        baiduMap = mapView?.map

        //toolbar标题栏
        titleView = (findViewById<View>(R.id.tvHead2Title)) as TextView
        //mark
        evaluationView = findViewById<View>(R.id.llyt_site_detail_evaluation)
        // The comment preview views live inside the evaluation block, and only onSuccess fills
        // them, from the first comment.
        avatarView = (evaluationView?.findViewById<View>(R.id.item_site_detail_evaluation_avatar)) as SimpleDraweeView
        phoneView = (evaluationView?.findViewById<View>(R.id.item_site_detail_evaluation_phone)) as TextView
        dateView = (evaluationView?.findViewById<View>(R.id.item_site_detail_evaluation_date)) as TextView
        contentView = (evaluationView?.findViewById<View>(R.id.item_site_detail_evaluation_content)) as TextView
        ratingBar = (evaluationView?.findViewById<View>(R.id.rb_comment)) as RatingBar
    }

    override fun initTitle() {
        if (titleView != null) {
            titleView!!.text = "网点详情"
        }
    }

    override fun initListeners() {
        baiduMap?.setOnMarkerClickListener(object : BaiduMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                // Returning true in both cases consumes the click. When the location is known, it
                // is passed on as a BDLocation and as location(lng, lat), in that argument order.
                val loc = siteLocation ?: return true
                val bdLocation = BDLocation()
                bdLocation.latitude = loc.lat
                bdLocation.longitude = loc.lng

                LocationUtil.startChooseMap(this@SiteDetailActivity, bdLocation, "", location(loc.lng, loc.lat), "", "")

                return true
            }
        })
        (getCachedView(R.id.site_detail_evaluation_more) as TextView).setOnClickListener(this)
        (getCachedView(R.id.site_detail_tel) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.site_detail_evaluation_btn) as TextView).setOnClickListener(this)
    }

    override fun initExtras() {
    }

    override fun initData() {
        // Read first, because the button label below depends on it.
        fromType = intent.getIntExtra("SiteDetailFromType", 0)
        // The site extra is optional. Without it siteBean stays null, and null is what gets saved
        // or passed on from the button.
        if (intent.getSerializableExtra("siteDetail") != null) {
            val site = intent.getSerializableExtra("siteDetail")
            siteBean = site as SiteBean
        }

        siteId = intent.getStringExtra("siteDetailId") ?: ""
        changeType = intent.getIntExtra("changeType", 0)

        // The reply is delivered to onSuccess or onFailure on this activity.
        siteInfoLoader = HttpRequest(this, SiteInfoResult::class.java)
        siteInfoLoader?.send(SiteInfoRequest(siteId))
        siteInfoLoader?.setCallback(this)

        // typeHidden removes the button from the layout. The three car-list types share one label,
        // typeBook gets another, and 0 keeps the layout text.
        if (fromType == typeHidden) {
            (getCachedView(R.id.site_detail_evaluation_btn) as TextView).visibility = View.GONE
        } else if (fromType == typeCarList || fromType == typeOther || fromType == typeChange) {
            (getCachedView(R.id.site_detail_evaluation_btn) as TextView).text = "预订车辆"
        } else if (fromType == typeBook) {
            (getCachedView(R.id.site_detail_evaluation_btn) as TextView).text = "确认更换"
        }

        // address json
        val json = cacheStore?.getString("json_for_choose_address")
        val carSearchBean = AddressJsonStore.parse(json)
        // A null parse result falls back to a fresh ChooseAddressBean, so chooseAddress is
        // non-null from here on.
        chooseAddress = if (carSearchBean == null) ChooseAddressBean() else carSearchBean
    }

    private fun saveChooseAddress(site: SiteBean?) {
        // Keeps only the type, city and chosen site. It blanks the address and location before
        // writing the JSON through AddressJsonStore.
        chooseAddress?.type = changeType
        chooseAddress?.city = dataManager?.getCity()
        chooseAddress?.address = ""
        chooseAddress?.location = null
        chooseAddress?.site = site
        AddressJsonStore.save(cacheStore, JsonUtils.toJson(chooseAddress))
    }

    /**
     * A failed request is passed to handleError and the screen closes, with no retry.
     */
    override fun onFailure(errorCode: Int) {
        handleError(errorCode)
        finish()
    }

    override fun onSuccess(bean: Any?) {
        LogUtil.log("bean-->" + bean)
        siteInfo = bean as SiteInfoResult
        var mark: SiteMark? = siteInfo?.mark
        (getCachedView(R.id.site_detail_evaluation_more) as TextView).text = "查看全部" + mark?.getCommentCount() + "条评价"
        (getCachedView(R.id.site_detail_ratingbar) as RatingBar).rating = if (mark == null) 0f else mark.getScore().toFloat()
        (getCachedView(R.id.site_detail_number) as TextView).text = mark?.getScore().toString()
        (getCachedView(R.id.site_detail_name) as TextView).setText(siteInfo?.name)
        // Adds one icon per tag to the tag row and shows the row only when the list is present.
        val iconTags = siteInfo?.icon_tags
        if (iconTags != null) {
            for (tag in iconTags) {
                (getCachedView(R.id.site_detail_tag) as LinearLayout?)?.addView(createTagIcon(tag, this))
            }
            (getCachedView(R.id.site_detail_tag) as LinearLayout?)?.visibility = View.VISIBLE
        }
        // Limit the name width so the tag icons fit beside it
        var parentWidth = windowManager.defaultDisplay.width - DensityUtil.dip2px(this, 28f)
        // UNSPECIFIED specs let the tag row report its full natural width, which is then
        // subtracted from the name's room.
        var widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var padding = DensityUtil.dip2px(this, 15f)
        (getCachedView(R.id.site_detail_tag) as LinearLayout?)?.measure(widthSpec, heightSpec)
        // Example at density 3 with a 1080px screen and two 14dp tags (42px each plus a 6px left
        // margin each): 1080 − 84 − 45 − 96 gives a name maxWidth of 855px.
        var tagWidth = (getCachedView(R.id.site_detail_tag) as LinearLayout?)?.measuredWidth ?: 0
        (getCachedView(R.id.site_detail_name) as TextView?)?.maxWidth = parentWidth - padding - tagWidth

        (getCachedView(R.id.site_detail_time) as TextView).setText(siteInfo?.from_time + "-" + siteInfo?.to_time)
        (getCachedView(R.id.site_detail_address) as TextView).setText(siteInfo?.address)
        siteLocation = siteInfo?.location
        // A missing location puts the marker and camera at latitude 0, longitude 0.
        val lat = (if (siteLocation == null) 0.toDouble() else siteLocation!!.lat)

        showMapLocation(lat, if (siteLocation == null) 0.toDouble() else siteLocation!!.lng)

        // Only the first comment is previewed. The full list opens from the "more" link.
        var comments: ArrayList<SiteMark.SiteComment>? = mark?.getComments()

        // When there are no comments, the score, rating bar, mark block and "more" link are hidden
        // and the no-comment text is shown.
        if (comments != null && comments.size > 0) {
            var comment = comments[0]
            phoneView?.text = comment.getPhone()
            dateView?.text = comment.getDate()
            contentView?.text = comment.getContent()
            avatarView?.setImageURI(comment.getAvatar())
            ratingBar?.rating = comment.getRating().toFloat()
        } else {
            (getCachedView(R.id.site_detail_number) as TextView).visibility = View.GONE
            (getCachedView(R.id.site_detail_ratingbar) as RatingBar).visibility = View.GONE
            getCachedView(R.id.site_detail_mark)!!.visibility = View.GONE
            (getCachedView(R.id.site_detail_evaluation_more) as TextView).visibility = View.GONE
            (getCachedView(R.id.site_detail_none_evaluation) as TextView).visibility = View.VISIBLE
        }
    }

    private fun showMapLocation(lat: Double, lng: Double) {
        baiduMap = mapView?.map
        // The same point is both the marker position and the camera target at zoom 15.
        val center = LatLng(lat, lng)
        var bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_mark_site)

        val maker = MarkerOptions().position(center).icon(bitmap).zIndex(9).draggable(true).
                animateType(MarkerOptions.MarkerAnimateType.grow)

        //定义地图状态
        val mMapStatus = MapStatus.Builder().target(center).zoom(15f).build()
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        val mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus)
        //改变地图状态
        baiduMap?.setMapStatus(mMapStatusUpdate)
        // Each call adds one more marker overlay, and earlier overlays are not removed.
        baiduMap?.addOverlay(maker)
    }

    /**
     * Maps the known tag strings to 14dp square icons, except the brand tag, which is 21×12dp. An
     * unknown tag leaves resId at 0, so the view has no background but still takes its 14dp slot.
     */
    fun createTagIcon(tag: String, context: Context): ImageView {
        val iv_license = ImageView(context)
        val ivLayout = LinearLayout.LayoutParams(DensityUtil.dip2px(context, 14f), DensityUtil.dip2px(context, 14f))
        var resId: Int = 0
        when (tag) {
            "24h" -> resId = R.mipmap.ic_tag_24h
            "机场" -> resId = R.mipmap.ic_tag_airport
            "充电桩" -> resId = R.mipmap.ic_tag_charge
            "火车站" -> resId = R.mipmap.ic_tag_train
            "品牌" -> {
                resId = R.mipmap.ic_tag_brand
                ivLayout.width = DensityUtil.dip2px(context, 21f)
                ivLayout.height = DensityUtil.dip2px(context, 12f)
            }
        }
        iv_license?.setBackgroundResource(resId)
        // setMargins takes pixels, so this gap is 6px at any density.
        ivLayout.setMargins(6, 0, 0, 0)
        iv_license?.layoutParams = ivLayout
        return iv_license
    }

    /**
     * Same lazy id cache as in the other screens. A missing view is looked up again on each call.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    // Values of the "SiteDetailFromType" extra
    companion object {
        /**
         * typeBook returns the site to BookActivity. typeCarList, typeOther and typeChange open
         * CarTypeListActivity, and typeHidden hides the button.
         */
        val typeBook = 1
        val typeCarList = 2
        val typeHidden = 3
        val typeOther = 4
        val typeChange = 5
    }

}
