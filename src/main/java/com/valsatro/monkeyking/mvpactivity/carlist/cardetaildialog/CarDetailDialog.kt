/*
 * Shows a bottom sheet with one car type and the rental site that offers it, and turns the user's
 * taps into booking and bookmark callbacks. newInstance packs the car, the site and a recommend
 * flag into the arguments. initListener unpacks them, fills the views, stores JSON copies of both
 * beans in AppConfigStore, subscribes to LiveDataBus channels and asks the presenter for labels.
 * The presenter answers through showLabels and setDepositDesc. Clicks go to the CarDetailListener
 * given to setOnListener, and favouriteId, updated from the bus, decides whether the bookmark tap
 * adds or removes.
 */
package com.valsatro.monkeyking.mvpactivity.carlist.cardetaildialog

import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.DensityUtil
import com.valsatro.library.util.GsonHelper
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.MoneyFormatter
import com.valsatro.library.util.SensorDataTracker
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CarSitesAdapter
import com.valsatro.monkeyking.mvpactivity.showbigimage.ShowBigImageActivity
import com.valsatro.monkeyking.mvpdialog.MVPDialogFragment
import com.valsatro.monkeyking.utils.ToastUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import kotlinx.android.synthetic.main.dialog_car_detail.*

@NBSInstrumented
class CarDetailDialog : MVPDialogFragment<CarDetailPresenter>(), View.OnClickListener, CarDetailContract.CarDetailView {

    companion object {
        private const val NAME_OF_DIALOG = "car_detail"
        private const val PARAM_OF_CAR = "CAR"
        private const val PARAM_OF_SITE = "SITE"
        private const val PARAM_OF_RECOMMEND = "IS_RECOMMEND"

        /**
         * The car may be null but the site may not. All three values travel in the Bundle, so they
         * can be read back when the fragment is recreated.
         */
        fun newInstance(car: CartypesBean?, site: SiteBean, recommend: Int): CarDetailDialog {
            val dialog = CarDetailDialog()
            dialog.arguments = Bundle().apply {
                putSerializable(PARAM_OF_CAR, car)
                putSerializable(PARAM_OF_SITE, site)
                putInt(PARAM_OF_RECOMMEND, recommend)
            }
            return dialog
        }
    }

    // These fields stay at their defaults until initListener copies the arguments into them.
    private var car: CartypesBean? = null
    private var site: SiteBean? = null
    private var recommend = 0
    private var helper: LocationHelper? = null
    private var enabled = true
    // The store's favourite id for this car and these times (SiteBean has no such member; the list
    // answers none, so a sheet opens unbookmarked and follows FAVOURITE_STATE).
    private var favouriteId = 0

    // 预定，收藏事件回调
    interface CarDetailListener {
        fun onFavouriteAdd()
        fun onBookingConfirmed(car: CartypesBean?, site: SiteBean?)
        fun onFavouriteRemove()
    }

    // When no listener is set, booking and bookmark taps only do their local work: booking still
    // tracks the tap and closes the sheet.
    private var listener: CarDetailListener? = null

    override fun createPresenter(): CarDetailPresenter {
        // This needs an attached context and throws if none is present.
        return CarDetailPresenter(context!!, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_car_detail
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener() {
        helper = LocationHelper(context!!)
        // The site is cast to a non-null SiteBean, so a missing site argument throws here, before
        // any view is bound.
        val car = arguments?.getSerializable(PARAM_OF_CAR) as CartypesBean?
        val site = arguments?.getSerializable(PARAM_OF_SITE) as SiteBean
        // When the key is absent from a present Bundle, getInt gives 0.
        recommend = arguments?.getInt(PARAM_OF_RECOMMEND) as Int
        this.site = site
        this.car = car
        bindCarInfo(car)
        bindSiteInfo(site)

        // Any value posted on the toast channel closes the sheet. Observing with this fragment as
        // owner ties the subscription to its lifecycle.
        LiveDataBus.get().with(ToastUtils.TAG_OF_TOAST).observe(this, Observer<Any> {
            dismiss()
        })

        // 刷新收藏状态
        LiveDataBus.get().with("FAVORITE_REFRESH", Int::class.java).observe(this, Observer<Int> {
            // This channel changes only the icon; favouriteId, which chooses add or remove on the
            // next tap, keeps its value.
            car_detail_bookmark?.setImageResource(if ((it
                            ?: 0) > 0) R.mipmap.icon_collect_checked else R.mipmap.icon_collect_uncheck)
        })

        LiveDataBus.get().with("FAVOURITE_STATE", Int::class.java).observe(this, Observer<Int> {
            // A null value counts as 0. Only a positive id marks the car as bookmarked, so 0 or -1
            // both show the unchecked icon.
            favouriteId = it ?: 0
            car_detail_bookmark?.setImageResource(if ((it
                            ?: 0) > 0) R.mipmap.icon_collect_checked else R.mipmap.icon_collect_uncheck)
        })

        (presenter as CarDetailPresenter).getCarLabels(site.car_type_id ?: "", site.site_id)
    }

    override fun initEvent() {
        cancel_ll?.setOnClickListener(this)
        car_img_iv?.setOnClickListener(this)
        booking_btn?.setOnClickListener(this)
        car_detail_bookmark?.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Transparent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(context!!, R.drawable.bg_dialog_car_detail))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.dialog_anim_down2up)
    }

    private fun bindCarInfo(info: CartypesBean?) {
        // The JSON is written even when the car is null, so the stored value always follows the
        // latest sheet shown.
        val carStr = GsonHelper().entityToJson(info)
        AppConfigStore(context!!).setCarTypeJson(carStr)

        // When the car has no pictures, firstOrNull gives null and Glide shows the placeholder,
        // the same image used on load error.
        Glide.with(context!!)
                .load(info?.pics?.firstOrNull())
                .apply(RequestOptions().placeholder(R.mipmap.icon_place_car).error(R.mipmap.icon_place_car))
                .into(car_img_iv)

        car_name_tv?.text = info?.car_type_name
        // The hot tag shows only when is_thumb is exactly 1.
        tag_hot_tv?.visibility = if (info?.is_thumb == 1) View.VISIBLE else View.GONE
    }

    private fun bindSiteInfo(info: SiteBean) {
        // A detached fragment returns before touching the store or the views.
        if (context == null) {
            return
        }

        val infoStr = GsonHelper().entityToJson(info)
        AppConfigStore(context!!).setCarSiteJson(infoStr)

        Glide.with(context!!)
            .load(info.logo_url)
            .apply(RequestOptions().placeholder(R.mipmap.icon_store_normal).error(R.mipmap.icon_store_normal))
            .into(site_img_iv)
        site_name_tv?.text = info.group_name ?: ""
        // An empty or null tag list hides the brand tag; otherwise it shows only when the first
        // tag equals the literal in this check.
        tag_brand_tv?.visibility = if ((info.icon_tags?.size
                        ?: 0) <= 0) View.GONE else if (TextUtils.equals(info.icon_tags?.get(0), "品牌")) View.VISIBLE else View.GONE
        mark_rate_desc_tv?.text = info.mark?.getRate_desc() ?: ""
        mark_num_desc_tv?.text = info.mark?.getNum_desc() ?: ""
        rent_desc_tv?.text = info.rent_desc ?: ""

        // When prices is null, let yields null and the text is cleared.
        price_final_tv?.text = info.prices?.let { "${it.avg_final}" }
        distance_tv?.text = MapHelper(context!!).formatDistance(info.distance)

        // A null or empty coupon message hides both the crossed-out average and the coupon row.
        if (TextUtils.isEmpty(info.coupon_msg)) {
            price_avg_tv?.visibility = View.GONE
            coupon_ll?.visibility = View.GONE
        } else {
            // 有优惠时，划线展示平均价格
            price_avg_tv?.visibility = View.VISIBLE
            price_avg_tv?.text = MoneyFormatter().formatMoney("${info.prices?.avg}")
            // The OR adds strike-through while keeping the paint's other flags.
            price_avg_tv?.paint?.flags = (price_avg_tv?.paint?.flags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG
            coupon_ll?.visibility = View.VISIBLE
            coupon_msg_tv?.text = info.coupon_msg
        }

        CarSitesAdapter.addServiceTags(context!!, tag_service_fl, info.service_tags)
        // 未登录时隐藏收藏按钮
        val isLogin = UserPrefs(context!!).hasToken()
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift with
        // login state.
        car_detail_bookmark.visibility = if (!isLogin) View.INVISIBLE else View.VISIBLE
        car_detail_bookmark?.setImageResource(if ((favouriteId
                        ?: 0) > 0) R.mipmap.icon_collect_checked else R.mipmap.icon_collect_uncheck)
    }

    /**
     * 展示车型标签
     */
    private fun bindCarLabels(tags: ArrayList<String>) {
        // Presenter results can arrive after the fragment detaches; this return skips them then.
        if (context == null) {
            return
        }
        // 内容刷新前，先清空
        fbl_car_info?.removeAllViews()
        // The first label is plain and each later one gets a " • " prefix, so ["A", "B"] shows as
        // "A" and " • B".
        for (i in 0 until tags.size) {
            val textView = TextView(context)
            val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, DensityUtil.dp2px(context, 3f), 0, DensityUtil.dp2px(context, 2f))
            textView.setTextColor(ContextCompat.getColor(context!!, R.color.color_333333))
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            textView.layoutParams = layoutParams
            if (i == 0) {
                textView.text = tags[i]
            } else {
                textView.text = " • " + tags[i]
            }
            fbl_car_info?.addView(textView)
        }
        // 只保留前两行标签
        fbl_car_info?.post {
            val numLines = fbl_car_info?.flexLines?.size ?: 0

            if (numLines > 2) {
                // 利用for循环，将多余的行数删除
                var keptCount = 0
                // Inside this branch numLines is above 2, so the loop always counts exactly the
                // first two lines.
                for (i in 0 until numLines.coerceAtMost(2)) {
                    val flexLine = fbl_car_info?.flexLines?.get(i)
                    keptCount += flexLine?.itemCount ?: 0
                }

                // The sum of itemCount over the first two lines is used as the first index to remove.
                // Every child from there to the end is dropped; with 9 children and a sum of 5,
                // views 5 to 8 go.
                fbl_car_info?.removeViews(keptCount,
                        (fbl_car_info?.childCount
                                ?: 0) - keptCount)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 关闭按钮
            R.id.cancel_ll -> {
                dismiss()
            }
            R.id.car_img_iv -> {
                // The picture list goes out on the bus before ShowBigImageActivity starts; a null
                // car posts null.
                LiveDataBus.get().with("SHOW_BIG_IMAGE_DATA").postValue(car?.pics)
                startActivity(Intent(context, ShowBigImageActivity::class.java))
            }
            // 预约
            R.id.booking_btn -> {
                // Tracking runs only when both site and context are present. The listener call and
                // dismiss below run either way.
                site?.let {
                    val remark = car?.local_license_name ?: ""
                    context?.let {
                        val dialog = SensorDataTracker(context!!)
                        dialog.trackBookCar(site!!)
                    }
                }
                listener?.onBookingConfirmed(car, site)
                dismiss()
            }

            R.id.car_detail_bookmark -> {
                // 收藏或取消收藏门店
                if ((favouriteId ?: 0) > 0) {
                    listener?.onFavouriteRemove()
                } else {
                    listener?.onFavouriteAdd()
                }
            }
        }
    }

    fun showDialog(fm: FragmentManager) {
        try {
            // Any exception from show, such as one thrown after the host saved its state, is
            // caught and the sheet is simply not shown.
            show(fm, NAME_OF_DIALOG)
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        try {
            // Exceptions from closing are dropped the same way, so calling this from bus observers
            // or click handlers does not crash.
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    // 暴露接口，给外部设置监听器
    fun setOnListener(listener: CarDetailListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showLabels(lables: ArrayList<String>) {
        // Each presenter result replaces the previous labels, because bindCarLabels removes all
        // child views first.
        bindCarLabels(lables)
    }

    override fun setDepositDesc(show: Boolean, desc: String) {
        // The text is set even when hidden, so a later visibility change would show the latest
        // description.
        tv_deposit_desc.visibility = if (show) View.VISIBLE else View.GONE
        tv_deposit_desc.text = desc
    }
}
