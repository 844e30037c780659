/*
 * A full-screen search dialog that filters a city list supplied by the caller and hands the tapped
 * city back through OnSelectListener. The caller calls showCities, which stores the list and shows
 * the dialog; onCreateView then finds the views and attaches one shared listener object. Each text
 * change rebuilds filteredCities, refreshes the adapter, switches between the list and the empty
 * view, and sends a search tracking event. A row tap passes the matching entry to the select
 * listener and sends a selection event, and dismiss hides the keyboard before closing.
 */
package com.valsatro.monkeyking.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.CfgCitysResult
import com.valsatro.library.util.LocationHelper
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SearchEvents
import com.valsatro.library.util.SensorsTracker
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.SearchCityAdapter
import org.json.JSONObject

/**
 * 搜索弹窗
 */
class CitySearchDialog : DialogFragment() {

    private var cancelView: View? = null
    private var searchEditText: EditText? = null
    private var clearView: View? = null
    private var cityRecyclerView: EasyRecyclerView? = null
    private var emptyView: View? = null

    private var cities: ArrayList<CfgCitysResult>? = null
    private var adapter: SearchCityAdapter? = null
    /**
     * Holds the current matches in display order; onItemClick indexes into this list, so it must
     * stay the same list the adapter was last given.
     */
    private val filteredCities = ArrayList<CfgCitysResult?>()
    private var selectListener: OnSelectListener? = null
    private var inputMethodManager: InputMethodManager? = null

    /**
     * Holds the latest typed text so the selection event can report which keyword led to the
     * chosen city.
     */
    private var keyword = ""


    private var cache: HashMap<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frameless style removes the default dialog chrome; onActivityCreated then sets the
        // window background and size.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_Transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_city_search, container)
        initViews(view)
        bindListeners()
        return view
    }

    /**
     * 初始化视图

     * @param view
     */
    private fun initViews(view: View) {
        cancelView = view.findViewById<View>(R.id.cancel_tv)
        cityRecyclerView = view.findViewById<EasyRecyclerView>(R.id.city_rv)
        searchEditText = view.findViewById<EditText>(R.id.search_et)
        clearView = view.findViewById<View>(R.id.clear_iv)
        emptyView = view.findViewById<View>(R.id.empty_view)
        adapter = SearchCityAdapter()
        cityRecyclerView?.setAdapter(adapter)
        searchEditText?.requestFocus()
        // The keyboard service is looked up once here so dismiss can later hide the soft input.
        inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    /**
     * 绑定监听器
     */
    private fun bindListeners() {
        cancelView?.setOnClickListener(listener)
        searchEditText?.addTextChangedListener(listener)
        clearView?.setOnClickListener(listener)
        adapter?.setOnItemClickListener(listener)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window is only ready after creation, so the white background, full-screen
        // size and always-visible keyboard are applied here rather than in onCreate.
        getDialog()?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        getDialog()?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT)
        getDialog()?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * 显示
     * @param cities
     */
    fun showCities(supportFragmentManager: FragmentManager, cities: ArrayList<CfgCitysResult>?) {
        // Stored before show so the list is in place when typing starts; a null or empty list
        // makes every search return no matches.
        this.cities = cities
        // Any exception from show is swallowed, so this call can return without the dialog on
        // screen.
        try {

            show(supportFragmentManager, "city_search")
        } catch (e: Exception) {
        }
    }

    private val listener = object : TextWatcher, View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            clearView?.visibility = if (TextUtils.isEmpty(charSequence)) View.GONE else View.VISIBLE
            keyword = charSequence.toString()
            // Results are rebuilt from scratch on every change, so they reflect only the current
            // text and never build up across keystrokes.
            filteredCities.clear()
            if (!TextUtils.isEmpty(keyword)) {
                if (cities != null && cities!!.size > 0) {
                    (0..cities!!.size - 1)
                            .map { cities?.get(it) }
                            .forEach {
                                LogUtil.log("city = " + it?.city)
                                LogUtil.log("city code = " + it?.code)
                                LogUtil.log("city pinyin = " + it?.pinyin)
                                // Code and pinyin are compared case-insensitively, while the city
                                // name must contain the keyword exactly as typed; the else-if
                                // chain adds each city at most once. For example, typing "SH"
                                // matches the pinyin "shanghai" because both sides are lowercased
                                // to "sh".
                                if ((it?.code ?: "").toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                    filteredCities.add(it)
                                } else if ((it?.pinyin ?: "").toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                    filteredCities.add(it)
                                } else if ((it?.city ?: "").contains(keyword)) {
                                    filteredCities.add(it)
                                }
                            }
                }
            }
            adapter?.setData(filteredCities)
            adapter?.notifyDataSetChanged()

            // The empty view appears only when a non-empty keyword finds nothing; clearing the
            // text shows the list again, which is now empty.
            if (adapter?.itemCount == 0 && !TextUtils.isEmpty(keyword)) {
                cityRecyclerView?.visibility = View.GONE
                emptyView?.visibility = View.VISIBLE
            } else {
                cityRecyclerView?.visibility = View.VISIBLE
                emptyView?.visibility = View.GONE
            }
            // A tracking event is sent on every keystroke, including the one that empties the
            // field.
            trackSearch(keyword, filteredCities.size)
        }

        override fun afterTextChanged(editable: Editable?) {

        }

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.cancel_tv -> dismiss()
                // Setting empty text triggers onTextChanged, which clears the results and hides
                // this clear button.
                R.id.clear_iv -> (searchEditText as TextView).setText("")
                else -> {
                }
            }
        }

        override fun onItemClick(view: View?, index: Int) {
            // The index is the adapter position, which matches filteredCities because that list is
            // the adapter's data.
            val cityName = filteredCities[index]
            if (selectListener != null) {
                selectListener!!.onCitySelected(cityName)
            }
            if (cityName?.city != null) {
                // Only entries with a non-null name are tracked, but the listener above is still
                // called for them.
                trackSelection(keyword, index, cityName.city!!)
            }
        }
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.selectListener = listener
    }

    override fun dismiss() {
        // The keyboard is hidden before super.dismiss, while the edit text's window token is still
        // available.
        if (inputMethodManager != null) {
            inputMethodManager!!.hideSoftInputFromWindow(searchEditText?.windowToken, 0)
        }
        // Exceptions from dismissing are swallowed, so a failed dismiss leaves the dialog open
        // without any error.
        try {
            super.dismiss()
        } catch (e: Exception) {
        }

    }

    interface OnSelectListener {
        fun onCitySelected(cityName: CfgCitysResult?)
    }

    /**
     * 搜索城市埋点
     */
    fun trackSearch(keyword: String, result_num: Int) {
        try {
            val obj = JSONObject()
            // The context!! calls throw if the fragment is detached; the surrounding try catches
            // this, so tracking failures never reach the text watcher.
            obj.put("pickup_city_id", LocationHelper(context!!).getCityId())
            obj.put("search_keyword", keyword)
            obj.put("result_num", result_num)
            SensorsTracker(context!!).trackSensorsData(SearchEvents.searchCityEvent, obj)
        } catch (e: Exception) {
        }

    }

    /**
     * 用户选择某个城市埋点
     */
    fun trackSelection(keyword: String, sort_num: Int, selectedCity: String) {
        try {
            val obj = JSONObject()
            obj.put("pickup_city_id", LocationHelper(context!!).getCityId())
            obj.put("search_keyword", keyword)
            // The position is reported 1-based, so tapping the first row (index 0) sends sort_num
            // 1.
            obj.put("sort_num", sort_num + 1)
            obj.put("selected_city", selectedCity)
            SensorsTracker(context!!).trackSensorsData(SearchEvents.chooseSearchCityEvent, obj)
        } catch (e: Exception) {
        }

    }

    /**
     * 清空缓存
     */
    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied each time the view is destroyed.
        clearCache()
    }
}
