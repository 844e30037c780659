/*
 * Lets the user supply four extra certification photos, shows the ones already on record and
 * uploads the new ones. On start it asks the presenter for the user's details. showUserAuth then
 * draws each returned certificate URL into its slot, and when all four have status 1 it hides the
 * submit button and turns every tap into a full-size preview. Otherwise a tap records the slot in
 * currentType and offers preview, camera or gallery; the chosen picture returns through
 * onActivityResult and is compressed, shown and flagged as ready. Submit sends each ready photo as
 * its own request through uploadFiles, and one shared callback handles every reply.
 */
package com.valsatro.monkeyking.mvpactivity.othermore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.listeners.ItemClickListener
import com.valsatro.library.util.EnvConfig
import com.valsatro.library.util.ImageUtils
import com.valsatro.library.util.PhotoUtils
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.PermissionUtil
import com.valsatro.library.util.ToastUtil2
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.view.LoadingDialog
import com.valsatro.monkeyking.CarEntity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.driver.DrivingThisActivity
import com.valsatro.monkeyking.utils.ImageSelectorLauncher
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.valsatro.monkeyking.utils.network.FileUploadItem
import com.valsatro.monkeyking.utils.network.HttpClient
import com.valsatro.monkeyking.utils.network.UploadRequest
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements the view side of the contract; the presenter delivers the detail response through
 * showUserAuth.
 */
@NBSInstrumented
class OtherMoreActivity : MvpBaseActivity<OtherMorePresenter>(), OtherMoreContract.OtherMoreView {

    /**
     * Calls createPresenter, so every call builds a new OtherMorePresenter rather than returning
     * the presenter this screen already uses.
     */
    fun getBasePresenter(): BasePresenter<*> = createPresenter()


    /**
     * Every lookup uses !!, so the layout must contain all five ids or this throws. The button is
     * forced visible here, and showCertificates may hide it later.
     */
    override fun initViews() {
        imageView1 = findViewById<ImageView>(R.id.Img_1)!!
        imageView2 = findViewById<ImageView>(R.id.Img_2)!!
        imageView3 = findViewById<ImageView>(R.id.Img_3)!!
        imageView4 = findViewById<ImageView>(R.id.Img_4)!!
        submitButton = findViewById<Button>(R.id.bt_submit)!!
        submitButton!!.visibility = View.VISIBLE
    }

    override fun initTitle() {
        setMainTitle("其他认证")

    }


    override fun initData() {
        // Must exist before any image result arrives, because showSelectedImage dereferences it
        // with !!.
        loadingDialog = LoadingDialog(this)
        loadUserDetail()
    }

    /**
     * All five views share one handler type; each instance reads the same activity fields.
     */
    override fun initListeners() {
        imageView1!!.setOnClickListener(MyOnClickListener())
        imageView2!!.setOnClickListener(MyOnClickListener())
        imageView3!!.setOnClickListener(MyOnClickListener())
        imageView4!!.setOnClickListener(MyOnClickListener())
        submitButton!!.setOnClickListener(MyOnClickListener())
        // Must run after the listener is attached, because Android's setOnClickListener makes a
        // view clickable again and would undo the disabled state.
        setButtonEnabled(false)
    }

    override fun getLayoutId(): Int = R.layout.activity_other_more

    override fun createPresenter(): OtherMorePresenter = OtherMorePresenter(this, this)

    /**
     * Compressed local copies for each slot; they stay null until a picture is chosen and are
     * passed to the full-size preview.
     */
    private var photoFile1: File? = null
    private var photoFile2: File? = null
    private var photoFile3: File? = null
    private var photoFile4: File? = null

    private var imageView1: ImageView? = null
    private var imageView2: ImageView? = null
    private var imageView3: ImageView? = null
    private var imageView4: ImageView? = null

    private var submitButton: Button? = null
    private var loadingDialog: LoadingDialog? = null

    /**
     * Set only by showCertificates, and true only when all four certificates report status 1.
     */
    private var allApproved = false
    private var saving: Boolean = false

    /**
     * Decide which slots uploadAllPhotos sends; this class only ever sets them to true.
     */
    private var hasPhoto1: Boolean = false
    private var hasPhoto2: Boolean = false
    private var hasPhoto3: Boolean = false
    private var hasPhoto4: Boolean = false

    /**
     * Slot tags compared against currentType to route dialog actions and picker results to the
     * matching image view, file and URL.
     */
    private val type1 = "MORE1"
    private val type2 = "MORE2"
    private val type3 = "MORE3"
    private val type4 = "MORE4"

    /**
     * Written on every image tap before any picker opens, so the later result is filed under
     * whichever slot this holds when it returns.
     */
    private var currentType = type1

    /**
     * Server URLs from the last detail load; each stays empty when that certificate has no URL.
     */
    private var url1 = ""
    private var url2 = ""
    private var url3 = ""
    private var url4 = ""

    companion object {
        /**
         * One fixed camera output path per slot; the camera branch of onActivityResult reads the
         * picture back from the same path that showImageSourceDialog hands to the camera.
         */
        private val photoPath1 = ImageUtils.dcimDirectory + "/more_img_photo1.jpeg"
        private val photoPath2 = ImageUtils.dcimDirectory + "/more_img_photo2.jpeg"
        private val photoPath3 = ImageUtils.dcimDirectory + "/more_img_photo3.jpeg"
        private val photoPath4 = ImageUtils.dcimDirectory + "/more_img_photo4.jpeg"

        /**
         * Reads the request's item, preferring its path over its file object when the path is
         * non-empty. It posts that file under the key "file1", with the item's type sent as the
         * "type" query parameter. A null or empty request sends nothing. If the item's path is
         * empty and its file is null, the !! on the file throws.
         */
        fun uploadFiles(context: Context, uploadRequest: UploadRequest?, callBack: HttpClient.HttpCallback<String>) {
            var file: File? = null
            var type = ""
            if (uploadRequest != null && uploadRequest.size() > 0) {
                val item = uploadRequest.item as FileUploadItem
                if (item != null) {
                    val path = item.path
                    if (TextUtils.isEmpty(path)) {
                        file = item.file
                    } else {
                        file = File(path)
                    }
                    type = item.type
                }
                val params = HashMap<String, String>()
                params["type"] = type
                val files = HashMap<String, File>()
                files["file1"] = file!!
                // Only the parameters go into the URL, through generateGetUrl; the file travels in
                // the POST body.
                val signedUrl = ApiRequestUtils.generateGetUrl(EnvConfig.getApiBaseUrl() + CarEntity.UploadActionUrl, params, context)
                HttpClient.getInstance(context).post(signedUrl, files, callBack)
            }
        }
    }



     inner class MyOnClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Matches the clicked view against the stored fields by equality, so these fields must
            // already be set by initViews.
            when (v) {
                submitButton -> uploadAllPhotos()

                imageView1 -> {
                    currentType = type1
                    // Once every certificate is approved a tap only previews the image, so photos
                    // can no longer be replaced.
                    if (allApproved) {
                        DrivingThisActivity.showBigImage(this@OtherMoreActivity, R.mipmap.othermore, url1, photoFile1)
                    } else {
                        showImageSourceDialog()
                    }
                }

                imageView2 -> {
                    currentType = type2
                    if (allApproved) {
                        DrivingThisActivity.showBigImage(this@OtherMoreActivity, R.mipmap.othermore, url2, photoFile2)
                    } else {
                        showImageSourceDialog()
                    }
                }

                imageView3 -> {
                    currentType = type3
                    if (allApproved) {
                        DrivingThisActivity.showBigImage(this@OtherMoreActivity, R.mipmap.othermore, url3, photoFile3)
                    } else {
                        showImageSourceDialog()
                    }
                }

                imageView4 -> {
                    currentType = type4
                    if (allApproved) {
                        DrivingThisActivity.showBigImage(this@OtherMoreActivity, R.mipmap.othermore, url4, photoFile4)
                    } else {
                        showImageSourceDialog()
                    }
                }
            }
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera result. For example, tapping the third image and choosing the camera sets
        // currentType to MORE3, so photoPath3 is opened here. Results that are not OK are ignored.
        if (requestCode == 52) {
            if (resultCode == Activity.RESULT_OK) {
                var currentImage: String = ""
                if (currentType == type1) {
                    currentImage = photoPath1;
                } else if (currentType == type2) {
                    currentImage = photoPath2;
                } else if (currentType == type3) {
                    currentImage = photoPath3;
                } else if (currentType == type4) {
                    currentImage = photoPath4;
                }
                val file = File(currentImage)
                LogUtil.d("BankCardActivity.IMG_BANKCARD_PATH =$currentImage")
                showSelectedImage(file)
            }
        } else if (requestCode == 9999) {
            // Gallery result; 9999 matches the request code passed to openImageSelector, and the
            // result code is not checked. Only the first returned path is used, since the selector
            // is opened for one image.
            if (data == null) return
            val images = data.getStringArrayListExtra("select_result")
            if (images != null && images.size > 0) {
                LogUtil.d("images->$images")
                if (images[0] == null) return
                showSelectedImage(File(images[0]))
            }
        }
    }

    /**
     * Compresses the picture, shows it in the current slot, stores the compressed file and flags
     * the slot. The loading dialog is dismissed in finally, so it also closes on the early return
     * when compression yields null. On an exception a toast is shown and the slot keeps its
     * previous file and flag.
     */
    private fun showSelectedImage(file: File?) {
        if (file == null) return
        try {
            loadingDialog!!.show()
            val compressImage = PhotoUtils.compressImage(this, file)
            compressImage ?: return
            if (currentType == type1) {
                imageView1?.let {
                    Glide.with(this).load(compressImage.absolutePath).into(it)
                    photoFile1 = compressImage
                    hasPhoto1 = true
                }
            } else if (currentType == type2) {
                imageView2?.let {
                    Glide.with(this).load(compressImage.absolutePath).into(it)
                    photoFile2 = compressImage
                    hasPhoto2 = true
                }
            } else if (currentType == type3) {
                imageView3?.let {
                    Glide.with(this).load(compressImage.absolutePath).into(it)
                    photoFile3 = compressImage
                    hasPhoto3 = true
                }
            } else if (currentType == type4) {
                imageView4?.let {
                    Glide.with(this).load(compressImage.absolutePath).into(it)
                    photoFile4 = compressImage
                    hasPhoto4 = true
                }
            }
            // Reached only after compression succeeds, so submit becomes clickable once at least
            // one slot has a new photo.
            setButtonEnabled(true)
        } catch (e: Exception) {
            LogUtil.d("showSelectedImage failed: $e")
            ToastUtil2.showToast(this, "图片处理失败")
        } finally {
            loadingDialog!!.dismiss()
        }

    }


    private fun loadUserDetail() {
        val request = UserDetailRequestBean()
        // The uid comes from stored preferences; the response arrives later through showUserAuth.
        request.uid = UserPrefs(this).getUid()
        (presenter as OtherMorePresenter).loadUserDetail(request)
    }

    override fun showUserAuth(result: UserAuthResult) {
        // Code 0 counts as success; any other code shows the server's message and leaves the
        // images unchanged.
        if (result.code == 0) {
            showCertificates(result)
        } else {
            ToastUtil2.showToast(this, result.msg)
        }
    }

    private fun showCertificates(result: UserAuthResult) {
        // With no certificate block at all, every slot shows the default picture and allApproved
        // keeps its current value.
        if (result.certs == null) {
            showDefaultImages()
            return
        }
        // -1 marks a missing certificate. For example, statuses 1, 1, 1 and -1 leave the button
        // visible and allApproved false, so all four slots stay editable.
        var status1 = -1
        var status2 = -1
        var status3 = -1
        var status4 = -1
        // A certificate counts only if it has a non-empty URL; otherwise its status is not read
        // and the slot keeps whatever it already showed.
        if (result.certs.cert_more_1 != null && !TextUtils.isEmpty(result.certs.cert_more_1.url)) {
            status1 = result.certs.cert_more_1.status
            url1 = result.certs.cert_more_1.url
            Glide.with(this).load(url1).into(imageView1!!)
        }
        if (result.certs.cert_more_2 != null && !TextUtils.isEmpty(result.certs.cert_more_2.url)) {
            status2 = result.certs.cert_more_2.status
            url2 = result.certs.cert_more_2.url
            Glide.with(this).load(url2).into(imageView2!!)
        }
        if (result.certs.cert_more_3 != null && !TextUtils.isEmpty(result.certs.cert_more_3.url)) {
            status3 = result.certs.cert_more_3.status
            url3 = result.certs.cert_more_3.url
            Glide.with(this).load(url3).into(imageView3!!)
        }
        if (result.certs.cert_more_4 != null && !TextUtils.isEmpty(result.certs.cert_more_4.url)) {
            status4 = result.certs.cert_more_4.status
            url4 = result.certs.cert_more_4.url
            Glide.with(this).load(url4).into(imageView4!!)
        }

        if (status1 == 1 && status2 == 1 && status3 == 1 && status4 == 1) {
            submitButton!!.visibility = View.GONE
            allApproved = true
        } else {
            submitButton!!.visibility = View.VISIBLE
            allApproved = false
        }
    }

    //上传照片
    private fun uploadAllPhotos() {
        // The permission check comes first and shows error toast 1001 when it fails. Each flagged
        // slot is then sent as its own request, one after another and without waiting for replies,
        // so up to four calls can be pending at once and each reply reaches uploadCallback
        // separately.
        val context = this
        if (!PermissionUtil.hasPermission(context)) {
            ToastUtil2.showErrorToast(context, 1001)
            return
        }
        if (saving) {
            ToastUtil2.showToast(context, "文件保存中…")
            return
        }
        if (hasPhoto1) {
            val uploadRequest1 = UploadRequest()
            // The slot's code string travels in the FileUploadItem together with the compressed
            // file.
            uploadRequest1.addItem(FileUploadItem("upload_img1", photoFile1, "60"))
            uploadFiles(context, uploadRequest1, uploadCallback)
        }
        if (hasPhoto2) {
            val uploadRequest2 = UploadRequest()
            uploadRequest2.addItem(FileUploadItem("upload_img2", photoFile2, "61"))
            uploadFiles(context, uploadRequest2, uploadCallback)
        }
        if (hasPhoto3) {
            val uploadRequest3 = UploadRequest()
            uploadRequest3.addItem(FileUploadItem("upload_img3", photoFile3, "62"))
            uploadFiles(context, uploadRequest3, uploadCallback)
        }
        if (hasPhoto4) {
            val uploadRequest4 = UploadRequest()
            uploadRequest4.addItem(FileUploadItem("upload_img4", photoFile4, "63"))
            uploadFiles(context, uploadRequest4, uploadCallback)
        }

    }

    //网络请求的回调
    private val uploadCallback = object : HttpClient.HttpCallback<String> {
        // Parsing and user feedback for a successful reply are left to handleUploadResult.
        override fun onSuccess(result: String) {
            LogUtil.d("onReqSuccess,result =  $result")
            ApiRequestUtils.handleUploadResult(this@OtherMoreActivity, result, "")
        }

        // A failure only logs and shows a toast; there is no retry, and the slot flags stay set,
        // so pressing submit again resends every flagged slot.
        override fun onFailure(errorMsg: String) {
            LogUtil.d("onReqFailed,errorMsg =  $errorMsg")
            ToastUtil2.showToast(this@OtherMoreActivity, "上传失败")
        }
    }


    private fun showImageSourceDialog() {
        // The item order fixes the indices used below: 0 preview, 1 camera, 2 gallery.
        val items = ArrayList(listOf("查看大图", "拍照", "相册"))
        ConfirmDialog.create(this).showList("", items, object : ItemClickListener {
            override fun onItemClick(index: Int, value: String) {
                when (index) {
                    0 -> previewCurrentImage()
                    1 -> {
                        var currentImage: String = ""
                        if (currentType == type1) {
                            currentImage = photoPath1;
                        } else if (currentType == type2) {
                            currentImage = photoPath2;
                        } else if (currentType == type3) {
                            currentImage = photoPath3;
                        } else if (currentType == type4) {
                            currentImage = photoPath4;
                        }
                        // Passes the slot's fixed path so the camera branch of onActivityResult
                        // can find the photo there.
                        DrivingThisActivity.takePhotoWithPermission(this@OtherMoreActivity, currentImage)
                    }
                    // Opens the selector for a single image with request code 9999, which
                    // onActivityResult checks.
                    2 -> ImageSelectorLauncher.openImageSelector(this@OtherMoreActivity, 1, true, 9999, null, "")
                }
            }

            // Cancelling does nothing, but currentType has already moved to the tapped slot.
            override fun onCancel() {}
        })
    }


    /**
     * Shows the current slot's server URL and local file together with the default drawable,
     * leaving the choice between them to showBigImage.
     */
    private fun previewCurrentImage() {
        if (currentType == type1) {
            DrivingThisActivity.showBigImage(this, R.mipmap.othermore, url1, photoFile1)
        } else if (currentType == type2) {
            DrivingThisActivity.showBigImage(this, R.mipmap.othermore, url2, photoFile2)
        } else if (currentType == type3) {
            DrivingThisActivity.showBigImage(this, R.mipmap.othermore, url3, photoFile3)
        } else if (currentType == type4) {
            DrivingThisActivity.showBigImage(this, R.mipmap.othermore, url4, photoFile4)
        }

    }

    /**
     * Only clickability and background change; the text colour is the same in both states.
     */
    private fun setButtonEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            submitButton!!.isClickable = true
            submitButton!!.setTextColor(resources.getColor(R.color.color_0))
            submitButton!!.background = resources.getDrawable(R.drawable.bg_button_color6_select)
        } else {
            submitButton!!.isClickable = false
            submitButton!!.setTextColor(resources.getColor(R.color.color_0))
            submitButton!!.background = resources.getDrawable(R.drawable.bg_button_color2_select)
        }
    }

    private fun showDefaultImages() {
        // Decoded once and shared by all four views.
        val defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.othermore)
        imageView1!!.setImageBitmap(defaultBitmap)
        imageView2!!.setImageBitmap(defaultBitmap)
        imageView3!!.setImageBitmap(defaultBitmap)
        imageView4!!.setImageBitmap(defaultBitmap)
    }


}
