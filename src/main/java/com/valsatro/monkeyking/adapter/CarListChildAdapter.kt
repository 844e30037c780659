/*
 * Binds each car row of a rental list from a CarBean: image, recommend badge, type name, a basics
 * summary line, coupon message, prices, activity tags, and service and configure tag rows. Views
 * are looked up by id on every bind and any may be absent, so each write goes through a null check
 * or a safe call. The non_rent flag chooses between an unbookable layout and the normal one; only
 * the normal one fills the tag rows and the special-price icon. Clicks on the image, info and
 * price-calendar areas go through MyListener, which maps the clicked view id onto a
 * CarClickListener callback.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.CarBasicsBean
import com.ixvevik.sineo.library.bean.CarBean
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class CarListChildAdapter(mContext: Context, private val listener: CarClickListener?) : EasyRecyclerViewAdapter() {
    /**
     * Context used to inflate the tag child views in populateActivityTags and populateTags.
     */
    private val context: Context

    init {
        this.context = mContext
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.car_list_child_item)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(viewHolder: EasyRecyclerViewHolder, position: Int) {
        val car_img_rl = viewHolder.findViewById(R.id.car_img_rl) as RelativeLayout?
        val car_info_rl = viewHolder.findViewById(R.id.car_info_rl) as RelativeLayout?
        val car_img = viewHolder.findViewById(R.id.car_img) as SimpleDraweeView?
        val tag_recommend_iv = viewHolder.findViewById(R.id.tag_recommend_iv) as ImageView?
        val car_type_tv = viewHolder.findViewById(R.id.car_type_tv) as TextView?
        val car_special_iv = viewHolder.findViewById(R.id.car_special_iv) as ImageView?
        val car_info_tv = viewHolder.findViewById(R.id.car_info_tv) as TextView?
        val coupon_ll = viewHolder.findViewById(R.id.coupon_ll) as LinearLayout?
        val coupon_tv = viewHolder.findViewById(R.id.coupon_tv) as TextView?

        val price_name_tv = viewHolder.findViewById(R.id.price_name_tv) as TextView?
        val car_price_tv = viewHolder.findViewById(R.id.car_price_tv) as TextView?
        val delete_price_tv = viewHolder.findViewById(R.id.delete_price_tv) as TextView?
        delete_price_tv?.paint?.flags = (delete_price_tv?.paint?.flags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG //中划线：

        val tag2_ll = viewHolder.findViewById(R.id.tag2_ll) as LinearLayout?

        //服务和配置
        val service_tags_ll = viewHolder.findViewById(R.id.service_tags_ll) as LinearLayout?
        val configure_tags_ll = viewHolder.findViewById(R.id.configure_tags_ll) as LinearLayout?

        //预约和价格
        val activities_ll = viewHolder.findViewById(R.id.activities_ll) as LinearLayout?
        val list_price_calendar = viewHolder.findViewById(R.id.list_price_calendar) as LinearLayout?
        val no_rent_tv = viewHolder.findViewById(R.id.no_rent_tv) as TextView? //不可租的爆满标签

        val coupon_activities_ll = viewHolder.findViewById(R.id.coupon_activities_ll) as LinearLayout?
        val price_ll = viewHolder.findViewById(R.id.price_ll) as LinearLayout?
        val book_btn_iv = viewHolder.findViewById(R.id.book_btn_iv) as ImageView?

        val list = getList() as List<CarBean>
        // The position indexes straight into the list cast to CarBean, so every entry must be a
        // CarBean.
        val bean = list[position]

        if (car_img != null) {
            //图片
            var picUrl = ""
            // A missing pic1 falls back to an empty string, and that string is what setImageURI
            // receives.
            if (bean?.pics?.pic1 != null) {
                picUrl = bean?.pics?.pic1!!
            }
            car_img.setImageURI(picUrl)
        }

        if (tag_recommend_iv != null) {
            //推荐
            tag_recommend_iv.visibility = if (bean.isRecommend) View.VISIBLE else View.GONE

        }

        if (car_type_tv != null) {
            //车型
            var car_type_name = ""
            if (bean?.car_type_name != null) {
                car_type_name = bean?.car_type_name!!
            }
            car_type_tv.text = car_type_name
        }

        if (car_info_tv != null) {
            //车的基本信息
            car_info_tv.text = buildBasicsText(bean?.basics)
        }


        // The coupon strip shows only when coupon_msg is non-empty. TextUtils.isEmpty treats null
        // as empty, so a null message hides it too.
        if (coupon_ll != null) {
            //优惠券

            coupon_ll.visibility = if (!TextUtils.isEmpty(bean?.coupon_msg)) View.VISIBLE else View.GONE
        }

        if (coupon_tv != null) {
            var coupon_msg = ""
            if (bean?.coupon_msg != null) {
                coupon_msg = bean?.coupon_msg!!
            }
            coupon_tv.text = coupon_msg
        }

        // bindPrices treats a null avg_final as 0, so the after-coupon branch runs unless
        // avg_final is negative. That branch shows the coupon average plus the struck-through avg.
        // Example: avg_final 180 and avg 200 show "180" and "¥200". An avg_final of -1 shows the
        // plain avg under 日均 with an empty strike text.
        bindPrices(bean, price_name_tv, car_price_tv, delete_price_tv)

        //活动列表
        populateActivityTags(bean, activities_ll)

        //3个点击事件：从上面到下面
        car_img_rl?.setOnClickListener(MyListener(bean, position))

        // The same listener class is attached to three areas, and onClick tells them apart only by
        // view id, so each of these ids must match a branch there.
        car_info_rl?.setOnClickListener(MyListener(bean, position))

        list_price_calendar?.setOnClickListener(MyListener(bean, position))

        // Only non_rent == 1 marks the car unavailable. Any other value, including null, takes the
        // bookable branch.
        if (bean?.non_rent == 1) {//1：不可租
            //不可租

            no_rent_tv?.visibility = View.VISIBLE
            coupon_activities_ll?.visibility = View.GONE

            price_ll?.visibility = View.GONE

            // This has to come after setOnClickListener above, because setting a listener makes
            // the view clickable again. The image and price-calendar areas are left clickable.
            car_info_rl?.isClickable = false

            book_btn_iv?.setImageResource(R.mipmap.btn_book_disable)

            // Tag rows and the special icon are hidden here rather than filled, because
            // populateTags runs only in the bookable branch.
            tag2_ll?.visibility = View.GONE
            car_special_iv?.visibility = View.GONE

        } else {

            // Each branch resets every view the other one changes, because row views are recycled
            // between bookable and unbookable cars.
            no_rent_tv?.visibility = View.GONE

            coupon_activities_ll?.visibility = View.VISIBLE
            price_ll?.visibility = View.VISIBLE


            //有可租
            car_info_rl?.isClickable = true

            book_btn_iv?.setImageResource(R.mipmap.btn_book)
            populateTags(bean, tag2_ll, service_tags_ll, configure_tags_ll)

            if (car_special_iv != null) {

                var isShowSpecialCarIcon = false
                // The special-price icon depends only on the first activity tag; a matching tag
                // later in the list does not show it.
                if (bean?.activity_tags?.size ?: 0 > 0) {
                    val s = bean?.activity_tags?.get(0)
                    if (TextUtils.equals(s, "特价车")) {
                        isShowSpecialCarIcon = true

                    }
                }
                car_special_iv.visibility = if (isShowSpecialCarIcon) View.VISIBLE else View.GONE
            }

        }


    }

    /**
     * Rebuilds the activity tag row with one inflated layout_tag_activities_item per activity,
     * each showing that activity's tag. When the list is null or empty, the row is hidden instead.
     */
    private fun populateActivityTags(bean: CarBean?, activities_ll: LinearLayout?) {
        if (bean?.activities?.size ?: 0 > 0) {
            activities_ll?.visibility = View.VISIBLE

            // Clearing first stops tags of a previously bound car from piling up in a recycled
            // row.
            activities_ll?.removeAllViews()

            for (i in bean?.activities!!.indices) {
                val child_view = View.inflate(context, R.layout.layout_tag_activities_item, null)
                val activity_tag_tv = child_view.findViewById<TextView>(R.id.activity_tag_tv)!!
                activity_tag_tv.text = bean?.activities!![i]?.tag

                //添加view到容器里
                activities_ll?.addView(child_view)

            }

        } else {
            activities_ll?.visibility = View.GONE
        }
    }

    /**
     * Shows tag2_ll when either tag list is non-empty; otherwise it hides tag2_ll and returns
     * without touching the inner rows, which are hidden along with their parent. Each non-empty
     * list is rebuilt from layout_tag_service_item children, and an empty list hides only its own
     * row.
     */
    private fun populateTags(bean: CarBean?, tag2_ll: LinearLayout?, service_tags_ll: LinearLayout?, configure_tags_ll: LinearLayout?) {

        if (bean?.service_tags?.size ?: 0 > 0 || bean?.configure_tags?.size ?: 0 > 0) {
            tag2_ll?.visibility = View.VISIBLE
        } else {
            tag2_ll?.visibility = View.GONE
            return
        }

        if (bean?.service_tags?.size ?: 0 > 0) {
            service_tags_ll?.visibility = View.VISIBLE

            // Same clearing as the activity row, so recycled views start from no children before
            // the new tags are added.
            service_tags_ll?.removeAllViews()

            for (i in bean?.service_tags!!.indices) {
                val child_view = View.inflate(context, R.layout.layout_tag_service_item, null)
                val tag_tv = child_view.findViewById<TextView>(R.id.tag_tv)!!
                tag_tv.text = bean?.service_tags!![i]

                //添加view到容器里
                service_tags_ll?.addView(child_view)

            }

        } else {
            service_tags_ll?.visibility = View.GONE
        }


        if (bean?.configure_tags?.size ?: 0 > 0) {
            configure_tags_ll?.visibility = View.VISIBLE

            configure_tags_ll?.removeAllViews()

            for (i in bean?.configure_tags!!.indices) {
                // Configure tags reuse the service tag item layout and its tag_tv id, so both rows
                // are built the same way.
                val child_view = View.inflate(context, R.layout.layout_tag_service_item, null)
                val tag_tv = child_view.findViewById<TextView>(R.id.tag_tv)!!
                tag_tv.text = bean?.configure_tags!![i]

                //添加view到容器里
                configure_tags_ll?.addView(child_view)

            }

        } else {
            configure_tags_ll?.visibility = View.GONE
        }
    }

    //绑定价格
    private fun bindPrices(bean: CarBean?, priceName: TextView?, price_tv: TextView?, delete_price_tv: TextView?) {
        //原价 删除线
        if (bean?.prices?.avg_final ?: 0 >= 0) {

            priceName?.text = "券后日均"
            price_tv?.text = (bean?.prices?.avg_final).toString()
            delete_price_tv?.text = "¥" + (bean?.prices?.avg).toString()

        } else {
            priceName?.text = "日均"
            price_tv?.text = (bean?.prices?.avg).toString()
            delete_price_tv?.text = ""

        }
    }

    /**
     * Joins non-empty basics fields, putting " | " before the displacement when text precedes it
     * and before the seat count. The result always ends with the capacity followed by 座. Example:
     * no carriage or transmission, displacement "1.6L" and capacity 5 give "1.6L | 5座". A null
     * bean gives an empty string.
     */
    private fun buildBasicsText(bean: CarBasicsBean?): String {

        if (bean == null) {
            return ""
        }

        val sb = StringBuilder()
        //车况 | 排量 | 车型（变速箱） | 座位数
        if (!TextUtils.isEmpty(bean?.carriage)) {
            sb.append(bean?.carriage)
        }
        if (!TextUtils.isEmpty(bean?.displacement)) {

            if (sb.length > 0) {
                sb.append(" | ")
            }

            sb.append(bean?.displacement)
        }
        if (!TextUtils.isEmpty(bean?.transmission_name)) {

            sb.append(bean?.transmission_name)
        }
        if (sb.length > 0) {
            sb.append(" | ")
        }
        sb.append(bean?.capacity.toString() + "座")
        return sb.toString()

    }


    /**
     * Holds the car and row position it was created for and forwards clicks to the adapter's
     * listener. The image area goes to onCarClick, the price calendar to onPriceCalendarClick, and
     * the info area to onBook. A null listener or an unmatched view id produces no callback.
     */
    @NBSInstrumented
    inner class MyListener : View.OnClickListener {

        private val carBean: CarBean
        private val position: Int

        constructor(carBean: CarBean, position: Int) {
            this.carBean = carBean
            this.position = position
        }

        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            // The enter and exit instrumentation calls bracket the dispatch, and click tracking
            // runs after it.
            NBSActionInstrumentation.onClickEventEnter(view, this)
            when (view?.id) {
                R.id.car_img_rl -> listener?.onCarClick(carBean, position)

                R.id.list_price_calendar -> listener?.onPriceCalendarClick(carBean)

                R.id.car_info_rl -> listener?.onBook(carBean, position)
            }
            NBSActionInstrumentation.onClickEventExit()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    /**
     * Implemented by whoever owns the list. The position argument is the adapter position captured
     * at bind time; onPriceCalendarClick receives only the car.
     */
    interface CarClickListener {
        fun onCarClick(carBean: CarBean, position: Int)
        fun onPriceCalendarClick(carBean: CarBean)
        fun onBook(carBean: CarBean, position: Int)
    }

}
