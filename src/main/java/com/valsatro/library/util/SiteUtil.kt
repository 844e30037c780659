package com.valsatro.library.util

import android.content.Context
import com.valsatro.library.bean.SiteBean

/**
 * Texts shown for a store in the lists.
 */
object SiteUtil {

    /**
     * The store's tags in one line, e.g. "便利店 | 洗车"; empty when it has none.
     */
    @JvmStatic
    fun getTagText(context: Context, site: SiteBean?): String {
        return site?.tags?.joinToString(" | ") ?: ""
    }
}
