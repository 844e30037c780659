package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * 时租还车接口
 */
class TimeReturnCarRequest : BaseRequestBean()
