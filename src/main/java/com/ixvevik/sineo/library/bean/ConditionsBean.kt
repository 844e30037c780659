package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

/**
 * Filter options; both lists stay null until filled, so callers must null-check before iterating.
 */
class ConditionsBean:BaseBean() {

    val brands:List<BrandsBean>?=null

    var categories:List <CategoriesBean>?=null

}
