/*
 * Runs a bank-card photo screen. On start it asks the presenter for user detail, and showCardInfo
 * loads any server image with Glide and hides the upload button once the card status is 1. Tapping
 * the image either opens the big-image viewer or offers camera and gallery, whose results return
 * through onActivityResult, are compressed into compressedImage and enable the button. The button
 * uploads compressedImage, and uploadCallback closes the screen on success. The loading dialog,
 * compressedImage, imageUrl and isVerified carry state between these steps.
 */
package com.valsatro.monkeyking.mvpactivity.bankcard

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.valsatro.library.base.BasePresenter
import com.valsatro.library.bean.UserAuthResult
import com.valsatro.library.bean.UserDetailRequestBean
import com.valsatro.library.listeners.ItemClickListener
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.EnvConfig
import com.valsatro.library.util.PermissionUtil
import com.valsatro.library.util.PhotoUtils
import com.valsatro.library.util.ToastUtil2
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.view.LoadingDialog
import com.valsatro.monkeyking.CarEntity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.process.ProcessActivity
import com.valsatro.monkeyking.mvpactivity.showbigimage.ShowBigImageOldActivity
import com.valsatro.monkeyking.utils.ApiRequestUtils
import com.valsatro.monkeyking.utils.ImageSelectorLauncher
import com.valsatro.monkeyking.utils.network.HttpClient
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

@NBSInstrumented
class BankCardActivity : MvpBaseActivity<BankCardPresenter>(), View.OnClickListener, UserAuthContract.View2 {

	/**
	 * Each call builds a new presenter through createPresenter rather than returning the one the
	 * activity already holds.
	 */
	fun getBasePresenter(): BasePresenter<*> = createPresenter()

	/**
	 * Set only by showCardInfo. It is true when the server status is 1, and then a tap on the
	 * image opens the viewer instead of the option list.
	 */
	private var isVerified = false
	/**
	 * Stays empty until showCardInfo finds a non-empty bank_card url; while empty, showBigImage
	 * shows the placeholder mipmap instead.
	 */
	private var imageUrl = ""

	private var disposable: Disposable? = null

	/**
	 * Stays null until a picked image compresses; when set, it is the file uploaded and it wins
	 * over imageUrl in showBigImage.
	 */
	private var compressedImage: File? = null

	override fun createPresenter(): BankCardPresenter = BankCardPresenter(this, this)

	override fun initListeners() {
		findViewById<ImageView>(R.id.iv_bankcard_img_front)?.setOnClickListener(this)
		findViewById<Button>(R.id.bottomBtn)?.setOnClickListener(this)
		// The button stays unclickable until compressAndShow has processed an image.
		setButtonEnabled(false)
		getSubTitleView().setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				val intent = Intent(this@BankCardActivity, ProcessActivity::class.java)
				intent.putExtra("flag", "fromBankCar")
				startActivity(intent)
			}
		})
	}

	override fun initTitle() {
		setMainTitle("银行卡认证")
		setSubTitle("如何上传")
		val drawable = resources.getDrawable(R.mipmap.my_question1)
		// Scales the icon to two fifths of its intrinsic size with integer division, so a 50x50
		// icon becomes 20x20.
		drawable.setBounds(0, 0, drawable.minimumWidth * 2 / 5, drawable.minimumHeight * 2 / 5)
		getSubTitleView().setCompoundDrawables(null, null, drawable, null)
	}

	override fun initData() {
		// Created before loadUserDetail; every show and dismiss call is null-safe, so any call
		// made before this line does nothing.
		builder = LoadingDialog(this)
		loadUserDetail()
	}

	private fun loadUserDetail() {
		val bean = UserDetailRequestBean()
		bean.uid = UserPrefs(this@BankCardActivity).getUid()
		(presenter as BankCardPresenter).loadUserDetail(bean)
	}

	override fun showUserAuthResult(result: UserAuthResult?) {
		// Only code 0 counts as success; a null result reaches the toast with a null message.
		if (result != null && result.code == 0) {
			showCardInfo(result)
		} else {
			ToastUtil2.showToast(this@BankCardActivity, result?.msg)
		}
	}

	override fun onDestroy() {
		// Disposing the pending permission subscription keeps its callback from starting the
		// camera after the screen is gone.
		disposable?.run {
			if (!this.isDisposed) {
				this.dispose()
			}
		}
		super.onDestroy()
	}

	fun initExtras() {

	}

	override fun getLayoutId(): Int {
		return R.layout.activity_bank_card
	}

	/**
	 * Declared here but assigned in initData.
	 */
	private var builder: LoadingDialog? = null
	private val uploadCallback = object : HttpClient.HttpCallback<String> {
		override fun onSuccess(result: String) {
			builder?.dismiss()
			// The dialog is dismissed either way, and the screen finishes only when the helper
			// returns true.
			val ret = ApiRequestUtils.handleUploadResult(this@BankCardActivity, result, "")
			if (ret) {
				finish()
			}
		}

		override fun onFailure(errorMsg: String) {
			builder?.dismiss()
			ToastUtil2.showToast(this@BankCardActivity, "上传失败")
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		super.onActivityResult(requestCode, resultCode, intent)
		when (requestCode) {
			// The 52 matches the code given to startCamera. The camera writes to photoPath, so the
			// file is read from there and not from the intent.
			52 -> if (resultCode == RESULT_OK) {
				val file = File(photoPath)
				LogUtil.log("BankCardActivity.IMG_BANKCARD_PATH =" + photoPath)
				compressAndShow(file)
			}
			// The 9999 matches the code given to openImageSelector, and only the first path in
			// "select_result" is used.
			9999 -> run {
				if (intent != null) {
					val images = intent.getStringArrayListExtra("select_result")
					if (images != null && images.size > 0) {
						LogUtil.log("images->" + images.toString())
						if (images[0] != null) {
							compressAndShow(File(images[0]))
						}
					}
				}
			}
		}
	}

	private fun compressAndShow(file: File?) {
		if (file == null) return
		try {
			builder?.show()
			// Compression runs on the calling thread between show and dismiss.
			compressedImage = PhotoUtils.compressImage(this@BankCardActivity, file)
			compressedImage?.run {
				LogUtil.log("compressedImage!=null")
				PhotoUtils.loadImage(this@BankCardActivity, this.absolutePath, findViewById<ImageView>(R.id.iv_bankcard_img_front)!!)
			}
			// The button is enabled whenever compressImage returns without throwing, and
			// uploadImage still checks compressedImage for null.
			setButtonEnabled(true)
			builder?.dismiss()
		} catch (e: IOException) {
			// compression failed; the previous image stays
			builder?.dismiss()
			ToastUtil2.showToast(this@BankCardActivity, "图片处理失败")
		}
	}

	override fun onClick(v: View?) {
		if (v != null && v.id == R.id.bottomBtn) {
			uploadImage()
		} else if (v != null && v.id == R.id.iv_bankcard_img_front) {
			// A verified card only opens the viewer, so the list for picking a new photo is not
			// offered.
			if (isVerified) {
				showBigImage()
			} else {
				showImageOptions()
			}
		}
	}

	private fun uploadImage() {
		// This branch only requests the permission and starts no upload, so the user taps again
		// once it is granted.
		if (!PermissionUtil.checkPermission(this@BankCardActivity)) {
			PermissionUtil.requestPermission(this@BankCardActivity, 1001)
		} else {
			// With no picked image, a tap on the button does nothing.
			if (compressedImage != null) {
				builder?.show()
				val params = HashMap<String, String>()
				params.put("type", "10")
				// ApiRequestUtils builds the upload target from the base URL, the action path and
				// the params map.
				val mSign = ApiRequestUtils.generateGetUrl(EnvConfig.getApiBaseUrl() + CarEntity.UploadActionUrl, params as MutableMap<String, String>, this@BankCardActivity)
				val mFiles = HashMap<String, Any>()
				// The photo is sent under the part name "file1".
				mFiles.put("file1", compressedImage!!)
				HttpClient.getInstance(this@BankCardActivity).upload(mSign, mFiles, uploadCallback)
			}
		}
	}

	private fun requestCameraPermission() {
		// Stored so onDestroy can dispose it.
		disposable = RxPermissions(this@BankCardActivity).
				request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).
				subscribe(Consumer<Any> { granted ->
					if (granted as Boolean) {
						PhotoUtils.startCamera(this@BankCardActivity, File(photoPath), 52)
					}
				}, ErrorLogger)
	}

	private fun showImageOptions() {
		ConfirmDialog.create(this@BankCardActivity).showList("", ArrayList<String>(Arrays.asList<String>("查看大图", "拍照", "相册")),
				object : ItemClickListener {
					override fun onItemClick(position: Int, str: String) {
						// Positions follow the list order: 0 views the image, 1 takes a photo, and
						// any other position opens the gallery picker for a single image.
						when (position) {
							0 -> showBigImage()
							1 -> requestCameraPermission()
							else -> ImageSelectorLauncher.openImageSelector(this@BankCardActivity, 1, true, 9999, null, "")
						}
					}

					override fun onCancel() {

					}
				}
		)
	}

	private fun showCardInfo(result: UserAuthResult) {
		// Without certs, isVerified, imageUrl and the button visibility all stay unchanged.
		if (result.certs == null)
			return
		// The value stays -1 when there is no bank_card image, so such a card takes the unverified
		// branch below.
		var status = -1
		if (result.certs.bank_card != null && !TextUtils.isEmpty(result.certs.bank_card.url)) {
			status = result.certs.bank_card.status
			imageUrl = result.certs.bank_card.url

			Glide.with(this@BankCardActivity).load(imageUrl).into(findViewById<ImageView>(R.id.iv_bankcard_img_front)!!)
		}
		// Only status 1 hides the button and marks the card verified; any other value shows the
		// button again.
		if (status == 1) {
			findViewById<Button>(R.id.bottomBtn)?.run {
				this.visibility = View.GONE
			}
			isVerified = true
		} else {
			findViewById<Button>(R.id.bottomBtn)?.run {
				this.visibility = View.VISIBLE
			}
			isVerified = false
		}
	}

	private fun showBigImage() {
		val intent = Intent(this@BankCardActivity, ShowBigImageOldActivity::class.java)
		// A local photo wins over the server URL, and the placeholder mipmap is used only when
		// both are absent.
		if (compressedImage != null) {
			val path = PhotoUtils.getUriFromFile(this@BankCardActivity, compressedImage!!).toString()
			LogUtil.log("compressedImage!=null,uri = " + path)
			intent.putExtra("IMG_URI", path)
		} else {
			LogUtil.log("compressedImage==null")
			if (TextUtils.isEmpty(imageUrl)) {
				intent.putExtra("IMG_MIPMAP", R.mipmap.bg_bankcard)
			} else {
				intent.putExtra("IMG_URI", imageUrl)
			}
		}
		intent.putExtra("UNNEED", "UNNEED")
		startActivity(intent)
	}

	/**
	 * Both branches set the same text color, so only clickability and background differ.
	 */
	private fun setButtonEnabled(enable: Boolean) {
		if (enable) {
			findViewById<Button>(R.id.bottomBtn)?.run { this.isClickable = true }
			findViewById<Button>(R.id.bottomBtn)?.run { this.setTextColor(resources.getColor(R.color.color_0)) }
			findViewById<Button>(R.id.bottomBtn)?.run {
				this.background = resources.getDrawable(R.drawable.bg_button_color6_select)
			}
		} else {
			findViewById<Button>(R.id.bottomBtn)?.run { this.isClickable = false }
			findViewById<Button>(R.id.bottomBtn)?.run { this.setTextColor(resources.getColor(R.color.color_0)) }
			findViewById<Button>(R.id.bottomBtn)?.run { this.background = resources.getDrawable(R.drawable.bg_button_color2_select) }
		}

	}

	/**
	 * Acts as the error consumer for the permission stream and casts each item it receives to
	 * Throwable.
	 */
	private object ErrorLogger : Consumer<Any> {
		override fun accept(t: Any) {
			logError(t as Throwable)
		}

		fun logError(e: Throwable) {
			LogUtil.log("RxJava throwable = " + e.toString())
		}
	}

	// Where the camera writes the captured photo: the app's own cache, which other apps cannot
	// read or replace (the camera reaches it through the FileProvider's grant)
	private val photoPath: String
		get() = File(cacheDir, "photo.jpg").path
}
