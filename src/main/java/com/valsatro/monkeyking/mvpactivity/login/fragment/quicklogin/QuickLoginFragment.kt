/*
 * Login-screen fragment that only shows an animated loading image while a presenter is attached.
 * `newInstance` stores the entrance string under "entrance" in the arguments. `initPresenter`
 * delegates to `createPresenter`, which binds the host activity and this fragment as the view.
 * Clicks are wrapped by instrumentation calls but trigger no action of their own.
 */
package com.valsatro.monkeyking.mvpactivity.login.fragment.quicklogin

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseFragment
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.fragment_quick_login.*

@NBSInstrumented
class QuickLoginFragment : MvpBaseFragment<QuickLoginPresenter>(), View.OnClickListener, QuickLoginContract.View2 {
    override fun initPresenter(): QuickLoginPresenter {
        return createPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quick_login
    }

    companion object {
        /**
         * Stores `entrance` with `putSerializable` under the key "entrance", so any reader must
         * fetch that same key from `arguments`.
         */
        fun newInstance(entrance: String): QuickLoginFragment {
            val fragment = QuickLoginFragment()
            val bundle = Bundle()
            bundle.putSerializable("entrance", entrance)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // The enter and exit instrumentation calls bracket the id dispatch. Click tracking is
        // reported only after the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    protected fun createPresenter(): QuickLoginPresenter {
        // Passes this fragment as the contract view, so the presenter calls back into this
        // instance.
        return QuickLoginPresenter(mActivity, this)
    }


    fun initArguments(bundle: Bundle?) {

    }

    override fun initViews(view: View?, bundle: Bundle?) {

    }

    override fun initListeners() {

    }

    override fun initData() {
        // Uses Glide rather than a plain image resource so the animated GIF plays in the `loading`
        // view.
        Glide.with(mActivity).load(R.mipmap.loading_gif).into(loading)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
