package com.ixvevik.sineo.library.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The rating of a site: average score, number of comments and the latest comments (the backend's site "mark":
 * rate0, total, marks).
 */
class SiteMark : Serializable {
    @SerializedName("rate0")
    private var score: Double = 0.0
    @SerializedName("total")
    private var comment_count: Int = 0
    @SerializedName("marks")
    private var comments: ArrayList<SiteComment>? = null

    fun getScore(): Double = score

    fun getCommentCount(): Int = comment_count

    fun getComments(): ArrayList<SiteComment>? = comments

    /** One comment: who (phone, avatar), when, the text and its stars (the backend's name, headimg_url, time, comment, rate). */
    class SiteComment : Serializable {
        @SerializedName("name")
        private var phone: String? = null
        @SerializedName("time")
        private var date: String? = null
        @SerializedName("comment")
        private var content: String? = null
        @SerializedName("headimg_url")
        private var avatar: String? = null
        @SerializedName("rate")
        private var rating: Double = 0.0

        fun getPhone(): String? = phone

        fun getDate(): String? = date

        fun getContent(): String? = content

        fun getAvatar(): String? = avatar

        fun getRating(): Double = rating
    }
}
