/*
 * Lists optional services, each with a name, comment, price and, for paid ones, reduce and add
 * buttons that change a count kept in the bean's use_num. A click edits the count shown in the
 * TextView, derives the button states from it, writes it back to the bean and reports the bean
 * through NumListener. Clicks first go through ApiRequestUtils.redirectToLoginIfNeeded and stop
 * when it returns true; the add button also reports onLoginRequired when UserPrefs has no token.
 * Checks at the end of each bind set the buttons from the stored count and max_num.
 */
package com.valsatro.monkeyking.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.bean.OptionalServiceDatasBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class BookStoreServiceAdapter(private val context: Context) : EasyRecyclerViewAdapter() {

    interface NumListener {
        fun onNumChanged(bean: OptionalServiceDatasBean?)
        fun onLoginRequired()
    }

    /**
     * Null until set; counts then change only in the views and the bean.
     */
    private var numListener: NumListener? = null

    fun setOnNumListener(numListener: NumListener?) {
        this.numListener = numListener
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.item_book_store_service)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        // Every list item must be an OptionalServiceDatasBean, or the cast throws during binding.
        val bean = getList()[position] as OptionalServiceDatasBean
        val modifyNumLayout = holder?.findViewById(R.id.modifyNum_ll) as LinearLayout?
        val stateTv = holder?.findViewById(R.id.serviceState_tv) as TextView?
        val nameTv = holder?.findViewById(R.id.services_name) as TextView?
        val rIv = holder?.findViewById(R.id.img_raduce) as ImageView?
        val numTv = holder?.findViewById(R.id.tv_num) as TextView?
        val aIv = holder?.findViewById(R.id.img_add) as ImageView?
        val commentTv = holder?.findViewById(R.id.comment_tv) as TextView?
        val priceTv = holder?.findViewById(R.id.price_tv) as TextView?

        nameTv?.text = bean.name
        commentTv?.text = bean.comment
        // Every bind shows the count already held in use_num.
        numTv?.text = (bean.use_num ?: 0).toString()

        // isfree equal to 1 hides the count controls and shows the state label; any other value
        // shows the controls instead.
        if (bean.isfree == 1) {
            modifyNumLayout?.visibility = View.GONE
            stateTv?.visibility = View.VISIBLE
            priceTv?.text = bean.price
        } else {
            modifyNumLayout?.visibility = View.VISIBLE
            stateTv?.visibility = View.GONE
            priceTv?.text = bean.price
        }

        // New listeners are made on every bind and capture this row's views and bean, replacing
        // the ones a recycled holder carried.
        rIv?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                if (ApiRequestUtils.redirectToLoginIfNeeded(context)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                if (numTv != null)
                    // The arithmetic reads the count back from the TextView text rather than from
                    // the bean.
                    numTv.text = (numTv.text.toString().toInt() - 1).toString()
                // Reaching 0 disables reduce; add is enabled in both branches because a decrease
                // always leaves room below the maximum. For example 1 becomes 0: reduce turns dark
                // and disabled, add light.
                if (numTv?.text.toString().toInt() == 0) {
                    numTv?.text = "0"
                    rIv?.setImageResource(R.mipmap.img_reduce_dark)
                    rIv?.isEnabled = false
                    aIv?.setImageResource(R.mipmap.img_add_light)
                    aIv?.isEnabled = true
                } else {
                    rIv?.setImageResource(R.mipmap.img_raduce_light)
                    rIv?.isEnabled = true
                    aIv?.setImageResource(R.mipmap.img_add_light)
                    aIv?.isEnabled = true
                }
                // The bean is updated before the callback, so onNumChanged sees the new count.
                bean.use_num = numTv?.text.toString().toInt()
                numListener?.onNumChanged(bean)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })

        aIv?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                if (ApiRequestUtils.redirectToLoginIfNeeded(context)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return
                }
                val userPrefs = UserPrefs(context)
                // A second login check: with no token the count is left alone and the listener is
                // asked to handle login.
                if (userPrefs.hasToken()) {
                    if (numTv != null) {
                        numTv.text = (numTv.text.toString().toInt() + 1).toString()
                    }
                    // With max_num 1 the add lands on the limit, so add is disabled and reduce
                    // enabled; for example 0 becomes 1.
                    if (bean.max_num == 1) {
                        numTv?.text = bean.max_num.toString()
                        rIv?.setImageResource(R.mipmap.img_raduce_light)
                        rIv?.isEnabled = true
                        aIv?.setImageResource(R.mipmap.img_add_dark)
                        aIv?.isEnabled = false
                    } else if (numTv?.text.toString().toInt() == bean.max_num) {
                        numTv?.text = bean.max_num.toString()
                        aIv?.setImageResource(R.mipmap.img_add_dark)
                        aIv?.isEnabled = false
                        rIv?.setImageResource(R.mipmap.img_raduce_light)
                        rIv?.isEnabled = true
                    } else {
                        rIv?.setImageResource(R.mipmap.img_raduce_light)
                        rIv?.isEnabled = true
                        aIv?.setImageResource(R.mipmap.img_add_light)
                        aIv?.isEnabled = true
                    }

                    // Written back only after the button states are set, then logged and reported.
                    bean.use_num = numTv?.text.toString().toInt()
                    LogUtil.logIfNotDebug("entity = " + bean.toString())
                    numListener?.onNumChanged(bean)
                } else {
                    numListener?.onLoginRequired()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })

        // Initial button state for the count set above.
        if (numTv?.text.toString().toInt() == 0) {
            rIv?.setImageResource(R.mipmap.img_reduce_dark)
            aIv?.setImageResource(R.mipmap.img_add_light)
            rIv?.isEnabled = false
            aIv?.isEnabled = true
        } else {
            rIv?.setImageResource(R.mipmap.img_raduce_light)
            aIv?.setImageResource(R.mipmap.img_add_light)
            rIv?.isEnabled = true
            aIv?.isEnabled = true
        }

        // Runs after the zero check: at the maximum add is disabled, and reduce stays enabled
        // unless the count is 0.
        if (numTv?.text.toString().toInt() == bean.max_num) {
            aIv?.setImageResource(R.mipmap.img_add_dark)
            aIv?.isEnabled = false
            // With max_num 0 a count of 0 also equals the maximum, so both buttons end disabled.
            if (bean.max_num != 0) {
                rIv?.setImageResource(R.mipmap.img_raduce_light)
                rIv?.isEnabled = true
            }
        }
    }
}
