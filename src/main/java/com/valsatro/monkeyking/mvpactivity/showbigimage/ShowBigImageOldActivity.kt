/*
 * Shows one zoomable image whose source is chosen from intent extras. IMG_PATH_ENCODE comes first:
 * it builds a file-read URL on the API base with request parameters and the user's token. IMG_URI
 * comes next and is loaded as given. Otherwise an IMG_MIPMAP resource is used, falling back to the
 * bg_place_image placeholder. The UNNEED extra decides between a button that returns result 99 and
 * a tap on the image that closes the screen.
 */
package com.valsatro.monkeyking.mvpactivity.showbigimage

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.valsatro.library.base.BaseActivity
import com.valsatro.library.bean.ImageBean
import com.valsatro.library.util.EnvConfig
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

@NBSInstrumented
class ShowBigImageOldActivity : BaseActivity() {

    /**
     * Set in initData and read in initListeners, so tap-to-close on the image is only registered
     * if initData has run first.
     */
    private var unneededExtra: String? = null


    override fun getLayoutId(): Int = R.layout.activity_show_big_image_old

    fun initExtras() {

    }

    override fun initTitle() {
        setMainTitle("查看大图")
    }

    override fun initData() {
        unneededExtra = intent.getStringExtra("UNNEED")

        val imgUri = intent.getStringExtra("IMG_URI")

        val filePath = intent.getStringExtra("IMG_PATH_ENCODE")
        val imgMipMap = intent.getIntExtra("IMG_MIPMAP", R.mipmap.bg_place_image)

        // The button shows only when UNNEED is missing or empty, so it and tap-to-close on the
        // image never both apply.
        findViewById<TextView>(R.id.big_img_btn)!!.visibility = if (TextUtils.isEmpty(unneededExtra)) View.VISIBLE else View.GONE

        // Checked in order: an encoded path wins over IMG_URI even when both are present.
        if (filePath != null) {
            val imageBean = ImageBean()
            imageBean.path = filePath
            // A fixed flag value is sent along with the path when the image parameters are built.
            imageBean.flag = "ZUCHE"

            val params = ApiRequestUtils.getImageParams(imageBean, this)
            val lsh = UserPrefs(this)
            // Map plus adds the token, and it replaces any "token" entry already in params.
            val headMap = params + ("token" to lsh.getToken())
            try {
                val sb = StringBuilder()
                // Builds the query string by joining key=value pairs with "&". Only the values are
                // URL-encoded as UTF-8, not the keys. For example, {path=a b, token=t} gives
                // "path=a+b&token=t".
                for (key in headMap.keys) {
                    if (sb.isNotEmpty()) {
                        sb.append("&")
                    }
                    val paramValue = String.format("%s=%s", key, URLEncoder.encode(headMap[key], "utf-8"))
                    sb.append(paramValue)
                }

                val strUrl = sb.toString()
                val imageUrl = EnvConfig.getApiBaseUrl() + "file/operation/read?" + strUrl

                // Logs only the endpoint, without the query string that holds the token and
                // parameters.
                LogUtil.log("ImageUrl --->>>>> " + EnvConfig.getApiBaseUrl() + "file/operation/read")


                Glide.with(this)
                        .load(imageUrl)
                        .into(findViewById<PhotoView>(R.id.big_img_view)!!)
            } catch (e: UnsupportedEncodingException) {
                // Only raised for an unsupported charset name; if it happens, Glide is never
                // called and the view stays empty.
                e.printStackTrace()
            }

        } else if (imgUri != null) {
            // Loads the URI string as given, with no parameters or token added.
            LogUtil.log("ImageUrl --->>>>> $imgUri")

            Glide.with(this).load(imgUri).into(findViewById<PhotoView>(R.id.big_img_view)!!)

        } else {
            // Reached when neither IMG_PATH_ENCODE nor IMG_URI is set; it uses IMG_MIPMAP, or the
            // placeholder when that extra is absent.
            LogUtil.log("imgMipMap --->>>>> $imgMipMap")

            Glide.with(this)
                    .load(imgMipMap)
                    .into(findViewById<PhotoView>(R.id.big_img_view)!!)
        }

    }

    override fun initListeners() {

        findViewById<TextView>(R.id.big_img_btn)!!.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)

                val intent = Intent()
                // Returns result code 99 with an empty Intent before closing, so the caller can
                // tell this exit from a back press or an image tap.
                setResult(99, intent)
                finish()
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        // Tap-to-close is wired only when UNNEED is non-empty, the same case in which initData hid
        // the button.
        if (!TextUtils.isEmpty(unneededExtra)) {
            //处理单击事件
            findViewById<PhotoView>(R.id.big_img_view)!!.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    finish()
                    NBSActionInstrumentation.onClickEventExit()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }

    }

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

    companion object {

    }
}
