/*
 * Holds a rating summary: nullable counters and rate values, a descriptive text pair, a tag list,
 * and lists of MarksBean and MarkDatasBean entries. Each field is private and is reached only
 * through its own get/set pair. Every setter stores the passed value or list reference as is, so a
 * caller that later changes a list it passed in also changes the bean.
 */
package com.valsatro.library.bean

import com.valsatro.library.base.SerializableBaseBean

import java.util.ArrayList
import java.util.List

class MarkBean:SerializableBaseBean() {

    private var total_num: Int? = null
    private var uid: String? = null
    private var rate_desc: String? = null
    private var rate0: Double? = null
    private var rate1: Double? = null
    private var rate2: Double? = null
    private var rate3: Double? = null
    /**
     * Unlike total_num and the rate fields, total and the good, bad and neutral counters start at
     * 0 rather than null, so a fresh bean reports zero counts; a setter can still make them null
     * later.
     */
    private var total: Int? = 0
    private var good: Int? = 0
    private var bad: Int? = 0
    private var neutral: Int? = 0
    private var headimg_url: String? = null
    private var marks: ArrayList<MarksBean>? = null
    private var tags: ArrayList<String>? = null
    /**
     * rate and num are non-nullable and default to 0.0 and 0, so getRate and getNum never return
     * null, unlike the other numeric getters.
     */
    private var rate: Double = 0.toDouble()
    private var num: Int = 0
    private var num_desc: String? = null

    fun getTotal(): Int? {
        return total
    }

    fun setTotal(total: Int?) {
        this.total = total
    }

    fun getUid(): String? {
        return uid
    }

    fun setUid(uid: String?) {
        this.uid = uid
    }

    fun getRate0(): Double? {
        return rate0
    }

    fun setRate0(rate0: Double?) {
        this.rate0 = rate0
    }

    fun getRate1(): Double? {
        return rate1
    }

    fun setRate1(rate1: Double?) {
        this.rate1 = rate1
    }

    fun getRate2(): Double? {
        return rate2
    }

    fun setRate2(rate2: Double?) {
        this.rate2 = rate2
    }

    fun getRate3(): Double? {
        return rate3
    }

    fun setRate3(rate3: Double?) {
        this.rate3 = rate3
    }

    fun getGood(): Int? {
        return good
    }

    fun setGood(good: Int?) {
        this.good = good
    }

    fun getBad(): Int? {
        return bad
    }

    fun setBad(bad: Int?) {
        this.bad = bad
    }

    fun getNeutral(): Int? {
        return neutral
    }

    fun setNeutral(neutral: Int?) {
        this.neutral = neutral
    }

    fun getMarks(): ArrayList<MarksBean>? {
        return marks
    }

    fun setMarks(marks: ArrayList<MarksBean>?) {
        this.marks = marks
    }



    fun getHeadimg_url(): String? {
        return headimg_url
    }

    fun setHeadimg_url(headimg_url: String?) {
        this.headimg_url = headimg_url
    }

    fun getTotal_num(): Int? {
        return total_num
    }

    fun setTotal_num(total_num: Int?) {
        this.total_num = total_num
    }

    /**
     * Reads datas, which is declared further down the class; this works because the property is
     * set to null during construction, before any method can run.
     */
    fun getDatas(): List<MarkDatasBean>? {
        return datas
    }

    fun setDatas(datas: List<MarkDatasBean>?) {
        this.datas = datas
    }

    fun getRate(): Double {
        return rate
    }

    fun setRate(rate: Double) {
        this.rate = rate
    }

    fun getRate_desc(): String? {
        return rate_desc
    }

    fun setRate_desc(rate_desc: String?) {
        this.rate_desc = rate_desc
    }

    fun getNum(): Int {
        return num
    }

    fun setNum(num: Int) {
        this.num = num
    }

    fun getNum_desc(): String? {
        return num_desc
    }

    fun setNum_desc(num_desc: String?) {
        this.num_desc = num_desc
    }


    fun getTags(): ArrayList<String>? {
        return tags
    }

    fun setTags(tags: ArrayList<String>?) {
        this.tags = tags
    }
    private var datas: List<MarkDatasBean>? = null

    /**
     * Prints only part of the state: total_num, rate_desc, rate, num, num_desc and datas are left
     * out of the output.
     */
    override fun toString(): String {
        return "MarkBean(total=$total, uid=$uid, rate0=$rate0, rate1=$rate1, rate2=$rate2, rate3=$rate3, good=$good, bad=$bad, neutral=$neutral, marks=$marks, tags=$tags, headimg_url=$headimg_url)"
    }




}
