/*
 * Result holding a nullable list of ServiceContentBean entries.
 */
package com.valsatro.library.bean

class MainServiceContentResult : BaseResult(){
   var contents:ArrayList<ServiceContentBean>?=null
}
