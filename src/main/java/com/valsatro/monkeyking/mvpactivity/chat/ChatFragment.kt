/*
 * Runs a chat on top of EaseChatFragment; the fragment also serves as that fragment's helper and
 * as the chat-menu view. During setUpView it subscribes to the sticky EM_CHAT_DATA bus value,
 * which sets the peer username and an optional car-type or order bean. It then wires the shortcut
 * button to a menu requested through ChatMenuPresenter, lets the base class set up, and finally
 * posts default messages. Those messages carry the beans as JSON attributes, and sendDefaultMsg
 * reads the same attributes back from the conversation, so a car type or order already present is
 * not sent again. Picking a video from the extend menu comes back through onActivityResult, which
 * makes a thumbnail and sends the video.
 */
package com.valsatro.monkeyking.mvpactivity.chat

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.example.calendarlibrary.util.DateTimeUtils
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.EaseUI
import com.hyphenate.easeui.domain.EaseUser
import com.hyphenate.easeui.ui.EaseChatFragment
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider
import com.hyphenate.util.PathUtil
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.EMChatBaseBean
import com.valsatro.library.bean.EMChatBookBean
import com.valsatro.library.bean.EMChatOrderBean
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.utils.PreferenceManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.File
import java.io.FileOutputStream

@NBSInstrumented
class ChatFragment : EaseChatFragment(), EaseChatFragment.EaseChatFragmentHelper, ChatContract.View2 {

    /**
     * Set from the sticky bus value according to its subtype. Each delivery sets at most one of
     * them, and a value from an earlier delivery is not cleared.
     */
    private var mEMChatBookBean: EMChatBookBean? = null
    private var mEMChatOrderBean: EMChatOrderBean? = null
    /**
     * The shortcut menu entries delivered through onChatMenu; while this is null, the shortcut
     * button does nothing.
     */
    private var mChatMenu: List<String>? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Initialised before getInstance is used on the next line and in turnOnTyping.
        PreferenceManager.init(activity)
        // chat type 3 is a chat room
        return super.onCreateView(inflater, group, bundle, PreferenceManager.getInstance().isRoamEnabled() && chatType != 3)
    }

    override fun turnOnTyping(): Boolean {
        return PreferenceManager.getInstance().isTypingEnabled()
    }

    override fun setUpView() {
        // initWKData runs before super.setUpView, and sendDefaultMsg runs after it, because
        // sendDefaultMsg reads toChatUsername and the beans that initWKData's observer assigns.
        initWKData()
        setChatFragmentHelper(this)
        super.setUpView()
        sendDefaultMsg()
    }

    private fun initWKData() {
        val userPrefs = UserPrefs(activity!!)
        // Sticky observation still delivers a bean that was posted before this fragment existed,
        // and the subscription is tied to this fragment's lifecycle.
        LiveDataBus.get().with(EM_CHAT_DATA, EMChatBaseBean::class.java)
                .observeSticky(this, Observer<EMChatBaseBean> { bean ->
                    toChatUsername = bean?.to_username
                    // The head image and nickname are captured on each delivery and used by the
                    // profile provider below for the peer.
                    var userHeadImg = bean?.to_headimg_url
                    var userNickName = bean?.to_nickname

                    if (bean is EMChatBookBean) {
                        mEMChatBookBean = bean
                    } else if (bean is EMChatOrderBean) {
                        mEMChatOrderBean = bean
                    }

                    val instance = EaseUI.getInstance()
                    // For the user's own IM name, the provider returns the local avatar; for any
                    // other name, it builds a user from toChatUsername with the peer's nickname
                    // and avatar.
                    instance.setUserProfileProvider { s ->
                        if (TextUtils.equals(s, userPrefs.getImUserName())) {
                            EaseUser(s).apply {
                               avatar = userPrefs.getImUserHeader()
                            }
                        } else {
                            EaseUser(toChatUsername).apply {
                              nickname = userNickName
                               avatar = userHeadImg
                            }
                        }
                    }
                })

        val shortcutBtn = view?.findViewById<View>(R.id.shortcut_btn)
        // Clicks do nothing until onChatMenu has supplied a menu; a chosen non-empty entry is sent
        // as a plain text message.
        shortcutBtn?.setOnClickListener {
            if (mChatMenu != null) {
                val chatMenuDialog = ChatMenuDialog()
                chatMenuDialog.show2(fragmentManager!!, mChatMenu)
                chatMenuDialog.setOnSelectListener(object : ChatMenuDialog.OnSelectListener {
                    override fun onItemSelected(dialogMenu: String?) {
                        if (!TextUtils.isEmpty(dialogMenu)) {
                            this@ChatFragment.sendTextMessage(dialogMenu)
                        }
                    }
                })
            }
        }

        // Creates a ChatMenuPresenter with this fragment as its view and calls openNetworkSettings
        // on it; the menu field is filled only through onChatMenu.
        ChatMenuPresenter(activity!!, this).openNetworkSettings()
    }

    override fun onChatMenu(chatMenu: List<String>?) {
        this.mChatMenu = chatMenu
    }

    /** 设置扩展菜单栏 */
    override fun registerExtendMenuItem() {
        super.registerExtendMenuItem()
    }

    override fun onExtendMenuItemClick(itemId: Int, view: View): Boolean {
        // Only the item id equal to REQUEST_CODE_SELECT_VIDEO is handled, and it opens
        // ImageGridActivity with that same value as the request code; every item returns false.
        when (itemId) {
            REQUEST_CODE_SELECT_VIDEO -> {
                startActivityForResult(Intent(activity, ImageGridActivity::class.java), REQUEST_CODE_SELECT_VIDEO)
            }
        }
        return false
    }

    override fun onEnterToChatDetails() {
    }

    override fun onAvatarClick(username: String) {
    }

    override fun onAvatarLongClick(username: String) {

    }

    override fun onMessageBubbleClick(message: EMMessage): Boolean {
        return false
    }

    override fun onMessageBubbleLongClick(message: EMMessage) {
    }

    /** 选择视频回调 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Non-OK results are ignored once the base class has handled them.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
            if (data !=null) {
                val duration = data.getIntExtra("dur", 0)
                val videoPath = data.getStringExtra("path")
                // The thumbnail file name uses the current time in milliseconds and sits under the
                // SDK's image path.
                val file  = File( PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis())
                try {
                    // A missing path or a null thumbnail throws inside the try; the exception is
                    // caught and printed, and no video message is sent.
                    FileOutputStream(file).use { fos ->
                        val bitmap =  ThumbnailUtils.createVideoThumbnail(videoPath!!, 3)!!
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    }
                    // The video is sent with its local path, the thumbnail's absolute path and the
                    // "dur" extra, which defaults to 0.
                    sendVideoMessage(videoPath!!, file.absolutePath, duration)
                } catch (e :Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /** 设置消息扩展属性  */
    override fun onSetMessageAttributes(message: EMMessage) {}

    /** 设置自定义chatrow提供者 */
    override fun onSetCustomChatRowProvider(): EaseCustomChatRowProvider? {
        return null
    }

    /** 发送默认消息 */
    private fun sendDefaultMsg() {
        val conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true)
        var hasDefaultBookMsg = false/** 是否有默认预订消息 */
        var hasDefaultOrderMsg = false/** 是否有订单消息 */
        // The count is taken before any default message is sent, so the prompt goes out only for a
        // conversation that was empty beforehand.
        var allMsgSize = 0
        if (conversation != null) {
            val messages = conversation.allMessages
            allMsgSize = messages.size

            for (message in messages) {
                // A message without the attribute yields an empty string, which Gson parses to
                // null; this is why the checks below use safe calls on bean and orderBean.
                val bean = Gson().fromJson(message?.getStringAttribute("car_type_detail", ""), EMChatBookBean::class.java)
                val orderBean = Gson().fromJson(message?.getStringAttribute("order_detail", ""), EMChatOrderBean::class.java)

                // A matching car_type_id or orderid marks that default as already sent. For
                // example, an earlier WK_BOOK message for the same car type suppresses a second
                // one, while an order bean with a new orderid is still sent.
                if (mEMChatBookBean != null && TextUtils.equals(bean?.car_type_id, mEMChatBookBean?.car_type_id)) {
                    hasDefaultBookMsg = true
                }

                if (mEMChatOrderBean != null && TextUtils.equals(orderBean?.orderid, mEMChatOrderBean?.orderid)) {
                    hasDefaultOrderMsg = true
                }

            }
        }

        //发送预订信息
        if (!hasDefaultBookMsg) {
            // Both senders return early when their bean is null, so an unset flag alone sends
            // nothing.
            sendMessageWKBook()
        }
        //发送订单信息
        if (!hasDefaultOrderMsg) {
            sendMessageWKOrder()
        }


        //发送提示
        if (allMsgSize == 0) {
            sendMessageWKPrompt()
        }
    }

    private fun sendMessageWKBook() {
        if (mEMChatBookBean == null) {
            return
        }

        // The text lists the car type name, transmission, seats, displacement and average price;
        // the full bean goes into car_type_detail, which sendDefaultMsg reads back.
        val messageStr = "车型：${mEMChatBookBean?.car_type_name}  ${mEMChatBookBean?.transmission_name}/${mEMChatBookBean?.capacity}座/${mEMChatBookBean?.displacement}  ${mEMChatBookBean?.prices?.avg}元"

        LogUtil.logIfNotDebug("sendMessageWKBook*********************" + messageStr)
        val message = EMMessage.createTxtSendMessage(messageStr, toChatUsername)
        // WK_CUSTOM_TYPE tags the message kind: WK_BOOK here, and WK_ORDER and WK_PROMPT in the
        // other senders.
        message.setAttribute("WK_CUSTOM_TYPE", "WK_BOOK")
        message.setAttribute("car_type_detail", Gson().toJson(mEMChatBookBean))
        sendMessage(message)
    }

    private fun sendMessageWKOrder() {
        if (mEMChatOrderBean == null) {
            return
        }
        val messageStr = "订单：${mEMChatOrderBean?.orderid}"

        LogUtil.logIfNotDebug("sendMessageWKOrder*********************$messageStr")
        val message = EMMessage.createTxtSendMessage(messageStr, toChatUsername)
        message.setAttribute("WK_CUSTOM_TYPE", "WK_ORDER")
        //car_type_detail:车型信息；  order_detail:订单信息  order_duration:行程时间
        message.setAttribute("order_detail", Gson().toJson(mEMChatOrderBean))
        // order_duration holds the DateTimeUtils period string for the order's start and end
        // times.
        message.setAttribute("order_duration", DateTimeUtils.formatTimePeriodString(mEMChatOrderBean?.start_time, mEMChatOrderBean?.end_time, 0))

        sendMessage(message)
    }

    /** 发送提示消息 */
    private fun sendMessageWKPrompt() {
        // Fixed reminder text with no bean attached.
        val message = EMMessage.createTxtSendMessage("请务必在蓝鲸出行上完成车辆预订，避免给您的出行带来不必要的损失。", toChatUsername)
        message.setAttribute("WK_CUSTOM_TYPE", "WK_PROMPT")
        sendMessage(message)
    }

    /**
     * The LoadingToastView callbacks are no-ops in this fragment.
     */
    override fun showToast(text: String) {
    }

    override fun showLoadingDialog() {
    }

    override fun dismissLoadingDialog() {
    }

    companion object {
        /**
         * The bus key under which an EMChatBaseBean is posted for the chat to open.
         */
        const val EM_CHAT_DATA = "EM_CHAT_DATA"
        /**
         * Compared against the extend-menu item id and also used as the request code for the video
         * picker.
         */
        private var REQUEST_CODE_SELECT_VIDEO = 11
    }
}
