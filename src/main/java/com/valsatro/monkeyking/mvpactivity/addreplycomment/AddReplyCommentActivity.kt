/*
 * Screen for writing a comment or reply, where the activity only wires views and the presenter
 * holds the logic. Each text change, subtitle tap and back press goes to the presenter. The
 * presenter calls back setHint, setToolbarTitle, setSubmitEnabled and onCommentSubmitted. initData
 * hands the launch intent, built by Launcher, to the presenter.
 */
package com.valsatro.monkeyking.mvpactivity.addreplycomment

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import kotlinx.android.synthetic.main.activity_add_reply_comment.*

class AddReplyCommentActivity : MvpBaseActivity<AddReplyPresenter>(), AddReplyContract.View2 {

  override fun setHint(hint: String) {
    edittext_comment?.hint = hint
  }

  override fun onCommentSubmitted() {
    // Posts a null value on this channel as a bare refresh signal, then closes the screen.
    LiveDataBus.get().with("REFRESH_MY_COMMENT_ACTIVITY").setValue(null)
    finish()
  }

  override fun setSubmitEnabled(b: Boolean) {
    LogUtil.d("enableSubmit, b = $b")
    if (b) {
      // The subtitle doubles as the submit button; this only recolors it, and its click listener
      // stays active in both states.
      getSubTitleView().setTextColor(ContextCompat.getColor(this, R.color.color_333333))
    } else {
      getSubTitleView().setTextColor(ContextCompat.getColor(this, R.color.color_999999))
    }
  }

  override fun setToolbarTitle(title: String) {
    setMainTitle(title)
  }

  override fun initListeners() {
    edittext_comment?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        presenter?.onAfterTextChanged(s.toString())
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        presenter?.onTextChanged(s.toString())
      }
    })
    getSubTitleView()?.setOnClickListener {
      presenter?.submit(edittext_comment?.text.toString())
    }
  }

  override fun initViews() {
  }

  override fun initTitle() {
    setSubTitle("完成")
  }

  override fun initData() {
    presenter.parseIntent(intent)
  }

  override fun createPresenter(): AddReplyPresenter {
    return AddReplyPresenter(this, this)
  }

  // The presenter decides what happens on back, given the text typed so far
  override fun onBackPressed() {
    // super.onBackPressed is not called, so the screen stays open unless the presenter finishes
    // it.
    presenter?.saveDraft(edittext_comment?.text.toString())
  }
  override fun getLayoutId() = R.layout.activity_add_reply_comment

  companion object Launcher {
    /**
     * replyID defaults to an empty string, so the "KEY_REPLAY_ID" extra is always present in the
     * intent.
     */
    fun startActivity(context: Context, type: Int, markID: String, replyID: String = "") {
      LogUtil.d("AddReplyCommentActivity startActivity, markID = $markID")
      val intent = Intent(context, AddReplyCommentActivity::class.java)
      intent.putExtra("KEY_MARK_ID", markID)
      intent.putExtra("ACTIVITY_TYPE", type)
      intent.putExtra("KEY_REPLAY_ID", replyID)

      context.startActivity(intent)
    }
  }
}
