/*
 * Shows a list of time-share orders in a RecyclerView, with one card per order and an optional
 * footer row at the end. The owner fills the list, sets the footer flag with setFooterShown, and
 * then notifies the adapter. The flag only changes which view type the last position gets, so the
 * list must already hold an entry at that position. Tapping a card passes the order's id to the
 * OrderClickListener given at construction.
 */
package com.valsatro.monkeyking.mvpactivity.monkeymain.timeshareorderlist

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.bean.RemoteOrderListResult
import com.ixvevik.sineo.library.utils.LogUtil

class RemoteOrderListAdapter(

  private val context: Context,
  val listener: RemoteOrderListAdapter.OrderClickListener) : EasyRecyclerViewAdapter() {

   /**
    * This flag is read on every type lookup. Changing it has no visible effect until the owner
    * calls a notify method.
    */
   private var bFooterViewShown = false

  // 0 = order item, 1 = footer (only on the last position while the footer is shown)
  override fun getRecycleViewItemType(position: Int): Int {
    return when (position) {
      itemCount - 1 -> if (bFooterViewShown) 1 else 0
      else ->
        0
    }
  }

  override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
    val viewType = getRecycleViewItemType(position)
    when (viewType) {
      0 -> bindOrderItem(holder, position)

      1 -> bindFooterItem(holder, position)
    }
  }

  override fun getItemLayouts(): IntArray {
    // The layouts are listed in the same order as view types 0 and 1 from getRecycleViewItemType.
    return intArrayOf(R.layout.item_remote_order,R.layout.item_footer)
  }

  private fun bindOrderItem(holder: EasyRecyclerViewHolder?, position: Int) {
    // The cast assumes that every non-footer entry is an OrdersBean. A missing car or site leaves
    // its text views set to null.
    val order = getList()[position] as RemoteOrderListResult.OrdersBean
    LogUtil.log("adapter----->>>$order" + "  ------start")

  // Any exception during binding is logged and swallowed. Views set before the failure keep their
  // new values, and the rest keep whatever the recycled holder last showed.
  try{


    var tv: TextView? = null
    var sdv: SimpleDraweeView? = null
    tv = holder?.findViewById(R.id.RemoteOrderItemOrderId) as TextView?
    tv?.text = "订单号："+order.order_id

    tv = holder?.findViewById(R.id.RemoteOrderItemDate) as TextView?
    tv?.text = order.submit_time

    val car = order.car

    sdv = holder?.findViewById(R.id.RemoteOrderItemCarImage) as SimpleDraweeView?
    sdv?.setImageURI(car?.pic_url)

    tv = holder?.findViewById(R.id.RemoteOrderItemCarType) as TextView?
    tv?.text = car?.car_type_name

    tv = holder?.findViewById(R.id.RemoteOrderItemCarNumber) as TextView?
    tv?.text = car?.number

    tv = holder?.findViewById(R.id.RemoteOrderItemStatus) as TextView?
    tv?.text = order.status_name

    tv = holder?.findViewById(R.id.RemoteOrderItemTakeTime) as TextView?
    tv?.text = order.start_time

    val site = order.site

    tv = holder?.findViewById(R.id.RemoteOrderItemTakeAddress) as TextView?
    tv?.text = site?.address

    tv = holder?.findViewById(R.id.RemoteOrderItemReturnTime) as TextView?
    tv?.text = order.end_time

    val returnSite = order.return_site

    tv = holder?.findViewById(R.id.RemoteOrderItemReturnAddress) as TextView?
    tv?.text = returnSite?.address

    var layout = holder?.findViewById(R.id.remote_root_layout) as ConstraintLayout?
    layout?.setOnClickListener(object :View.OnClickListener{
      override fun onClick(v: View) {
        LogUtil.log("order.status"+order.status)

        val orderId = order.order_id
         listener.onOrderClick(orderId)
      }
    })


  }catch (e:java.lang.Exception){
    LogUtil.log("Exception===================================="+e)
  }

  LogUtil.log("adapter-----========= ------start")
}

  //清空
  fun clearOrders() {
    getList().clear()
    notifyDataSetChanged()
  }

  /**
   * This does not notify. The fragment calls notifyDataSetChanged after it changes the list.
   */
  fun setFooterShown(bShown: Boolean) {
    bFooterViewShown = bShown
  }


  /**
   * Nothing is bound here, so the footer row shows its layout as inflated.
   */
  private fun bindFooterItem(holder: EasyRecyclerViewHolder?, position: Int) {
  }



  interface OrderClickListener{
    fun onOrderClick(orderId:String)
  }


}
