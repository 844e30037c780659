/*
 * Open request base that adds a nullable order_id for subclasses to inherit.
 */
package com.valsatro.library.bean

open class OrderBaseRequest (): BaseRequestBean() {
    var order_id: String? = null

}
