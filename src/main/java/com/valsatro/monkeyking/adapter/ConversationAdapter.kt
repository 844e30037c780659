package com.valsatro.monkeyking.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.hyphenate.chat.EMConversation
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.easeui.utils.EaseSmileUtils
import com.valsatro.library.bean.ImInfoBean
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.utils.ChatHelper
import java.util.Date

/**
 * Rows come from a list of ImInfoBean, and each row is matched to its conversation by im_username.
 */
class ConversationAdapter(private val context: Context) : EasyRecyclerViewAdapter() {
    private var conversations: Map<String, EMConversation>? = null

    /**
     * This does not refresh the list; new conversations show on the next bind.
     */
    fun setConversations(conversations: Map<String, EMConversation>?) {
        this.conversations = conversations
    }

    override fun getItemLayouts(): IntArray {
        return intArrayOf(R.layout.conversation_item)
    }

    override fun getRecycleViewItemType(position: Int): Int {
        return 0
    }

    override fun onBindRecycleViewHolder(holder: EasyRecyclerViewHolder?, position: Int) {
        val icon = holder?.findViewById(R.id.img_iv) as ImageView?
        val name = holder?.findViewById(R.id.name_tv) as TextView?
        val time = holder?.findViewById(R.id.time_tv) as TextView?
        val msg = holder?.findViewById(R.id.msg_tv) as TextView?
        val flag = holder?.findViewById(R.id.flag_iv) as ImageView?
        val listData = getList() as List<ImInfoBean>?
        val imInfoBean = listData?.get(position)
        val options = RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop())
        Glide.with(context)
                .load(imInfoBean?.im_headimg_url)
                .apply(options)
                .into(icon!!)
        name?.text = imInfoBean?.im_nickname
        // A row with no matching conversation skips setting the unread flag, time and last
        // message.
        if (this.conversations?.containsKey(imInfoBean?.im_username) == true) {
            val conversation = this.conversations?.get(imInfoBean?.im_username)
            flag?.visibility = if ((conversation?.unreadMsgCount ?: 0) > 0) View.VISIBLE else View.GONE
            // With no last message the time is 0 ms, so the start of the epoch is formatted.
            time?.text = ChatHelper.instance.formatMessageDate(Date(conversation?.lastMessage?.msgTime ?: 0L))
            // SPANNABLE keeps the emoji spans built by getSmiledText.
            msg?.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(conversation?.lastMessage, context)), TextView.BufferType.SPANNABLE)
        }
    }
}
