/*
 * Shows a full-width dialog pinned to the top of the screen, with a white background and a nested
 * ChangeConditionFragment in its layout. The dialog closes on its back button or on any post to
 * the "CHANGE_CONDITION_TIME_DISMISS" bus key. When its view is destroyed, it removes the nested
 * fragment and empties its view cache. Dismissal is passed on to the nested fragment first.
 */
package com.valsatro.monkeyking.mvpactivity.carlist.condition

import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.changecitycondition.ChangeConditionFragment

import java.util.HashMap

class CarListConditionFragment : DialogFragment() {

    private var viewCache: MutableMap<Int, View?>? = null
    private var conditionFragment: ChangeConditionFragment? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_car_list_condition,container)
        dialog?.window?.setWindowAnimations(R.style.animate_top_dialog)
        // The nested fragment is looked up in the host's fragment manager, so onDestroyView
        // removes it through that same manager.
        conditionFragment = fragmentManager?.findFragmentById(R.id.fragment_condition_content) as ChangeConditionFragment?
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getCachedView(R.id.fragment_condition_back)!!.setOnClickListener { dismiss() }
        // Using this fragment as the lifecycle owner ties the bus subscription to the fragment's
        // lifecycle.
        LiveDataBus.get().with("CHANGE_CONDITION_TIME_DISMISS").observe(this, Observer<Any> {
            dismiss()
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        // The dialog gets full width, content height and top gravity, then the changed attributes
        // are assigned back so the window applies them.
        var params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.TOP

        dialog?.window?.attributes = params
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // commitAllowingStateLoss lets the removal go through even after the host's state has been
        // saved.
        conditionFragment?.let { fragmentManager?.beginTransaction()?.remove(it)?.commitAllowingStateLoss() }
        clearViewCache()
    }

    override fun onDismiss(di: DialogInterface?) {
        // The nested fragment is told before the dialog itself is dismissed.
        conditionFragment?.onDismiss()
        super.onDismiss(di)
    }

    fun showCondition(manager: FragmentManager?) {
        this.show(manager, "condition")
        // Running pending transactions at once means the dialog is attached by the time this
        // returns.
        manager?.executePendingTransactions()
    }


    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        // A missing entry and a stored null both read as null, so an id that earlier found no view
        // is looked up again.
        var view = viewCache!!.get(id)
        if (view == null) {
            // Nothing to look up before the view exists
            val root = getView() ?: return null
            view = root.findViewById(id)
            viewCache!!.put(id, view)

        }
        return view
    }

    fun clearViewCache() {
        // Cleared when the view is destroyed, so views from a destroyed layout are not returned
        // after the view is recreated.
        viewCache?.clear()
    }
}
