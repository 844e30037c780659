/*
 * Shows the details of one comment: rating, time, text, images in a three-column grid, replies and
 * additional comments, plus a bottom button that opens a screen to add a reply. initData creates
 * the image list, hands the intent to the presenter, then creates the three adapters and binds the
 * listeners. The presenter fills the screen by calling the View2 setters such as setRating,
 * setImages and setReplies. setCommentId stores the ID that the confirm button later passes on and
 * also gives it to the reply adapter. Image URLs are kept in imageUrls so that a tapped thumbnail
 * can open the full set in a dialog at that position.
 */
package com.valsatro.monkeyking.mvpactivity.mycomment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.KeyEvent
import android.view.View
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.CommentAdditionalBean
import com.valsatro.library.bean.ReplyListBean
import com.valsatro.library.util.SpaceItemDecoration
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.addreplycomment.AddReplyCommentActivity
import com.valsatro.monkeyking.mvpactivity.commentlist.CommentAdditionalAdapter
import com.valsatro.monkeyking.mvpactivity.commentlist.NineImageAdapter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_my_comment.*

@NBSInstrumented
class MyCommentActivity : MvpBaseActivity<MyCommentPresenter>(), MyCommentContract.View2 {

    // Null until the presenter calls setCommentId. The confirm button reads it when clicked.
    private var commentId: String? = null
    // The same list object is given to the image adapter and to the preview dialog, and setImages
    // refills it in place.
    private var imageUrls: ArrayList<String>? = null

    // All three adapters are created in initData. Setter calls that arrive while an adapter is
    // still null are skipped by the safe calls.
    private  var imageAdapter : NineImageAdapter?=null
    private  var replyAdapter : MyCommentReplyAdapter?=null
    private  var additionalAdapter : CommentAdditionalAdapter?=null


    override fun createPresenter(): MyCommentPresenter {
        return MyCommentPresenter(this,this)
    }

    // A null ID is stored but is not forwarded to the reply adapter.
    override fun setCommentId(comId: String?) {
        commentId = comId
        if (comId != null) {
            replyAdapter?.setMarkId(comId)
        }
    }

    override fun setCarType(title: String?) {
        my_comment_car_type.text = title
    }


    override fun setCarInfo(info: String?) {
        my_comment_car_info.text = info
    }

    // Expects a View visibility constant such as View.VISIBLE or View.GONE.
    override fun setBottomLayoutVisibility(visibility: Int) {
        my_comment_bottom_layout.visibility = visibility
    }

    override fun setConfirmText(confirm: String?) {
        my_comment_confirm.text = confirm
    }

    // Replaces the whole reply list and redraws it. A null list is passed to the adapter as it is.
    override fun setReplies(replys: List<ReplyListBean>?) {
        this.replyAdapter?.setList(replys)
        this.replyAdapter?.notifyDataSetChanged()
    }

    override fun setAdditionalComments(addts: MutableList<CommentAdditionalBean>?) {
        this.additionalAdapter?.setList(addts)
        this.additionalAdapter?.notifyDataSetChanged()
    }

    // The label shows the float as Kotlin formats it, e.g. 4.5 gives "4.5" and 4 gives "4.0".
    override fun setRating(rate: Float) {
        my_comment_rating_all.rating = rate
        my_comment_number.text = "$rate"
    }

    override fun setTitleHint(title: String?) {
        my_comment_title_hint.text = title
    }

    override fun setCommentTime(time: String?) {
        my_comment_time.text = time
    }

    override fun setCommentContent(content: String?) {
        my_comment_content.text = content
    }

    // Clears and refills the shared list instead of replacing it, so a preview opened from a tap
    // sees the latest URLs. Null images leave the list empty.
    override fun setImages(images: MutableList<String>?) {
        imageUrls?.clear()
        images?.forEach {
            imageUrls?.add(it)
        }
        imageAdapter?.setList(imageUrls)
        imageAdapter?.notifyDataSetChanged()
    }
    
    // Builds a new presenter through createPresenter on each call instead of returning the
    // presenter property.
    fun getBasePresenter(): BasePresenter<*> {
        return createPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_comment
    }

    override fun initViews() {

    }

    override fun initTitle() {
        setMainTitle("我的评价")
    }

    override fun initData() {
        // Created before the presenter sees the intent, so setImages already has a list to fill.
        imageUrls = ArrayList()
        (presenter as MyCommentPresenter).handleIntent(intent)
        (presenter as MyCommentPresenter).bindActivity(this)

        // A fixed three-column vertical grid that is not reversed.
        val layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        my_comment_images_recycler?.layoutManager = layoutManager
        // 设置间距
        if (my_comment_images_recycler != null && my_comment_images_recycler.itemDecorationCount == 0) {
            // The count check stops repeated initData calls from stacking spacing decorations.
            my_comment_images_recycler.addItemDecoration(SpaceItemDecoration(
                    this,
                    7,
                    3))
        }

        imageAdapter = NineImageAdapter(this)
        my_comment_images_recycler?.adapter = imageAdapter

        replyAdapter = MyCommentReplyAdapter(this)
        my_comment_reply_recycler?.adapter = replyAdapter

        additionalAdapter = CommentAdditionalAdapter(this)
        my_comment_additional_recycler?.adapter = additionalAdapter
        // Bound last because the image click listener needs imageAdapter to exist already.
        bindListeners()
    }
    fun bindListeners() {
        // Opens the add-reply screen for the stored comment. The !! throws if commentId has not
        // been set by the time of the click.
        my_comment_confirm.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                // The enter and exit hooks bracket the navigation call, and the click is then
                // reported to the analytics tracker.
                NBSActionInstrumentation.onClickEventEnter(view, this)
                AddReplyCommentActivity.startActivity(this@MyCommentActivity,1,commentId!!)
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        imageAdapter?.setOnItemClickListener(object: EasyRecyclerViewHolder.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // Opens the preview at the tapped index of the shared imageUrls list.
                ConfirmDialog.create(this@MyCommentActivity).showImages(imageUrls,position)
            }
        })
    }

    // Each lifecycle override below only brackets the superclass call with instrumentation hooks,
    // so the super call must stay between them.
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
