/*
 * Shows a car name and a tappable list of pack prices in a full-width dialog, and reports the
 * tapped pack to a listener. The caller first calls bindData, which puts the name and list into
 * the fragment arguments, then showWithListener, which stores the listener and shows the dialog.
 * onViewCreated reads the arguments back, fills the title and the list adapter, and wires item
 * clicks to notify the listener and dismiss. Lifecycle overrides add tracing and analytics calls
 * around the framework methods.
 */
package com.valsatro.monkeyking.mvpactivity.carlist

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.PackPricesBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.PackPriceAdapter
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.io.Serializable

@NBSInstrumented
class PackPriceDialog : DialogFragment() {
    /**
     * Both keys are shared by bindData, which writes the arguments, and onViewCreated, which reads
     * them.
     */
    private val carNameKey = "CAR_NAME"
    private val packPricesKey = "PACK_PRICES"
    private var carName: String? = null
    private var packPrices: List<PackPricesBean>? = null
    /**
     * The listener lives only in this field, not in the arguments, so if the system recreates the
     * fragment it is null and a tap only dismisses the dialog.
     */
    private var listener: OnPackSelectedListener? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(javaClass.name)
        super.onCreate(savedInstanceState)
        // Removing the frame leaves only the inflated layout drawn over the transparent dialog
        // theme.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Transparent)
        NBSFragmentSession.fragmentOnCreateEnd(javaClass.name)
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs once the dialog window exists, stretching it to full width while its height
        // wraps the list.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(javaClass.name, "com.valsatro.monkeyking.mvpactivity.carlist.PackPriceDialog", container)
        val view = inflater.inflate(R.layout.dialog_pack_price, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name, "com.valsatro.monkeyking.mvpactivity.carlist.PackPriceDialog")
        return view
    }

    @SensorsDataInstrumented
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        carName = arguments?.getString(carNameKey)
        // The list is null when no arguments were set, and the adapter then receives null.
        packPrices = arguments?.getSerializable(packPricesKey) as List<PackPricesBean>?
        this.view?.findViewById<TextView>(R.id.car_name_tv)?.text = carName
        val adapter = PackPriceAdapter()
        adapter.setList(packPrices)
        this.view?.findViewById<EasyRecyclerView>(R.id.pack_price_rv)?.adapter = adapter
        // The click position indexes the adapter's list, so tapping the third row reads element 2.
        adapter.setOnItemClickListener { view_, position ->
            val packPrice = adapter.getList()?.get(position) as PackPricesBean?
            listener?.onPackSelected(packPrice, position)
            // The dialog is dismissed only after the listener has been called.
            dismiss()
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * This must run before the dialog is shown, because onViewCreated reads these arguments. The
     * list's runtime class must implement Serializable for the cast to pass.
     */
    fun bindData(carName: String?,packPrices: List<PackPricesBean>?) {
        val pack = Bundle()
        pack.putString(carNameKey, carName)
        pack.putSerializable(packPricesKey, packPrices as Serializable)
        this.arguments = pack
    }

    /**
     * Any exception from show is swallowed, so a failed show leaves no dialog and reports no
     * error.
     */
    fun showWithListener(manager: FragmentManager?, listener: OnPackSelectedListener?) {
        this.listener = listener
        try {
            this.show(manager, "pack_price")
        } catch (ignored: Exception) {
        }

    }

    /**
     * A failing dismiss is also swallowed, so the click handler can call it without a guard.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignored: Exception) {
        }
    }

    interface OnPackSelectedListener {
        /**
         * pack can be null, because the adapter's list is read and cast as nullable.
         */
        fun onPackSelected(pack: PackPricesBean?, position: Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden:Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        // The tracing calls in these lifecycle methods run before or after super so that they
        // bracket the framework work.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name,this.isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PackPriceDialog::class.java.name,"com.valsatro.monkeyking.mvpactivity.carlist.PackPriceDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(PackPriceDialog::class.java.name,"com.valsatro.monkeyking.mvpactivity.carlist.PackPriceDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PackPriceDialog::class.java.name,"com.valsatro.monkeyking.mvpactivity.carlist.PackPriceDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(PackPriceDialog::class.java.name,"com.valsatro.monkeyking.mvpactivity.carlist.PackPriceDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
