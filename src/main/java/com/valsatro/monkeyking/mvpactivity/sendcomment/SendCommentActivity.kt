/*
 * Runs a screen for rating a service on four star bars, writing text and attaching up to nine
 * images, then hands submission to the presenter. The presenter reads the ratings, the comment
 * text and the shared imageList through the contract properties, and calls back into the view for
 * the word count, the store hint, the camera and the gallery selector. imageList is the shared
 * state that all image paths change. Camera results append entries with flag 1 and raise
 * flagCount. Gallery results are merged in by mergeSelectedImages, and deletes from the adapter
 * remove entries. Callers open the screen through start, which posts its arguments on LiveDataBus
 * and starts the activity with an Intent that carries no extras.
 */
package com.valsatro.monkeyking.mvpactivity.sendcomment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.RatingBar

import com.jeremyliao.livedatabus.LiveDataBus
import com.valsatro.library.bean.SelectorImageFlagBean
import com.valsatro.library.listeners.DialogButtonListener
import com.valsatro.library.util.CommonUtil
import com.valsatro.library.util.PhotoUtils
import com.valsatro.library.util.LogUtil
import com.valsatro.library.util.SpaceItemDecoration
import com.valsatro.library.widget.ConfirmDialog
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.mvpactivity.MvpBaseActivity
import com.valsatro.monkeyking.utils.ImageSelectorLauncher
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_send_comment.*

import android.app.AlertDialog
import java.io.File

class SendCommentActivity : MvpBaseActivity<SendCommentPresenterImpl>(), SendCommentContract.SendCommentView {

    private var adapter: CommentEditImgAdapter? = null

    /**
     * Built when the activity is constructed; requestCameraPermission uses it for every camera
     * request.
     */
    private val permissions = RxPermissions(this)

    /**
     * Holds the subscription of the most recent permission request and is reassigned on each
     * camera request.
     */
    private var disposable: Disposable? = null

    /**
     * Camera target file. createPhotoFile replaces it before each capture, and onActivityResult
     * reads its path, so it must still point at the last requested file when the result arrives.
     */
    private var photoFile: File = File("${Environment.getExternalStorageDirectory().path}/send_comment.jpg")
    private var imageList = ArrayList<SelectorImageFlagBean>()
    // number of images in imageList that were taken with the camera
    private var flagCount = 0
    /**
     * photoIndex is incremented before use, so the first captured file is send_comment2.jpg, the
     * next send_comment3.jpg, and so on.
     */
    private var photoIndex = 1

    /***************************************************************************************************************
     * CONTRACT START
     *********************************************************************************************************************/

    fun setCarInfo(info: String?) {
        send_comment_car_info.text = info
    }

    fun setCarType(carType: String?) {
        send_comment_car_type.text = carType
    }


    fun isNoNameChecked(): Boolean {
        return send_comment_no_name.isChecked
    }

    override fun showWordCount(length: String) {
        send_comment_edit_content_number.text = length
    }

    /**
     * Returns the live list itself, not a copy, so the presenter sees camera and gallery entries
     * exactly as they stand.
     */
    override val selectedImages: ArrayList<SelectorImageFlagBean>? get() =
            imageList

    override fun finishPage() {
        finish()
    }

    /**
     * rate reads the overall bar; rate1, rate2 and rate3 read the service, status and convenient
     * bars.
     */
    override val rate: Float get() {
        return send_comment_rating_all.rating
    }

    override val rate1: Float get() {
        return send_comment_rating_service.rating
    }

    override val rate2: Float get() {
        return send_comment_rating_status.rating
    }

    override val rate3: Float get() {
        return send_comment_rating_convenient.rating
    }

    override val comment: String get() {
        return send_comment_edit_content.text.toString()
    }

    override fun showStoreHint(spanned: Spanned) {
        send_comment_store_hint.text = spanned
    }

    /***************************************************************************************************************
     * CONTRACT END
     *********************************************************************************************************************/
    /***************************************************************************************************************
     * Listeners START
     *********************************************************************************************************************/

    override fun initListeners() {
        // Each bar gets its own listener instance, but all of them run the same logic, which
        // dispatches on the bar that fired.
        send_comment_rating_all.onRatingBarChangeListener = createRatingListener()
        send_comment_rating_service.onRatingBarChangeListener = createRatingListener()
        send_comment_rating_status.onRatingBarChangeListener = createRatingListener()
        send_comment_rating_convenient.onRatingBarChangeListener = createRatingListener()
        send_comment_confirm.setOnClickListener {
            presenter.submit()
        }
        // The listener is set only if the adapter already exists. Position indexes imageList, and
        // a flag of 1 marks a camera entry, so flagCount falls with it. For example, deleting one
        // of two camera photos leaves flagCount 1, and the gallery may then pick 8.
        adapter?.setOnDeleteListener { position ->
            if (imageList[position].flag != null && imageList[position].flag == 1) {
                flagCount--
            }
            imageList.removeAt(position)
            adapter?.setData(imageList)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun createRatingListener(): RatingBar.OnRatingBarChangeListener {
        // fromUser is not checked, so the listener also fires when the code itself sets a rating,
        // as the clamping below does.
        return RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
            when (ratingBar) {
                send_comment_rating_all -> {

                    var hint = "生气，各方面都很差<font color=\"#FE6026\">1.0</font>"
                    // The overall bar is kept at 1.0 or more: a lower value is raised to 1.0.
                    if (rating < 1.0f) {
                        send_comment_rating_all.rating = 1.0f
                    }
                    // The info layout is shown once the overall rating is positive and is not
                    // hidden again here.
                    if (rating > 0) {
                        send_comment_rating_info_layout.visibility = View.VISIBLE
                    }
                    // Only whole-star values match. A half-star value such as 3.5 falls through
                    // and keeps the default hint set above. $rating prints with one decimal, for
                    // example 4.0.
                    when (rating) {
                        1.0f -> {
                            hint = "生气，各方面都很差<font color=\"#F53529\">$rating</font>"
                        }
                        2.0f -> {
                            hint = "失望，体验很差<font color=\"#F53529\">$rating</font>"
                        }
                        3.0f -> {
                            hint = "一般，有待改进<font color=\"#F53529\">$rating</font>"
                        }
                        4.0f -> {
                            hint = "满意，仍有改进空间<font color=\"#F53529\">$rating</font>"
                        }
                        5.0f -> {
                            hint = "很棒，强烈推荐<font color=\"#F53529\">$rating</font>"
                        }
                    }
                    // Html.fromHtml turns the font tag into a coloured span for the number.
                    send_comment_title_hint.text = Html.fromHtml(hint)
                }
                else -> {
                    // A sub-bar below 1 is reset to 1.0 and this call returns early. Setting the
                    // rating fires this listener again with 1.0, and that call updates the number
                    // text and the confirm state.
                    if (rating < 1.0) {
                        ratingBar?.rating = 1.0f
                        return@OnRatingBarChangeListener
                    }
                    when (ratingBar) {
                        send_comment_rating_service -> {
                            send_comment_title_rating_service_number.text = rating.toString()
                        }
                        send_comment_rating_status -> {
                            send_comment_title_rating_state_number.text = rating.toString()
                        }
                        send_comment_rating_convenient -> {
                            send_comment_title_rating_convenient_number.text = rating.toString()
                        }
                    }
                }
            }

            // The confirm button is recomputed after every rating change and is enabled only while
            // all four bars are above zero.
            send_comment_confirm.isEnabled = send_comment_rating_all.rating > 0 &&
                    send_comment_rating_service.rating > 0 &&
                    send_comment_rating_status.rating > 0 &&
                    send_comment_rating_convenient.rating > 0
        }
    }

    /***************************************************************************************************************
     * Lifecycle START
     *********************************************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /***************************************************************************************************************
     * Views START
     *********************************************************************************************************************/

    override fun getLayoutId(): Int = R.layout.activity_send_comment

    override fun initViews() {
        // Images show in a four-column vertical grid.
        send_comment_image_recycler.apply {
            layoutManager = GridLayoutManager(this@SendCommentActivity, 4, GridLayoutManager.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            addItemDecoration(SpaceItemDecoration(this@SendCommentActivity, 7, 4))
        }
        // The presenter gets the edit text; showWordCount is the view hook for the count text.
        presenter.bindWordCounter(send_comment_edit_content)
        // made here: initListeners (run before initData) sets the adapter's delete listener
        adapter = CommentEditImgAdapter(this@SendCommentActivity)
        // The adapter receives the current list instance. onActivityResult may replace imageList
        // with a new list, so setData is called again there.
        adapter?.setData(imageList)
        send_comment_image_recycler.adapter = adapter
    }

    override fun initTitle() {
        setMainTitle("评价")
    }

    override fun initData() {
        presenter.openNetworkSettings()
    }

    /**************************************************************************************************************
     * Views END
     *********************************************************************************************************************/

    override fun createPresenter(): SendCommentPresenterImpl {
        return SendCommentPresenterImpl(this, this)
    }

    /**************************************************************************************************************
     * Logics START
     *********************************************************************************************************************/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A camera capture counts only on RESULT_OK: it adds a flag-1 entry with the current
        // photoFile path. A cancelled capture adds nothing.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            imageList.add(SelectorImageFlagBean().apply {
                str = photoFile.absolutePath
                flag = 1
            })
            flagCount++
        } else if (requestCode == REQ_SELECT_IMAGE_CODE) {
            LogUtil.log("onActivityResult-1>")
            if (data != null) {
                imageList = mergeSelectedImages(data, imageList)
            }
            LogUtil.log("onActivityResult-2>${imageList}")
        }
        // The adapter is refreshed after every result, including request codes this screen does
        // not handle.
        adapter?.setData(imageList)
        adapter?.notifyDataSetChanged()
    }

    //拍照 start
    override fun openCamera() {
        requestCameraPermission()
    }

    override fun showSelectedImages(list: ArrayList<String>) {
        // The selector limit is 9 minus the camera photo count, so three camera photos leave six
        // gallery picks.
        ImageSelectorLauncher.openImageSelector(this@SendCommentActivity, REQ_SELECT_IMAGE_SIZE - flagCount, false, REQ_SELECT_IMAGE_CODE, list, null)
    }

    private fun createPhotoFile(): File {
        photoIndex++
        val path = "${Environment.getExternalStorageDirectory().path}/send_comment$photoIndex.jpg"
        LogUtil.log("geTakePhotoFileUri, path=$path")
        return File(path)
    }

    private fun requestCameraPermission() {
        // The three permissions are requested together. With RxPermissions' request, the
        // subscriber gets a single boolean that is true only when all three are granted.
        disposable = permissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { onPermissionResult(granted = it) }
    }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            photoFile = createPhotoFile()
            PhotoUtils.takePhoto(this@SendCommentActivity, photoFile, REQUEST_CODE_TAKE_PHOTO)
        } else {
            showToast("权限被拒绝")
        }
    }

    // Keeps camera photos and still-selected gallery images in their order, appends newly selected ones, at most 9
    private fun mergeSelectedImages(intent: Intent, list: ArrayList<SelectorImageFlagBean>): ArrayList<SelectorImageFlagBean> {
        // The "select_result" extra is the full current selection of paths. If it is missing, no
        // gallery entries survive the merge.
        val resultList = intent.getStringArrayListExtra("select_result")
        LogUtil.log("resultList = $resultList")
        val resultFlagList: ArrayList<SelectorImageFlagBean> = ArrayList()
        resultList?.forEach {
            val bean = SelectorImageFlagBean().apply {
                flag = 2
                str = it
            }
            resultFlagList.add(bean)
        }
        LogUtil.log("resultFlagList = $resultFlagList")
        val finalList = ArrayList<SelectorImageFlagBean>()
        // The existing list is walked in order. Flag-1 entries are kept. A flag-2 entry is kept
        // only if its path is still selected, and the new bean takes its place and is marked
        // isAdded. Entries with any other or null flag are dropped. Example: [camera A, gallery B,
        // gallery C] with selection [C, D] becomes [A, C] here.
        list.forEach { imgBean ->
            if (imgBean.flag != null && imgBean.flag == 1) {
                finalList.add(imgBean)
            } else if (imgBean.flag != null && imgBean.flag == 2) {
                resultFlagList.forEach { selectBean ->
                    if (imgBean.str == selectBean.str) {
                        finalList.add(selectBean)
                        selectBean.isAdded = true
                    }
                }
            }
        }
        LogUtil.log("after for: finalList = $finalList")

        LogUtil.log("resultFlagList = $resultFlagList")
        // Selections not already placed are appended in selector order, so the example above ends
        // as [A, C, D].
        resultFlagList.forEach {
            if (!it.isAdded) {
                finalList.add(it)
            }
        }
        LogUtil.log("finalList = $finalList")

        // The result is cut to its first nine entries. For example, 4 camera photos, 2 kept and 5
        // new selections make 11, and the last two new selections are dropped.
        val finalListTo9 = ArrayList<SelectorImageFlagBean>()
        finalList.forEachIndexed { index, selectorImageFlagBean ->
            if (index < 9) {
                finalListTo9.add(selectorImageFlagBean)
            }
        }
        LogUtil.log("finalListTo9 = $finalListTo9")
        return finalListTo9
    }
    //拍照 end

    override fun onBackPressed() {
        // The confirm dialog appears only when there are images or typed text; ratings alone do
        // not trigger it. The listener passed to the dialog finishes the activity.
        if (imageList.size > 0 || send_comment_edit_content.text.toString().isNotEmpty()) {
            ConfirmDialog.create(this).show("确认放弃评价？", "发表评价可以赚取积分哦，放弃编辑内容将不会保存", "继续评价", "放弃评价", null, object : DialogButtonListener {
                override fun onClick(dialog: AlertDialog, v: View) {
                    finish()
                }
            })
        } else {
            super.onBackPressed()
        }
    }

    /***************************************************************************************************************
     * Logics END
     *********************************************************************************************************************/

    companion object {
        /**
         * The limit of 9 is shared by camera and gallery images through flagCount. The two request
         * codes tell the results apart in onActivityResult.
         */
        private const val REQ_SELECT_IMAGE_SIZE = 9
        private const val REQ_SELECT_IMAGE_CODE = 1111
        private const val REQUEST_CODE_TAKE_PHOTO = 161

        /**
         * The order and owner ids, the car name and a car description are passed in a map.
         * CommonUtil.buildCarDesc builds the description from the transmission name, count,
         * displacement and transmission.
         */
        fun start(context: Context, orderid: String, ownerid: String, carName: String, transmission_name: String, count: Int, displacement: String, transmission: String) {
            val map = HashMap<String, String>()
            map.put("SEND_COMMENT_ORDER_ID", orderid)
            map.put("SEND_COMMENT_OWNER_ID", ownerid)
            map.put("SEND_COMMENT_CAR_INFO", CommonUtil.buildCarDesc(transmission_name, count, displacement, transmission))
            map.put("SEND_COMMENT_CAR_NAME", carName)
            // The map is posted under "SEND_COMMENT_MAP_KEY" before the activity starts, so it is
            // already set when the screen opens.
            LiveDataBus.get().with("SEND_COMMENT_MAP_KEY").setValue(map)
            val i = Intent(context, SendCommentActivity::class.java)
            context.startActivity(i)
        }
    }
}
