/*
 * Provides a filter panel of four three-column grids for price, distance, type and brand, with
 * clear and confirm buttons. The constructor inflates the layout, reads the style attribute, then
 * wires grids and adapters; brands arrive later through setApiData. Confirm snapshots the current
 * selections into the selected* fields, turns them into a ScreenCarBean that is saved to
 * preferences and handed to the OnScreenListener, then tracks an event. resetFilters rolls the
 * grids back to that snapshot, while the clear button resets the adapters and leaves the snapshot
 * alone.
 */
package com.valsatro.monkeyking.view

import android.app.Activity
import android.content.Context
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.ScreenAdapter
import com.valsatro.monkeyking.mvpactivity.carlist.CarListModelImpl
import com.ixvevik.sineo.library.bean.BrandsBean
import com.ixvevik.sineo.library.bean.ScreenCarBean
import com.ixvevik.sineo.library.util.ActivityTracker
import com.ixvevik.sineo.library.util.EventConstants
import com.ixvevik.sineo.library.util.PreferenceHelper

class ScreenView : LinearLayout {
    /**
     * Read from the ScreenView styleable; 1 hides the part3 section.
     */
    private var style: Int = 0
    private var brandAdapter: ScreenAdapter? = null
    private var priceAdapter: ScreenAdapter? = null
    private var typeAdapter: ScreenAdapter? = null
    private var distanceAdapter: ScreenAdapter? = null
    // 筛选结果监听
    private var screenListener: OnScreenListener? = null
    /**
     * Selections saved at the last confirm, which resetFilters restores.
     */
    private var selectedTypeIndex = 0
    private var selectedDistanceIndex = 0
    private var selectedPriceIndex = 0
    private var brands: List<BrandsBean>? = ArrayList()
    /**
     * Display width in pixels, or 0 when the window manager is unavailable; onMeasure derives the
     * panel width from it.
     */
    private var screenWidth = 0
    private var selectedBrandIndexes: ArrayList<Int> = ArrayList()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The context must be an Activity or this cast throws.
        this.screenWidth = (context as Activity).windowManager?.defaultDisplay?.width ?: 0
        View.inflate(context, R.layout.screen_view, this)
        // Must run before initRecyclerViews, which sets part3 visibility from style.
        readStyleAttrs(attrs)
        initRecyclerViews()
        initAdapters()
    }

    /**
     * 读取自定义属性
     */
    private fun readStyleAttrs(attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ScreenView)
        // Takes the first attribute of the styleable array, defaulting to 0.
        style = ta?.getInt(0, 0) ?: 0
        ta?.recycle()
    }

    /**
     * 宽度固定为屏宽的七分之五
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        // The incoming width is ignored: a 1080px screen gives 1080 * 5 / 7 = 771px, exactly; the
        // height spec passes through unchanged.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth * 5 / 7, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun initRecyclerViews() {
        findViewById<EasyRecyclerView>(R.id.price_rv)?.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        findViewById<EasyRecyclerView>(R.id.price_rv)?.itemAnimator = DefaultItemAnimator()
        findViewById<EasyRecyclerView>(R.id.distance_rv)?.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        findViewById<EasyRecyclerView>(R.id.distance_rv)?.itemAnimator = DefaultItemAnimator()
        findViewById<EasyRecyclerView>(R.id.type_rv)?.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        findViewById<EasyRecyclerView>(R.id.type_rv)?.itemAnimator = DefaultItemAnimator()
        findViewById<EasyRecyclerView>(R.id.brand_rv)?.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        findViewById<EasyRecyclerView>(R.id.brand_rv)?.itemAnimator = DefaultItemAnimator()
        brandAdapter = ScreenAdapter(context, 1) // brands are the multiple-choice list
        findViewById<EasyRecyclerView>(R.id.brand_rv)?.adapter = brandAdapter
        findViewById<Button>(R.id.clear_btn)?.setOnClickListener(MyListener())
        findViewById<Button>(R.id.sure_btn)?.setOnClickListener(MyListener())
        findViewById<LinearLayout>(R.id.part3)?.visibility = if (style == 1) GONE else View.VISIBLE
    }

    private fun initAdapters() {
        priceAdapter = ScreenAdapter(context)
        priceAdapter?.setData(CarListModelImpl.getPriceContent().toList())
        findViewById<EasyRecyclerView>(R.id.price_rv)?.adapter = priceAdapter

        distanceAdapter = ScreenAdapter(context)
        distanceAdapter?.setData(CarListModelImpl.getDistanceContent().toList())
        findViewById<EasyRecyclerView>(R.id.distance_rv)?.adapter = distanceAdapter

        typeAdapter = ScreenAdapter(context)
        typeAdapter?.setData(CarListModelImpl.getTypeContent().toList())
        findViewById<EasyRecyclerView>(R.id.type_rv)?.adapter = typeAdapter

        // The brand snapshot starts as index 0, so a resetFilters before any confirm selects the
        // first brand.
        selectedBrandIndexes.add(0)

    }

    fun setApiData(brands: List<BrandsBean>?) {
        this.brands = brands
        // For null or empty input the brand section is hidden and the adapter keeps its old data,
        // but this.brands still takes the new value, so buildCarBean adds no brand filter.
        if ((brands?.size ?: 0) > 0) {
            findViewById<LinearLayout>(R.id.brand_ll)?.visibility = VISIBLE
            brandAdapter?.setData(brands)
            brandAdapter?.notifyDataSetChanged()
        } else {
            findViewById<LinearLayout>(R.id.brand_ll)?.visibility = GONE
        }
    }

    /**
     * 重置过滤条件
     */
    fun resetFilters() {
        // Restores the last confirmed selections rather than the first items of each grid.
        brandAdapter?.getSelectedItems()?.clear()
        brandAdapter?.getSelectedItems()?.addAll(selectedBrandIndexes)
        brandAdapter?.notifyDataSetChanged()

        typeAdapter?.setSelectedPosition(selectedTypeIndex)
        typeAdapter?.notifyDataSetChanged()

        distanceAdapter?.setSelectedPosition(selectedDistanceIndex)
        distanceAdapter?.notifyDataSetChanged()

        priceAdapter?.setSelectedPosition(selectedPriceIndex)
        priceAdapter?.notifyDataSetChanged()
    }

    private fun buildCarBean(): ScreenCarBean {
        // 构造screenCarbean用于回传
        selectedBrandIndexes.clear()
        selectedBrandIndexes.addAll(brandAdapter?.getSelectedItems()!!)
        selectedTypeIndex = typeAdapter?.getSelectedPosition() ?: 0
        selectedDistanceIndex = distanceAdapter?.getSelectedPosition() ?: 0
        selectedPriceIndex = priceAdapter?.getSelectedPosition() ?: 0

        val screenCarBean = ScreenCarBean()
        if (this.brands != null && this.brands!!.size > 0) {
            val brandList = ArrayList<String>()
            val selectedIndexes = brandAdapter?.getSelectedItems()!!
            (0 until selectedIndexes.size)
                    .map { selectedIndexes[it] }
                    .mapNotNull { this.brands?.get(it)?.brand_id }
                    .filterNot { TextUtils.isEmpty(it) }
                    .forEach { brandList.add(it) }
            screenCarBean.setmBrandContent(brandList)
        }
        // Position 0 means no filter for type, distance and price, so those fields stay unset on
        // the bean.
        if (typeAdapter?.getSelectedPosition() != 0) {
            val typeContentList = ArrayList<String>()
            val typeContent = CarListModelImpl.getTypeContent()
            typeContentList.add(typeContent[typeAdapter?.getSelectedPosition() ?: 0])
            screenCarBean.setmTypeContent(typeContentList)
        }
        if (distanceAdapter?.getSelectedPosition() != 0) {
            val distanceContent = CarListModelImpl.getDistanceContent()
            val distanceString = distanceContent[distanceAdapter?.getSelectedPosition() ?: 0]
                    .replace("km以内", "")
            screenCarBean.setmDistanceContent(distanceString)
        }
        if (priceAdapter?.getSelectedPosition() != 0) {
            val priceContent = CarListModelImpl.getPriceContent()
            screenCarBean.setmPriceContent(priceContent[priceAdapter?.getSelectedPosition() ?: 0])
        }
        // Saved on every confirm, even when no filter is chosen.
        PreferenceHelper(context).saveScreenCarBean(screenCarBean)
        return screenCarBean
    }

    fun selectTypeIndex(index: Int?) {
        // Null selects position 0, which buildCarBean treats as no type filter.
        typeAdapter?.setSelectedPosition(index ?: 0)
        typeAdapter?.notifyDataSetChanged()
    }

    fun setOnScreenListener(screenListener: OnScreenListener?) {
        this.screenListener = screenListener
    }

    interface OnScreenListener {
        /**
         * 筛选完毕ok

         * @param index     typeAdapter的选中位置
         * @param screenCarBean      用于返回的类
         */
        fun onScreenSelected(index: Int?, screenCarBean: ScreenCarBean)
    }

    /**
     * Each button gets its own instance, which dispatches on the view id.
     */
    inner class MyListener : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.clear_btn//清除按钮的事件
                -> {
                    // Only the adapters are reset; the confirmed snapshot is unchanged and the
                    // listener is not called.
                    priceAdapter?.resetSelection()
                    distanceAdapter?.resetSelection()
                    typeAdapter?.resetSelection()
                    brandAdapter?.resetSelection()
                }
                R.id.sure_btn//确定按钮的事件
                -> {
                    // The bean is built and saved before the listener receives it, and the confirm
                    // event is tracked last.
                    val screenCarBean = buildCarBean()
                    screenListener?.onScreenSelected(typeAdapter?.getSelectedPosition(), screenCarBean)
                    val mJsonObject = ActivityTracker.buildProperties(context, true, true)
                    ActivityTracker.trackEvent(EventConstants.SCREEN_CONFIRM, mJsonObject)
                }
            }
        }
    }
}
