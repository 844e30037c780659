/*
 * Shows a frameless dialog, styled with Theme_Transparent, that lists ActivitiesBean items in a
 * recycler view and closes on the cancel row or a touch outside. A caller passes the list to
 * showActivities, which stores it in the fragment arguments under "activities_data" and shows the
 * dialog. onCreateView later reads that argument back and hands it to a new ActivitiesAdapter, so
 * the arguments must be set before the view is created. showActivities skips a null or empty list.
 * The remaining lifecycle overrides only wrap the superclass calls with performance and analytics
 * hooks.
 */
package com.valsatro.monkeyking.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.ActivitiesBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.ActivitiesAdapter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.Serializable
import java.util.HashMap

@NBSInstrumented
class ActivitiesDialog : DialogFragment() {

    /**
     * Created only when the arguments hold a list; it stays null otherwise, and the recycler view
     * then gets no adapter.
     */
    private var adapter: ActivitiesAdapter? = null
    private var cache: HashMap<*, *>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which happens after onCreate. The
        // tracing calls bracket the superclass call.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Transparent)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getDialog returns null when the fragment is not shown as a dialog, for example when it
        // is added as an ordinary fragment, hence the check.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name,
                "com.valsatro.monkeyking.fragment.ActivitiesDialog", container)
        val view = inflater.inflate(R.layout.dialog_activities, container)
        val listRv = view?.findViewById(R.id.list_rv) as EasyRecyclerView?
        if (listRv == null) {
            // The end hook is reported before throwing so the begin call above keeps a matching
            // end. A layout without list_rv or ll_cancel aborts view creation here.
            NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
                    "com.valsatro.monkeyking.fragment.ActivitiesDialog")
            throw TypeCastException("null cannot be cast to non-null type com.camnter.easyrecyclerview.widget.EasyRecyclerView")
        }
        val llCancel = view?.findViewById(R.id.ll_cancel) as LinearLayout?
        if (llCancel == null) {
            NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
                    "com.valsatro.monkeyking.fragment.ActivitiesDialog")
            throw TypeCastException("null cannot be cast to non-null type android.widget.LinearLayout")
        }
        // This is an unchecked cast: whatever putActivities stored under this key is taken as a
        // list of ActivitiesBean. With no argument the list stays empty and has no adapter.
        val sDate = arguments?.getSerializable("activities_data")
        if (sDate != null) {
            val data = sDate as List<ActivitiesBean>
            adapter = ActivitiesAdapter()
            adapter?.setList(data)
            listRv.setAdapter(adapter)
        }
        llCancel.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                try {
                    // Exceptions from dismiss are printed, and the click hooks still exit
                    // afterwards.
                    dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,
                "com.valsatro.monkeyking.fragment.ActivitiesDialog")
        return view
    }

    private fun putActivities(data: List<ActivitiesBean>) {
        val bundle = Bundle()
        // The cast throws ClassCastException for a list implementation that is not Serializable,
        // and it runs outside the try in showActivities. Any earlier arguments bundle is replaced.
        bundle.putSerializable("activities_data", data as Serializable)
        arguments = bundle
    }

    /**
     * A null or empty list does nothing. A failure from show, such as the one raised once the
     * manager has saved its state, is printed rather than thrown.
     */
    fun showActivities(fm: FragmentManager, data: List<ActivitiesBean>?) {
        if (data != null && data.size > 0) {
            putActivities(data)
            try {
                show(fm, "activities")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun clearCache() {
        if (cache != null) cache!!.clear()
    }

    /**
     * The cache map, if present, is cleared each time the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * These overrides call through to the superclass, with tracing begin hooks placed before super
     * and end hooks after it, and report lifecycle changes to analytics.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,
                "com.valsatro.monkeyking.fragment.ActivitiesDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,
                "com.valsatro.monkeyking.fragment.ActivitiesDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(javaClass.name, "com.valsatro.monkeyking.fragment.ActivitiesDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name,
                "com.valsatro.monkeyking.fragment.ActivitiesDialog")
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
