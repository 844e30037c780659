/*
 * Single callback for reporting API failures; the exception may be null, and BasePresenter
 * implements it.
 */
package com.valsatro.library.base

import com.valsatro.library.api.ApiException

interface ErrorHandler {
    fun onError2(apiException: ApiException?)
}
