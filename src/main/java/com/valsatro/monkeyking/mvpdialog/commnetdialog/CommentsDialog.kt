/*
 * Shows a bottom-anchored, no-frame dialog listing comments, with rating summary, store details
 * and a booking button, driven by CommentsPresenter through the CommentsView callbacks.
 * initListener parses the fragment arguments into the presenter, builds the adapter and starts the
 * first load. Pull-to-refresh, load-more and type selection then go back to the presenter, which
 * calls the setters here to fill views and end the refresh states. Every view lookup goes through
 * the fragment's view on each call, so setters that use ?. do nothing once the view is gone.
 */
package com.valsatro.monkeyking.mvpdialog.commnetdialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.CommentTypeCheckBean
import com.valsatro.library.bean.MarksBean
import com.valsatro.library.bean.RateBean
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SensorDataTracker
import com.valsatro.library.widget.NoDataView
import com.valsatro.library.widget.NoPaddingTextView
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.commentlist.CommentListAdapter1
import com.valsatro.monkeyking.mvpdialog.MVPDialogFragment
import com.valsatro.monkeyking.widget.RatingBar
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList

@NBSInstrumented
class CommentsDialog : MVPDialogFragment<CommentsPresenter>(), CommentsContract.CommentsView, View.OnClickListener {

    /**
     * Created in initListener, so it is null until then and any adapter?. call before that is
     * skipped.
     */
    private var adapter: CommentListAdapter1? = null
    /**
     * Captured in onCreate and read in onActivityCreated to size the window.
     */
    private var display: Display? = null
    /**
     * Receives the booking choice; stays null unless setBookingListener was called, in which case
     * the booking click only dismisses.
     */
    private var listener:BookingListener?=null
    private var firstLoad:Boolean = true

    override fun createPresenter(): CommentsPresenter {
        return createPresenter3()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_comment
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
    }

    override fun finishLoadMoreWithNoMoreData() {
        LogUtil.log("finishLoadMoreWithNoMoreData")
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMoreWithNoMoreData()
    }

    override fun finishRefresh() {
        LogUtil.log("finishRefresh")
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
    }

    override fun finishLoadMore() {
        LogUtil.log("finishLoadMore")
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun createPresenter3(): CommentsPresenter {
        return CommentsPresenter(requireContext(), this)
    }

    /**
     * Casts the base class's presenter; it holds the instance returned by createPresenter.
     */
    private fun presenterOf(dialog: CommentsDialog): CommentsPresenter {
        return dialog.presenter as CommentsPresenter
    }

    override fun initEvent() {
        view?.findViewById<LinearLayout>(R.id.iv_cancel)?.setOnClickListener(this)
        view?.findViewById<Button>(R.id.btn_booking)?.setOnClickListener(this)
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenterOf(this@CommentsDialog).loadComments(true)
            }
        })
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                presenterOf(this@CommentsDialog).loadComments(false)
            }
        })
        // Only attaches if initListener has already built the adapter; the selected type string
        // goes straight to the presenter.
        adapter?.setListener(object : CommentListAdapter1.OnTypeSelectedListener {
            override fun onTypeSelected(toString: String?) {
                presenterOf(this@CommentsDialog).selectCommentType(toString)
            }
        })
    }

    override fun initListener() {
        // Must run before loadComments below so the presenter knows what to load.
        presenterOf(this).parseArguments(arguments)
        view?.findViewById<LinearLayout>(R.id.ll_scroll)?.isFocusable = true
        view?.findViewById<LinearLayout>(R.id.ll_scroll)?.isFocusableInTouchMode = true
        adapter = CommentListAdapter1(requireContext())
        view?.findViewById<EasyRecyclerView>(R.id.commentDialogRv)?.adapter = adapter
        // With ll_scroll made focusable above, this keeps the list from taking focus.
        view?.findViewById<EasyRecyclerView>(R.id.commentDialogRv)?.isFocusable = false
        presenterOf(this).loadComments(true)
        // Only load-more is toggled here; pull-to-refresh stays governed by the layout itself.
        setRefreshEnabled(true)
    }



    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_cancel -> dismiss()
            R.id.btn_booking-> {
                // Tracking needs both a site and an attached context; the listener below is still
                // called with a null site.
                if(presenterOf(this).getSite()!=null && context!=null){
                    SensorDataTracker(requireContext()).trackBookCar(presenterOf(this).getSite()!!)
                }
                listener?.onBookingConfirmed(presenterOf(this).getCarType(),presenterOf(this).getSite())
                dismiss()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment has no context, the cast of null throws before setStyle runs.
        display = (context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.Dialog_Transparent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.bg_dialog_car_detail))
        // Full display width and 90 percent of its height, e.g. a 2000-pixel-tall display gives
        // 1800; a null display gives a 0 by 0 window.
        dialog?.window?.setLayout(display?.width?:0, ((display?.height ?: 0) * 0.9).toInt())
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.dialog_anim_down2up)
    }
    /**
     * Any exception from show is caught and ignored, so the caller gets no sign that the dialog
     * did not appear.
     */
    fun showDialog(manager: FragmentManager) {
        try {
            super.show(manager, "comment_dialog")
        } catch (e: Exception) {
        }

    }
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    fun setBookingListener(listener: BookingListener) {
        this.listener = listener
    }

    override fun setStoreName(storeName: SpannableStringBuilder) {
        view?.findViewById<TextView>(R.id.tv_store_name)?.text=storeName
    }

    override fun setAmount(amount: String) {
        view?.findViewById<TextView>(R.id.tv_amount)?.text=amount
    }

    /**
     * Switches between the no-data view and the content layout, and disables load-more while
     * empty.
     */
    override fun setEmptyState(isEmpty: Boolean, state: Int) {
        view?.findViewById<NoDataView>(R.id.no_data_view)?.let {
            it.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
        view?.findViewById<LinearLayout>(R.id.ll_content_layout)?.let {
            it.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        }
        setRefreshEnabled(!isEmpty)
        // State 0 shows NoDataView state 3 with a fixed title; any other value shows state 1,
        // whose button reloads from the first page and turns load-more back on.
        if (state == 0) {
            view?.findViewById<NoDataView>(R.id.no_data_view)?.setState(3)
            view?.findViewById<NoDataView>(R.id.no_data_view)?.setTitleContent("还没有评价")
        }else {
            view?.findViewById<NoDataView>(R.id.no_data_view)?.setState(1)
            view?.findViewById<NoDataView>(R.id.no_data_view)?.setButtonListener {
                presenterOf(this).loadComments(true)
                setRefreshEnabled(true)
            }
        }
    }

    /**
     * Guards against paging while nothing is shown; setEmptyState calls it with false when empty.
     */
    private fun setRefreshEnabled(enabled: Boolean) {
        view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(enabled)
    }

    @SuppressLint("SetTextI18n")
    override fun setRateInfo(data: RateBean) {
        // A null overall rate is shown as 0.0 and described by getScoreDescription as an empty
        // string.
        val rate = data.rate ?: 0.0
        view?.findViewById<NoPaddingTextView>(R.id.comment_dialog_total_num)?.text=rate.toString()
        view?.findViewById<NoPaddingTextView>(R.id.comment_dialog_total_info)?.text=getScoreDescription(rate)
        // Each of rate2, rate1 and rate3 fills both a title with its value appended and a star
        // bar, defaulting to 0.0 when null.
        view?.findViewById<NoPaddingTextView>(R.id.comment_dialog_service_title)?.text = "服务质量" + (data.rate2 ?: 0.0)
        view?.findViewById<RatingBar>(R.id.comment_dialog_service_ratingbar)?.setStar((data.rate2
                ?: 0.0).toFloat())
        view?.findViewById<NoPaddingTextView>(R.id.comment_dialog_car_title)?.text = "车辆状况" + (data.rate1 ?: 0.0)
        view?.findViewById<RatingBar>(R.id.store_info_comment_car_ratingbar)?.setStar((data.rate1
                ?: 0.0).toFloat())
        view?.findViewById<NoPaddingTextView>(R.id.comment_dialog_convenient_title)?.text = "服务态度" + (data.rate3 ?: 0.0)
        view?.findViewById<RatingBar>(R.id.comment_dialog_convenient_ratingbar)?.setStar((data.rate3
                ?: 0.0).toFloat())
        // The score block is made visible only once rate data has arrived.
        view?.findViewById<ConstraintLayout>(R.id.cl_score_layout)?.visibility = View.VISIBLE
    }

    override fun setStoreInfoVisible(flag: Boolean) {
        // Unlike the other setters, these throw if the view or the target is missing.
        view!!.findViewById<ConstraintLayout>(R.id.cl_store_info)!!.visibility = if (flag) View.VISIBLE else View.GONE
    }
    override fun setStoreAddress(address: String) {
        view!!.findViewById<TextView>(R.id.tv_store_address)!!.text=address
    }

    override fun setStoreTime(time: String) {
        view!!.findViewById<TextView>(R.id.tv_store_time)!!.text=time
    }

    override fun setDepositDesc(isVisible: Boolean, desc: String) {
        view?.findViewById<TextView>(R.id.tv_deposit_desc)?.visibility=if (isVisible) View.VISIBLE else View.GONE
        view?.findViewById<TextView>(R.id.tv_deposit_desc)?.text=desc
    }

    /**
     * Branches are checked in order; for example 3.5 gives the first label, 4.2 the second, 4.5 or
     * more the third, and 2.9 or below gives an empty string.
     */
    private fun getScoreDescription(score: Double): String {
        return if (score > 2.9 && score < 4) {
            "还不错"
        } else if (score >= 3.9 && score < 4.5) {
            "挺好哒"
        } else if (score >= 4.5) {
            "棒极啦"
        } else {
            ""
        }
    }

    override fun setCommentTypes(data: ArrayList<CommentTypeCheckBean>) {
        adapter?.setTitleTypes(data)
        // Only adapter position 0 is redrawn after the types change, while setMarks below redraws
        // the whole list.
        adapter?.notifyItemChanged(0)
    }

    override fun setMarks(data: ArrayList<MarksBean>) {
        adapter?.setList(data)
        adapter?.notifyDataSetChanged()
    }
    /**
     * Called from the booking click with the presenter's car type and site, both possibly null.
     */
    interface BookingListener {
        fun onBookingConfirmed(bookingBean:CartypesBean?,usetimeInfo: SiteBean?)
    }

}
