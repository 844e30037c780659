/*
 * Turns an AuthBean from the server into a local authentication status code and stores it, along
 * with any review comments. It then decides from the stored code whether the user may start
 * authentication.
 */
package com.valsatro.library.util

import android.content.Context
import com.valsatro.library.bean.AuthBean
import com.valsatro.library.bean.DriverCardInfoBean

class AuthStatusStore(context: Context) {

    private val spTools = PreferenceStore(context);

    fun updateAuthStatus(bean: AuthBean?): Int {
        var status = 0
        // A missing bean resets the stored status to 0.
        if (bean == null) {
            spTools.putInt(userAuthKey, 0)
            return 0
        }

        // Example: code 0 with comments gives 6 when reapply is 1 and 7 otherwise; code 0 without
        // comments stays 0; codes 8 and 9 become 7; any other code is stored as it came.
        when (bean.getStatus_code()) {
            0 -> if (bean.getComments() != null) {
                status = if (bean.getReapply() == 1) 6 else 7;
                setAuthComments(bean.getComments());
            }
            1 -> status = 1
            2 -> status = 2
            8, 9 -> status = 7
            else -> status = bean.getStatus_code()
        }

        spTools.putInt(userAuthKey, status)
        return status
    }

    fun setAuthStatus(authStatus: Int) {
        spTools.putInt(userAuthKey, authStatus)
    }

    fun getAuthStatus(): Int {
        return spTools.getInt(userAuthKey)
    }

    fun getAuthComments(): String {
        return spTools.getString(authCommentsKey, "")
    }

    fun setAuthComments(userAuthComments: String) {
        spTools.putString(authCommentsKey, userAuthComments)
    }

    /**
     * Only stored statuses 1 and 2 block a new application; every other value, including unknown
     * ones, allows it.
     */
    val isAuthAllowed: Boolean
        get() {
            val status = spTools.getInt(userAuthKey)
            when (status) {
                1, 2 -> return false
                0, 3, 4, 5, 6, 7, 8, 9 -> return true
            }
            return true
        }

    fun getDriverCardStatus(driverCardInfo: DriverCardInfoBean?): String {
        // Falls back to CERT_AUTH_EMPTY when the bean or its status is null.
        return if (driverCardInfo != null && driverCardInfo.getStatus() != null) driverCardInfo.getStatus() else "CERT_AUTH_EMPTY"
    }

    companion object {
        private var authCommentsKey = "AUTH_COMMENTS"
        private var userAuthKey = "USER_AUTH_KEY"
    }

}
