/*
 * Holds one vehicle check: mileage, fuel and comments as scalars, string lists for equipment and
 * each of the car's five sides, and a signature path; toString prints all ten fields.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class CheckCarBean : BaseBean() {

    /**
     * Defaults to 0, so an unset reading looks the same as a real zero.
     */
    var miles: Int = 0
    var fuel: String? = null // 剩余的油量
    var accessories: List<String>? = null // 随车装备
    var front: List<String>? = null // 前侧
    var back: List<String>? = null // 后侧
    var left: List<String>? = null // 左侧
    var right: List<String>? = null // 右侧
    var top: List<String>? = null // 顶部
    var comments: String? = null
    var sign_url: String? = null // 保存至服务器的路径

    override fun toString(): String {
        return "CheckCarBean(miles=$miles, fuel=$fuel, accessories=$accessories, front=$front, back=$back, left=$left, right=$right, top=$top, comments=$comments, sign_url=$sign_url)"
    }


}
