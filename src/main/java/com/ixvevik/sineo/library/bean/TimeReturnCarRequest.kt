package com.ixvevik.sineo.library.bean

/**
 * 时租还车接口
 */
class TimeReturnCarRequest : BaseRequestBean()
