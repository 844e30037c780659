/*
 * Shows a full-screen dialog that filters, in memory, a city list given through setCities as the
 * user types. Each text change rebuilds filteredCities, hands it to OpenCityAdapter, shows either
 * the list or a no-data view, and logs a search event with the match count. A tapped city is read
 * back from the adapter by position and reported to the CitySelectListener together with the
 * current keyword. The back button reports onCancel and dismisses. build() must run before show(),
 * and setCities before typing, or every search finds nothing.
 */
package com.valsatro.monkeyking.view

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.OpenCityAdapter
import com.valsatro.monkeyking.view.widgt.KeyboardUtil
import com.ixvevik.sineo.library.bean.CfgCitysResult
import com.ixvevik.sineo.library.util.ActivityTracker
import com.valsatro.library.util.UserLocationUtil
import com.valsatro.library.util.SearchEvents
import com.ixvevik.sineo.library.widget.ClearEditText
import com.ixvevik.sineo.library.widget.ResultDataView
import org.json.JSONException
import org.json.JSONObject

class SearchDialog(private val context: Context) : TextWatcher, View.OnClickListener {
    private var dialog: Dialog? = null
    private var searchEditText: ClearEditText? = null
    private var recyclerView: EasyRecyclerView? = null
    private var adapter: OpenCityAdapter? = null
    private val display: Display
    private var cities: ArrayList<CfgCitysResult>? = null
    /**
     * The same list instance is reused: it is cleared at the start of each onTextChanged and then
     * refilled.
     */
    private val filteredCities = ArrayList<CfgCitysResult>()
    private var listener: CitySelectListener? = null
    private var keyword = ""
    private var noDataView: ResultDataView? = null

    init {
        display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
    }

    interface CitySelectListener {
        fun onCitySelected(city: CfgCitysResult, position: Int, keyword: String)
        fun onCancel()
    }

    fun build(): SearchDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_search_info, null)
        val dialogView = view.findViewById<View>(R.id.dialog_view) as LinearLayout
        (view.findViewById<View>(R.id.back) as ImageView).setOnClickListener(this)
        searchEditText = view.findViewById<View>(R.id.search_text) as ClearEditText
        searchEditText?.addTextChangedListener(this)
        recyclerView = view.findViewById<View>(R.id.recycler_view) as EasyRecyclerView
        adapter = OpenCityAdapter(context)
        adapter?.setListener(object : OpenCityAdapter.CityListener {
            override fun onCitySelected(entity: CfgCitysResult, position: Int) {
                // Takes the city from the adapter at the clicked position instead of the entity
                // argument; a null item reports nothing.
                val result = adapter?.getItem(position) as CfgCitysResult?
                if (result != null) {
                    // The window asks for an always-visible keyboard, so it is hidden explicitly
                    // before the selection is reported.
                    KeyboardUtil.hideKeyboard(context, searchEditText)
                    listener?.onCitySelected(result, position, keyword)
                }
            }
        })
        noDataView = view.findViewById<View>(R.id.noData) as ResultDataView
        noDataView?.setEmptyData(R.mipmap.ic_none_search_info, "", "没找到您搜索的城市", "")
        dialog = Dialog(context, R.style.AlertDialogStyle)
        dialog?.setContentView(view)
        //将alert的宽度设置为手机屏幕的宽度
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        return this
    }

    fun setCities(cities: ArrayList<CfgCitysResult>?): SearchDialog {
        this.cities = cities
        return this
    }

    fun setListener(listener: CitySelectListener): SearchDialog {
        this.listener = listener
        return this
    }

    fun show() {
        try {
            dialog!!.show()
        } catch (ignored: Exception) {
        }

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * A city matches when its code contains the keyword in lower or upper case, or its name
     * contains the keyword as typed; e.g. "sh" checks the code for "sh" and "SH" and the name for
     * "sh". A null or empty city list gives no matches.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        filteredCities.clear()
        keyword = s.toString()
        if (!TextUtils.isEmpty(keyword)) {
            if (cities != null) {
                if (cities!!.size > 0) {
                    for (i in 0..cities!!.size - 1) {
                        if (cities!![i].code.contains(keyword.toLowerCase()) || cities!![i].city.contains(keyword) || cities!![i].code.contains(keyword.toUpperCase())) {
                            filteredCities.add(cities!![i])
                        }
                    }
                }
            }
        }
        adapter?.setList(filteredCities)
        recyclerView?.adapter = adapter
        // An empty field shows the empty list rather than the no-data view; only a non-empty
        // keyword with zero matches shows the no-data view.
        if (adapter?.itemCount == 0 && !TextUtils.isEmpty(keyword)) {
            setNoDataVisible(true)
        } else {
            setNoDataVisible(false)
        }
        // Tracks every edit, including clearing the field, which reports a count of 0.
        trackSearch(keyword, filteredCities.size)
    }

    override fun afterTextChanged(s: Editable) {

    }

    private fun setNoDataVisible(isVisible: Boolean) {
        if (isVisible) {
            recyclerView?.visibility = View.GONE
            noDataView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.VISIBLE
            noDataView?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
        //返回
            R.id.back -> {
                try {
                    // The keyboard is hidden, then the listener is told, then the dialog is
                    // dismissed; an exception in any step skips the steps after it.
                    KeyboardUtil.hideKeyboard(context, searchEditText)
                    listener?.onCancel()
                    dialog!!.dismiss()
                } catch (ignored: Exception) {
                }

            }
        }
    }

    /**
     * 埋点
     */
    private fun trackSearch(keyword: String, result_num: Int) {

        // Only JSONException is caught here, so exceptions from UserLocationUtil or the tracker
        // pass up to onTextChanged.
        val trackObj = JSONObject()

        try {
            // 城市id
            val cityId = UserLocationUtil(context).selectCityId

            trackObj.put("pickup_city_id", cityId)

            // 城市搜索
            trackObj.put("search_keyword", keyword)

            // 结果条数
            trackObj.put("result_num", result_num)

            ActivityTracker.track(SearchEvents.searchCityEvent, trackObj)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
