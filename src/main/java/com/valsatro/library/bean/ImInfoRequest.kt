/*
 * Request carrying the IM usernames whose info is asked for.
 */
package com.valsatro.library.bean

class ImInfoRequest : BaseRequestBean() {
    var im_usernames: List<String>? = null
}
