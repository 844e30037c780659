/*
 * Shows the comment list for either a site or a manager, chosen by the "type" extra. initData
 * picks the matching id extra and title text, then passes the id and type to
 * CommentListLayout.setSourceAndType.
 */
package com.valsatro.monkeyking.activity

import android.view.View
import android.widget.Button
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.view.CommentListLayout
import com.ixvevik.sineo.library.base.BaseActivity

class SiteInfoCommentActivity : BaseActivity() {

    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_site_info_comment
    }

    override fun initViews() {

    }

    override fun initExtras() {
    }

    override fun initTitle() {
        var button = getCachedView(R.id.ivTitleName) as Button?
        button?.text = "网点评价"
    }

    override fun initListeners() {

    }

    override fun initData() {
        // Only a type equal to CommentListLayout.managerType reads "SITE_MANAGER_ID". Any other
        // value, a missing extra included, is treated as a site and reads "siteid". A missing id
        // becomes an empty string.
        var siteid: String
        var type = intent.getStringExtra("type")
        if (type == CommentListLayout.managerType) {
            siteid = intent.getStringExtra("SITE_MANAGER_ID") ?: ""
            var button = getCachedView(R.id.ivTitleName) as Button?
            button?.text = "专员评价"
        } else {
            siteid = intent.getStringExtra("siteid") ?: ""
            var button = getCachedView(R.id.ivTitleName) as Button?
            button?.text = "网点评价"
        }
        var commentLayout = getCachedView(R.id.site_info_comment_layout) as CommentListLayout
        // A missing type reaches the layout as an empty string.
        commentLayout.setSourceAndType(siteid, type ?: "")
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
