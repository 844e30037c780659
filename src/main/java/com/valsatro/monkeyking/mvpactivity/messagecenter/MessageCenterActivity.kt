/*
 * Shows the message center: a mark for unread system notices and the list of chats. Unread state
 * comes from the sticky "UNREAD_MESSAGE" value and later from showUserDetail. Each onResume reads
 * the conversations from the chat client, passes their ids to the presenter for contact info, and
 * showImInfos sorts that info against the conversations. Tapping the system row opens the system
 * message list; tapping a chat opens it with that row's info.
 */
package com.valsatro.monkeyking.mvpactivity.messagecenter

import android.arch.lifecycle.Observer
import android.content.Intent
import android.view.View
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.hyphenate.chat.EMClient
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.ImInfoBean
import com.valsatro.library.bean.UserDetailResult
import com.valsatro.library.bean.UserMessageBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.adapter.ConversationAdapter
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.messagelist.MessageListActivity
import com.valsatro.monkeyking.utils.ChatHelper
import kotlinx.android.synthetic.main.activity_message_center.*

/**
 * 消息中心: the system notices (marked while some are unread) and the chats with stores and
 * customer service, newest first. The mine tab posts the user's unread messages on
 * "UNREAD_MESSAGE" before it opens this screen.
 */
class MessageCenterActivity : MvpBaseActivity<MessageCenterPresenterImpl>(), MessageCenterContract.MessageCenterView {

    // Created in initViews; the click listener is attached only if the adapter exists when
    // initListeners runs.
    private var adapter: ConversationAdapter? = null

    override fun createPresenter(): MessageCenterPresenterImpl = MessageCenterPresenterImpl(this, this)

    override fun getLayoutId(): Int = R.layout.activity_message_center

    override fun initTitle() {
        setMainTitle("消息中心")
    }

    override fun initViews() {
        adapter = ConversationAdapter(this)
        conversation_rv.adapter = adapter
    }

    override fun initListeners() {
        message_system.setOnClickListener {
            val intent = Intent(this, MessageListActivity::class.java)
            intent.putExtra("MSG_TYPE", "SYSTEM")
            startActivity(intent)
        }
        // The row item is cast to ImInfoBean or null, so a row of another type would throw.
        adapter?.setOnItemClickListener(EasyRecyclerViewHolder.OnItemClickListener { _, position ->
            ChatHelper.instance.openChatWithImInfo(this, adapter?.getItem(position) as ImInfoBean?)
        })
    }

    override fun initData() {
        // The observation is sticky, so a value posted before this screen opened is delivered when
        // observing starts; the value must be a list of UserMessageBean or null.
        LiveDataBus.get().with("UNREAD_MESSAGE").observeSticky(this, Observer {
            @Suppress("UNCHECKED_CAST")
            showUnread(it as List<UserMessageBean>?)
        })
    }

    /** Back from a message list or a chat, the marks and the chats are read again. */
    override fun onResume() {
        super.onResume()
        presenter.openNetworkSettings()
        // With no chat manager, conversations is null and loadImInfo gets null instead of a list
        // of ids.
        val conversations = EMClient.getInstance().chatManager()?.allConversations
        adapter?.setConversations(conversations)
        // The map keys are conversation ids; the contact info arrives later in showImInfos.
        presenter.loadImInfo(conversations?.keys?.toList())
    }

    override fun showUserDetail(result: UserDetailResult?) {
        showUnread(result?.unread_messages)
    }

    override fun showImInfos(imInfos: MutableList<ImInfoBean>) {
        // The sort uses a fresh read of the conversations, not the map from onResume.
        adapter?.setList(ChatHelper.instance.sortImInfoList(imInfos, EMClient.getInstance().chatManager()?.allConversations))
    }

    private fun showUnread(unread: List<UserMessageBean>?) {
        // The mark shows when any message has person above 0; a null or empty list hides it.
        message_system_flag.visibility = if (unread?.any { it.person > 0 } == true) View.VISIBLE else View.GONE
    }
}
