package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

/**
 * id (String, optional),
 * enable (String: 0/1, optional),
 * name (String, optional) = [银行名称] ,
 * logo (String, optional) = [银行logo图标],
 * fullname = [注册开户名],
 * state = [状态: 0: 取消; 1: 有效; 2: 待审],
 * type = [类别: -1: 外盘, 1:内盘],
 * china_code (China_code, optional)
 */

class BankBean : BaseResult() {

    var id: String? = null
    var bank_id: String? = null
    var bank_name: String? = null
    var sequence: Int = 0
    /**
     * enable, state and type are strings, so compare them with "0", "1" or "-1", not numbers.
     */
    var enable: String? = null
    var name: String? = null
    var logo: String? = null
    var fullname: String? = null
    var state: String? = null
    var type: String? = null
    var china_code: String? = null

    var keyTitle:String? = null //字母序title
    var keyIndex :Int = 0  //是否位字母序标题
    /**
     * Set to TYPE_TITLE or TYPE_BANK; the default 0 matches neither.
     */
    var keyType = 0 //类型


    companion object {
        val TYPE_TITLE = 1//字母分类索引
        val TYPE_BANK = 2//银行分类
    }

    /**
     * keyTitle, keyIndex and keyType are left out of this text.
     */
    override fun toString(): String {
        return "BankBean(bank_id=$bank_id, bank_name=$bank_name, sequence=$sequence, code=$code, enable=$enable, name=$name, logo=$logo, id=$id, fullname=$fullname, state=$state, type=$type, china_code=$china_code)"
    }


}
