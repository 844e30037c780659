/*
 * Supplies a custom info window for AMap markers. When the map asks for a window, getInfoWindow
 * stores the marker and logs its snippet, title and position. It then inflates a fresh view: the
 * upper text joins three coloured parts around the marker title, and the lower text shows the
 * marker snippet. Because getInfoWindow returns a whole view, getInfoContents returns null and the
 * map uses that view as it is. createInfoView reads the stored marker field, so logMarkerInfo has
 * to run before it.
 */
package com.valsatro.monkeyking.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.model.Marker
import com.ixvevik.sineo.library.bean.NameColorBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.StringUtils
import com.valsatro.monkeyking.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 显示地图信息（定位点）
 */

@NBSInstrumented
class InfoWinAdapter(private val context: Context) : AMap.InfoWindowAdapter, View.OnClickListener {

    /**
     * Holds the last marker passed to getInfoWindow; logMarkerInfo sets it and createInfoView
     * reads its title and snippet.
     */
    private var marker: Marker? = null

    override fun getInfoWindow(marker: Marker): View? {
        logMarkerInfo(marker)
        return createInfoView()
    }

    override fun getInfoContents(marker: Marker): View? {
        return null
    }

    /**
     * Besides logging, this stores the marker in the field that createInfoView depends on, so the
     * order of the two calls in getInfoWindow matters.
     */
    private fun logMarkerInfo(marker: Marker) {
        this.marker = marker
        LogUtil.logIfNotDebug("marker.snippet =" + marker.snippet)
        LogUtil.logIfNotDebug("marker.title =" + marker.title)
        LogUtil.logIfNotDebug("marker.position =" + marker.position)
    }

    private fun createInfoView(): View {
        // A new view is inflated on every call with no parent, so nothing carries over from one
        // marker to the next.
        val view = LayoutInflater.from(context).inflate(R.layout.view_poi, null)

        val title = view.findViewById<View>(R.id.radius) as TextView?

        val spannableStringList: ArrayList<NameColorBean> = ArrayList()

        // Segments are appended in list order: grey lead text, then the title in red with the
        // kilometre unit after it, then grey trailing text. For example, a title of "5" gives a
        // red "5公里" between the two grey parts.
        val nameColorBean = NameColorBean()
        nameColorBean.name = "取送车地点仅限车辆"
        nameColorBean.color = "#969696"
        spannableStringList.add(nameColorBean)

        val nameColorBean1 = NameColorBean()
        nameColorBean1.name = marker?.title + "公里"
        nameColorBean1.color = "#FF4747"
        spannableStringList.add(nameColorBean1)

        val nameColorBean2 = NameColorBean()
        nameColorBean2.name = "范围内"
        nameColorBean2.color = "#969696"
        spannableStringList.add(nameColorBean2)

        val spannableString = SpannableStringBuilder("")

        StringUtils.appendColoredNames(spannableString, spannableStringList)

        LogUtil.logIfNotDebug("spannableString = " + spannableString)

        title?.text = spannableString

        val name = view.findViewById<View>(R.id.desc) as TextView?
        name?.text = marker?.snippet

        return view
    }


    /**
     * This click handler only reports the view to the instrumentation helpers and does nothing
     * else.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
