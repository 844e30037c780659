/*
 * Member request whose deleted flag defaults to 1, meaning delete or disable.
 */
package com.valsatro.library.bean

class MemberDelRequest : MemberRequest() {

    /**
     *  是否删除(禁用),0：否，1：是（管理员时必填，0：启用 1：禁用）
     */
    var deleted: Int = 1
}
