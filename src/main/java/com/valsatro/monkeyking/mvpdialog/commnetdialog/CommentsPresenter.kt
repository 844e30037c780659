/*
 * Reads the car type from the arguments to fill the store header and deposit line. It then pages
 * through the store's comments, keeping one growing list that it hands to the view after each
 * page. selectCommentType and a refresh restart at page 1; loading more asks for the next page.
 * parseArguments should run before any load, since the request takes its site id from the car
 * type.
 */
package com.valsatro.monkeyking.mvpdialog.commnetdialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CartypesBean
import com.valsatro.library.bean.CommentListRequest
import com.valsatro.library.bean.CommentListResult
import com.valsatro.library.bean.CommentTypeCheckBean
import com.valsatro.library.bean.MarksBean
import com.valsatro.library.bean.SiteBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the comments of the car type's store (argument "CAR_TYPE", a CartypesBean with its site), a page at a time,
 * filtered by the chosen type. The list starts with a placeholder for the adapter's type header.
 */
class CommentsPresenter(context: Context, view: CommentsContract.CommentsView)
    : BasePresenter<CommentsContract.CommentsView>(context, view) {

    private var carType: CartypesBean? = null
    private var type: String? = null
    /**
     * The page the next request asks for; advanced after each successful page.
     */
    private var page = 1
    /**
     * The type tabs and their counts are built from the first successful answer only.
     */
    private var typesShown = false
    private val marks = ArrayList<MarksBean>()

    fun getCarType() = carType

    fun getSite(): SiteBean? = carType?.site

    fun parseArguments(arguments: Bundle?) {
        carType = arguments?.getSerializable("CAR_TYPE") as CartypesBean?
        val site = getSite()
        view.setStoreInfoVisible(site != null)
        if (site != null) {
            view.setStoreName(SpannableStringBuilder(site.name ?: ""))
            view.setStoreAddress(site.address ?: "")
            view.setStoreTime("营业时间 ${site.from_time ?: ""}-${site.to_time ?: ""}")
            // A missing average price shows as 0.
            view.setAmount("¥${site.prices?.avg ?: 0}/天")
        }
        val deposit = carType?.paysBean?.car_deposit ?: 0f
        // Shown only above zero; toInt drops the fraction, so 1999.5 reads ¥1999.
        view.setDepositDesc(deposit > 0, "车辆押金¥${deposit.toInt()}")
    }

    fun selectCommentType(type: String?) {
        this.type = type
        loadComments(true)
    }

    fun loadComments(refresh: Boolean) {
        if (refresh) page = 1
        val request = CommentListRequest()
        // Uses site_id first, and siteid if that is null.
        request.site_id = getSite()?.site_id ?: getSite()?.siteid
        request.type = type
        request.page = page
        request.page_size = PAGE_SIZE
        RetrofitHelper.getInstance(context).getApiService()
                .getCommentList(RetrofitHelper.getInstance(context).buildParams(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ResultObserver<CommentListResult>(this) {
                    override fun onSuccess(result: CommentListResult) {
                        if (!typesShown) {
                            typesShown = true
                            view.setCommentTypes(arrayListOf(
                                    typeOf("全部 " + (result.good + result.neutral + result.bad), null),
                                    typeOf("有图 " + result.image, "IMAGE"), typeOf("好评 " + result.good, "GOOD"),
                                    typeOf("中评 " + result.neutral, "NEUTRAL"), typeOf("差评 " + result.bad, "BAD")))
                        }
                        if (refresh) {
                            marks.clear()
                            // Index 0 is the header placeholder, so a list of size 1 or less means
                            // no comments.
                            marks.add(MarksBean())
                        }
                        val rows = result.marks ?: ArrayList()
                        marks.addAll(rows)
                        // Advanced even for an empty page.
                        page++
                        view.setMarks(marks)
                        view.setEmptyState(marks.size <= 1, 0)
                        if (refresh) view.finishRefresh()
                        // Fewer than 10 rows ends paging. Exactly 10 keeps it open, so the next
                        // page may come back empty.
                        if (rows.size < PAGE_SIZE) view.finishLoadMoreWithNoMoreData() else view.finishLoadMore()
                    }

                    override fun showError(exception: ApiException) {
                        super.showError(exception)
                        view.finishRefresh()
                        view.finishLoadMore()
                        // A failure keeps the list already loaded and reports state 1.
                        view.setEmptyState(marks.size <= 1, 1)
                    }
                })
    }

    private fun typeOf(name: String, type: String?) = CommentTypeCheckBean().apply {
        this.name = name
        this.type = type
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
