/*
 * Lets the user view and upload the front and back photos of a driving licence. On start it asks
 * the presenter for the user's details, and showAuthResult then loads any stored certificate URLs
 * into the two image views. It hides the upload button once both sides report status 1. Tapping a
 * side records it in currentSide, and every later step (menu choice, camera path, result handling)
 * reads that field to decide which side a picked image belongs to. Picked images are compressed,
 * shown and kept as files. Upload sends each selected side as its own request, and a shared
 * counter plus a failure flag decide when the activity finishes.
 */
package com.valsatro.monkeyking.mvpactivity.driver

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.UploadResult
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.listeners.ItemSelectListener
import com.valsatro.library.util.ImageUtils
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.PhotoUtils
import com.valsatro.library.util.ToastUtil2
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.view.LoadingDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.othermore.OtherMoreActivity
import com.valsatro.monkeyking.mvpactivity.process.ProcessActivity
import com.valsatro.monkeyking.mvpactivity.showbigimage.ShowBigImageOldActivity
import com.valsatro.monkeyking.utils.ImageSelectorLauncher
import com.valsatro.monkeyking.utils.network.FileUploadItem
import com.valsatro.monkeyking.utils.network.HttpClient.HttpCallback
import com.valsatro.monkeyking.utils.network.UploadRequest
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

class DrivingThisActivity : MvpBaseActivity<DriverPresenterImpl>(), View.OnClickListener, DriverContract.DriverView {

    private var frontImageView: ImageView? = null
    private var backImageView: ImageView? = null
    private var uploadButton: Button? = null
    private var loadingDialog: LoadingDialog? = null
    private var frontUrl: String? = null
    private var backUrl: String? = null
    /**
     * True only when both stored sides came back with status 1; then tapping a side that has a URL
     * opens the large view instead of the picture menu.
     */
    private var verified = false
    /**
     * Set once a compressed local image has been shown for that side; these two flags decide which
     * requests uploadImages sends.
     */
    private var frontSelected = false
    private var backSelected = false
    private var frontFile: File? = null
    private var backFile: File? = null
    /**
     * Marker for currentSide; the back side is set with the literal "BACK", and every check
     * compares only against frontSide, so any other value means back.
     */
    private val frontSide = "FRONT"
    /**
     * Fixed camera output paths, one per side; onActivityResult reads the file back from the path
     * chosen by currentSide, so a new photo replaces the previous one for that side.
     */
    private val frontImagePath = ImageUtils.dcimDirectory + "IMG_Driving_Front.jpeg"
    private val backImagePath = ImageUtils.dcimDirectory + "IMG_Driving_back.jpeg"
    /**
     * URL of the last tapped side that had a stored image; onClick sets it and nothing clears it,
     * and a non-empty value lets upload be enabled with only one side picked.
     */
    private var currentUrl = ""
    private val noneState = "NONE"
    private val uploadState = "UPLOAD"
    /**
     * Per-side state, switched to uploadState when a request for that side is sent; the success
     * toast text depends on whether both sides were sent.
     */
    private var frontState = noneState
    private var backState = noneState
    private var currentSide = frontSide
    /**
     * Number of upload requests still outstanding; each callback decrements it, and the activity
     * finishes only when it reaches zero with no failure recorded.
     */
    private var pendingUploads = 0
    private var uploadFailed = false

    companion object {

        /**
         * Opens the large-image screen and picks its source in this order: a local file, then a
         * non-empty remote URL, then the bundled mipmap. For a file the content URI comes from
         * PhotoUtils, and if that throws nothing is launched.
         */
        fun showBigImage(activity: Activity, mipmapResourceId: Int, picUrl: String, file: File?) {
            val intent = Intent(activity, ShowBigImageOldActivity::class.java)
            if (file != null) {
                val uri: String
                try {
                    uri = PhotoUtils.getUriFromFile(activity, file).toString()
                } catch (_: Exception) {
                    return
                }

                LogUtil.log("showBigImage file!=null,uri = $uri")
                intent.putExtra("IMG_URI", uri)
            } else {
                LogUtil.log("showBigImage file==null")
                if (TextUtils.isEmpty(picUrl)) {
                    intent.putExtra("IMG_MIPMAP", mipmapResourceId)
                } else {
                    intent.putExtra("IMG_URI", picUrl)
                }
            }
            intent.putExtra("UNNEED", "UNNEED")
            activity.startActivity(intent)
        }

        /**
         * Requests camera and storage permissions together. When the combined result is true, it
         * starts the camera writing to filePath with request code 52, which onActivityResult
         * handles.
         */
        fun takePhotoWithPermission(activity: FragmentActivity, filePath: String) {
            RxPermissions(activity)
                    .request(Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {}

                        override fun onNext(o: Any) {
                            // On denial nothing else happens: no photo is taken and nothing is
                            // shown.
                            if (o as Boolean) {
                                PhotoUtils.takePhoto(activity, File(filePath), 52)
                            }
                        }

                        override fun onError(throwable: Throwable) {
                            LogUtil.log("RxJava throwable = $throwable")
                        }

                        override fun onComplete() {}
                    })
        }
    }

    /**
     * Calls createPresenter, so each call builds a new DriverPresenterImpl.
     */
    fun getBasePresenter(): BasePresenter<*> {
        return createPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_driving_this

    override fun createPresenter(): DriverPresenterImpl = DriverPresenterImpl(this, this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 52: 拍照返回, 9999: 相册选择返回
        if (requestCode == 52) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera was told to write to the path chosen by currentSide, so the same
                // choice rebuilds the file here; for example, after tapping the back image,
                // backImagePath is read.
                val imgFile = File(if (currentSide == frontSide) frontImagePath else backImagePath)
                LogUtil.log("BankCardActivity.IMG_BANKCARD_PATH =" + (if (currentSide == frontSide) frontImagePath else backImagePath))
                showPickedImage(imgFile)
            }
        } else if (requestCode == 9999 && data != null) {
            // Only the first returned path is used; an absent list or a null first entry ends
            // handling with nothing shown.
            val list = data.getStringArrayListExtra("select_result") ?: return
            if (list.size > 0) {
                LogUtil.log("images->$list")
                if (list[0] == null) {
                    return
                }
                showPickedImage(File(list[0]))
            }
        }
    }

    /**
     * Compresses the picked image, shows it in the view for currentSide and keeps the compressed
     * file for upload. It then decides whether the upload button becomes enabled.
     */
    private fun showPickedImage(imgFile: File?) {
        if (imgFile == null) {
            return
        }
        try {
            loadingDialog?.show()
            // A null result returns early; the finally block still dismisses the loading dialog.
            val compressedFile = PhotoUtils.compressImage(this, imgFile) ?: return
            if (currentSide == frontSide) {
                if (frontImageView != null) {
                    PhotoUtils.displayImage(this, compressedFile.absolutePath, frontImageView!!)
                    frontSelected = true
                    frontFile = compressedFile
                }
            } else if (backImageView != null) {
                PhotoUtils.displayImage(this, compressedFile.absolutePath, backImageView!!)
                backSelected = true
                backFile = compressedFile
            }
            // If the tapped side had a stored URL, one newly picked side is enough; with no stored
            // URL, both sides must be picked. Example: nothing stored and only the front picked
            // leaves frontSelected true and backSelected false, so the button stays disabled.
            if (!TextUtils.isEmpty(currentUrl)) {
                if (frontSelected || backSelected) {//正面上传了也可以 上传反面
                    setUploadEnabled(true)
                }
            } else if (frontSelected && backSelected) {//没有图片 正反面都上传才能点击
                setUploadEnabled(true)
            }
        } catch (e: Exception) {
            LogUtil.log("showPickedImage exception = $e")
            ToastUtil2.showToast(this, "图片处理失败")
        } finally {
            loadingDialog?.dismiss()
        }

    }

    override fun initViews() {
        // The `!!` means a view missing from the layout throws here during setup.
        frontImageView = findViewById<ImageView>(R.id.iv_car_img_front)!!
        backImageView = findViewById<ImageView>(R.id.iv_car_img_back)!!
        uploadButton = findViewById<Button>(R.id.btn_upload)!!
        uploadButton?.visibility = View.VISIBLE
    }

    override fun initTitle() {
        setMainTitle("行驶证认证")
        setSubTitle("如何上传")
        // Scales the help icon bounds to two fifths of its intrinsic size in integer steps, so a
        // 50×50 icon is drawn 20×20.
        val drawableHalp = resources.getDrawable(R.mipmap.my_question1).apply { setBounds(0, 0, minimumWidth * 2 / 5, minimumHeight * 2 / 5) }
        getSubTitleView().setCompoundDrawables(null, null, drawableHalp, null)
    }

    override fun initData() {
        // The dialog is created here; showPickedImage reaches it only through safe calls, so
        // before this runs no dialog appears.
        loadingDialog = LoadingDialog(this)
        requestUserDetail()
    }

    override fun initListeners() {
        frontImageView?.setOnClickListener(this)
        backImageView?.setOnClickListener(this)
        uploadButton?.setOnClickListener(this)
        // Upload starts disabled and is enabled only from showPickedImage once enough images are
        // picked.
        setUploadEnabled(false)
        getSubTitleView().setOnClickListener(object : View.OnClickListener {//如何上传
            override fun onClick(v: View?) {
                val intent = Intent(this@DrivingThisActivity, ProcessActivity::class.java)
                intent.putExtra("flag", "fromDriving")
                startActivity(intent)
            }

        })
    }

    /**
     * Three-item menu, shown for a side that already has a stored URL. Index 0 opens the large
     * view for currentSide, 1 takes a photo to that side's path, and any other index opens the
     * album selector with request code 9999.
     */
    private fun showFrontImageOptions() {
        ConfirmDialog.create(this).showList("", arrayListOf("查看大图", "拍照", "相册"), object : ItemSelectListener {
            override fun onItemSelected(index: Int, name: String) {
                when (index) {
                    0 -> {
                        if (currentSide == frontSide)
                            showBigImage(this@DrivingThisActivity, R.mipmap.bg_drivring_front, frontUrl.orEmpty(), frontFile)
                        else
                            showBigImage(this@DrivingThisActivity, R.mipmap.bg_drivring_back, backUrl.orEmpty(), backFile)
                    }
                    1 -> {
                        val path = if (currentSide == frontSide) frontImagePath else backImagePath
                        takePhotoWithPermission(this@DrivingThisActivity, path)
                    }
                    else -> {
                        ImageSelectorLauncher.openImageSelector(this@DrivingThisActivity, 1, true, 9999, null, "")
                    }
                }
            }

            override fun onCancel() {}
        })
    }

    /**
     * Two-item menu, shown for a side with no stored URL; its indexes are shifted compared with
     * showFrontImageOptions, so 0 is the camera and 1 the album.
     */
    private fun showBackImageOptions() {
        ConfirmDialog.create(this).showList("", arrayListOf("拍照", "相册"), object : ItemSelectListener {
            override fun onItemSelected(index: Int, name: String) {
                when (index) {
                    0 -> {
                        val path = if (currentSide == frontSide) frontImagePath else backImagePath
                        takePhotoWithPermission(this@DrivingThisActivity, path)
                    }
                    1 -> ImageSelectorLauncher.openImageSelector(this@DrivingThisActivity, 1, true, 9999, null, "")
                }
            }

            override fun onCancel() {}
        })
    }

    /**
     * Loads the stored image for each side that has a non-empty URL and derives verified from the
     * statuses. A side that is missing or has no URL keeps status -1, so verified is true only
     * when both sides have status 1; for example, front 1 and back 0 keeps the button visible.
     */
    fun bindCertificates(data: UserAuthResult) {
        if (data.certs == null) {
            return
        }
        var frontStatus = -1
        var backStatus = -1
        if (data.certs.car_front != null && !TextUtils.isEmpty(data.certs.car_front.url)) {
            frontStatus = data.certs.car_front.status
            frontUrl = data.certs.car_front.url
            frontImageView?.let {
                Glide.with(this).load(frontUrl).into(it)
            }
        }
        if (data.certs.car_back != null && !TextUtils.isEmpty(data.certs.car_back.url)) {
            backStatus = data.certs.car_back.status
            backUrl = data.certs.car_back.url
            backImageView?.let {
                Glide.with(this).load(backUrl).into(it)
            }
        }
        if (frontStatus == 1 && backStatus == 1) {
            uploadButton?.visibility = View.GONE
            verified = true
        } else {
            uploadButton?.visibility = View.VISIBLE
            verified = false
        }
    }

    /**
     * The presenter reports back through showAuthResult, which binds the certificates.
     */
    private fun requestUserDetail() {
        val bean = UserDetailRequestBean().apply {
            uid = UserPrefs(this@DrivingThisActivity).getUid()
        }
        (presenter as DriverPresenterImpl).loadUserDetail(bean)
    }

    override fun showAuthResult(result: UserAuthResult) {
        // Code 0 binds the certificates; any other code only shows the server message.
        if (result.code == 0) {
            bindCertificates(result)
        } else {
            ToastUtil2.showToast(this, result.msg)
        }
    }

    /**
     * One callback is shared by both side uploads, so the counter and the flag are checked on
     * every response. Success needs errCode -1 and code 0; anything else sets uploadFailed, which
     * stops finish() for the remaining responses. Example: two uploads; the first succeeds and
     * leaves pendingUploads at 1, so no finish; the second succeeds and brings it to 0, so the
     * toast shows and the activity finishes.
     */
    private val uploadCallback = object : HttpCallback<String> {
        override fun onSuccess(resultString: String) {
            LogUtil.log("onReqSuccess,result =  $resultString")
            pendingUploads--
            val result = Gson().fromJson(resultString, UploadResult::class.java)
            if (result.errCode == -1) {
                if (result.code == 0) {
                    if (pendingUploads <= 0 && !uploadFailed) {
                        // The message tells apart "both sides sent" and "only one side sent".
                        if (frontState == uploadState && backState == uploadState) {
                            ToastUtil2.showToast(this@DrivingThisActivity, "上传成功")
                        } else {
                            ToastUtil2.showToast(this@DrivingThisActivity, "更新成功")
                        }
                        finish()
                    }
                } else {
                    uploadFailed = true
                    ToastUtil2.showToast(this@DrivingThisActivity, result.msg)
                }
            } else {
                uploadFailed = true
                ToastUtil2.showErrorToast(this@DrivingThisActivity, result.errCode)
            }
        }

        // A transport failure also counts down and blocks finishing.
        override fun onFailure(errorMsg: String) {
            LogUtil.log("onReqFailed,errorMsg =  $errorMsg")
            pendingUploads--
            uploadFailed = true
            ToastUtil2.showToast(this@DrivingThisActivity, "上传失败")
        }
    }

    private fun uploadImages() {
        // The full count is set before any request is sent, so the first response cannot see zero
        // while the second is still pending; with nothing selected the count is 0 and no request
        // goes out.
        pendingUploads = (if (frontSelected) 1 else 0) + (if (backSelected) 1 else 0)
        uploadFailed = false
        if (frontSelected) {
            val paramsMap = UploadRequest()
            // Each side goes out in its own request, with its own field name and tag value.
            paramsMap.addItem(FileUploadItem("upload_img1", frontFile, "11"))
            OtherMoreActivity.uploadFiles(this, paramsMap, uploadCallback)
            // The state is marked as sent right after the call, whatever the later result.
            frontState = uploadState
        }
        if (backSelected) {
            val paramsMap = UploadRequest()
            paramsMap.addItem(FileUploadItem("upload_img2", backFile, "12"))
            OtherMoreActivity.uploadFiles(this, paramsMap, uploadCallback)
            backState = uploadState
        }
    }

    //上传按钮 不可点击/可点击
    private fun setUploadEnabled(enabled: Boolean) {
        // Only the clickable flag and the background change; the text colour is the same either
        // way.
        if (enabled) {
            uploadButton?.isClickable = true
            uploadButton?.setTextColor(resources.getColor(R.color.color_0))
            uploadButton?.background = resources.getDrawable(R.drawable.bg_button_color6_select)
        } else {
            uploadButton?.isClickable = false
            uploadButton?.setTextColor(resources.getColor(R.color.color_0))
            uploadButton?.background = resources.getDrawable(R.drawable.bg_button_color2_select)
        }
    }

    /**
     * Each image branch sets currentSide first, because the menus, the camera path and the result
     * handling all read it afterwards.
     */
    override fun onClick(v: View?) {
        when (v) {
            uploadButton -> uploadImages()
            frontImageView -> {
                currentSide = frontSide
                if (frontUrl != null) {
                    currentUrl = frontUrl!!
                }
                // A verified side with a URL only opens the large view; otherwise the menu depends
                // on whether a stored URL exists.
                if (verified && frontUrl != null) {
                    showBigImage(this, R.mipmap.bg_drivring_front, frontUrl.orEmpty(), frontFile)
                } else {
                    if (frontUrl == null) {
                        showBackImageOptions()
                    } else {
                        showFrontImageOptions()
                    }
                }
            }
            backImageView -> {
                // Any value other than frontSide is treated as the back side by every check.
                currentSide = "BACK"
                if (backUrl != null) {
                    currentUrl = backUrl!!
                }
                if (verified && backUrl != null) {
                    showBigImage(this, R.mipmap.bg_drivring_back, backUrl.orEmpty(), backFile)
                } else {
                    if (backUrl == null) {
                        showBackImageOptions()
                    } else {
                        showFrontImageOptions()
                    }
                }
            }
        }
    }
}
