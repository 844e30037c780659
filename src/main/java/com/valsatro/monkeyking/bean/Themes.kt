/*
 * Holds the home-page theme in one nullable home field; toString prints it as Themes(home=...).
 */
package com.valsatro.monkeyking.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * @desc 首页主题
 */
public class Themes: BaseBean() {

    /**
     * 主题主类型: home
     */
    var home: HomeTheme? = null

    override fun toString(): String {
        return "Themes(home=" + home + ")"
    }

}
