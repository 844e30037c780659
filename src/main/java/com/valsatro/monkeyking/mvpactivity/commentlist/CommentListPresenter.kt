/*
 * Loads pages of comments for one group from the comment list API and hands the growing result to
 * the screen's view. A sticky bus observation supplies the site and group ids and starts the first
 * refresh. After that, filterByType and loadComments(false) reuse groupId and type. Each
 * successful response builds the five filter tags once, resets or extends the shared marks list,
 * advances page, and tells the view whether more pages or an empty state apply. After a refresh,
 * marks starts with a placeholder so that it lines up with the adapter's header row.
 */
package com.valsatro.monkeyking.mvpactivity.commentlist

import android.arch.lifecycle.Observer
import android.content.Context

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.api.ApiException
import com.valsatro.library.api.ResultObserver
import com.valsatro.library.api.RetrofitHelper
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CommentListRequest
import com.valsatro.library.bean.CommentListResult
import com.valsatro.library.bean.CommentTypeCheckBean
import com.valsatro.library.bean.MarksBean
import com.valsatro.library.util.CommonUtil
import com.valsatro.monkeyking.mvpactivity.commentlist.CommentListContract.Presenter
import com.valsatro.monkeyking.mvpactivity.commentlist.CommentListContract.View2

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers


class CommentListPresenter(context: Context, view: View2): BasePresenter<View2>(context, view), Presenter {

    private var siteId: String? = null
    private var groupId: String? = null
    private var type: String? = null
    /**
     * Holds the tags built from the first successful response. Once this is set, later responses
     * don't rebuild the tabs, so their counts stay as first loaded.
     */
    private var titleTypes: ArrayList<CommentTypeCheckBean>? = null
    /**
     * The next page to request, counting from 1. A refresh resets it, and it advances only after a
     * page containing at least one comment, so an empty page is requested again on the next load.
     */
    private var page: Int = 1
    /**
     * The same list object is passed to the view through showComments. After a refresh it holds
     * the placeholder plus every comment loaded since.
     */
    private var marks: ArrayList<MarksBean> = ArrayList()

    fun observeData(activity: CommentListActivity) {
        LiveDataBus.get()
                .with("COMMENT_LIST_DATA", Map::class.java)
                .observeSticky(activity, object : Observer<Map<*, *>> {
                    override fun onChanged(s: Map<*, *>?) {
                        // 数据刷新
                        val map = s as Map<String, String>
                        siteId = map["COMMENT_LIST_DATA_SITE_ID"]
                        groupId = map["COMMENT_LIST_DATA_GROUP_ID"]
                        // 数据拿到未加载评论
                        loadComments(true)
                    }
                })
    }

    // 根据类型筛选评论列表
    fun filterByType(type: String?) {
        this.type = type
        // Switching type restarts from page 1, and the type stays in force for every later page
        // load.
        loadComments(true)
    }

    fun loadComments(refresh: Boolean) {
        // A refresh requests page 1; otherwise page already holds the next page from the previous
        // success.
        if (refresh) {
            page = 1
        }

        val requestBean = CommentListRequest()
        requestBean.group_id = groupId
        requestBean.type = type
        // 30 is also the threshold below which a page counts as the last one.
        requestBean.page_size = 30
        requestBean.page = page

        val requestParam = RetrofitHelper.getInstance(context).buildParams(requestBean)

        RetrofitHelper.getInstance(context).getApiService()
            .getCommentList(requestParam)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(Consumer<Disposable> {
                // Both loading indicators appear when the request is subscribed, but the callbacks
                // dismiss only the dialog.
                view.showLoadingDialog()
                view.showLoadingMore()
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResultObserver<CommentListResult>(this) {
                override fun onSuccess(result: CommentListResult) {
                    view.dismissLoadingDialog()

                    val list = ArrayList<CommentTypeCheckBean>()

                    val good = result.good
                    val neutral = result.neutral
                    val bad = result.bad
                    val image = result.image
                    // The all-tab count sums good, neutral and bad only: with 10 good, 2 neutral
                    // and 1 bad it reads "全部 13", whatever image is.
                    val total = good + neutral + bad

                    // Builds the tags in a fixed order: all, image, good, neutral, bad. The first
                    // tag never has a type set, so choosing it filters by whatever type that bean
                    // holds by default.
                    for (i in 0..4) {
                        val item = CommentTypeCheckBean()
                        when (i) {
                            0 -> {
                                item.name = "全部 " + total
                            }
                            1 -> {
                                item.name = "有图 " + image
                                item.type = "IMAGE"
                            }
                            2 -> {
                                item.name = "好评 " + good
                                item.type = "GOOD"
                            }
                            3 -> {
                                item.name = "中评 " + neutral
                                item.type = "NEUTRAL"
                            }
                            4 -> {
                                item.name = "差评 " + bad
                                item.type = "BAD"
                            }
                        }
                        list.add(item)
                    }
                    if (!CommonUtil.isEmpty(list) && titleTypes == null) {
                        titleTypes = list
                        view.showTypeTabs(list)
                    }

                    if (refresh) {
                        // Dropping earlier comments before adding new ones keeps results from two
                        // filters from being mixed after a type switch.
                        marks.clear()
                        // 首项占位，对应列表头部
                        marks.add(MarksBean())

                    }
                    val result1 = result.marks
                    if (result1 != null && result1.isNotEmpty()) {
                        marks.addAll(result1)
                        // A short page ends paging. A full page of 30 leaves loading open, while
                        // 12 results show the no-more footer; either way page moves on, for
                        // example from 2 to 3.
                        if (result1.size < 30) {
                            view.showNoMore()
                        }
                        page++
                        view.showComments(marks)
                        // The list counts as empty when only the placeholder remains.
                        view.updateEmptyView(marks.size <= 1, 0)
                    } else {
                        // An empty first page only shows the empty view, while an empty later page
                        // also shows the no-more footer; page stays the same in both cases.
                        if (page > 1) {
                            view.showNoMore()
                        }
                        view.showComments(marks)
                        view.updateEmptyView(marks.size <= 1, 0)
                    }
                }

                override fun showError(e: ApiException?) {
                    super.showError(e)
                    view.dismissLoadingDialog()
                    // The error view is requested only when marks holds nothing at all, which is
                    // the state before any success. Once a load has succeeded, marks holds at
                    // least the placeholder, because a failed refresh leaves marks untouched.
                    view.updateEmptyView(marks.size == 0, 1)
                }

                // Network and other non-API errors take the same path as API errors.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    view.dismissLoadingDialog()
                    view.updateEmptyView(marks.size == 0, 1)
                }
            })
    }

    companion object
}
