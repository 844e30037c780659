/*
 * Shows the signed-in user's QR card with name, masked id, role, avatar and a QR code carrying the
 * share URL with the user's id filled in, with a logo drawn over its centre. loadData renders the
 * QR ImageView to a bitmap and saves it as "share_qb.JPEG". createShareParams then points an image
 * share at that same file name under ImageUtils.dcimDirectory. loadData dereferences qrCodeImage
 * with !!, so it depends on initViews having set that view first. Tapping the "分享" subtitle asks
 * for storage and camera permissions and calls initToolbar only when all of them are granted.
 */
package com.valsatro.monkeyking.mvpactivity.usercode

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.sharesdk.framework.Platform
import com.facebook.drawee.view.SimpleDraweeView
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.ImageUtils
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.QrCodeUtil
import com.valsatro.library.util.ToastUtil
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.ShareBaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

@NBSInstrumented
class UserQBCodeActivity : ShareBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_user_qbcode
    }


    /**
     * 获取控件的bitmap
     */
    private fun getViewBitmap(view: View): Bitmap {
        // Both measure specs are UNSPECIFIED with size 0, so the view takes its own preferred
        // size, not the size it has on screen. It is then laid out at the origin so that the
        // drawing cache matches that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return view.drawingCache
    }


    private var qrCodeImage: ImageView? = null
    private var userId: String? = null
    private var userName: String? = null
    private var roleName: String? = null
    private var levelNameView: TextView? = null
    private var userIdView: TextView? = null
    private var userNameView: TextView? = null
    /**
     * Stays null when the user has no token, and is then passed as null to createQrCode.
     */
    private var qrCodeUrl: String? = null //二维码生成的地址
    private var shareBitmap: Bitmap? = null
    private var headView:SimpleDraweeView?=null

    override fun initViews() {
        super.initViews()
        headView = findViewById<SimpleDraweeView>(R.id.img_head)!!
        qrCodeImage = findViewById<ImageView>(R.id.user_qbcode)!!
        val intent = intent
        userId = intent.getStringExtra("uid")
        userName = intent.getStringExtra("name")
        roleName = intent.getStringExtra("rolename")
        // 初始化用户信息
        userNameView = findViewById<TextView>(R.id.user_name)!!
        levelNameView = findViewById<TextView>(R.id.textview_level_name)!!
        userIdView = findViewById<TextView>(R.id.user_uid)!!
        if (!TextUtils.isEmpty(userName)) {
            userNameView!!.setText(userName)
        }
        if (!TextUtils.isEmpty(userId)) {
            // Keeps the first three characters and everything from index 7 onward, for example
            // "12345678901" becomes "123****8901". The id must have at least 7 characters.
            userIdView!!.setText(userId!!.substring(0, 3) + "****" + userId!!.substring(7))
        }
        if (!TextUtils.isEmpty(roleName)) {
            levelNameView!!.setText(roleName)
        }
        val loginHelper = UserPrefs(this)
        val navigator = AppConfigStore(this)
        if (loginHelper.hasToken()) {
            // The escaped \$ makes this the literal text ${inviterid}, not a Kotlin template, for
            // example "a=${inviterid}" with user id 42 becomes "a=42".
            qrCodeUrl = navigator.getShareUrl().replace("\${inviterid}", loginHelper.getUserId().toString())
            LogUtil.debug("二维码地址----" + qrCodeUrl!!)
        }
        try {
            // The QR code is 500×500. addLogo scales the logo to 500/7 = 71 px and puts it at 250
            // − 35 = 215 on each axis.
            var qrbitmap = QrCodeUtil.createQrCode(qrCodeUrl, 500, 500)
            // If createQrCode returns null, the !! throws, the catch below only logs it, and the
            // image view is left empty.
            qrbitmap = addLogo(R.mipmap.logo_big1, qrbitmap!!);
            qrCodeImage!!.setImageBitmap(qrbitmap)
        } catch (e: Exception) {
            LogUtil.debug("initView e=" + e)
        }
        headView?.setImageURI(navigator.getUserHeadImageUrl())
    }

    override fun initTitle() {
        setMainTitle("我的二维码")
        setSubTitle("分享")
        // The Consumer receives true only when every requested permission is granted, and any
        // denial shows "权限被拒绝" instead of calling initToolbar.
        getSubTitleView().setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                RxPermissions(this@UserQBCodeActivity)
                        .request(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        )
                        .subscribe(Consumer<Boolean> { aBoolean ->
                            if (aBoolean!!) {
                                initToolbar()
                            } else {
                                ToastUtil().show(this@UserQBCodeActivity, "权限被拒绝")
                            }
                        })
                NBSActionInstrumentation.onClickEventExit()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }


    /**
     * The share base class calls these two hooks, and getAnchorView throws if the layout has no
     * view with the mainView id.
     */
    override fun getShareParams(): Platform.ShareParams {
        return createShareParams()
    }

    override fun getAnchorView(): View {
        return findViewById<View>(com.hyphenate.easeui.R.id.mainView)!!
    }

    override fun loadData() {
        // The bitmap comes from the ImageView that initViews filled, and the saved file name has
        // to match the one createShareParams reads, or the share will point at a missing or
        // outdated image.
        shareBitmap = getViewBitmap(qrCodeImage!!)
        shareBitmap?.run {
            ImageUtils.saveBitmap(this, "share_qb.JPEG")
        }
    }

    /**
     * 添加Logo
     * @param logoid logo的资源id
     * *
     * @param qrbitmap 二维码的Bitmap对象
     * *
     * @return 返回一个带有logo的二维码
     */
    private fun addLogo(logoid: Int, qrbitmap: Bitmap): Bitmap {
        // Integer division sizes the logo at one seventh of each QR dimension. The QR code and
        // then the centred logo are drawn onto a new bitmap of the same size and config, and that
        // new bitmap is returned. A null config on the QR bitmap makes the !! throw.
        val logoBitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, logoid)
        val logoWidth = qrbitmap.width / 7
        val logoheight = qrbitmap.height / 7
        val aBitmap = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoheight, true)
        val bitmapWidth = qrbitmap.width
        val bitmapHeight = qrbitmap.height
        val blankBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, qrbitmap.config!!)
        val canvas = Canvas(blankBitmap)
        canvas.drawBitmap(qrbitmap, 0f, 0f, null)
        canvas.drawBitmap(aBitmap, (bitmapWidth / 2 - aBitmap.width / 2).toFloat(), (bitmapHeight / 2 - aBitmap.height / 2).toFloat(), null)
        return blankBitmap
    }


    /**
     * It has the (View) signature that an XML onClick handler needs, and unlike the subtitle click
     * it calls initToolbar without asking for permissions.
     */
    fun onTitleRight_ll(view: View) {
        initToolbar()
    }

    private fun createShareParams(): Platform.ShareParams {
        val shareParams = Platform.ShareParams()
        shareParams.shareType = Platform.SHARE_IMAGE
        // The path is built by plain concatenation, so dcimDirectory has to end with a path
        // separator for it to name the saved file.
        shareParams.imagePath = ImageUtils.dcimDirectory + "share_qb.JPEG"//二维码图片路径
        LogUtil.info("path : --- " + ImageUtils.dcimDirectory + "share_qb.JPEG")
        return shareParams
    }

    /**
     * Tracing starts before super.onCreate so that the base class setup is traced, and the later
     * overrides wrap their super calls with begin and end hooks in the same way.
     */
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

    override fun getShareType(): Int {
        return 0
    }
}
