/*
 * Shows a car-type booking screen as the passive view of an MVP pair. It builds a CarTypePresenter
 * on itself, hands the launch intent to it and asks it to load. Time-range taps and store
 * selections are forwarded back to the presenter. The CarTypeView methods only write the values
 * they are given into the layout, and showStores switches between the store list and an
 * empty-state view based on the adapter's item count. The adapter is the one piece of state shared
 * by setup, the selection listener and showStores.
 */
package com.valsatro.monkeyking.mvpactivity.cartypebook

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.widget.NoDataView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CarStoresAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class CarTypeActivity : MvpBaseActivity<CarTypePresenter>(), CarTypeContract.CarTypeView {
    /**
     * Created in initViews; until then every adapter?. call here does nothing or yields null,
     * including listener registration and the item-count check.
     */
    private var adapter: CarStoresAdapter? = null

    /**
     * Builds the presenter bound to this activity as both context and view.
     */
    override fun createPresenter(): CarTypePresenter {
        return CarTypePresenter(this, this)
    }

    override fun initTitle() {
        setMainTitle("车型预订")
    }

    override fun initViews() {
        adapter = CarStoresAdapter(this)
        var priceRv = findViewById<EasyRecyclerView>(R.id.price_rv)
        priceRv?.setAdapter(adapter)
    }

    override fun initData() {
        // The intent reaches the presenter before loadData, so loading runs only after the
        // presenter has seen the launch extras.
        presenter?.handleIntent(intent)
        presenter?.loadData()
    }

    override fun initListeners() {
        findViewById<View>(R.id.start_time_ll)?.setOnClickListener {
            presenter?.onStartTimeClick()
        }
        findViewById<View>(R.id.end_time_ll)?.setOnClickListener {
            presenter?.onEndTimeClick()
        }
        // Each store picked in the list goes straight to the presenter, and it may be null because
        // the adapter's callback declares it nullable.
        adapter?.setOnMyItemListener(object : CarStoresAdapter.OnCarTypeSelectListener {
            override fun onCarTypeSelected(cartypesBean: CartypesBean?) {
                presenter?.selectCarType(cartypesBean)
            }
        })
    }

    override fun setCityName(cityName: String) {
        var cityTv = findViewById<TextView>(R.id.city_tv)
        cityTv?.setText(cityName)
    }

    override fun setDateTimes(startDate: String, startTime: String, endDate: String, endTime: String, duration: String) {
        var startDateTv = findViewById<TextView>(R.id.start_date_tv)
        startDateTv?.setText(startDate)
        var startTimeTv = findViewById<TextView>(R.id.start_time_tv)
        startTimeTv?.setText(startTime)
        var endDateTv = findViewById<TextView>(R.id.end_date_tv)
        endDateTv?.setText(endDate)
        var endTimeTv = findViewById<TextView>(R.id.end_time_tv)
        endTimeTv?.setText(endTime)
        var durationTv = findViewById<TextView>(R.id.duration_tv)
        durationTv?.setText(duration)
    }

    override fun showCarInfo(imgUrl: String, carName: String, carInfo: String) {
        // The same placeholder image shows while loading and when the load fails; the !! throws if
        // the layout has no car_img_iv.
        Glide.with(this).load(imgUrl).apply(RequestOptions().placeholder(R.mipmap.icon_place_car).error(R.mipmap.icon_place_car)).into(findViewById<ImageView>(R.id.car_img_iv)!!)
        var carNameTv = findViewById<TextView>(R.id.car_name_tv)
        carNameTv?.setText(carName)
        var carInfoTv = findViewById<TextView>(R.id.car_info_tv)
        carInfoTv?.setText(carInfo)
    }

    override fun showStores(list: List<CartypesBean>?, prompt: String?, noDataTitle: String?) {
        adapter?.setData(list)
        adapter?.notifyDataSetChanged()
        var promptTv = findViewById<TextView>(R.id.prompt_tv)
        // TextUtils.isEmpty treats null and a zero-length prompt alike, so either hides the
        // prompt, and the text set below falls back to an empty string.
        promptTv?.setVisibility(if (TextUtils.isEmpty(prompt)) View.GONE else View.VISIBLE)
        promptTv = findViewById<TextView>(R.id.prompt_tv)
        promptTv?.setText(prompt ?: "")
        // A null adapter counts as zero items. For example, three stores show the list and hide
        // the empty view, while zero shows the empty view titled with noDataTitle.
        if (adapter?.getItemCount() ?: 0 > 0) {
            var priceRv = findViewById<EasyRecyclerView>(R.id.price_rv)
            priceRv?.setVisibility(View.VISIBLE)
            var noDataView = findViewById<NoDataView>(R.id.no_data_view)
            noDataView?.setVisibility(View.GONE)
        } else {
            var priceRv = findViewById<EasyRecyclerView>(R.id.price_rv)
            priceRv?.setVisibility(View.GONE)
            var noDataView = findViewById<NoDataView>(R.id.no_data_view)
            noDataView?.setVisibility(View.VISIBLE)
            var noDataView2 = findViewById<NoDataView>(R.id.no_data_view)
            noDataView2?.setTitleContent(noDataTitle)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_type
    }
}
