/*
 * Result holding a nullable list of CategorieBean entries for service titles.
 */
package com.valsatro.library.bean

class MainSerViceTitleResult : BaseResult(){
    var categories:ArrayList<CategorieBean>?=null
}
