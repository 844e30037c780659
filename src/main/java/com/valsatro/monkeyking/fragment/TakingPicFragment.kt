/*
 * Shows a two-column grid of photo slots for one car order, holding either the take-car or the
 * return-car images depending on the fromFlag argument. Tapping an empty slot opens the camera,
 * which writes to DCIM/IMG_<slot>.jpg, and the slot index is used as the request code.
 * onActivityResult then rotates and saves the file and uploads it. uploadListener maps the
 * uploaded path back to a slot, updates picBeanManager, the adapter and photoUrls, and reports all
 * URLs to the PicsListener. getLayoutId must run before initListener, because it fills fromFlag
 * and orderDetail, which the list and the status views depend on.
 */
package com.valsatro.monkeyking.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder
import com.valsatro.monkeyking.R
import com.valsatro.monkeyking.activity.GeneralWebViewActivity
import com.valsatro.monkeyking.activity.ShowBigImageActivity
import com.valsatro.monkeyking.activity.TakingPicturesActivity
import com.valsatro.monkeyking.adapter.TakingPicAdapter
import com.valsatro.library.bean.CarImgAuthBean
import com.valsatro.library.util.EnvConfig
import com.valsatro.library.util.ImageUtils
import com.valsatro.library.util.LogUtil
import com.valsatro.monkeyking.bean.OrderDetailResult
import com.valsatro.library.bean.WebViewConfigEntity
import com.ixvevik.sineo.library.bean.PicBean
import com.ixvevik.sineo.library.bean.PicBeanManager
import com.ixvevik.sineo.library.listener.UploadListener
import com.ixvevik.sineo.library.base.BaseFragment
import com.ixvevik.sineo.library.util.InputValidator
import com.ixvevik.sineo.library.util.UploadManager
import kotlinx.android.synthetic.main.fragment_taking_pick.*
import java.io.File
import java.io.Serializable

class TakingPicFragment : BaseFragment(), View.OnClickListener, EasyRecyclerViewHolder.OnItemClickListener {

    /**
     * Set in initListener. Slot taps that retry an upload and setImageView use it only through ?.,
     * so nothing is uploaded before it exists.
     */
    private var uploader: UploadManager? = null
    private var adapter: TakingPicAdapter? = null

    interface PicsListener {
        fun onPicsChanged(urls: Array<String>)
    }

    private var listener: PicsListener? = null

    private lateinit var fromFlag: String
    private var orderDetail: OrderDetailResult? = null

    /**
     * One file URI per slot, set only by createPhotoUri. They stay null until that slot has been
     * photographed in this fragment, and uploadListener matches finished uploads against their
     * paths.
     */
    private var photoUriFirst: Uri? = null
    private var photoUriSecond: Uri? = null
    private var photoUriThird: Uri? = null
    private var photoUriFourth: Uri? = null

    /**
     * The external storage root plus DCIM, ending in a separator so that file names can be
     * appended directly.
     */
    private val photoDir = Environment.getExternalStorageDirectory().toString() +
            File.separator + Environment.DIRECTORY_DCIM + File.separator

    /**
     * Its picBean list is the state that slot taps read and that uploads change. The adapter is
     * refreshed from this list through updatePics.
     */
    private val picBeanManager = PicBeanManager()

    /**
     * Uploaded URLs by slot. A slot stays "" until an upload finishes in this fragment, so slots
     * shown as uploaded from the order detail still hold "" here.
     */
    private val photoUrls = arrayOf("", "", "", "")

    /**
     * Reads the arguments as the layout id is requested. A missing Bundle, or a missing or
     * mistyped "OrderDetail" entry, throws here.
     */
    override fun getLayoutId(): Int {
        val bundle = arguments
        fromFlag = bundle!!.getString("fromFlag") ?: ""
        orderDetail = bundle.getSerializable("OrderDetail") as OrderDetailResult
        LogUtil.d("flag -- $fromFlag ; OrderDetail -- $orderDetail")
        return R.layout.fragment_taking_pick
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        LogUtil.d("TakingPicFragment ----- initViews")
    }

    override fun initData(savedInstanceState: Bundle?) {
        LogUtil.d("TakingPicFragment ----- initToolbar")
    }

    /**
     * The adapter is built in initListener, so the item click listener is registered only if that
     * has already run.
     */
    override fun loadData() {
        theSample.setOnClickListener(this)
        adapter?.setOnItemClickListener(this)
    }

    /**
     * Builds the grid, sets the reminder text for take or return mode, loads the slots and then
     * sets the panel visibility.
     */
    override fun initListener() {
        uploader = UploadManager.getInstance(activity!!)

        val layoutManager = GridLayoutManager(activity, 2)
        takingPicRv.layoutManager = layoutManager
        takingPicRv.isNestedScrollingEnabled = false
        adapter = TakingPicAdapter(activity!!)

        reminding.text = if (fromFlag == TakingPicturesActivity.TAKE_PIC_FLAG)
            resources.getString(R.string.take_pic_reminding)
        else
            resources.getString(R.string.return_pic_reminding)

        prompt.text = InputValidator.highlight(getString(R.string.take_pic_prompt), ContextCompat.getColor(activity!!, R.color.color_5),8,22)

        val drawable = resources.getDrawable(R.mipmap.ic_b_q)

        // Halves the drawable's size for the compound drawable; a 40x40 icon, for example, gets
        // bounds 0,0,20,20.
        drawable.setBounds(0, 0, drawable.minimumWidth / 2, drawable.minimumHeight / 2)

        theSample.setCompoundDrawables(null, null, drawable, null)

        // The adapter and picBeanManager each get their own list from a separate buildPicList
        // call. Later changes go to the manager's list and reach the adapter through updatePics.
        adapter?.setData(buildPicList(orderDetail))

        picBeanManager.picBean = buildPicList(orderDetail)

        takingPicRv.adapter = adapter

        updateStatusViews(fromFlag, orderDetail)

    }

    /**
     * The take flag selects take_car_image, and any other flag selects return_car_image.
     */
    private fun buildPicList(result: OrderDetailResult?): ArrayList<PicBean> {
        return if (fromFlag == TakingPicturesActivity.TAKE_PIC_FLAG)
            buildPicListFromImages(result?.take_car_image)
        else
            buildPicListFromImages(result?.return_car_image)
    }

    private fun buildPicListFromImages(images: CarImgAuthBean?): ArrayList<PicBean> {
        val result = ArrayList<PicBean>()
        // No image record, or status_code 0, gives four blank slots. Otherwise there is one
        // uploaded slot per URL in pics, so three URLs give three slots and a null pics gives an
        // empty list.
        if (images == null || images.status_code == 0) {
            for (i in 0..3) {
                result.add(PicBean())
            }
        } else images?.let {
            for (url in it.pics ?: ArrayList<String>()) {
                val picBean = PicBean()
                picBean.imgUrl = url
                picBean.status = PicBeanManager.statusUploaded()
                result.add(picBean)
            }
        }
        return result
    }

    /**
     * Any exception thrown inside is caught and dropped, so the views changed before the throw
     * keep their new state. Take mode always hides the status bar, and it also hides the reminder
     * and prompt once take-car images exist.
     */
    private fun updateStatusViews(flag: String?, result: OrderDetailResult?) {
        try {
            if (flag == TakingPicturesActivity.TAKE_PIC_FLAG) {
                statusLayout.visibility = View.GONE

                result?.let {
                    if (it.take_car_image != null) {
                        remindingLayout.visibility = View.GONE
                        promptLayout.visibility = View.GONE
                    }
                }


            } else if (flag == TakingPicturesActivity.RETURN_PIC_FLAG) {
                status1.setBackgroundResource(R.mipmap.h_f)
                status2.setBackgroundResource(R.mipmap.h_2)

                tvDeposit.setTextColor(ContextCompat.getColor(activity!!, R.color.color_6))
                tvTakingPic.setTextColor(ContextCompat.getColor(activity!!, R.color.color_6))

                statusLayout.visibility = View.VISIBLE
                remindingLayout.visibility = View.VISIBLE
                promptLayout.visibility = View.VISIBLE


            } else if (flag == TakingPicturesActivity.RETURN_FINISH_FLAG) {
                status1.setBackgroundResource(R.mipmap.h_f)
                status2.setBackgroundResource(R.mipmap.h_2)


                tvDeposit.setTextColor(ContextCompat.getColor(activity!!, R.color.color_6))
                tvTakingPic.setTextColor(ContextCompat.getColor(activity!!, R.color.color_6))

                // On return-finish, status_code 1 hides all three panels, 2 shows them, and 0 or
                // any other code leaves them unchanged.
                result?.return_car_image?.let {
                    when (it.status_code) {
                        0 -> {
                        }
                        1 -> {
                            statusLayout.visibility = View.GONE
                            remindingLayout.visibility = View.GONE
                            promptLayout.visibility = View.GONE
                        }
                        2 -> {
                            statusLayout.visibility = View.VISIBLE
                            remindingLayout.visibility = View.VISIBLE
                            promptLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * In take mode, slots accept taps only while the order has no take-car images. In other modes
     * they accept taps when there are no return images or when their status is "NOAUTH".
     */
    private fun isNoAuthRequired(flag: String): Boolean {
        var result = true
        if (flag == TakingPicturesActivity.TAKE_PIC_FLAG) {
            if (orderDetail?.take_car_image != null) {
                result = false
            }
        } else {
            if (orderDetail?.return_car_image != null) {
                result = orderDetail?.return_car_image?.status == "NOAUTH"
            }
        }
        return result
    }

    /**
     * Any position other than 0 to 2, negative ones included, maps to the fourth URI. The result
     * is null if that slot has never been photographed.
     */
    private fun choosePhotoUri(position: Int): Uri? {
        var result: Uri? = null
        when (position) {
            0 -> result = photoUriFirst
            1 -> result = photoUriSecond
            2 -> result = photoUriThird
            else -> result = photoUriFourth
        }
        return result
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.theSample -> {
                openPhotoExample()
            }
        }
    }

    private fun openPhotoExample() {
        val webBean = WebViewConfigEntity()
        webBean.title = "拍照示例"
        webBean.isNeedProgressBar = true//显示加载进度条
        webBean.url = EnvConfig.getApiBaseUrl() + "/app/photoExample/index.html" //网址
        webBean.isNeedShareButton = false//显示分享按钮



        val intent = Intent(activity, GeneralWebViewActivity::class.java)
        intent.putExtra("featureItem", webBean as Serializable)
        activity!!.startActivity(intent)
    }

    /**
     * When slots accept taps, the tapped slot's status picks the action: an empty slot opens the
     * camera, an uploaded one opens the big-image view with photoUrls[position] under the request
     * code position, and a failed one uploads the slot's file again.
     */
    override fun onItemClick(itemView: View?, position: Int) {
        if (this.isNoAuthRequired(fromFlag)) {
            val status = picBeanManager.picBean?.get(position)?.status
            if (status == PicBeanManager.statusEmpty()) {
                takePhoto(position)
            } else if(status == PicBeanManager.statusUploaded()){

                val intent = Intent(activity, ShowBigImageActivity::class.java)
                intent.putExtra("IMG_URL", photoUrls[position])
                startActivityForResult(intent, position)

            } else if(status == PicBeanManager.statusFailed()){
                uploader?.upload(choosePhotoUri(position)?.path, uploadListener)
            }
        }
    }

    /**
     * Does nothing when external storage is not mounted. mkdir creates only the last folder, so it
     * relies on the storage root existing.
     */
    private fun takePhoto(position: Int) {
        LogUtil.d("takingPhoto")
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val dir = File(photoDir)
            if (!dir.exists()) {
                dir.mkdir()
            }
            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            LogUtil.d("position" + position)
            LogUtil.d("getPhotoUri(position) =" + createPhotoUri(position))
            // With EXTRA_OUTPUT set, the photo goes to the file and not to the result Intent,
            // which is why onActivityResult treats null data with RESULT_OK as success.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createPhotoUri(position))
            startActivityForResult(intent, position)
        }
    }

    /**
     * The name is fixed per slot, so a retake overwrites the earlier IMG_<slot>.jpg. It stores the
     * URI for positions 0 to 3 and only returns it for any other position.
     */
    private fun createPhotoUri(position: Int): Uri {
        LogUtil.d("getPhotoUri,position=" + position)
        val uri = Uri.fromFile(File(photoDir + "IMG_" + position + ".jpg"))
        when (position) {
            0 -> photoUriFirst = uri
            1 -> photoUriSecond = uri
            2 -> photoUriThird = uri
            3 -> photoUriFourth = uri
        }
        LogUtil.d("getPhotoUri,uri=" + uri.toString())
        return uri
    }

    /**
     * The request code is the slot index. A result code of 3 with non-null data restarts the
     * camera for that slot.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.d("data == null")
                setImageView(requestCode)
            }
        } else if (resultCode == 3) {
            takePhoto(requestCode)
        }
    }

    /**
     * The callback receives the local path it uploaded, and an empty url means the upload failed.
     */
    private val uploadListener = object : UploadListener {
        override fun onUploadResult(url: String, path: String) {
            LogUtil.d("UploadListener")
            // A path that matches none of the first three URIs falls through to slot 3.
            var index: Int = when (path) {
                photoUriFirst?.path -> 0
                photoUriSecond?.path -> 1
                photoUriThird?.path -> 2
                else -> 3
            }
            if (url.isNotEmpty()) {
                LogUtil.d("isNotEmpty")
                picBeanManager.picBean?.run { get(index)?.status = PicBeanManager.statusUploaded() }
                picBeanManager.picBean?.run { get(index)?.imgUrl = url }
                // The adapter refresh is posted to the UI thread, whatever thread the uploader
                // calls back on.
                activity?.runOnUiThread {
                    picBeanManager.picBean?.run { adapter?.updatePics(index, this) }
                }
                when (path) {
                    photoUriFirst?.path -> photoUrls[0] = url
                    photoUriSecond?.path -> photoUrls[1] = url
                    photoUriThird?.path -> photoUrls[2] = url
                    else -> {
                        photoUrls[3] = url
                    }
                }
            } else {
                LogUtil.d("isNotEmpty else")
                picBeanManager.picBean?.run { get(index)?.status = PicBeanManager.statusFailed() }
                picBeanManager.picBean?.run { get(index)?.imgUrl = null }
                activity?.runOnUiThread {
                    picBeanManager.picBean?.run { adapter?.updatePics(index, this) }
                }
            }
            // This runs on both success and failure, and it passes the whole array, so slots
            // without an upload arrive as "".
            listener?.onPicsChanged(photoUrls)
            LogUtil.d("UploadListener end")
        }
    }

    /**
     * Marks the slot as chosen and selected, then overwrites the captured file with a rotated copy
     * and points the slot's imgUri at it. The grid is refreshed before the upload starts, so the
     * local image shows while the upload runs.
     */
    private fun setImageView(requestCode: Int) {
        LogUtil.d("setImageView, requestCode = $requestCode")
        picBeanManager.setSelected(requestCode)
        picBeanManager.picBean?.run { get(requestCode)?.status = PicBeanManager.statusChosen()}
        LogUtil.d("chooseUri(requestCode)?.path = " + choosePhotoUri(requestCode)?.path)

        // Decode the captured photo, rotate it by its stored degree and write it back
        var bitmap = ImageUtils.decodeFile(choosePhotoUri(requestCode)?.path)
        bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.readExifRotation(choosePhotoUri(requestCode)?.path))
        ImageUtils.saveBitmap(bitmap, choosePhotoUri(requestCode)?.path)

        picBeanManager.picBean?.run { get(requestCode)?.imgUri = choosePhotoUri(requestCode)?.toString() }

        picBeanManager.picBean?.run { adapter?.updatePics(requestCode, this) }

        // The result arrives later in uploadListener, which finds the slot again by this same
        // path.
        uploader?.upload(choosePhotoUri(requestCode)?.path, uploadListener)
    }

    /**
     * Replaces the order used by the slot tap check and re-applies panel visibility. The slot list
     * is not rebuilt.
     */
    fun updateOrderDetail(detail: OrderDetailResult?, flag: String?) {
        orderDetail = detail
        updateStatusViews(flag, detail)
    }

    fun setPicsListener(listener: PicsListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
