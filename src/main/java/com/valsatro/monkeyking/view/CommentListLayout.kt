/*
 * Shows a paged, pull-to-refresh list of comments for one site or one manager, with four rating
 * tabs that change the filter. A caller first calls setSourceAndType, which stores the id and mode
 * and checks the first tab. Tab changes, pull-down refresh and reaching the last item each reset
 * or raise page and then call requestComments, which sends one request through loader. Each
 * response comes back to onSuccess, which updates the header, the tab counts and the list. The
 * shared page field decides whether the list is replaced or appended, and page, filterIndex and
 * the id fields are the state all these paths share.
 */
package com.valsatro.monkeyking.view

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.valsatro.monkeyking.R
import com.ixvevik.sineo.library.adapter.CommentAdapter
import com.ixvevik.sineo.library.bean.MarkBean
import com.ixvevik.sineo.library.bean.SiteInfoCommentRequest
import com.ixvevik.sineo.library.callback.HttpCallback
import com.ixvevik.sineo.library.net.HttpRequest
import com.valsatro.library.util.LogUtil

/**
 * Paged comment list for either a site or a manager, filtered by rating tab. It is its own load
 * listener, so every response arrives in onSuccess.
 */
class CommentListLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), HttpCallback {
    /**
     * Page of the latest request. It starts at 1, is reset to 1 on a tab change or refresh, is
     * raised when the last item shows and is lowered again by onFailure.
     */
    private var page = 1
    /**
     * Rating filter sent with the request. An empty value means all ratings, and then no type is
     * set on the request.
     */
    private var filterType = ""
    private var loader: HttpRequest<MarkBean> = HttpRequest(context, MarkBean::class.java, this)
    private var listView: ListView? = null
    /**
     * Selected tab, from 1 to 4. It is kept so that refresh and paging reuse the current filter.
     */
    private var filterIndex = 1
    var adapter: CommentAdapter? = CommentAdapter(context)
    var siteid = ""
    var type = ""
    var siteManagerid = ""
    /**
     * Values compared with type. siteType queries by siteid, and any other value queries by
     * siteManagerid as uid.
     */
    companion object {
        var siteType = "1"
        var managerType = "2"
    }
    init {
        View.inflate(context, R.layout.layout_comment_list, this)
        findViewById<RadioGroup>(R.id.comment_radio_group)!!.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.comment_item_1 -> {
                    filterIndex = 1
                }
                R.id.comment_item_2 -> {
                    filterIndex = 2
                }
                R.id.comment_item_3 -> {
                    filterIndex = 3
                }
                R.id.comment_item_4 -> {
                    filterIndex = 4
                }
            }
            // A new tab starts again from page 1, so onSuccess replaces the list instead of
            // appending to it.
            page = 1
            requestComments(filterIndex)
        }
        listView = findViewById<PullToRefreshListView>(R.id.comment_layout_list)!!.refreshableView
        listView?.adapter = adapter
        findViewById<PullToRefreshListView>(R.id.comment_layout_list)!!.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ListView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ListView>?) {
                // Label shown in the pull header as the last update time, with date and time both
                // abbreviated.
                val label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL)
                refreshView!!.loadingLayoutProxy.setLastUpdatedLabel(label)

                page = 1
                requestComments(filterIndex)
            }

        })
        findViewById<PullToRefreshListView>(R.id.comment_layout_list)!!.setOnLastItemVisibleListener {
            // The page number goes up before the request. onSuccess reads the same page to
            // decide whether to append or replace.
            page++
            requestComments(filterIndex)
        }
    }

    /**
     * Maps the option to a filter and sends one request for the current page. Options 1 to 4 give
     * all, GOOD, NEUTRAL and BAD, and any other value keeps the previous filter. Example: option 3
     * while page is 2 sends page 2, page_size 10 and type NEUTRAL.
     */
    fun requestComments(option: Int) {
        var requstBean = SiteInfoCommentRequest()
        when (option) {
            1 -> {
                filterType = ""
                filterIndex = 1
            }
            2 -> {
                filterType = "GOOD"
                filterIndex = 2
            }
            3 -> {
                filterType = "NEUTRAL"
                filterIndex = 3
            }
            4 -> {
                filterType = "BAD"
                filterIndex = 4
            }
        }
        requstBean.page_size = 10
        requstBean.page = page
        val isShowType = filterType.length > 0
        if (isShowType) {
            requstBean.type = filterType
        }
        // Only a type equal to siteType sends siteid. Manager mode and any other value send
        // siteManagerid as uid.
        if (type == siteType)
            requstBean.siteid = siteid
        else
            requstBean.uid = siteManagerid
        loader.send(requstBean)
    }

    /**
     * Must run before any load, because it sets which id is used. The personal header and its
     * lines are shown only in manager mode. Checking the first tab fires the group listener, which
     * resets page and sends the first request, but only when that tab was not already checked.
     */
    fun setSourceAndType(id: String, type: String) {
        if (type == siteType) {
            findViewById<RelativeLayout>(R.id.personal_layout)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.faint_line1)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.think_line)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.faint_line2)!!.visibility = View.GONE
            siteid = id
        } else {
            findViewById<RelativeLayout>(R.id.personal_layout)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.faint_line1)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.think_line)!!.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.faint_line2)!!.visibility = View.VISIBLE
            siteManagerid = id
        }
        this.type = type
        findViewById<RadioButton>(R.id.comment_item_1)!!.isChecked = true
    }

    /**
     * Each response first refreshes the header and the tab counts. Then page picks the list
     * update: page 1 replaces the data and toggles the empty view, and any later page appends.
     */
    override fun onSuccess(data: Any?) {
        var value = data as MarkBean
        findViewById<TextView>(R.id.name)!!.text = "运营专员"
        findViewById<TextView>(R.id.phone)!!.text = "${siteManagerid}"
        findViewById<SimpleDraweeView>(R.id.img_head)!!.setImageURI(value.headimg_url)
        // A null rate0 shows 5.0 in both the text and the rating bar.
        findViewById<TextView>(R.id.tv_commission_count)!!.text = (value.rate0?.toFloat()
                ?: 5.0f).toString()
        findViewById<RatingBar>(R.id.rb_commission)!!.rating = value.rate0?.toFloat() ?: 5.0f
        findViewById<RadioButton>(R.id.comment_item_1)!!.text = "全部评价(${value.total})"
        findViewById<RadioButton>(R.id.comment_item_2)!!.text = "好评(${value.good})"
        findViewById<RadioButton>(R.id.comment_item_3)!!.text = "中评(${value.neutral})"
        findViewById<RadioButton>(R.id.comment_item_4)!!.text = "差评(${value.bad})"
        if (page == 1) {
            // An empty first page hides the list and shows the empty layout, and a non-empty first
            // page does the reverse.
            if (value.marks == null || value.marks!!.size == 0) {
                findViewById<PullToRefreshListView>(R.id.comment_layout_list)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.comment_empty_data_layout)!!.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.comment_empty_data_layout)!!.visibility = View.GONE
                findViewById<PullToRefreshListView>(R.id.comment_layout_list)!!.visibility = View.VISIBLE
            }
            adapter?.setData(value.marks)
            LogUtil.log("mPageNum1->$page")
            // Replaced data is shown from the top.
            listView?.smoothScrollToPosition(0)
        } else {
            adapter?.addData(value.marks)
            LogUtil.log("mPageNum2->$page")
        }
        // onRefreshComplete runs in both branches so that the pull or load indicator stops. Only
        // an empty page after the first also shows the end-of-list toast.
        if (value.marks != null && value.marks!!.size > 0) {
            findViewById<PullToRefreshListView>(R.id.comment_layout_list)!!.onRefreshComplete()
            return
        } else {
            if (page > 1)
                Toast.makeText(getContext(), "已经全部加载完毕", Toast.LENGTH_SHORT).show()
            findViewById<PullToRefreshListView>(R.id.comment_layout_list)!!.onRefreshComplete()
        }
    }

    /**
     * Stepping page back lets the next scroll retry the same page. A failed page 3 leaves page at
     * 2, and the next last-item event asks for 3 again. Page 1 is never lowered.
     */
    override fun onFailure(type: Int) {
        if (page > 1)
            page--
        findViewById<PullToRefreshListView>(R.id.comment_layout_list)!!.onRefreshComplete()
    }
}
