/*
 * Home page result holding banners, home themes, two ShareBean entries for gas station and
 * sharing, and rent type pictures, each nullable.
 */
package com.valsatro.library.bean

import com.valsatro.monkeyking.bean.HomeTheme

/**
 * 首页banner
 */



class MainActivitiesResult : BaseResult() {
    var banners: java.util.ArrayList<BannerBean>? = null
    var home_themes: ArrayList<HomeTheme>? = null
    var gas_station: ShareBean?=null
    var share: ShareBean?=null
    var rent_types: ArrayList<PicUrlBean>? = null
}
