/*
 * Lets the user type an address, shows place suggestions and a search-history list, and hands a
 * chosen place back to the calling screen. The activity only displays things: text edits go to
 * SearchAddressPresenter through queryInputTip and afterSearchTextChanged, and the presenter calls
 * back fillInputText, showSearchResults, showHistoryAddresses and the visibility setters. Picking
 * a suggestion goes to presenter.selectPoi, and returnPoi ends the screen with the result.
 * initViews creates both adapters before asking the presenter to read the intent, so early
 * callbacks have adapters to fill.
 */
package com.valsatro.monkeyking.mvpactivity.searchaddress

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.valsatro.library.bean.PoiInfoBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SearchEvents
import com.valsatro.library.util.SensorsTracker
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.PoiSearchAddressAdapter
import com.valsatro.monkeyking.adapter.SearchHistoryAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import kotlinx.android.synthetic.main.act_searchaddress.*
import java.io.Serializable

class AMapSearchAddressActivity : MvpBaseActivity<SearchAddressPresenter>(), View.OnClickListener, SearchAddressContract.View2 {

    private var poiAdapter: PoiSearchAddressAdapter? = null
    private var historyAdapter: SearchHistoryAdapter? = null
    /**
     * Last non-empty search text seen by onTextChanged; clearing the field leaves the previous
     * value here.
     */
    private var keyword = ""

    override fun fillInputText(s: String) {
        LogUtil.log("setSearchEditText, s = $s")
        search_address_et.setText(s)
    }

    override fun setResultVisibility(visibility: Int) {
        LogUtil.log("setAddressListVisibility, visibility = $visibility")
        address_list.visibility = visibility
    }

    override fun setHistoryVisibility(visibility: Int) {
        LogUtil.log("setAddressHistoryListVisibility, visibility = $visibility")
        history_rl?.visibility = visibility
    }

    override fun showHistoryAddresses(addressList: ArrayList<String>) {
        LogUtil.log("updateAddressHistoryListAdapter, addressList = $addressList")
        historyAdapter?.setHistoryAddresses(addressList)
    }

    override fun returnPoi(poiInfoBean: PoiInfoBean?) {
        LogUtil.log("setResultAndFinish, poiInfoBean = $poiInfoBean")
        val intent = Intent()
        // The cast to Serializable picks the putExtra(String, Serializable) overload, so the
        // caller reads the bean back under "POI_KEY".
        intent.putExtra("POI_KEY", poiInfoBean as Serializable)
        LogUtil.log("set result, intent = ")
        LogUtil.logIntentExtras(intent)
        // The launching activity receives 17 as its result code along with this intent.
        setResult(17, intent)
        finish()
    }

    override fun showSearchResults(poiInfoList: List<PoiInfoBean>) {
        poiAdapter?.setData(poiInfoList)
    }

    override fun onClick(v: View?) {
        LogUtil.log("onClick, v = $v")
        // Clicks on the search field are also routed here but match no branch, so only the
        // delete-history layout has an effect.
        when(v?.id) {
            R.id.delete_history_address_layout -> {
                presenter.onHistoryAddressDeleteClicked()
            }
        }
    }

    override fun initListeners() {

        search_address_et.setOnClickListener(this)

        backPage.setOnClickListener { finish() }

        search_address_et.addTextChangedListener(searchTextWatcher)


        delete_history_address_layout.setOnClickListener(this)
    }

    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            LogUtil.log("textWatcher , afterTextChanged")
            presenter?.afterSearchTextChanged(s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        // Empty text returns early, so no suggestion query is made for a cleared field, though
        // afterTextChanged still reports the empty text to the presenter.
        override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
            if (cs.isEmpty()) {
                return
            }
            keyword = cs.toString()
            presenter?.queryInputTip(cs.toString())
        }

    }

    /**
     * The same activity instance is passed for both constructor parameters.
     */
    override fun createPresenter() = SearchAddressPresenter(this, this)

    override fun initTitle() {
        setMainTitle("搜索地址")
    }

    override fun initViews() {

        history_rl.visibility = View.VISIBLE

        address_list.visibility = View.VISIBLE

        poiAdapter = PoiSearchAddressAdapter(this)
        address_list.adapter = poiAdapter
        // If the cast fails, poiInfo stays null and nothing is selected; if only the tracking call
        // throws, poiInfo is already set and the selection still goes through.
        address_list.setOnItemClickListener { parent, view, position, _ ->
            var poiInfo: PoiInfoBean? = null
            try {
                poiInfo = parent.adapter.getItem(position) as PoiInfoBean
                LogUtil.log("onItemClickListener, poiInfo = $poiInfo")
                SensorsTracker(this@AMapSearchAddressActivity).trackEvent(SearchEvents.chooseSearchAddressEvent, poiInfo.poiName ?: "")
            } catch (e: Exception) {

            }
            if (poiInfo != null) {
                presenter?.selectPoi(poiInfo)
            }
        }

        historyAdapter = SearchHistoryAdapter(this)
        history_list.adapter = historyAdapter
        // The raw list position is passed on, and the presenter maps it to its own history entry.
        history_list.setOnItemClickListener { parent, view, position, id ->
            presenter?.onHistoryAddressClicked(position)
        }

        // This runs last in initViews, so any data the presenter pushes from the intent finds the
        // adapters and listeners already in place.
        val presenter = this.presenter
        presenter.readIntentExtras(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_searchaddress
    }

    override fun initData() {
    }

    companion object
}
