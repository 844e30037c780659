/*
 * Shows a list of feature-service tags in a frameless dialog that slides up from the bottom of the
 * screen. A caller passes the list to showWithData, which stores it in the fragment arguments and
 * shows the dialog. The dialog then reads the list back from those arguments, binds it to a
 * FeatureServiceAdapter and wires a cancel row to dismiss. Window size, gravity, background and
 * animation are applied in onActivityCreated, once the dialog window exists. The remaining
 * lifecycle overrides wrap the superclass calls with performance-tracing and analytics hooks.
 */
package com.valsatro.monkeyking.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.OptionalTagsBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.FeatureServiceAdapter
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.Serializable

@NBSInstrumented
class FeatureServiceDialog : DialogFragment() {
    companion object {
        /**
         * Argument key that links showWithData, which writes the list, to initServiceList, which
         * reads it back.
         */
        private const val FEATURE_DATA = "FEATURE_DATA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // This is set in onCreate so the frameless, transparent style is in place before the
        // dialog and its window are built.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Transparent)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.valsatro.monkeyking.widget.FeatureServiceDialog", container)
        val view = inflater.inflate(R.layout.dialog_feature_service, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.valsatro.monkeyking.widget.FeatureServiceDialog")
        return view
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers find their views through the fragment's `view`, which is only non-null once
        // onCreateView has returned, so they must run here and not earlier.
        initServiceList()
        initCancelButton()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initServiceList() {
        // The list comes only from the arguments written by showWithData, so the dialog must be
        // shown through that method for this cast to find a list.
        val data = arguments?.getSerializable(FEATURE_DATA) as List<OptionalTagsBean>
        val adapter = FeatureServiceAdapter()
        adapter.setList(data)
        // If the recycler view is not in the inflated layout, the safe call skips this line and
        // the adapter is never attached.
        view?.findViewById<EasyRecyclerView>(R.id.service_rv)?.adapter = adapter
    }

    private fun initCancelButton() {
        view?.findViewById<LinearLayout>(R.id.cancel_ll)?.setOnClickListener {
            dismiss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By this point the dialog and its window exist, which is why the window is styled here
        // and not in onCreate.
        dialog?.window?.apply {
            val context = requireContext()
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_dialog_car_detail))
        }
        // Full width with content height, pinned to the bottom edge, gives a panel that spans the
        // screen and rises from below.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.dialog_anim_down2up)
        dialog?.setCanceledOnTouchOutside(true)
    }

    fun showWithData(supportFragmentManager: FragmentManager, dataList: List<OptionalTagsBean>) {
        val bundle = Bundle().apply {
            // The list's runtime class must implement Serializable, or this cast throws before
            // anything is shown.
            putSerializable(FEATURE_DATA, dataList as Serializable)
        }
        arguments = bundle
        // Any exception from show is caught and discarded, so a failed show leaves the dialog
        // hidden and the caller gets no error.
        try {
            show(supportFragmentManager, "feature_service")
        } catch (e: Exception) {
        }
    }


    override fun dismiss() {
        // Exceptions from the superclass dismiss are caught here too, so both the cancel row and
        // outside callers can dismiss without a crash.
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // The tracing session is paused before the superclass call and takes the current
        // visibility flag.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onStart() {
        // The start and end tracing calls bracket super.onStart so the traced span covers the
        // superclass work.
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name, "com.valsatro.monkeyking.widget.FeatureServiceDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(javaClass.name, "com.valsatro.monkeyking.widget.FeatureServiceDialog")
    }

    @SensorsDataInstrumented
    override fun onResume() {
        // The resume tracing calls bracket super.onResume, and the analytics resume event is sent
        // after both.
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name, "com.valsatro.monkeyking.widget.FeatureServiceDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name, "com.valsatro.monkeyking.widget.FeatureServiceDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }


}
