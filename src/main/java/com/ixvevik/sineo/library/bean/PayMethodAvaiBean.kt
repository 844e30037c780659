/*
 * Describes one payment method by id, name, description and check flag, with companion constants
 * for the ids.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class PayMethodAvaiBean : BaseBean {
    companion object {
        const val UNIONPAY = 0;
        const val ALIPAY = 7;
        const val WECHATPAY = 6;
        const val ACCOUNTPAY = 8;
        const val YIBAOPAY = 12;
        /**
         * CREDITPAY and HUABEIPAY have no matching getters in PayInfoBean.
         */
        const val CREDITPAY = 17;
        const val HUABEIPAY = 14;
    }


    override fun toString(): String {
        return "PayMethodAvaiBean(id=$id, name=$name, description=$description, check=$check)"
    }

    var id: Int = 0;
    var name: String? = null;
    var description: String? = null;

    var check: Int = 0;

    constructor() : super()


    /**
     * A null id or check becomes 0, while a null name or description becomes the string "null"
     * through toString rather than staying null.
     */
    constructor(id: Int?, name: String?, description: String?, check: Int?) : this() {
        this.id = id ?: 0
        this.name = name.toString()
        this.description = description.toString()
        this.check = check ?: 0

    }

}
