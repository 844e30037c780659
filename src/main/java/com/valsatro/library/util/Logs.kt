package com.valsatro.library.util

/**
 * The util package's Kotlin files log through this top-level call.
 */
fun logIfNotDebug(msg: String) = LogUtil.logIfNotDebug(msg)
