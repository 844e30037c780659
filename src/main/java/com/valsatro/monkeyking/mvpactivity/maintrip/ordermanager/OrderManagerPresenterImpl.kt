/*
 * Loads the user's orders from the API 30 at a time, keeps every page loaded so far in orders, and
 * reports to the view while starting and stopping the swipe layout's spinners. It also listens on
 * LiveDataBus for the list items' settlement and relet buttons. Such an event records goWhere and
 * asks OrderRequester for the order detail. The detail result then shows an unpaid-relet dialog,
 * runs a relet check, or opens the acceptance screen. The check result then shows a dialog or
 * opens the relet or advance screen. goWhere, orderDetail and buttonText carry state between these
 * callbacks, so each step depends on the one before.
 */
package com.valsatro.monkeyking.mvpactivity.maintrip.ordermanager

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CheckReletResult
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.OrderListRequest
import com.valsatro.library.bean.OrderListResult
import com.valsatro.library.bean.OrdersBean
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.widget.MySwipeRefreshLayout
import com.valsatro.monkeyking.model.OrderRequester
import com.valsatro.monkeyking.mvpactivity.advance.AdvanceActivity
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity
import com.valsatro.monkeyking.mvpactivity.pay.cashierdesk.CashierDeskActivity
import com.valsatro.monkeyking.mvpactivity.relet.ReletActivity
import com.valsatro.monkeyking.mvpactivity.orderaccept.OrderAcceptActivity
import com.valsatro.monkeyking.utils.DialogUtils
import com.valsatro.monkeyking.view.IOSdialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrderManagerPresenterImpl(context: Context, view: OrderManagerContract.OrderManagerView) : BasePresenter<OrderManagerContract.OrderManagerView>(context, view), OrderManagerContract.OrderManagerPresenter {

    /**
     * Each call registers another set of observers on the fragment's lifecycle.
     */
    fun observeEvents(mFragment: OrderManagerFragment) {
        //结算
        LiveDataBus.get().with("ORDER_MANAGER_LIST_ITEM_SETTLEMENT", Map::class.java)
            .observe(mFragment, Observer<Map<*, *>> {
                // The detail and check observers below dismiss this dialog again.
                view.showLoadingDialog()
                val mutableMap = it as Map<String, String?>
                // goWhere decides what the detail and check observers do later.
                goWhere = mutableMap["ORDER_MANAGER_ITEM_GO_WHERE"]
                val orderId = mutableMap["ORDER_MANAGER_ITEM_ORDER_ID"]
                // The presenter's context must be a MainActivity here, or the cast throws.
                navigator.loadOrderDetail(orderId, context as MainActivity)
            })

        //续租
        LiveDataBus
            .get().with("ORDER_MANAGER_LIST_ITEM_RELET", Map::class.java)
            .observe(mFragment, Observer<Map<*, *>> {
                view.showLoadingDialog()
                val mutableMap = it as Map<String, String?>

                goWhere = mutableMap["ORDER_MANAGER_ITEM_GO_WHERE"]
                val orderId = mutableMap["ORDER_MANAGER_ITEM_ORDER_ID"]
                // buttonText is set only on this path. It keeps its value for later dialogs
                // started from other paths.
                buttonText = "取消"
                navigator.loadOrderDetail(orderId, context as MainActivity)
            })

        //订单详情
        LiveDataBus
            .get().with("ORDER_MODEL_DETAIL_LIST", OrderDetailResult::class.java)
            .observe(mFragment, Observer<OrderDetailResult> {
                view.dismissLoadingDialog()
                val orderDetailResult = it
                // The order detail is kept for the pay button and for the check-relet observer.
                orderDetail = orderDetailResult
                // An unpaid relet takes priority: the dialog offers payment instead of going on to
                // goWhere's action.
                if (orderDetailResult?.relet != null) {
                    IOSdialog.AlertDialog(context)
                        .builder()
                        .setTitle("费用未支付")
                        .setMsg(orderDetailResult!!.relet!!.prompt, true)
                        .setPositiveButton("去支付", View
                            .OnClickListener {
                                // An empty id is sent when the detail has no orderid.
                                CashierDeskActivity.start(context, "PAY_RELET", orderDetail?.orderid
                                    ?: "", "订单管理")
                            })
                        .setNegativeButton(buttonText, View.OnClickListener { })
                        .show()
                } else {
                    // Any goWhere value other than these three does nothing.
                    if (goWhere == "ORDER_MANAGER_ITEM_GO_RELET") {
                        navigator.checkRelet(orderDetail?.orderid, "RELET", context as MainActivity)
                    } else if (goWhere == "ORDER_MANAGER_ITEM_GO_ADVANCE") {
                        navigator.checkRelet(orderDetail?.orderid, "ADVANCE", context as MainActivity)
                    } else if (goWhere == "ORDER_MANAGER_ITEM_GO_SETTLEMENT") {
                        orderDetail?.let { OrderAcceptActivity.start(context, it) }
                    }
                }
            })

        //判断是否能办理续租
        LiveDataBus
            .get().with("ORDER_MODEL_CHECK_RELET_LIST", CheckReletResult::class.java)
            .observe(mFragment, Observer<CheckReletResult> {
                view.dismissLoadingDialog()
                val checkReletResult = it
                // The relet or advance screen opens only when the result is present and both flags
                // are zero.
                if (checkReletResult == null || checkReletResult.need_tel != 0 || checkReletResult.need_pay != 0) {
                    if (checkReletResult == null || checkReletResult.need_tel != 0) {
                        if (goWhere == "ORDER_MANAGER_ITEM_GO_RELET") {
                            // Any goWhere other than the relet value, for example the advance
                            // value, gets the early-return dialog.
                            DialogUtils.showContinueRentDialog(context as FragmentActivity?)
                        } else {
                            DialogUtils.showEarlyReturnDialog(context as FragmentActivity?)
                        }
                    }
                    if (checkReletResult != null && checkReletResult.need_pay != 0) {
                    }
                } else {
                    if (goWhere == "ORDER_MANAGER_ITEM_GO_RELET") {
                        // These values are posted before the screen starts. Because LiveData hands
                        // its latest value to new observers, the started screen can read them when
                        // it subscribes.
                        LiveDataBus.get().with("ORDER_DETAIL").postValue(orderDetail)
                        LiveDataBus.get().with("RELET_DEADLINE").postValue(checkReletResult.last_time)
                        val intent = Intent(context, ReletActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        LiveDataBus.get().with("ORDER_DETAIL").postValue(orderDetail)
                        val intent = Intent(context, AdvanceActivity::class.java)
                        context.startActivity(intent)
                    }
                }

            })

        // Any sender of this key reloads the list from page 1 through the fragment's
        // setRefreshList.
        LiveDataBus.get().with("ORDER_MANAGER_LIST_REFRESH").observe(mFragment, Observer<Any> {
            view.setRefreshList()
        })
    }

    fun setRefreshLayout(refreshLayout: MySwipeRefreshLayout) {
        this.refreshLayout = refreshLayout
    }

    fun loadOrders(pageIndex: Int) {
        // Page 1 shows the pull-to-refresh spinner and later pages show the footer spinner.
        beginLoading(pageIndex)

        val orderListRequest = OrderListRequest()
        orderListRequest.page_size = 30
        orderListRequest.page = pageIndex
        orderListRequest.user_id = UserPrefs(context).getUserId().toString()

        RetrofitHelper.getInstance(context).apiService.getOrders(RetrofitHelper.getInstance(context).buildParams(orderListRequest)).subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer<Disposable> {

            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<OrderListResult>(this) {
                override fun onSuccess(result: OrderListResult?) {
                    // Page 1 replaces the list and later pages append to it. For example, 30
                    // orders on page 1 and 12 on page 2 give 42 orders passed to the view.
                    if (result?.orders != null && result.orders!!.size > 0) {
                        if (pageIndex == 1) {
                            orders.clear()
                        }
                        orders.addAll(result.orders!!)
                        view.addOrderList(orders)
                    } else if (pageIndex == 1) {
                        orders.clear()
                        view.orderListIsNull()
                    }

                    stopRefreshing()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Only later pages roll the fragment's page index back. A failed page 1 keeps
                    // what is already shown.
                    if (pageIndex > 1) view.loadMoreFailed()
                    stopRefreshing()
                }
            })
    }

    /**
     * Both spinners are stopped because the caller does not track which one is running.
     */
    fun stopRefreshing() {
        refreshLayout?.let {
            it.stopLoadMore()
            it.stopRefreshing()
        }
    }

    fun beginLoading(pageIndex: Int) {
        if (pageIndex == 1) {
            refreshLayout?.let { it.startRefreshing() }
        } else {
            refreshLayout?.let { it.startLoadMore() }

        }
    }

    /**
     * This stays null until setRefreshLayout is called, and until then the spinner calls are
     * skipped.
     */
    private var refreshLayout: MySwipeRefreshLayout? = null
    private val navigator = OrderRequester(context, this)
    private var orderDetail: OrderDetailResult? = null
    /**
     * The same list instance is handed to the view on each success, so it holds every page loaded
     * so far.
     */
    val orders: ArrayList<OrdersBean> = arrayListOf()
    /**
     * goWhere is set by the item-button events and read by the detail and check observers.
     */
    private var goWhere: String? = null
    private var buttonText: String? = null

    companion object

}
