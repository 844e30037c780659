/*
 * Wraps the Hyphenate chat client: init2 sets up EMClient and EaseUI, login2 signs in on a
 * background thread and loads conversations on success, and logout2 signs out. The four
 * openChatWith methods each build a chat bean from contact data, post it on the "EM_CHAT_DATA"
 * LiveDataBus channel, then request runtime permissions, whose result goes to
 * PermissionResultHandler. addMessageListener and removeMessageListener2 attach and detach one
 * shared EMMessageListener that forwards arrivals to a single stored MessageArrivalListener.
 * sortImInfoList stamps each contact with its conversation's last message time and orders the list
 * with LastTimeComparator, and formatMessageDate turns a message date into display text.
 */
package com.valsatro.monkeyking.utils

import android.Manifest
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMOptions
import com.hyphenate.easeui.EaseUI
import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.CarModeDetailResult
import com.valsatro.library.bean.EMChatBaseBean
import com.valsatro.library.bean.EMChatBookBean
import com.valsatro.library.bean.EMChatOrderBean
import com.valsatro.library.bean.ImBean
import com.valsatro.library.bean.ImInfoBean
import com.valsatro.library.bean.OrderDetailResult
import com.valsatro.library.bean.SiteBean
import com.valsatro.library.util.DateUtil
import com.valsatro.library.util.LogUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Comparator
import java.util.Date

/**
 * 消息工具类
 */
class ChatHelper private constructor() {

    /**
     * Signals that messages arrived without passing them; only one is held at a time, in
     * messageListener.
     */
    interface MessageArrivalListener {
        fun onNewMessage()
    }

    /**
     * Set by addMessageListener and cleared by removeMessageListener2; a later addMessageListener
     * replaces the earlier listener.
     */
    private var messageListener: MessageArrivalListener? = null
    private val timeComparator: Comparator<ImInfoBean> = LastTimeComparator

    /**
     * EMClient and EaseUI are configured with the same EMOptions object, so both share these
     * settings.
     */
    fun init2(applicationContext: Context) {
        val options = EMOptions()
        options.acceptInvitationAlways = true // 自动接受好友邀请
        options.isAutoTransferMessageAttachments = true // 设置自动上传附件到环信服务器
        options.setAutoDownloadThumbnail(true)// 设置缩略图自动下载
        options.isAutoLogin = true
        // 初始化
        EMClient.getInstance().init(applicationContext, options)
        // 关闭debug模式
        EMClient.getInstance().setDebugMode(false)

        EaseUI.getInstance().init(applicationContext, options)
    }

    /**
     * Does nothing when either credential is empty. The login runs on a new thread; success loads
     * all conversations, while failure is only logged, so callers get no result back.
     */
    fun login2(imUsername: String, imPassword: String) {
        if (!TextUtils.isEmpty(imUsername) && !TextUtils.isEmpty(imPassword) && EMClient.getInstance() != null) {
            val loginThread = Thread(Runnable{
                EMClient.getInstance().login(imUsername, imPassword, object :
                    EMCallBack {
                    override fun onSuccess() {
                        loadConversations()
                        LogUtil.logIfNotDebug("登录聊天服务器成功！")
                    }

                    override fun onProgress(progress: Int, status: String) {}
                    override fun onError(code: Int, message: String) {
                        LogUtil.logIfNotDebug("登录聊天服务器失败！,code:$code,message:$message")
                    }
                })
            })
            loginThread.start()
        }
    }

    /**
     * Returns silently when there is no client instance.
     */
    fun logout2() {
        if (EMClient.getInstance() == null) {
            return
        }
        EMClient.getInstance().logout(true)
    }

    /**
     * Called after a successful login and before each chat opens, so stored conversations are
     * loaded when needed.
     */
    fun loadConversations() {
        if (EMClient.getInstance() == null || EMClient.getInstance().chatManager() == null) {
            return
        }
        EMClient.getInstance().chatManager().loadAllConversations()

    }

    /**
     * Returns early without asking for permissions when the client or chat manager is missing, so
     * the handler never opens the chat and the posted bean is not used. Otherwise the single
     * Boolean from RxPermissions, true only when all five permissions are granted, goes to
     * PermissionResultHandler.
     */
    private fun requestPermissions(activity: FragmentActivity) {
        if (EMClient.getInstance() == null) {
            return
        }
        if (EMClient.getInstance().chatManager() == null) {
            return
        }
        loadConversations()
        RxPermissions(activity)
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(PermissionResultHandler)
    }

    /**
     * Returns without posting when the result has no IM username. Contact fields come from result,
     * car type and prices from bean; a missing car name, displacement or transmission becomes an
     * empty string. The bean is posted before permissions are requested, so it is already on
     * "EM_CHAT_DATA" when the handler opens the chat.
     */
    fun openChatWithCarMode(activity: FragmentActivity, bean: SiteBean?, result: CarModeDetailResult?) {
        val toUserName = result?.im?.username
        if (TextUtils.isEmpty(toUserName)) {
            return
        }
        val emBean = EMChatBookBean()
        emBean.to_headimg_url = result?.im?.headimg_url
        emBean.to_nickname = result?.im?.nickname
        emBean.to_username = result?.im?.username
        emBean.car_type_id = bean?.car_type_id
        emBean.prices = bean?.prices
        result?.apply {
            emBean.pics = pics
            emBean.capacity = capacity
            emBean.car_type_name = car_type_name ?: ""
            emBean.displacement = displacement ?: ""
            emBean.transmission_name = transmission_name ?: ""
        }
        LiveDataBus.get().with("EM_CHAT_DATA").postValue(emBean)
        requestPermissions(activity)
    }

    /**
     * Same flow as openChatWithCarMode, but the bean carries the order id, type and start and end
     * times.
     */
    fun openChatWithOrder(activity: FragmentActivity, result: OrderDetailResult?) {
        val toUserName = result?.im?.username
        if (TextUtils.isEmpty(toUserName)) {
            return
        }
        val emBean = EMChatOrderBean()
        emBean.to_username = result?.im?.username
        emBean.to_nickname = result?.im?.nickname
        emBean.to_headimg_url = result?.im?.headimg_url
        emBean.orderid = result?.orderid
        emBean.type = result?.type
        emBean.start_time = result?.start_time
        emBean.end_time = result?.end_time
        LiveDataBus.get().with("EM_CHAT_DATA").postValue(emBean)
        requestPermissions(activity)
    }

    /**
     * ImInfoBean keeps its contact data in im_-prefixed fields; only username, avatar and nickname
     * are passed on.
     */
    fun openChatWithImInfo(activity: FragmentActivity, bean: ImInfoBean?) {
        if (TextUtils.isEmpty(bean?.im_username)) {
            return
        }
        val emBean = EMChatBaseBean()
        emBean.to_username = bean?.im_username
        emBean.to_headimg_url = bean?.im_headimg_url
        emBean.to_nickname = bean?.im_nickname
        LiveDataBus.get().with("EM_CHAT_DATA").postValue(emBean)
        requestPermissions(activity)
    }

    /**
     * Same as openChatWithImInfo, reading the unprefixed fields of ImBean.
     */
    fun openChatWithUser(activity: FragmentActivity, bean: ImBean?) {
        if (TextUtils.isEmpty(bean?.username)) {
            return
        }
        val emBean = EMChatBaseBean()
        emBean.to_username = bean?.username
        emBean.to_headimg_url = bean?.headimg_url
        emBean.to_nickname = bean?.nickname
        LiveDataBus.get().with("EM_CHAT_DATA").postValue(emBean)
        requestPermissions(activity)
    }

    /**
     * A null listener, or a missing client, leaves the current registration unchanged. Otherwise
     * the listener is stored and the shared emMessageListener is registered with the chat manager.
     */
    fun addMessageListener(listener: MessageArrivalListener?) {
        if (EMClient.getInstance() == null || EMClient.getInstance().chatManager() == null) {
            return
        }
        if (listener == null) {
            return
        }
        messageListener = listener
        EMClient.getInstance().chatManager().addMessageListener(emMessageListener)
    }

    /**
     * Writes lastTime into each caller's bean, copies the beans into a new list and sorts it
     * newest first; a null list gives an empty list. Example: lastTime values 100, 0 and 250 come
     * out as 250, 100, 0, so contacts with no conversation (time 0) sink to the end.
     */
    fun sortImInfoList(list: List<ImInfoBean>?, map: Map<String, EMConversation>?): List<ImInfoBean> {
        val sortedList: MutableList<ImInfoBean> = mutableListOf()
        if (list != null) {
            list.forEach { bean ->
                bean.lastTime = getLastMessageTime(bean, map)
                sortedList.add(bean)
            }
            LogUtil.logIfNotDebug("sortImInfo, sortedList = $sortedList")
            Collections.sort(sortedList, timeComparator)
        }
        return sortedList
    }

    /**
     * A null map, no conversation for im_username or no last message all give 0.
     */
    private fun getLastMessageTime(bean: ImInfoBean, map: Map<String, EMConversation>?): Long {
        val emConversation = map?.get(bean.im_username)
        val lastTime = emConversation?.lastMessage?.msgTime ?: 0L
        LogUtil.logIfNotDebug("getInfoBeanLastTime, lasttime = $lastTime")
        return lastTime
    }

    /**
     * Example: a message dated today at 9:05 gives "9:05", a day difference of 1 gives "昨天", and
     * any other difference gives a date such as "2020-03-07".
     */
    fun formatMessageDate(msgDate: Date): String {
        var dateString = ""
        val dayDif = DateUtil.daysBetween(msgDate, Date())
        when (dayDif) {
            0 -> {
                //今天只显示时分 H:mm
                val sdf = SimpleDateFormat("H:mm")
                dateString = try {
                    sdf.format(msgDate)
                } catch (e: ParseException) {
                    LogUtil.logIfNotDebug("dateToString 格式错误")
                    ""
                }
            }
            1 -> {
                dateString = "昨天"
            }
            else -> {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                dateString = try {
                    sdf.format(msgDate)
                } catch (e: ParseException) {
                    LogUtil.logIfNotDebug("dateToString 格式错误")
                    ""
                }
            }
        }
        LogUtil.logIfNotDebug("getIMDateString, dateString = $dateString")
        return dateString
    }

    /**
     * The stored listener is cleared before the client check, so the old listener gets no further
     * callbacks even when the chat manager is gone.
     */
    fun removeMessageListener2() {
        messageListener = null
        if (EMClient.getInstance() == null || EMClient.getInstance().chatManager() == null) {
            return
        }
        EMClient.getInstance().chatManager().removeMessageListener(emMessageListener)
    }

    /**
     * Only onMessageReceived is forwarded, as a bare signal; read, delivered, recalled, changed
     * and command events are ignored.
     */
    private val emMessageListener: EMMessageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: List<EMMessage>) {
            messageListener?.onNewMessage()
        }

        override fun onCmdMessageReceived(messages: List<EMMessage>) {

        }

        override fun onMessageRead(messages: List<EMMessage>) {

        }

        override fun onMessageDelivered(message: List<EMMessage>) {

        }

        override fun onMessageRecalled(messages: List<EMMessage>) {

        }

        override fun onMessageChanged(message: EMMessage, change: Any) {

        }

    }

    /**
     * The holder is initialised on first access to instance, and JVM class initialisation creates
     * exactly one ChatHelper.
     */
    private object SingletonHolder {
        val instance = ChatHelper()
    }

    companion object{
        val instance : ChatHelper
            get() = SingletonHolder.instance
    }

}
