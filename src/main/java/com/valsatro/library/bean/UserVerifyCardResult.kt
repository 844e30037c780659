/*
 * Result wrapping a nullable card list whose setter is private, so code outside this class can
 * only read cards.
 */
package com.valsatro.library.bean

import com.common.api.data.bean.VerifyCardBean
import java.util.ArrayList

class UserVerifyCardResult : BaseResult() {

    var cards: ArrayList<VerifyCardBean>? = null
        private set

    override fun toString(): String {
        return "UserVerifyCardResult(cards=$cards)"
    }

}
