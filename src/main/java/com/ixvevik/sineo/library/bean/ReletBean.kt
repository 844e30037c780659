/*
 * Holds a relet order's state, amount breakdown, time window and bill lines, plus the payment
 * methods available for it, all filled in by assignment after construction.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.ReletBillShowBean
import com.ixvevik.sineo.library.base.BaseBean
import java.util.ArrayList

class ReletBean : BaseBean() {
    var enabled: Int = 0

    var status: String? = null

    var  penalty_amount:Int = 0

    var insurance_amount: Int = 0

    var prompt: String? = null

    var night_service_amount: Int = 0

    var total_amount: Int = 0

    var start_time: String? = null

    var end_time: String? = null

    var relet_bill_show: ArrayList<ReletBillShowBean>? = null

    var rent_amount: Int = 0

    /**
     * The id of each element can be compared with the PayMethodAvaiBean constants.
     */
    var pay_method_avai: ArrayList<PayMethodAvaiBean>? = null

    var optional_service_amount: Int = 0

    var order_history_id: Int = 0

    var description: String? = null

    var auto_cancel_time: String? = null

    /**
     * This id is kept as a string, while order_history_id and order_bill_history_id are Int.
     */
    var order_deposit_history_id: String? = null


    var order_bill_history_id: Int = 0

    var order_id: String? = null


    var created_stamp: String? = null
}
