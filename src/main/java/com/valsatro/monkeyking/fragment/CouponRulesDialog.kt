/*
 * Shows a frameless dialog that loads one coupon's explanation from the server and displays it as
 * HTML. Callers use showCouponRules, which stores the id and type as fragment arguments before
 * showing. onCreateView reads them back and either dismisses at once or starts requestExplain. The
 * request runs on the io scheduler, and its result arrives on the main thread, where a non-empty
 * explain string is written into explainView. The observer receives this dialog as its
 * ErrorHandler, and onError2 maps selected error codes to a login redirect or a toast.
 */
package com.valsatro.monkeyking.fragment

import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.base.ErrorHandler
import com.valsatro.library.bean.CouponPreviewRequest
import com.valsatro.library.bean.CouponPreviewResult
import com.valsatro.library.util.ArouterNavigator
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers


@NBSInstrumented
class CouponRulesDialog : DialogFragment(), ErrorHandler {
    /**
     * Assigned in onCreateView before requestExplain starts, so a response has a view to write
     * into. The safe calls in setExplain skip the update while it is null.
     */
    private var explainView: TextView? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracing agent calls wrap each lifecycle callback, with begin or start calls before
        // super and end calls after it.
        NBSTraceEngine.startTracingInFragment(this::class.java.name)
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME together with the transparent theme removes the standard dialog frame, so
        // only the inflated layout is visible.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Transparent)
        NBSFragmentSession.fragmentOnCreateEnd(this::class.java.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this::class.java.name, "com.valsatro.monkeyking.fragment.CouponRulesDialog", container)
        val contentView = inflater.inflate(R.layout.dialog_coupon_rules, container)
        val closeBtn = contentView.findViewById<View>(R.id.close_btn) as ImageView
        var id = arguments?.getString("coupon_id")
        var couponType = arguments?.getString("coupon_type")
        LogUtil.log("onCreateView, id = $id")
        explainView = contentView.findViewById(R.id.coupon_explain)
        // TextUtils.isEmpty treats null as empty, so a missing or blank id or type dismisses the
        // dialog without a request. The `!!` in the else branch depends on this check.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(couponType)) {
            dismiss()
        } else {
            requestExplain(id!!, couponType!!)
        }

        // Any exception from dismiss is caught and printed instead of propagating out of the click
        // handler.
        closeBtn.setOnClickListener { try { dismiss() } catch (e: Exception){ e.printStackTrace() } }

        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        NBSFragmentSession.fragmentOnCreateViewEnd(this::class.java.name, "com.valsatro.monkeyking.fragment.CouponRulesDialog")
        return contentView
    }

    private fun setExplain(explain: String) {
        // The Html.fromHtml overload that takes a mode flag exists only from API 24 (N). Older
        // devices use the single-argument form. Each branch parses the HTML a second time for its
        // log line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            explainView?.text = Html.fromHtml(explain, Html.FROM_HTML_MODE_LEGACY)
            LogUtil.log("SDK_INT >=, explain = ${Html.fromHtml(explain, Html.FROM_HTML_MODE_LEGACY)}")
        } else {
            explainView?.text = Html.fromHtml(explain)
            LogUtil.log("explain = ${Html.fromHtml(explain)}")
        }
    }

    /**
     * The arguments must be in place before show, because onCreateView reads them back under the
     * same keys.
     */
    private fun setCouponArguments(id: String, type: String) {
        val bundle = Bundle()
        bundle.putString("coupon_id", id)
        bundle.putString("coupon_type", type)
        arguments = bundle
    }

    /**
     * executePendingTransactions commits the show right away instead of later. Any exception from
     * either call is swallowed, so a failed show leaves the caller with no dialog and no error.
     */
    fun showCouponRules(supportFragmentManager: FragmentManager, id: String, type: String) {
        LogUtil.log("show, id = $id, type = $type")
        setCouponArguments(id, type)
        try {
            show(supportFragmentManager, "coupon_rules_id")
            supportFragmentManager.executePendingTransactions()
        } catch (e: Exception) {

        }
    }

    private fun requestExplain(id: String, type: String) {
        val couponPreviewRequest = CouponPreviewRequest()
        // Only the exact type "COUPON_EXPLAIN_TYPE_UNASSIGNED" puts the id into coupon_assign_id.
        // For example, ("42", that type) sets coupon_assign_id = 42, while ("42", "X") sets
        // account_coupon_id = 42.
        if (type == "COUPON_EXPLAIN_TYPE_UNASSIGNED") {
            couponPreviewRequest.coupon_assign_id = id
        } else {
            couponPreviewRequest.account_coupon_id = id
        }
        val retrofitHelper = RetrofitHelper.getInstance(context)
        retrofitHelper.getApiService().getCouponPreview(RetrofitHelper.getInstance(context).buildParams(couponPreviewRequest))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(Consumer<Disposable> { })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CouponPreviewResult>(this) {
                    override fun onSuccess(response: CouponPreviewResult) {
                        // A null explain is treated as empty, and empty text leaves the view
                        // unchanged.
                        val explain = response.explain ?: ""
                        if (!TextUtils.isEmpty(explain)) {
                            setExplain(explain)
                        }
                    }
                })
    }

    private fun showError(exception: ApiException) {
        // If the host is not a BaseActivity, or is detached, the cast throws. The empty catch then
        // drops the toast.
        try {
            (activity as BaseActivity).showToast(exception.message)
        } catch (e: Exception) {
        }
    }

    private fun showLogin() {
        // Navigation happens only while the fragment is attached to a context.
        if (context != null) {
            ArouterNavigator.instance.navigateToLogin()
        }
    }

    override fun onError2(exception: ApiException?) {
        if (exception == null) {
            return
        }
        // Code 10003 leads to login, and codes 10002, 10004 and 10005 show the message. Any other
        // code is ignored.
        when (exception.code) {
            10003 -> showLogin()
            10002, 10004, 10005 -> showError(exception)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this::class.java.name, this.isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this::class.java.name, "com.valsatro.monkeyking.fragment.CouponRulesDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(this::class.java.name, "com.valsatro.monkeyking.fragment.CouponRulesDialog")
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this::class.java.name, "com.valsatro.monkeyking.fragment.CouponRulesDialog")
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this::class.java.name, "com.valsatro.monkeyking.fragment.CouponRulesDialog")
    }
}
