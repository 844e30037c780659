/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, a QR code
 * entry and WeChat binding. The presenter loads the profile and pushes each field back through the
 * show* callbacks. Every edit rebuilds a full request from the values on screen with
 * buildUserUpdateRequest and sends it to presenter.updateUserInfo. Changing the avatar runs a
 * chain of activity results (camera or gallery, then a square crop into cropFile, then
 * UploadAvatarTask), and the uploaded URL is stored before the profile update. WeChat binding
 * starts an auth request and finishes when its result is posted on the LiveDataBus channel
 * observed in initViews.
 */
package com.valsatro.monkeyking.mvpactivity.userinfo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.valsatro.library.bean.Thirdparty
import com.valsatro.library.bean.UnbindThirdRequest
import com.valsatro.library.bean.UploadResult
import com.valsatro.library.bean.UserUpdataRequest
import com.valsatro.library.bean.WeChatBean
import com.valsatro.library.listeners.ItemSelectListener
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.util.AppConfigStore
import com.valsatro.library.util.UserPrefs
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.PhotoUtils
import com.valsatro.library.util.SessionManager
import com.valsatro.library.util.StringUtils
import com.valsatro.library.util.ToastUtil2
import com.valsatro.library.util.WxHelper
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.view.date.SelectBirthdayDialog
import com.valsatro.monkeyking.CarEntity
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.mvpactivity.usercode.UserQBCodeActivity
import com.valsatro.monkeyking.utils.network.HttpFileUpTool
import com.tbruyelle.rxpermissions2.RxPermissions
import com.jeremyliao.livedatabus.LiveDataBus
import com.vendor.sdk.login.callback.LoginCallback
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_user_info.*

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeoutException

import org.json.JSONException

@SuppressLint("RtlHardcoded")
class UserInfoActivity : MvpBaseActivity<UserInfoPresenter>(), View.OnClickListener, UserInfoContract.View2 {
    /**
     * Created in initManagers, which initViews calls first; before that these stay null, so uses
     * go through safe calls.
     */
    private var userManager: UserPrefs? = null
    private var weChatHelper: WxHelper? = null
    private var sessionManager: SessionManager? = null
    /**
     * Kept in step with the label by setBindState; decides whether tapping the WeChat row offers
     * unbinding or starts authorization.
     */
    private var wechatBound: Boolean = false
    /**
     * Set only after a successful avatar upload; while it is empty, update requests leave
     * headimg_url unset.
     */
    private var headImageUrl: String? = null
    /**
     * Crop source after a camera shot: a file URI, replaced by a FileProvider content URI on
     * Android N and later.
     */
    private var cameraUri: Uri? = null
    /**
     * Crop output URI, always pointing at cropFile; onActivityResult returns early if it is still
     * null when the crop result arrives.
     */
    private var cropUri: Uri? = null

    private var disposable: Disposable? = null

    /**
     * Indexed by the gender dialog, so position 0 is "男" and 1 is "女"; buildUserUpdateRequest
     * matches the same strings to turn them into "m" and "f".
     */
    private val genders = arrayOf("男", "女")

    private val rxPermissions: RxPermissions = RxPermissions(this)
    /**
     * Fixed paths in the external storage root, so each capture or crop overwrites the previous
     * one; UploadAvatarTask uploads cropFile directly.
     */
    private val photoFile: File = File(Environment.getExternalStorageDirectory().path + "/photo.jpg")
    private val cropFile: File = File(Environment.getExternalStorageDirectory().path + "/crop_photo.jpg")

    /**
     * Three distinct codes let onActivityResult tell the camera, gallery and crop steps of the
     * avatar flow apart.
     */
    private val galleryRequestCode: Int = 160
    private val cameraRequestCode: Int = 161
    private val cropRequestCode: Int = 162

    // 图片大小
    private val cropWidth: Int = 480
    /**
     * Passed with a 1:1 aspect ratio, so the cropped avatar is requested at 480 by 480 pixels.
     */
    private val cropHeight: Int = 480

    override fun createPresenter(): UserInfoPresenter {
        return UserInfoPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }

    /**
     * Must run before anything reads userManager or sessionManager; initViews calls it first.
     */
    fun initManagers() {
        userManager = UserPrefs(this)
        weChatHelper = WxHelper(this)
        sessionManager = SessionManager.instance()
    }

    override fun initTitle() {
        setMainTitle("个人信息")
    }

    override fun initViews() {
        initManagers()
        // Blocks emoji through the shared filter and caps the nickname at 20 characters; the Done
        // action set next is what saves it in initListeners.
        pi_nickname.filters = arrayOf(StringUtils.getEmojiFilter(), InputFilter.LengthFilter(20))
        pi_nickname.imeOptions = EditorInfo.IME_ACTION_DONE

        val userInfoPresenter = presenter as UserInfoPresenter
        // Falls back to a fresh UserPrefs if userManager is null, so loading never gets a null
        // store.
        userInfoPresenter.loadUserInfo(userManager ?: UserPrefs(this))

        // The observer is tied to this activity's lifecycle. It always dismisses the loading
        // dialog shown by the WeChat row's click, but binds only when the result carries WeChat
        // user info.
        LiveDataBus.get().with("WX_AUTH_RESULT")
                .observe(this, Observer<Any> {
                    val result = it as WeChatBean
                    dismissLoadingDialog()
                    if (result.weChatUserInfo != null) {
                        presenter.bindWeChat(result.weChatUserInfo!!)
                    }

                })


    }

    override fun initListeners() {
        pi_avatar?.setOnClickListener(this)
        pi_nickname?.setOnClickListener(this)
        pi_nickname_ll?.setOnClickListener(this)
        pi_gender?.setOnClickListener(this)
        pi_birthday?.setOnClickListener(this)
        pi_qrcode?.setOnClickListener(this)
        pi_wechat_bind?.setOnClickListener(this)

        // Left-aligns the nickname while it is being edited; the Done handler switches it back to
        // right alignment.
        pi_nickname.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                pi_nickname.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            }
        }

        // A touch outside the view only takes away focusability and is consumed; other events pass
        // on by returning false.
        pi_nickname.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                pi_nickname.isFocusable = false
                true
            } else false
        }

        // Done ends editing and saves only when the nickname is non-empty, so clearing the field
        // never sends an empty name.
        pi_nickname.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                pi_nickname.isFocusable = false
                pi_nickname.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                if (!TextUtils.isEmpty(pi_nickname.text.toString())) {
                    presenter.updateUserInfo(buildUserUpdateRequest())
                }
                true
            } else false
        }

        // Registers a LoginCallback that overrides nothing.
        sessionManager?.setCallback(object : LoginCallback() {})
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            // The list has two items: position 0 goes to the camera flow and any other position to
            // the gallery flow.
            R.id.pi_avatar ->
                ConfirmDialog.create(this)
                        .showList("", arrayListOf("拍照", "从相册选择"),
                                object : ItemSelectListener {
                                    override fun onItemSelected(position: Int, str: String) {
                                        if (position == 0) {
                                            requestCameraPermission()
                                        } else {
                                            requestGalleryPermission()
                                        }
                                    }

                                    override fun onCancel() {
                                    }
                                })

            // The field starts non-focusable; tapping the row or the field enables focus in touch
            // mode, requests it and opens the soft keyboard.
            R.id.pi_nickname_ll, R.id.pi_nickname ->
                run {
                    pi_nickname.isFocusable = true
                    pi_nickname.isFocusableInTouchMode = true
                    pi_nickname.requestFocus()
                    pi_nickname.findFocus()
                    val imm = pi_nickname.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(pi_nickname, 0)
                }

            R.id.pi_gender -> {
                // Preselects the current gender in the dialog; any text other than the two
                // choices, such as an empty label, preselects index 0.
                val which = when (userSex.text.toString()) {
                    "男" -> 0
                    "女" -> 1
                    else -> 0
                }
                val builder = android.support.v7.app.AlertDialog.Builder(this)
                builder.setSingleChoiceItems(genders, which,
                        { dialog, i ->
                            userSex.text = genders[i]
                            dialog.dismiss()
                            // Sends the whole profile as shown on screen, not only the gender.
                            presenter?.updateUserInfo(buildUserUpdateRequest())
                        })
                builder.show()
            }

            R.id.pi_birthday -> {
                // When the label is empty or shows the "添加" placeholder, the picker opens on
                // today's date in yyyy-MM-dd form.
                val currentBirthday: String = if (isValidValue(userBirthday.text.toString())) {
                    userBirthday.text.toString()
                } else {
                    SimpleDateFormat("yyyy-MM-dd").format(Date())
                }
                val selectBirthdayDialog = SelectBirthdayDialog.Builder(this)

                selectBirthdayDialog
                        .setTitle("出生日期")
                        .setBirthday(currentBirthday)
                        .setOnDateSelectListener(object : SelectBirthdayDialog.OnDateSelectListener {
                            override fun onSelected(date: String) {
                                userBirthday.text = date
                                presenter?.updateUserInfo(buildUserUpdateRequest())
                            }
                        })
                        .show2()

            }

            R.id.pi_qrcode -> {
                // Opens the QR code screen only when a token is stored, passing uid, name and role
                // name as extras.
                if (userManager != null && userManager!!.hasToken()) {
                    val intent = Intent(this, UserQBCodeActivity::class.java)
                    intent.putExtra("uid", userManager?.getUid())
                    intent.putExtra("name", userManager?.getName())
                    intent.putExtra("rolename", userManager?.getRoleName())
                    startActivity(intent)
                }
            }

            R.id.pi_wechat_bind -> {
                // When bound, a confirm dialog leads to unbinding with BIND_TYPE; otherwise WeChat
                // authorization starts and the loading dialog stays up until the LiveDataBus
                // observer receives a result.
                if (wechatBound) {
                    ConfirmDialog.create(this)
                            .show("温馨提示", "确定解除绑定？", "解绑", "取消",
                                    object : DialogButtonListener {
                                        override fun onClick(dialog: AlertDialog, v: View) {
                                            presenter?.unbindThird(buildUnbindRequest(BIND_TYPE))
                                        }
                                    }, null)

                } else {
                    // Without WeChat installed, no auth request is sent and no loading dialog is
                    // shown.
                    if (WxHelper(this).isWxInstalled()) {
                        showLoadingDialog()
                        WxHelper(this).sendAuthRequest()
                    } else {
                        showToast("请先安装微信")
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Results with any code other than RESULT_OK are ignored. Camera and gallery results both
     * start a crop into cropUri under cropRequestCode, and the crop result decodes the image,
     * shows it and starts the upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == cameraRequestCode) {
                // The crop reads the photo through cameraUri, which requestCameraPermission set
                // before opening the camera.
                cropUri = Uri.fromFile(cropFile)
                if (cameraUri == null || cropUri == null) {
                    return
                }
                PhotoUtils.crop(this, cameraUri!!, cropUri!!, 1, 1, cropWidth, cropHeight, cropRequestCode)
            } else if (requestCode == galleryRequestCode) {
                if (isSdCardMounted()) {
                    cropUri = Uri.fromFile(cropFile)
                    if (data?.data == null || cropUri == null)
                        return

                    // Resolves the picked content URI to a file path, because on N and later the
                    // crop source is rebuilt from that path as a FileProvider URI under the
                    // "<package>.fileProvider" authority.
                    var newUri: Uri = Uri.parse(PhotoUtils.getPath(this, data?.data!!))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val packageName1 = packageName
                        newUri = FileProvider.getUriForFile(this, "$packageName1.fileProvider", File(newUri.path!!))
                    }
                    PhotoUtils.crop(this, newUri, cropUri!!, 1, 1, cropWidth, cropHeight, cropRequestCode)
                } else {
                    showToast("设备没有SD卡！")
                }
            } else if (requestCode == cropRequestCode) {
                if (cropUri == null) {
                    return
                }
                // Shows the cropped image at once; the upload only starts if decoding gave a
                // bitmap.
                val bitmap = PhotoUtils.getBitmap(cropUri!!, this)

                if (bitmap != null) {
                    pi_avatar.setImageBitmap(bitmap)
                    UploadAvatarTask().execute()
                }
            }
        }
    }

    /**
     * On ACTION_DOWN, a touch outside the focused EditText hides the keyboard before normal
     * dispatch. Other actions go to the window first and reach onTouchEvent only if the window
     * does not consume them.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isTouchOutsideEditText(v, ev)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }

        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    /**
     * Compares the touch point with the field's bounds from getLocationInWindow. A touch outside
     * also turns off the field's focusability as a side effect, which is how tapping elsewhere
     * ends nickname editing.
     */
    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            val x = event.x
            val y = event.y
            return if (x > left && x < right && y > top && y < bottom) {
                false
            } else {
                v.isFocusable = false
                v.isFocusableInTouchMode = false
                true
            }
        }
        return false
    }

    /**
     * Keeps the WeChat label and wechatBound in step; every change of binding state goes through
     * here.
     */
    private fun setBindState(view: TextView, state: Boolean) {
        view.text = if (state) "解除绑定" else "绑定"
        wechatBound = state
    }

    override fun showHeadImage(avatar: String?) {
        pi_avatar?.setImageURI(avatar)
    }

    override fun showName(name: String) {
        userName?.text = name
    }

    override fun showUid(phone: String) {
        userPhone?.text = phone
    }

    override fun showNickname(nickname: String) {
        pi_nickname?.setText(nickname)
    }

    override fun showGender(gender: String) {
        userSex?.text = gender
    }

    override fun showBirthday(birthday: String) {
        userBirthday?.text = birthday
    }

    /**
     * Resets to unbound, then marks bound if any entry's type contains "ZUCHE_WEIXIN"; for
     * example, types "QQ" and "ZUCHE_WEIXIN_APP" end bound, and an empty list stays unbound.
     */
    override fun showThirdParty(thirdparties: ArrayList<Thirdparty>) {
        setBindState(userWeChat, false)
        if (thirdparties != null && thirdparties.size > 0) {
            for (party in thirdparties) {
                val type: String = party.type
                if (type.contains("ZUCHE_WEIXIN")) {
                    setBindState(userWeChat, true)
                }
            }
        }
    }

    /**
     * A null status counts as unbound.
     */
    override fun setBindStatus(isBound: Boolean?) {
        setBindState(userWeChat, isBound ?: false)
    }

    /**
     * Reads every field from the views rather than from stored state, so a request sent after one
     * edit also carries the other values currently shown. Empty or "添加" fields are left unset, and
     * a gender other than "男" or "女" maps to "m".
     */
    private fun buildUserUpdateRequest(): UserUpdataRequest {
        val request = UserUpdataRequest()
        request.uid = userManager?.getUid()
        if (isValidValue(pi_nickname.text.toString())) {
            request.nickname = pi_nickname.text.toString()
        }

        if (isValidValue(userSex.text.toString())) {
            request.gender = when (userSex.text.toString()) {
                "男" -> "m"
                "女" -> "f"
                else -> "m"
            }
        }

        if (isValidValue(userBirthday.text.toString())) {
            request.birthday = userBirthday.text.toString()
        }

        if (!TextUtils.isEmpty(headImageUrl)) {
            request.headimg_url = headImageUrl
        }

        return request
    }

    private fun buildUnbindRequest(type: String): UnbindThirdRequest {
        val request = UnbindThirdRequest()
        request.uid = userManager?.getUid()
        request.type = type
        return request
    }

    /**
     * Treats empty text and the "添加" placeholder as no value.
     */
    private fun isValidValue(value: String?) = !TextUtils.isEmpty(value) && !TextUtils.equals("添加", value)

    /**
     * Opens the gallery only when read access is granted; a refusal shows nothing.
     */
    private fun requestGalleryPermission() {
        disposable = rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe({ granted ->
            if (granted)
                PhotoUtils.openGallery(this, galleryRequestCode)
        })
    }

    /**
     * Uploads cropFile on a background thread, then on the main thread stores and shows the
     * returned URL and sends a profile update that now includes headimg_url.
     */
    @SuppressLint("StaticFieldLeak")
    inner class UploadAvatarTask : AsyncTask<Void, Void, UploadResult>() {

        protected override fun doInBackground(vararg params: Void): UploadResult {
            val paramMap = HashMap<String, String>()

            //avatar图片类型
            paramMap.put("type", "64")

            // The upload sends the cropped file under the part name "file1", and onPostExecute
            // reads the URL back from the result's file1 field.
            val fileMap = HashMap<String, File>()
            fileMap.put("file1", cropFile)
            val ur = UploadResult()
            // IOException and JSONException both turn into error code 1003 and TimeoutException
            // into 1001, so the caller always gets an UploadResult instead of an exception.
            val result: UploadResult = try {
                HttpFileUpTool.post(CarEntity.UploadActionUrl, paramMap, fileMap, this@UserInfoActivity)
            } catch (e: IOException) {
                ur.errCode = 1003
                ur
            } catch (e: JSONException) {
                ur.errCode = 1003
                ur
            } catch (e: TimeoutException) {
                ur.errCode = 1001
                ur
            }
            LogUtil.d("PostHeadImageAsyncTask ur = $result")
            return result

        }


        protected override fun onPostExecute(result: UploadResult) {
            super.onPostExecute(result)
            LogUtil.d("onPostExecute, result =$result")
            // errCode -1 marks a completed request. Code 0 with a non-empty file1 is handled as
            // success; any other code shows the server message, and any other errCode shows the
            // error toast for that code.
            if (result.errCode == -1) {
                if (result.code == 0) {
                    if (!TextUtils.isEmpty(result.file1)) {
                        headImageUrl = result.file1
                        pi_avatar?.setImageURI(result.file1)
                        AppConfigStore(this@UserInfoActivity).setUserHeadImageUrl(result.file1)
                        presenter?.updateUserInfo(buildUserUpdateRequest())
                    }
                } else {
                    ToastUtil2.showToast(this@UserInfoActivity, result.msg)
                }
            } else {
                ToastUtil2.showErrorToast(this@UserInfoActivity, result.errCode)
            }
        }
    }

    /**
     * The URI is fixed before asking for permission, so it is ready when onActivityResult receives
     * the camera result. The camera opens only after camera and storage permissions are all
     * granted.
     */
    private fun requestCameraPermission() {
        cameraUri = Uri.fromFile(photoFile)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, "$packageName.fileProvider", photoFile)
        }
        disposable = rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe({ granted ->
            if (granted) {
                if (cameraUri != null)
                    PhotoUtils.openCamera(this, cameraUri!!, cameraRequestCode)
            } else {
                showToast("权限被拒绝")
            }
        })
    }

    /**
     * Only the gallery flow checks this; without mounted storage it shows a toast instead of
     * cropping.
     */
    fun isSdCardMounted(): Boolean {
        val state = android.os.Environment.getExternalStorageState()
        if (state == Environment.MEDIA_MOUNTED) {
            return true
        } else {
            return false
        }
    }

    /**
     * Disposes the subscription stored last, if it is still active, before the normal teardown.
     */
    override fun onDestroy() {
        disposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }

        super.onDestroy()
    }

    /**
     * BIND_TYPE is the WeChat third-party login type name sent when unbinding.
     */
    companion object {
        private val weixinTypeName = CarEntity.ThirdLoginType.WEIXIN.typeName
        private val BIND_TYPE = weixinTypeName
    }
}
