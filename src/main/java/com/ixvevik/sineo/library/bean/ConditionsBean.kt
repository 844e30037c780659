/*
 * Pairs a brand list with a category list; brands is read-only here, while categories may be
 * reassigned.
 */
package com.ixvevik.sineo.library.bean

import com.valsatro.library.bean.BrandsBean
import com.valsatro.library.bean.CategoriesBean
import com.ixvevik.sineo.library.base.BaseBean

class ConditionsBean:BaseBean() {

    val brands:List<BrandsBean>?=null

    var categories:List <CategoriesBean>?=null

}
