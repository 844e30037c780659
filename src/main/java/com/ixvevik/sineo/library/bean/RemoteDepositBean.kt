package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean
import java.util.ArrayList

/**
 * The time-share deposit of a user: due when enabled is 1 and free_deposit is 0.
 */
class RemoteDepositBean : BaseBean() {
    var status: String? = null
    var amount: Float = 0f
    var enabled: Int = 0
    var free_deposit: Int = 0
    var warm_prompt: String? = null
    var pay_method_avai: ArrayList<PayMethodAvaiBean>? = null
}
