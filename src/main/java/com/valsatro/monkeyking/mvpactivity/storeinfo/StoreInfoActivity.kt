/*
 * Renders a store's profile page. A presenter drives it by calling view callbacks that fill text
 * views, load images with Glide, set up recycler lists and show or hide sections. Some callbacks
 * also cache the address, phone and location, and the click handler later reads them to dial or
 * open a map chooser. Taps on most other controls go straight back to the presenter. initData must
 * build the additional-comment adapter before it starts the presenter, and the store-name mark is
 * drawn through a nested span that centres an image on the text line.
 */
package com.valsatro.monkeyking.mvpactivity.storeinfo

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.CommentAdditionalBean
import com.valsatro.library.bean.LocationBean
import com.valsatro.library.bean.ReplyListBean
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.SpaceItemDecoration
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.commentlist.CommentAdditionalAdapter
import com.valsatro.monkeyking.mvpactivity.commentlist.NineImageAdapter
import com.valsatro.monkeyking.mvpactivity.commentlist.ReplyAdapter
import com.valsatro.monkeyking.utils.ToastUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import kotlinx.android.synthetic.main.activity_store_info.*

import java.util.regex.Pattern

@NBSInstrumented
class StoreInfoActivity : MvpBaseActivity<StoreInfoPresenter>(), View.OnClickListener, StoreInfoContract.StoreInfoView {

    /**
     * Stays null until showLocation supplies a value; the map button does nothing while it is
     * null.
     */
    private var storeLocation: LocationBean? = null
    /**
     * Cached by showAddress for the map chooser; a null value is passed on as an empty string.
     */
    private var address: String? = null
    /**
     * Cached by showPhone and handed unchanged to the dial helper, so a tap before showPhone
     * passes null.
     */
    private var phone: String? = null
    /**
     * Created in initData; showAdditionalComments reuses this one instance on every call.
     */
    private var commentAdapter: CommentAdditionalAdapter? = null

    /**
     * Image span that sets the line metrics and the draw offset so the drawable sits near the
     * vertical centre of the text rather than on the baseline.
     */
    class VerticalCenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {

        /**
         * With bounds 42px high and a font top-to-bottom height of 56, centerY is 21 and
         * fontCenterY is 14, so ascent and top become -35 and descent and bottom become 7.
         */
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            val drawable = drawable
            val rect = drawable!!.bounds
            // fm is null when the layout only asks for the width, so the metrics are changed only
            // when it is given.
            if (fm != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.bottom - fmPaint.top
                val drHeight = rect.bottom - rect.top
                val centerY = drHeight / 2
                val fontCenterY = fontHeight / 4
                val baseLine = centerY - fontCenterY

                fm.ascent = -(centerY + fontCenterY)
                fm.top = fm.ascent
                fm.bottom = baseLine
                fm.descent = baseLine
            }

            // The reported width is the drawable's right edge plus 10px, which matches the 10px
            // shift in draw and gives the image a left gap.
            return rect.right + 10

        }

        override fun draw(canvas: Canvas, text: CharSequence?,
                          start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            // save and restore keep the translate from affecting later spans drawn on the same
            // canvas.
            canvas.save()
            val drawable = drawable
            // 垂直居中后再下移3px
            canvas.translate(x + 10, (top + (bottom - top - drawable!!.bounds.bottom) / 2 + 3).toFloat())
            drawable.draw(canvas)
            canvas.restore()

        }
    }

    /**
     * Every control registered here goes to onClick, which dispatches on the view id.
     */
    override fun initListeners() {
        btn_shop_to_get_map.setOnClickListener(this)
        btn_shop_to_contact.setOnClickListener(this)
        store_info_comment_more.setOnClickListener(this)
        btn_shop_advise.setOnClickListener(this)
        btn_shop_to_activity_detail.setOnClickListener(this)
        btn_shop_to_get_coupon.setOnClickListener(this)
        store_info_activity_label.setOnClickListener(this)
        store_info_coupon_label.setOnClickListener(this)
        store_info_coupon_right.setOnClickListener(this)
    }

    /**
     * Sets the list before attaching the adapter. If initData has not run yet, the adapter is
     * null, so no list is set and the recycler gets a null adapter.
     */
    fun showAdditionalComments(list: ArrayList<CommentAdditionalBean>?) {
        commentAdapter?.setList(list)
        item_comment_additional_recycler.adapter = commentAdapter
        item_comment_additional_recycler.visibility = View.VISIBLE
    }

    override fun showBrandTitle(name: String?) {
        // A null name leaves the current text. showStoreName writes plain text and overwrites the
        // mark image.
        if (null != name) {
            // The mark image is added by buildNameWithMark.
            store_info_name.setText(buildNameWithMark(name))
        }
    }

    /**
     * These three views are shown together here and never hidden again in this class.
     */
    override fun showActivitiesSection() {
        store_info_activity_label.visibility = View.VISIBLE
        btn_shop_to_activity_detail.visibility = View.VISIBLE
        store_info_activity_arrow.visibility = View.VISIBLE
    }

    override fun showCouponsSection() {
        store_info_coupon_label.visibility = View.VISIBLE
        btn_shop_to_get_coupon.visibility = View.VISIBLE
        store_info_coupon_right.visibility = View.VISIBLE
    }

    override fun showImSection() {
        btn_shop_advise.visibility = View.VISIBLE
    }

    override fun showReviewReply(text: String?) {
        // Wraps the single store reply in a one-element list so the shared reply adapter can
        // render it.
        val reply = arrayListOf(ReplyListBean().apply { title = "门店回复"; comment = text })
        item_comment_store_msg.visibility = View.VISIBLE
        // A fresh adapter is built on each call, so the latest reply replaces any earlier one.
        val replyAdapter = ReplyAdapter(this)
        replyAdapter.setList(reply)
        replyRv.adapter = replyAdapter
    }

    override fun showLocation(location: LocationBean?) {
        storeLocation = location
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The instrumentation enter call has a matching exit call after the when block, so every
        // branch, including else, is wrapped.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        val tag = v?.id
        // Three ids open the coupon list and two open the activities dialog, so a label and its
        // button act the same.
        when (tag) {
            R.id.btn_shop_to_contact -> {
                ToastUtils.callPhone(this, phone)
            }
            R.id.store_info_comment_more -> {
                (presenter as StoreInfoPresenter).openComments(this)
            }
            R.id.btn_shop_to_get_coupon -> {
                (presenter as StoreInfoPresenter).openCouponList(this)
            }
            R.id.store_info_coupon_label -> {
                (presenter as StoreInfoPresenter).openCouponList(this)
            }
            R.id.store_info_coupon_right -> {
                (presenter as StoreInfoPresenter).openCouponList(this)
            }
            R.id.btn_shop_to_activity_detail -> {
                (presenter as StoreInfoPresenter).showActivitiesDialog(this)
            }
            R.id.store_info_activity_label -> {
                (presenter as StoreInfoPresenter).showActivitiesDialog(this)
            }
            R.id.btn_shop_advise -> {
                (presenter as StoreInfoPresenter).openIm(this)
            }
            R.id.btn_shop_to_get_map -> {
                // The location is checked first because the chooser takes a non-null LocationBean.
                if (null != storeLocation) {
                    // Passes the device's current location from LocationHelper and the stored
                    // location as the destination.
                    MapHelper(this).showMapChooser(
                            this, LocationHelper(this).getLocation(), storeLocation!!, address ?: ""
                    )
                }
            }
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Only the no-data view is toggled here. A failed load shows it and a later hideLoading hides
     * it again.
     */
    override fun hideLoading() {
        store_info_no_data.visibility = View.GONE
    }

    override fun showLoadFailure() {
        store_info_no_data.visibility = View.VISIBLE
    }

    /**
     * Hides the bottom review block and shows the empty-review placeholder.
     */
    override fun showNoReviews() {
        store_info_bottom_layout.visibility = View.GONE
        store_info_comment_null.visibility = View.VISIBLE
    }

    override fun showHeadImage(avatarUrl: String?) {
        //头像
        if (isActivityAlive()) {
            Glide.with(this@StoreInfoActivity).load(avatarUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()).placeholder(R.mipmap
                            .icon_default_head).error(R.mipmap.icon_default_head))
                    .into(item_comment_avatar)
        }
    }

    override fun showReviewerName(commentPhone: String?) {
        //手机
        item_comment_phone.text = commentPhone
    }

    override fun showReviewTime(commentDate: String?) {
        //时间
        item_comment_date.text = commentDate
    }

    override fun showReviewScore(commentState: String?) {
        //状态
        item_comment_state.text = commentState
    }

    override fun showReviewComment(commentContent: String?) {
        //内容
        item_comment_content.text = commentContent
    }

    /**
     * Every call builds a new layout manager and adapter. The item decoration spaces the three
     * columns.
     */
    override fun showImages(images: ArrayList<String>?) {
        // 3列
        val gridLayoutManager = GridLayoutManager(this@StoreInfoActivity, 3,
                GridLayoutManager.VERTICAL, false)
        // 图片
        item_comment_images_recycler?.visibility = View.VISIBLE
        item_comment_images_recycler?.layoutManager = gridLayoutManager
        item_comment_images_recycler?.addItemDecoration(SpaceItemDecoration(this@StoreInfoActivity,
                7, 3))
        val adapter = NineImageAdapter(this@StoreInfoActivity)
        adapter.setList(images)
        item_comment_images_recycler?.adapter = adapter
        // 图片展示对话框
        adapter.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The dialog gets the full image list plus the tapped index, so it can open at the
                // image that was tapped.
                ConfirmDialog.create(this@StoreInfoActivity).showImages(images, position)
            }
        })
    }

    override fun showTags(string: String?) {
        btn_shop_to_get_coupon.text = string
    }

    override fun showLogo(logoUrl: String?) {
        // A null or empty URL loads the bundled default icon. Unlike the remote branch, this
        // branch does not check isActivityAlive first.
        if (logoUrl.isNullOrEmpty()) {
            Glide.with(this@StoreInfoActivity).load(R.mipmap.icon_store_normal)
                    .into(store_info_logo)
        } else {
            if (isActivityAlive()) {
                Glide.with(this@StoreInfoActivity).load(logoUrl).into(store_info_logo)
            }
        }
    }

    override fun showStoreName(storeName: String?) {
        store_info_name.text = storeName
    }

    override fun showRateSummary(content: StringBuilder) {
        store_info_content.text = content
    }


    override fun showActivities(string: String?) {
        btn_shop_to_activity_detail.text = string
    }


    override fun showAddress(address: String?) {
        this.address = address
        store_info_info_address_content.text = address
    }

    override fun showSiteTitle(time: StringBuilder) {
        store_info_info_time_content.text = time
    }

    override fun showPhone(call: String?) {
        phone = call
        store_info_info_call_content.text = call
    }

    override fun setAverageRate(commentNum: Double) {
        // String concatenation prints the Double as is, e.g. 4.5 gives "4.5" and 5.0 gives "5.0".
        store_info_comment_num.text = "" + commentNum
    }

    override fun showRateLabel(commentInfo: String?) {
        store_info_comment_info.text = commentInfo
    }

    override fun setRate1(serviceRating: Double) {
        // The same value feeds the title and the star bar, e.g. 4.0 shows "4.0" in the title and
        // 4.0f stars.
        store_info_comment_service_title.text = "服务质量 " + serviceRating
        store_info_comment_service.setStar(serviceRating.toFloat())
    }

    override fun setRate2(carRating: Double) {
        store_info_comment_car_title.text = "车辆状况 " + carRating
        store_info_comment_car.setStar(carRating.toFloat())
    }

    override fun setRate3(convenientRating: Double) {
        store_info_comment_convenient_title.text = "服务态度 " + convenientRating
        store_info_comment_convenient.setStar(convenientRating.toFloat())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the base class setup falls inside the
        // measured creation.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_info
    }

    override fun initTitle() {
        getMainTitleView()?.text = "门店主页"
    }

    override fun initData() {
        // The adapter must exist before observeSiteId starts the presenter, because presenter
        // callbacks such as showAdditionalComments use it.
        commentAdapter = CommentAdditionalAdapter(this@StoreInfoActivity)
        (presenter as StoreInfoPresenter).observeSiteId(this@StoreInfoActivity)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.getName())
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        // Begin and end markers bracket super so that the instrumentation times the base lifecycle
        // call.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.getName())
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.getName())
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.getName())
        super.onStop()
    }

    /**
     * Appends one ★ after the name and swaps the first ★ found for the mark image. If the name
     * itself contains ★, that earlier star gets the image and the appended one stays as text.
     */
    private fun buildNameWithMark(storeName: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append(storeName)
        builder.append("★")
        // 找到字符串中出现的第一个"★"，替换为门店标识图片
        val matcher = Pattern.compile("★").matcher(builder)
        if (matcher.find()) {
            val drawable = resources.getDrawable(R
                    .mipmap
                    .icon_store_name_mark)
            // The 60dp by 14dp bounds set the size that VerticalCenterImageSpan reports and draws.
            drawable.setBounds(0, 0, DensityUtil.dpToPx(this, 60f), DensityUtil.dpToPx(this, 14f))
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the star from taking on
            // the image span.
            builder.setSpan(
                    VerticalCenterImageSpan(drawable), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return builder
    }

    override fun createPresenter(): StoreInfoPresenter {
        // The presenter receives this activity for both constructor arguments.
        return StoreInfoPresenter(this, this)
    }
}
