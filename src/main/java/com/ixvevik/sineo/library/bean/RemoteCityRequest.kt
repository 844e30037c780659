package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BaseRequestBean

/**
 * Asks for the cities a car can be returned to from each pick-up city (city/remote/get_list).
 */
class RemoteCityRequest : BaseRequestBean()
