/*
 * Shows a full-screen white dialog that lists string shortcuts and reports the tapped one to a
 * listener. Callers pass the list to show2, which stores it in the fragment arguments.
 * onViewCreated then reads it back, fills a ShortCutAdapter and wires up the back icon and item
 * clicks. A tap hands the item to the OnSelectListener set through setOnSelectListener and closes
 * the dialog. show2 and dismiss swallow exceptions, and the other lifecycle overrides only feed
 * the NBS and Sensors analytics hooks.
 */
package com.valsatro.monkeyking.mvpactivity.chat

import android.os.Bundle
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.ShortCutAdapter
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.io.Serializable

@NBSInstrumented
class ChatMenuDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.getName());
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which calling it in onCreate ensures.
        // The window's colour and size are then set in onActivityCreated.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_Transparent)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.getName());
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.getName(), "com.valsatro.monkeyking.mvpactivity.chat.ChatMenuDialog",container);
        val view = inflater.inflate(R.layout.dialog_chat_menu, container)
        NBSFragmentSession.fragmentOnCreateViewEnd(this.javaClass.getName(), "com.valsatro.monkeyking.mvpactivity.chat.ChatMenuDialog");
        return view;
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initListeners()
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Read from the arguments in initViews. It stays null when the dialog is opened with plain
     * show instead of show2, which leaves the adapter with null data.
     */
    private var menuItems: List<String>? = null

    private fun initViews(view: View) {
        @Suppress("UNCHECKED_CAST")
        menuItems = arguments?.getSerializable(MENU_KEY) as List<String>?
        shortCutAdapter = ShortCutAdapter()
        shortCutAdapter?.setData(menuItems)
        // If the layout has no message_rv, the adapter is never attached. If it does have one, the
        // view must be an EasyRecyclerView or the cast throws.
        view.findViewById<View>(R.id.message_rv)?.let{
            (it as EasyRecyclerView).adapter = shortCutAdapter
        }
    }

    private fun initListeners() {
        view?.findViewById<ImageView>(R.id.fragment_condition_back)?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        shortCutAdapter?.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(parent: View, position: Int) {
                // The item is looked up by adapter position in the same list given to the adapter.
                // Without a listener the selection is dropped, but the dialog still closes.
                val item = menuItems?.get(position)
                selectListener?.onItemSelected(item)
                dismiss()
            }
        })
    }

    private var shortCutAdapter: ShortCutAdapter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window exists by this point, so its white background and match-parent size
        // can be applied here.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }


    fun show2(supportFragmentManager: FragmentManager, menuItems: List<String>?) {
        val bundle = Bundle()
        // The list is cast to Serializable outside the try, so callers must pass a serializable
        // list or null.
        bundle.putSerializable(MENU_KEY, menuItems as Serializable?)
        arguments = bundle
        // Errors from show, such as a fragment manager that has already saved its state, are
        // discarded, so the dialog can silently fail to appear.
        try {
            super.show(supportFragmentManager, "chat_menu")
        }catch (e : Exception) {}
    }

    private var selectListener: OnSelectListener? = null

    fun setOnSelectListener(listener: OnSelectListener) {
        this.selectListener = listener
    }

    override fun dismiss() {
        // Exceptions from dismissal are ignored, which also covers the item-click and back-icon
        // paths that call dismiss.
        try {
            super.dismiss()
        }catch (e : Exception) {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.javaClass.getName(), isVisible)
        super.onPause()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.javaClass.getName(), "com.valsatro.monkeyking.mvpactivity.chat.ChatMenuDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this.javaClass.getName(), "com.valsatro.monkeyking.mvpactivity.chat.ChatMenuDialog")
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.javaClass.getName(), "com.valsatro.monkeyking.mvpactivity.chat.ChatMenuDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this.javaClass.getName(), "com.valsatro.monkeyking.mvpactivity.chat.ChatMenuDialog")
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    interface OnSelectListener {
        fun onItemSelected(menuItem: String?)
    }

    companion object {

        private const val MENU_KEY = "MENU_KEY"
    }
}
