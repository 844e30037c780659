/*
 * Wraps the WeChat open SDK for login, payment, launching the WeChat app and checking that it is
 * installed. Each action creates a fresh IWXAPI through createWxApi. Login sends an auth request
 * from an io thread through an Observable. Payment builds a PayReq from a prepay id, fills in a
 * nonce and a timestamp in seconds, signs it with MD5, and sends it after registering the app id.
 */
package com.valsatro.library.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.util.Random

/**
 * 微信登录、支付
 */
class WxHelper(private val context: Context) {

    /**
     * 创建IWXAPI
     */
    fun createWxApi(): IWXAPI {
        return WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
    }

    /**
     * 登录
     */
    fun sendAuthRequest() {
        val wxAPI = createWxApi()
        val authReq = SendAuth.Req()
        // Asks for the user-info scope; the state string comes back with the result, so the reply
        // can be matched to this request.
        authReq.scope = "snsapi_userinfo"
        authReq.state = "app_login"
        // Subscribing runs WxAuthEmitter on an io thread; it emits nothing, so the subscribe call
        // needs no handlers.
        Observable.create(WxAuthEmitter(wxAPI, authReq))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * 启动微信
     */
    fun launchWeChat() {
        val intent = Intent()
        val component = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        intent.component = component
        // If the launch fails, for example because WeChat is not installed, the exception is
        // ignored and nothing happens.
        try {
            context.startActivity(intent)
        } catch (ignored: Exception) {

        }

    }


    /**
     * 发送支付请求
     */
    fun sendPayRequest(tn: String) {
        val wxApi = createWxApi()
        wxApi.registerApp("YOUR_WX_APP_ID")
        wxApi.sendReq(buildPayReq(tn))
    }


    /**
     * 构建支付请求
     */
    private fun buildPayReq(prepayId: String): PayReq {
        val payReq = PayReq()
        payReq.appId = "YOUR_WX_APP_ID"
        payReq.partnerId = "YOUR_WX_PARTNER_ID"
        payReq.prepayId = prepayId
        payReq.packageValue = "Sign=WXPay"
        payReq.nonceStr = createNonceStr()
        payReq.timeStamp = getTimestamp().toString()
        payReq.sign = createSign(payReq)
        return payReq
    }

    /**
     * 创建随机数
     */
    private fun createNonceStr(): String {
        // A random number from 0 to 9999 is turned into text and hashed with DigestUtils.md5Hex.
        val nonceStr = Random().nextInt(10000).toString()
        return DigestUtils.md5Hex(nonceStr.toByteArray())
    }


    /**
     * 获取时间戳
     */
    private fun getTimestamp(): Long {
        // Seconds since the epoch, not milliseconds.
        return System.currentTimeMillis() / 1000
    }

    /**
     * 生成参数签名
     */
    private fun createSign(payReq: PayReq): String {
        // Parameters are joined in ascending name order with the key appended last, and the
        // signature is the upper-cased MD5 of this string; the fields must already be set, which
        // is why buildPayReq calls this last.
        val stringBuffer = "appid=" + payReq.appId + "&" +
                "noncestr=" + payReq.nonceStr + "&" +
                "package=" + payReq.packageValue + "&" +
                "partnerid=" + payReq.partnerId + "&" +
                "prepayid=" + payReq.prepayId + "&" +
                "timestamp=" + payReq.timeStamp + "&" +
                "key=" + "YOUR_WX_API_KEY"
        return DigestUtils.md5Hex(stringBuffer.toByteArray())?.toUpperCase().toString()
    }

    /**
     * 是否安装微信
     */
    fun isWxInstalled(): Boolean {
        return createWxApi().isWXAppInstalled
    }

    /**
     * Rx认证事件
     */
     class WxAuthEmitter(private val wxApi: IWXAPI, private val authRequest: SendAuth.Req) : ObservableOnSubscribe<Any> {

        /**
         * Only sends the request; the emitter is never called, so subscribers see no item, no
         * completion and no error.
         */
        override fun subscribe(emitter: ObservableEmitter<Any>) {
            wxApi.sendReq(authRequest)
        }

    }

}
