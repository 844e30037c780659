/*
 * Holds one relet order as plain mutable properties: ids, time strings, Int amounts, status and
 * prompt text, plus two nested lists. Every field starts as null or 0, so an instance can be built
 * empty and filled in later.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

import java.util.ArrayList

class ReletBean :SerializableBaseBean(){
    var order_id: String? = null //订单编号
    var start_time: String? = null
    var end_time: String? = null
    var created_stamp: String? = null
    var auto_cancel_time: String? = null
    var description: String? = null
    var rent_amount: Int = 0
    var insurance_amount: Int = 0
    var night_service_amount: Int = 0
    var penalty_amount: Int = 0
    var optional_service_amount: Int = 0
    var total_amount: Int = 0
    var order_history_id: Int = 0
    var order_bill_history_id: Int = 0
    var order_deposit_history_id: String? = null
    var status: String? = null
    var enabled: Int = 0
    var prompt: String? = null
    /**
     * Both lists stay null until assigned, which is distinct from an empty list, so callers must
     * check for null before iterating.
     */
    var relet_bill_show: ArrayList<ReletBillShowBean>? = null
    var pay_method_avai: ArrayList<PayMethodAvaiBean>? = null
}
