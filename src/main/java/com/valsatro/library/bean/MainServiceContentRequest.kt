/*
 * Request for service content by help category; the id is nullable and starts null.
 */
package com.valsatro.library.bean

class MainServiceContentRequest : BaseRequestBean(){
    var help_category_id:Int ?=null

}
