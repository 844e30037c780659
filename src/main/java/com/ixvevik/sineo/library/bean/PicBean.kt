/*
 * Tracks one picture's local URI, remote URL and upload status, using the companion constants as
 * status codes.
 */
package com.ixvevik.sineo.library.bean

import com.ixvevik.sineo.library.base.BaseBean

class PicBean :BaseBean{


    constructor() : super() {

    }


    var imgUri: String? = null

    //默认0
    //等待上传 1
    //上传成功 2
    //上传失败 3
    var status: Int = 0

    var imgUrl: String? = null

    override fun toString(): String {
        return "PicBean(imgUri=$imgUri, status=$status, imgUrl=$imgUrl)"
    }


    /**
     * This constructor leaves imgUri null, and status should be one of the PIC_ constants.
     */
    constructor(imgUrl: String?, status: Int) : this() {
        this.imgUrl = imgUrl
        this.status = status
    }

    companion object {
        //默认0
        //等待上传 1
        //上传成功 2
        //上传失败 3
        const val PIC_DEF=0
        const val PIC_WAIT=1
        const val PIC_SUCC=2
        const val PIC_FAIL=3
    }
}
