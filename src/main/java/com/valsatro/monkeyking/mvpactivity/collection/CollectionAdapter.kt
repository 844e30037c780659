/*
 * Shows a list of favourites as three kinds of row: time rows, car rows and one load-more row at
 * the end. getRecycleViewItemType picks a type for each position, onBindRecycleViewHolder sends
 * the holder to the matching bind method, and the type number is an index into getItemLayouts.
 * isEditMode is shared by car-row binding and clicks, and setEditMode rebinds every row when it
 * changes. itemCount comes from setItemCount and is compared with the list size to style the
 * load-more row, so it should be set before rows are bound.
 */
package com.valsatro.monkeyking.mvpactivity.collection

import android.animation.ObjectAnimator
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.example.calendarlibrary.util.CalendarDataBuilder
import com.valsatro.library.bean.FavouritesBean
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.SensorDataTracker
import com.valsatro.library.util.MapHelper
import com.valsatro.library.util.DateUtil
import com.example.calendarlibrary.util.DateTimeUtils
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.ordersubmit.OrderSubmitActivity

class CollectionAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    /**
     * When true, car rows slide 45dp to the side and a tap toggles the row's checkbox instead of
     * opening the order page.
     */
    private var isEditMode: Boolean = false
    private var delListListener: DelListListener? = null
    private var loadMoreListener: LoadMoreListener? = null
    private var beans: List<FavouritesBean>? = null
    /**
     * Stays 0 until setItemCount is called; with 0, the check in bindLoadMoreViewHolder is size <
     * -1, which is false, so the load-more row shows its disabled look.
     */
    private var itemCount = 0

    fun getContext(): Context {
        return context
    }

    override fun getRecycleViewItemType(position: Int): Int {
        val itemBean = this.getList()[position] as FavouritesBean
        // The last position always gets the load-more type, whatever its bean holds, so the final
        // entry of getList() is never drawn as a time or car row. Otherwise, a positive favourite_id
        // gives 1, zero gives 0, and a negative id also falls back to 1.
        if (position == this.getList().size - 1) {
            return 2//loadmore
        } else if (itemBean.favourite_id > 0) {
            return 1//car
        } else if (itemBean.favourite_id == 0) {
            return 0//time
        } else {
            return 1//car
        }
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        //避免item刷新
        holder?.setIsRecyclable(false)

        // Type 2 (the last position) falls through to the else branch.
        if (getRecycleViewItemType(position) == 0) {
            this.bindTimeViewHolder(holder, position)
        } else if (getRecycleViewItemType(position) == 1) {
            this.bindCarViewHolder(holder, position)
        } else {
            this.bindLoadMoreViewHolder(holder)
        }
    }

    /**
     * The order must match the type numbers: index 0 is the time layout, 1 the car layout and 2
     * the load-more layout.
     */
    override fun getItemLayouts(): IntArray? {
        return intArrayOf(R.layout.item_collection_time, R.layout.item_collection_car, R.layout.item_collection_load_more)
    }

    private fun bindTimeViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val line: View? = holder?.itemView?.findViewById(R.id.item_collection_time_line)
        // Only the first row hides its divider, so no line is drawn above the top entry.
        if (position == 0)
            line?.visibility = View.GONE
        else
            line?.visibility = View.VISIBLE
        val itemBean = this.getList()[position] as FavouritesBean

        val pickAddressText = holder?.itemView?.findViewById<TextView>(R.id.item_collection_time_get_address)
        val returnAddressText = holder?.itemView?.findViewById<TextView>(R.id.item_collection_time_return_address)
        val pickDateText = holder?.itemView?.findViewById<TextView>(R.id.item_collection_time_get_date)
        val returnDateText = holder?.itemView?.findViewById<TextView>(R.id.item_collection_time_return_date)
        val durationText = holder?.itemView?.findViewById<TextView>(R.id.item_collection_time_long)
        val shadowView = holder?.itemView?.findViewById<View>(R.id.item_collection_time_disable_view)


        //显示带“上门”、“到店”的取车、还车、取还车时间
        val radioStrFront = if (itemBean.is_onsite_service == 1) "(上门)" else "(到店)"
        // One prefix is used for both addresses: is_onsite_service == 1 gives the "上门" label, and
        // any other value gives "到店".
        pickAddressText?.text = radioStrFront + itemBean.address
        returnAddressText?.text = radioStrFront + itemBean.return_address
        // Both dates are parsed once and reused for the duration text and for the two date texts.
        val mPickDate = DateUtil.parseDate(itemBean.start_time)
        val mReturnDate = DateUtil.parseDate(itemBean.end_time)
        durationText?.text = DateTimeUtils.formatTimePeriod(mPickDate, mReturnDate, 0)
        pickDateText?.text = DateUtil.formatDate(mPickDate)
        returnDateText?.text = DateUtil.formatDate(mReturnDate)

        // The grey overlay is hidden only when pickup is still in the future and status is not
        // "OFF"; a pickup time already passed shows the overlay whatever the status.
        if (mPickDate.time > System.currentTimeMillis() && itemBean.status != "OFF") {
            shadowView?.visibility = View.GONE
        } else {
            shadowView?.visibility = View.VISIBLE
        }
    }


    private fun bindLoadMoreViewHolder(holder: EasyRecyclerViewHolder?) {
        val loadMoreBtnText = holder?.itemView?.findViewById<TextView>(R.id.item_collection_load_more_content)
        val loadMoreBtn = holder?.itemView?.findViewById<ConstraintLayout>(R.id.btn_bookmark_more)
        val arrowRight = holder?.itemView?.findViewById<ImageView>(R.id.item_collection_load_more_arrow)
        val line = holder?.itemView?.findViewById<View>(R.id.item_collection_load_more_line)
        // An empty list hides the button, but its click listener is still attached below.
        if (this.getList().size > 0) {
            loadMoreBtn?.visibility = View.VISIBLE
            // Example: itemCount 20 with 10 loaded rows gives 10 < 19, so the button is enabled
            // with "查看已失效收藏". With 19 rows, 19 < 19 is false, so it turns grey and disabled with
            // "已展示近3个月收藏～".
            if (this.getList().size < itemCount - 1) {
                loadMoreBtnText?.setTextColor(ContextCompat.getColor(context, R.color.color_list_bottom))
                loadMoreBtn?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                loadMoreBtnText?.text = "查看已失效收藏"
                arrowRight?.visibility = View.VISIBLE
                line?.visibility = View.VISIBLE
                loadMoreBtn?.isEnabled = true
            } else {
                loadMoreBtnText?.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
                loadMoreBtn?.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f3f6))
                loadMoreBtnText?.text = "已展示近3个月收藏～"
                arrowRight?.visibility = View.GONE
                line?.visibility = View.GONE
                loadMoreBtn?.isEnabled = false
            }

        } else {
            loadMoreBtn?.visibility = View.GONE
        }
        LogUtil.log("onLoadMoreViewHolder->" + this.getList().size + "---" + itemCount)

        // The listener is set on every bind; while the button is disabled, taps do not reach it.
        loadMoreBtn?.setOnClickListener(View.OnClickListener {
            if (loadMoreListener != null) {
                loadMoreListener?.onLoadMore()
            }
        })
    }

    private fun bindCarViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {

        val checkView = holder?.itemView?.findViewById<CheckBox>(R.id.item_collection_car_check)
        val carPicView = holder?.itemView?.findViewById<ImageView>(R.id.item_collection_car_pic)
        val carNameView = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_name)
        val carBrandView = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_hot)
        val carInfoView = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_info)

        val siteNameView = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_site_name)
        val siteStampView = holder?.itemView?.findViewById<ImageView>(R.id.item_collection_car_site_brand)
        val siteAddressView = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_site_address)
        val siteCommentView = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_site_comment)
        val siteCommentTotalView = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_site_comment_num)

        val collectionPriceView = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_price_collection)
        val avePriceView = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_price)
        val carBrandIcon = holder?.itemView?.findViewById<ImageView>(R.id.item_collection_car_site_icon)

        val disableLayout = holder?.itemView?.findViewById<RelativeLayout>(R.id.item_collection_disable_view)
        val disableBtn = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_price_collection)
        val disableReason = holder?.itemView?.findViewById<TextView>(R.id.item_collection_car_price_day)

        val carLayout = holder?.itemView?.findViewById<ConstraintLayout>(R.id.item_collection_car_layout)
        val baseLayout = holder?.itemView?.findViewById<ConstraintLayout>(R.id.item_collection_car_base_layout)

        //移动动画
        val width = CommonUtil.dpToPx(context, 45f)
        // A zero duration makes the shift instant. Nothing in this method sets translationX back
        // when edit mode is off.
        val translationX = ObjectAnimator.ofFloat(carLayout, "translationX", width.toFloat())
        //显示动画时间
        translationX.duration = 0
        if (isEditMode)
            translationX.start()
        val itemBean = this.getList()[position] as FavouritesBean

        // Outside edit mode, only rows with status "ON" open the order page, and tracking runs
        // only when site is non-null. In edit mode, the tap flips the checkbox, copies the state
        // into the bean so it survives a rebind, and then tells delListListener.
        baseLayout?.setOnClickListener(View.OnClickListener {
            if (!isEditMode) {
                if (itemBean.status == "ON") {
                    OrderSubmitActivity.starter.startFavourite(getContext(), itemBean)
                    if (itemBean.site != null) {
                        val dialog = SensorDataTracker(getContext())
                        dialog.trackBookCar(itemBean.site)
                    }
                }
            } else {
                checkView?.isChecked = !checkView?.isChecked!!
                itemBean.isCheck = checkView?.isChecked!!
                delListListener?.onDelete()
            }
        })

        // The checkbox is restored from the bean, because the view itself does not keep the
        // selection between binds.
        checkView?.isChecked = itemBean.isCheck

        // Any status other than "ON", null included, shows the disabled overlay.
        if (itemBean.status == "ON") {
            disableLayout?.visibility = View.GONE
        } else {
            disableLayout?.visibility = View.VISIBLE
        }

        // Only the first picture is shown; a null or empty list leaves the image view untouched.
        if (itemBean.pics != null && itemBean.pics.isNotEmpty()) {

            Glide.with(context)
                    .load(itemBean.pics[0] as String)
                    .apply(RequestOptions()
                            .placeholder(R.mipmap.icon_place_car)
                            .error(R.mipmap.icon_place_car))
                    .into(carPicView!!)

        }

        carNameView?.text = itemBean.car_type_name
        //0-未推荐  1-推荐
        if (itemBean.is_thumb == 0) {
            // INVISIBLE keeps the badge's space, so the layout does not move between recommended
            // and unrecommended rows.
            carBrandView?.visibility = View.INVISIBLE
        } else {
            carBrandView?.visibility = View.VISIBLE
        }
        carInfoView?.text = CommonUtil.buildCarDesc(itemBean.transmission_name, itemBean.capacity, itemBean.displacement, itemBean.transmission)
        // The logo is requested even when site is null; the store placeholder covers a missing or
        // failed image.
        Glide.with(context)
                .load(itemBean.site?.logo_url)
                .apply(RequestOptions()
                        .placeholder(R.mipmap.icon_store_normal)
                        .error(R.mipmap.icon_store_normal))
                .into(carBrandIcon!!)
        siteNameView?.text = itemBean.site?.group_name
        // A null site or null tag list counts as zero tags, which hides the stamp.
        if ((itemBean.site?.icon_tags?.size ?: 0) > 0) {
            siteStampView?.visibility = View.VISIBLE
        } else {
            siteStampView?.visibility = View.GONE
        }

        // distance is a string parsed as an int, so a non-numeric value throws
        // NumberFormatException here.
        siteAddressView?.text = MapHelper(context).formatDistance(Integer.parseInt(itemBean.distance)) + " • 距离" + itemBean.address
        if (siteCommentView != null) {
            // The elvis binds before the comparison, so a missing site, mark or rate becomes 0.0
            // and hides the rating.
            if (itemBean.site?.mark?.getRate() ?: 0.0 > 0) {
                siteCommentView.visibility = View.VISIBLE
            } else {
                siteCommentView.visibility = View.GONE
            }
        }

        siteCommentView?.text = itemBean.site?.mark?.getRate_desc()
        siteCommentTotalView?.text = itemBean.site?.mark?.getNum_desc()
        // toInt truncates the price, so 99.9 shows as "收藏价 ￥99".
        collectionPriceView?.text = "收藏价 ￥" + itemBean.favourite_price.toInt()

        // A null site, prices or avg sets the text to null, which leaves the view empty.
        avePriceView?.text = itemBean.site?.prices?.avg?.toInt()?.toString()

    }

    /**
     * The full rebind makes every car row apply the shift and click behaviour for the new mode.
     */
    fun setEditMode(isEditMode: Boolean) {
        this.isEditMode = isEditMode
        notifyDataSetChanged()
    }

    fun setDelListListener(delListListener: DelListListener) {
        this.delListListener = delListListener
    }

    fun setLoadMoreListener(loadMoreListener: LoadMoreListener) {
        this.loadMoreListener = loadMoreListener
    }

    fun setBeans(beans: List<FavouritesBean>?) {
        this.beans = beans
        // setList supplies the rows that getList reads in every bind method.
        setList(beans)
    }

    /**
     * Called after each edit-mode tap on a car row, once the bean's isCheck has been updated.
     */
    interface DelListListener {
        abstract fun onDelete()
    }

    /**
     * Called from the load-more button, which responds only while it is enabled.
     */
    interface LoadMoreListener {
        abstract fun onLoadMore()
    }

    /**
     * This total is compared with getList().size when the load-more row is bound, so set it before
     * the list is refreshed.
     */
    fun setItemCount(count: Int) {
        itemCount = count
    }
}
