/*
 * Return-car reply that adds no fields to BaseResult.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.monkeyking.bean.BaseResult

class TimeReturnCarResult : BaseResult()
