/*
 * Lets the user cancel an order: the order id is read from the launching intent, cancel info is
 * requested from the presenter, and the presenter's reasons are shown as a selectable list. A
 * free-text box appears only under "其他". The presenter calls back through the view methods to fill
 * the refund, penalty and cancelable rows, and closePage broadcasts a list refresh and returns
 * RESULT_OK. A window layout listener pads the bottom container by the keyboard's height so the
 * inputs stay visible. cancelReason is the one piece of state shared between the reason list's
 * click handler and the submit button.
 */
package com.valsatro.monkeyking.mvpactivity.ordercancel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.camnter.easyrecyclerview.widget.EasyRecyclerView
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.listeners.NoShakeClickListener
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.StringUtils
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.CancelReasonAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.utils.WebViewLauncher
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 取消订单
 */
@NBSInstrumented
class OrderCancelActivity : MvpBaseActivity<CancelPresenter>(), CancelContract.CancelView {

    /**
     * Fetched in initViews and used to hide the keyboard when a reason other than "其他" is tapped;
     * the null-safe call means a missing service just skips hiding.
     */
    private var inputMethodManager: InputMethodManager? = null
    private var adapter: CancelReasonAdapter? = null
    /**
     * Label of the last tapped reason; it stays null until the first tap, and confirming in that
     * state submits an empty string.
     */
    private var cancelReason: String? = null

    override fun getLayoutId() = R.layout.activity_order_cancel

    override fun createPresenter() = CancelPresenter(this, this)

    override fun initViews() {
        // initListeners (run before initData) attaches the item click handler through adapter?, so
        // the adapter must exist before then or the handler is silently skipped.
        adapter = CancelReasonAdapter()
        // The !! throws at once if the layout has no reason box, rather than failing later in a
        // listener.
        val other_reason_content = findViewById<EditText>(R.id.other_reason_content)!!
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        //注册一个监听界面变化的监听器
        val decorView = window.decorView
        // Fires on every layout pass of the window, including each time the soft keyboard opens or
        // closes.
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                //获取/视图在屏幕中的可见区域的矩形
                decorView.getWindowVisibleDisplayFrame(r)
                val height = decorView.context.resources.displayMetrics.heightPixels// 屏幕的高度
                // For example, a 2000 px screen whose visible frame ends at 1200 gives diff 800,
                // which becomes the container's bottom padding; with no keyboard the frame reaches
                // the screen bottom and diff is 0.
                val diff = height - r.bottom // 屏幕高度与内容高度的差值
                LogUtil.log("*********** height : $height , diff : $diff")
                if (diff != 0) {
                    // 已经显示键盘了（小点的屏幕，重新设置padding，防止挡住控件）
                    if (findViewById<LinearLayout>(R.id.woshibaba)!!.paddingBottom != diff) {
                        findViewById<LinearLayout>(R.id.woshibaba)!!.setPadding(0, 0, 0, diff)
                    }
                } else {
                    // 隐藏键盘了（恢复原样）
                    if (findViewById<LinearLayout>(R.id.woshibaba)!!.paddingBottom != 0) {
                        findViewById<LinearLayout>(R.id.woshibaba)!!.setPadding(0, 0, 0, 0)
                    }
                }
            }
        })
    }

    override fun initTitle() {
        setMainTitle("取消订单")
        setSubTitle("取消规则")
    }

    override fun initData() {
        var intent: Intent = this.intent
        // The id is read before the cancel-info request so that request has an order to work on.
        presenter.readOrderId(intent)
        presenter.requestCancelInfo()
        // Shows whatever the presenter's list holds at this moment, right after the request is
        // started.
        showReasons(presenter.reasons)
    }

    // The presenter's reasons end with "其他", and choosing it is what reveals the free-text
    // reason box.
    fun showReasons(reasons: MutableList<String>) {
        adapter?.setList(reasons)

        // The adapter is attached after its list is set, so the view binds the new items in one
        // pass.
        val reasonsRv = findViewById<EasyRecyclerView>(R.id.reasonRv)!!
        reasonsRv.adapter = adapter
    }

    /**
     * Shows the given text as-is; any counting or formatting happens in the caller.
     */
    fun showReasonCount(length: String) {
        var reasonCount = findViewById<TextView>(R.id.other_reason_number)!!
        reasonCount.text = length
    }

    override fun initListeners() {
        var editView = findViewById<EditText>(R.id.other_reason_content)!!
        // ScrollingMovementMethod lets long text scroll inside the box, and ScrollTouchListener
        // stops the enclosing layout from taking the drag.
        editView.movementMethod = ScrollingMovementMethod.getInstance()
        editView.setOnTouchListener(ScrollTouchListener())

        adapter?.setOnItemClickListener(object : EasyRecyclerViewHolder.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Marks the tapped row as selected before the reason is read.
                adapter?.setSelectedPosition(position)
                // Tapping "其他" stores the literal label. The typed text is sent in its place on confirm.
                cancelReason = adapter?.getItem(position) as String?

                if ((adapter?.getItem(position) as String?).equals("其他")) {
                    var other_reason_layout = findViewById<LinearLayout>(R.id.other_reason_ll)!!
                    other_reason_layout.visibility = View.VISIBLE
                } else {
                    // The keyboard is dismissed before the box is collapsed, so it does not stay
                    // up over an input that is gone.
                    inputMethodManager?.hideSoftInputFromWindow(findViewById<EditText>(R.id.other_reason_content)?.windowToken, 0)
                    var other_reason_layout = findViewById<LinearLayout>(R.id.other_reason_ll)!!
                    other_reason_layout.visibility = View.GONE
                }

            }
        })

        getSubTitleView()?.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // The subtitle reads "取消规则" and opens the rules page; the surrounding calls only
                // record the click for instrumentation.
                WebViewLauncher.openCancelRules(this@OrderCancelActivity)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        // This button only closes the screen; nothing is submitted and no result is set.
        findViewById<Button>(R.id.btn_cancel_order_confirm)!!.setOnClickListener(object : NoShakeClickListener() {
            override fun onNoShakeClick(v: View?) {
                finish()
            }
        })

        findViewById<Button>(R.id.onSure)!!.setOnClickListener(object : NoShakeClickListener() {
            override fun onNoShakeClick(v: View?) {
                // A null cancelReason compares unequal here and goes on to submit an empty string.
                if (cancelReason.equals("其他")) {
                    var editView = findViewById<EditText>(R.id.other_reason_content)!!
                    var reasonStr = editView.text.toString()
                    // Only the empty string is rejected; whitespace such as "  " passes and is
                    // sent as "其他：  ".
                    if (TextUtils.isEmpty(reasonStr)) {
                        showToast("您还未输入取消原因哦")
                        return
                    }
                    if (StringUtils.hasInvalidChar(reasonStr)) {
                        showToast("输入内容不可包含表情符号")
                        return
                    }
                    // The prefixed text is sent directly, so cancelReason keeps equalling "其他"
                    // and later edits are picked up on the next confirm.
                    presenter.submitCancel("其他：" + reasonStr)
                    return
                }
                // A non-"其他" label is sent unchanged, and null becomes "".
                presenter.submitCancel(cancelReason ?: "")
            }
        })
    }

    /**
     * The title is set the same way in either branch; the cost view shows cost as given, so an
     * empty cost leaves it blank.
     */
    override fun showRefundInfo(title: SpannableString, cost: String) {
        if (TextUtils.isEmpty(cost)) {
            var refundTitle = findViewById<TextView>(R.id.refundTitle)!!
            refundTitle.text = title
        } else {
            var refundTitle = findViewById<TextView>(R.id.refundTitle)!!
            refundTitle.text = title
        }
        var refundCost = findViewById<TextView>(R.id.refundCost)!!
        refundCost.text = cost
    }

    override fun showPenaltyAmount(cost: String) {
        var backCost = findViewById<TextView>(R.id.backCost)!!
        backCost.text = cost
    }

    /**
     * true collapses the penalty row with GONE, so it takes no space; false shows it.
     */
    override fun showCancelable(hidden: Boolean) {
        var backCostLayout = findViewById<LinearLayout>(R.id.mLayoutBackCost)!!
        backCostLayout.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * 刷新列表
     */
    override fun closePage() {
        // Posts on the order list refresh channel so the list can reload, then reports RESULT_OK
        // to the caller before closing.
        LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").setValue(2)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tracing calls bracket the super call, so the base class's setup counts in the
        // measured create time.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Only the stop itself is reported; no timing end call follows super here.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
