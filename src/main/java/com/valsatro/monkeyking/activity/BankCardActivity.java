/*
 * Lets the user supply a bank card photo and upload it. The card first comes from the user detail
 * result, either cached in UserDetailImpl or fetched through MyUserListener, and that result's
 * status decides whether uploading is still offered and which branch of onPost runs. A new photo
 * comes either from the camera or from Bimp.selectBitmap in onRestart. A camera photo is decoded
 * and rotated on DecodeBitmapThread, then watermarked on MyHandler. Each path shows the photo and
 * writes it to BANK_PHOTO_PATH on a background thread while isSaveFileTask is set. onPost queues
 * that file, UploadSingleThread posts it and reports back through MyHandler, which on success
 * refreshes the user details and finishes.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.impl.UserDatailListener;
import com.valsatro.monkeyking.impl.UserDetailImpl;
import com.valsatro.monkeyking.network.HttpFileUpTool;
import com.valsatro.monkeyking.network.QueBean;
import com.valsatro.monkeyking.network.UpLoadQueue;
import com.valsatro.monkeyking.util.Bimp;
import com.valsatro.monkeyking.util.FileUtils;
import com.valsatro.monkeyking.util.ImageItem;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.view.ChoosePopouWindow;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.view.banner.BitmapManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 银行卡认证
 */
@SuppressLint("NewApi")
public class BankCardActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    private static final String TAG = "BankCardActivity";
    /**
     * Created in initData on the main thread, so its messages are handled on the main looper.
     * Every background thread here reports through it, which lets results touch views safely.
     */
    private MyHandler mHandler;

    /**
     * Written by DecodeBitmapThread, replaced by its watermarked copy in message 1, and recycled
     * in onDestroy.
     */
    private Bitmap photoBm; // 临时bitmap处理图片
    /**
     * Result codes for UploadSingleThread. The handler also uses the literal codes 1, 112243344,
     * 1111111111 and 12324324.
     */
    private final static int UPLOAD_SINGLE_SUCC = 8192;
    private final static int UPLOAD_SINGLE_FAIL = 8193;
    // 是否以更新过
    private boolean isUpdate = false;

    private Context mContext;
    private RelativeLayout mMainView;
    private ChoosePopouWindow pop = null;
    /**
     * 照片保存地址
     */
    private static final String BANK_PHOTO_F_PATH = FileUtils.SDPATH
            + "takephoto_bank_f_photo.jpeg";
    /**
     * The rotated and watermarked copy written by setImage or onRestart. onPost uploads this file,
     * while BANK_PHOTO_F_PATH holds the raw camera image handed to the popup.
     */
    private static final String BANK_PHOTO_PATH = FileUtils.SDPATH
            + "takephoto_bank_photo.jpeg";
    /**
     * Server URL set by initPhoto. When it is empty, onClick cannot use the cached file and falls
     * back to the view's background.
     */
    private String mBankUrl;

    private ImageView mBankImg;
    private Button mCommit;

    /**
     * First entry of Bimp.selectBitmap, taken in onRestart.
     */
    private ImageItem mBankItem;

    /**
     * Created lazily in onPost. This class inserts only when the queue is empty, so it holds at
     * most one item. The head is removed only after a successful upload.
     */
    private UpLoadQueue queue;

    /**
     * 银行卡照片是否已填
     */
    private boolean mBankFill = false;
    /**
     * Shared singleton, also used after a successful upload to refresh the user details.
     */
    private UserDetailImpl mUserDetailImpl;
    private UserDatailListener mUserDatailListener;
    private UserDetailResult mUserDetailResult;

    /**
     * Static, so it is shared by every instance. It is true only between onResume and onPause, and
     * the loading dialog is shown only while it is true.
     */
    public static boolean isActivityShow = false;
    // 是否为上传状态
    private boolean isUpload = true;

    /**
     * Set before a save thread starts and cleared by message 12324324. While it is set, onPost
     * refuses to upload and onDestroy does not recycle photoBm.
     */
    protected boolean isSaveFileTask;
    /**
     * Bitmap handed to the popup. If no branch in onClick assigns it, it keeps its previous value,
     * and it may be null.
     */
    private Bitmap temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bankcard);
        mContext = this;
        // initView wires the image and commit button and may start the user detail request.
        // initData then sets up the title bar, the popup and mHandler.
        initView();
        initData();
    }

    private void initData() {
        ((Button) findViewById(R.id.ivTitleName)).setText("银行卡认证");
        ((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
                .setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ivTitleRightText)).setText("如何上传");
        Drawable drawable = getResources().getDrawable(
                R.drawable.my_question1);
        // setCompoundDrawables needs explicit bounds, which are scaled to 2/5 of the minimum size.
        // For example, a 50x50 icon is drawn at 20x20.
        drawable.setBounds(0, 0,
                2 * drawable.getMinimumWidth() / 5, 2 * drawable.getMinimumHeight() / 5);
        ((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawables(null, null, drawable, null);
        pop = new ChoosePopouWindow(mContext);

        mHandler = new MyHandler();
    }

    private void initView() {
        mBankImg = (ImageView) findViewById(R.id.cardImg);
        mCommit = (Button) findViewById(R.id.btn_commit);
        mCommit.setVisibility(View.VISIBLE);
        mMainView = (RelativeLayout) findViewById(R.id.mainView);
        mBankImg.setOnClickListener(this);
        mCommit.setOnClickListener(this);

        // Shown by UploadSingleThread and dismissed by several handler cases.
        mLoading = new LoadingDialog(mContext);
        mUserDetailImpl = UserDetailImpl.getInstance();
        mUserDatailListener = new MyUserListener(mContext);
        // Uses the cached result when present. Otherwise it requests one, and
        // MyUserListener.onSucc calls initPhoto when it arrives.
        mUserDetailResult = mUserDetailImpl.getUserDetailResult();
        if (mUserDetailResult != null) {
            initPhoto(mUserDetailResult);
        } else {
            mUserDetailImpl.userDetailRest(mUserDatailListener);
        }
    }

    @Override
    public void onTitleLeft(View view) {
        finish();
    }

    public void onTitleRight_ll(View view) {
        // Clears the list first, because onRestart treats any entry in it as a newly picked photo
        // when this screen comes back.
        Bimp.selectBitmap.clear();
        Intent intent = new Intent(this, ProcessActivity.class);
        intent.putExtra("flag", "fromBankCar");
        startActivity(intent);
    }

    private class MyUserListener extends UserDatailListener {

        public MyUserListener(Context mContext) {
            super(mContext);
        }

        @Override
        public void onSucc(UserDetailResult udr) {
            // Runs initPhoto on a successful user detail load.
            initPhoto(udr);
        }

    }

    /**
     * A null pics, a null bank_card or an empty URL shows the card_img placeholder. A status above
     * 0 sets isUpdate. Status 1 also hides the commit button and makes taps only enlarge the
     * image. For example, status 2 sets isUpdate but keeps the button, while status 0 clears
     * isUpdate.
     */
    private void initPhoto(UserDetailResult udr) {
        if (udr.getPics() != null) {
            if (udr.getPics().getBank_card() != null) {
                int status = udr.getPics().getBank_card().getStatus();
                if (status > 0) {
                    isUpdate = true;
                } else {
                    isUpdate = false;
                }
                if (udr.getPics().getBank_card().getStatus() == 1) {
                    mCommit.setVisibility(View.GONE);
                    isUpload = false;
                }
                mBankUrl = udr.getPics().getBank_card().getUrl();
                if (!TextUtils.isEmpty(mBankUrl)) {
                    BitmapManager.getInstance(mContext).loadBitmap(mBankUrl,
                            mBankImg);
                } else {
                    mBankImg.setImageBitmap(null);
                    mBankImg.setBackgroundResource(R.drawable.card_img);
                }
            } else {
                mBankImg.setImageBitmap(null);
                mBankImg.setBackgroundResource(R.drawable.card_img);
            }
        } else {
            mBankImg.setImageBitmap(null);
            mBankImg.setBackgroundResource(R.drawable.card_img);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardImg:
                try {
                    // The cached file for mBankUrl is preferred when it exists and has bytes.
                    // Otherwise the view's background is used, if it is a BitmapDrawable, as set
                    // by setImage or onRestart.
                    if (!TextUtils.isEmpty(mBankUrl)
                            && BitmapManager.getInstance(mContext)
                            .isBitmapSaved(mBankUrl)) {
                        if (BitmapManager.getInstance(mContext)
                                .getLocalFileBitmap(mBankUrl) != null
                                && BitmapManager.getInstance(mContext)
                                .getLocalFileBitmap(mBankUrl).getByteCount() != 0) {
                            temp = BitmapManager.getInstance(mContext)
                                    .getLocalFileBitmap(mBankUrl);
                        } else {
                            if (v.getBackground() instanceof BitmapDrawable) {
                                BitmapDrawable db = (BitmapDrawable) v
                                        .getBackground();
                                temp = db.getBitmap();
                            }
                        }
                    } else if (v.getBackground() instanceof BitmapDrawable) {
                        BitmapDrawable db = (BitmapDrawable) v.getBackground();
                        temp = db.getBitmap();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "请检测内存卡情况", Toast.LENGTH_SHORT)
                            .show();
                }
                // isUpload decides between the chooser popup and the enlarged view. Both receive
                // the raw camera path.
                if (isUpload)
                    pop.showPopupWindow(mMainView, temp, BANK_PHOTO_F_PATH);
                else
                    pop.showBigImage(mMainView, temp, BANK_PHOTO_F_PATH);
                break;

            case R.id.btn_commit:
                onPost();
                break;

            default:
                break;
        }

    }

    /**
     * Has three paths. While a save runs, it asks the user to wait. If a photo was uploaded before
     * (isUpdate), it uploads a new photo or a queued item. Otherwise a filled photo is required. A
     * failed upload leaves its item queued, so a later call retries the same file without adding a
     * second one.
     */
    public void onPost() {
        if (isSaveFileTask) {
            Toast.makeText(mContext, "保存文件中，请稍候...", Toast.LENGTH_SHORT).show();
        } else if (isUpdate) {
            if (queue == null) {
                queue = new UpLoadQueue();
            }
            // Inserts only into an empty queue, so an item left by a failed attempt is reused.
            if (mBankFill && queue.size() == 0) {
                QueBean qb = new QueBean("upload_img1", BANK_PHOTO_PATH, "10");
                queue.insert(qb);
            }

            if (queue == null || queue.size() == 0) {
                Toast.makeText(mContext, "请先上传相片", Toast.LENGTH_SHORT).show();
            } else {
                new UploadSingleThread().start();
            }
        } else {
            if (mBankFill) {
                if (queue == null) {
                    queue = new UpLoadQueue();
                }
                QueBean qb = new QueBean("upload_img1", BANK_PHOTO_PATH, "10");
                // Same rule as the update branch: at most one queued item.
                if (queue.size() == 0) {
                    queue.insert(qb);
                }
                new UploadSingleThread().start();
            } else {
                Toast.makeText(mContext, "请上传银行卡照片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 线程上传单个图片
     */
    private class UploadSingleThread extends Thread {
        /**
         * Runs on the thread that creates the object, which here is the main thread from onPost or
         * the handler. This lets it show the dialog, but only while the screen is in the
         * foreground.
         */
        UploadSingleThread() {
            if (isActivityShow) {
                mLoading.setText("上传中...");
                mLoading.show();
            }
        }

        @Override
        public void run() {
            super.run();
            postFile();
        }

        /**
         * Peeks without removing the head. MyHandler polls it only when the server returns code 0.
         * A missing or zero-length file sends message 112243344, which dismisses the dialog and
         * reports the file as missing.
         */
        private void postFile() {
            if (queue != null && queue.size() > 0) {
                QueBean qb = (QueBean) queue.peek();
                if (qb != null) {
                    LogUtil.printError(TAG, "UploadSingleThread postFile file1 : "
                            + qb);
                    String fileName = qb.getFileName();
                    File file1 = new File(fileName);
                    if (file1.exists() && file1.length() != 0) {
                        LogUtil.printError(TAG,
                                "UploadSingleThread postFile file1 : "
                                        + file1.getName());
                        // Sends the QueBean type (onPost uses "10") as a form field and the file
                        // under the key file1.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", qb.getType());

                        Map<String, File> files = new HashMap<String, File>();
                        files.put("file1", file1);

                        // One Message per attempt. When an exception is caught, ur stays null, so
                        // only the failure message is sent.
                        Message msg = new Message();
                        UploadResult ur = null;
                        try {
                            ur = HttpFileUpTool.post(CarEntity.UploadActionUrl,
                                    params, files);
                        } catch (IOException e) {
                            e.printStackTrace();
                            msg.what = UPLOAD_SINGLE_FAIL;
                            msg.obj = e.toString();
                            mHandler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg.what = UPLOAD_SINGLE_FAIL;
                            msg.obj = e.toString();
                            mHandler.sendMessage(msg);
                        }
                        if (ur != null) {
                            msg.what = UPLOAD_SINGLE_SUCC;
                            msg.obj = ur;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        mHandler.sendEmptyMessage(112243344);
                    }
                }
            }
        }

    }

    private LoadingDialog mLoading;

    /**
     * Runs on the main thread and handles upload results, the decoded camera photo, the save-done
     * signal and the teardown message from onDestroy.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The dialog is dismissed first. Code 0 removes the uploaded item, starts another
                // upload if items remain, and refreshes the user details and finishes once the
                // queue is empty. Code 2 shows the server's message, or the generic one when it is
                // empty. Any other code shows the generic message, and a null result shows
                // nothing.
                case UPLOAD_SINGLE_SUCC:
                    UploadResult urSingle = (UploadResult) msg.obj;
                    try {
                        mLoading.dismiss();
                    } catch (Exception e) {

                    }
                    if (urSingle != null) {
                        if (urSingle.getCode() != null) {
                            if (urSingle.getCode().equals("0")) {
                                if (queue != null) {
                                    QueBean bean = (QueBean) queue.poll();
                                    if (queue != null && queue.size() > 0) {
                                        new UploadSingleThread().start();
                                    }
                                }
                                if (queue != null && queue.size() == 0) {
                                    mUserDetailImpl
                                            .userDetailRest(mUserDatailListener);
                                    finish();
                                }
                                Toast.makeText(getApplicationContext(), "上传成功",
                                        Toast.LENGTH_SHORT).show();
                            } else if (urSingle.getCode().equals("2")) {
                                if (!TextUtils.isEmpty(urSingle.getMsg())) {
                                    Toast.makeText(mContext, urSingle.getMsg(),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "网络不太好哦，请稍后重试~",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case UPLOAD_SINGLE_FAIL:
                    try {
                        mLoading.dismiss();
                    } catch (Exception e) {

                    }
                    Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
                            .show();
                    break;
                // Sent by DecodeBitmapThread. The watermark is applied here on the main thread,
                // then setImage shows and saves the result.
                case 1:
                    photoBm = PublicUtils.createWaterCode(mContext,
                            R.drawable.wookong_watermark, photoBm);
                    setImage(photoBm);
                    break;
                case 112243344:
                    try {
                        mLoading.dismiss();
                    } catch (Exception e) {
                    }
                    Toast.makeText(mContext, "文件不存在，请检查", Toast.LENGTH_SHORT).show();
                    break;
                // Posted at the front of the queue by onDestroy. It drops pending upload results
                // and decode messages, so they are not handled after the screen is gone.
                case 1111111111:
                    if (isActivityShow) {
                        try {
                            mLoading.dismiss();
                        } catch (Exception e) {
                        }
                    }
                    removeMessages(UPLOAD_SINGLE_SUCC);
                    removeMessages(UPLOAD_SINGLE_FAIL);
                    removeMessages(1);
                    break;

                // Sent by a save thread once BANK_PHOTO_PATH is written, which lets onPost
                // proceed.
                case 12324324:
                    isSaveFileTask = false;
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Baidu mobstat page tracking, paired with the call in onResume.
        StatService.onPause(this);
        isActivityShow = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        LogUtil.printError(TAG, "onResume...");
        isActivityShow = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The decoded photo is released here unless a save thread still writes it. The raw camera
        // file is deleted on a separate thread, while BANK_PHOTO_PATH is kept.
        if (photoBm != null) {
            if (!isSaveFileTask) {
                photoBm.recycle();
            }
            photoBm = null;
        }

        // Front of the queue, so the teardown runs before any upload or decode message already
        // waiting.
        mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(1111111111));
        Thread thread = new Thread() {
            @Override
            public void run() {
                File sf1 = new File(BANK_PHOTO_F_PATH);
                sf1.delete();
            }
        };
        thread.start();
    }

    /**
     * Decodes a size-reduced bitmap from the raw camera file, reads its EXIF rotation and rotates
     * it to match. For example, a degree of 90 yields a bitmap turned by 90. On an IOException or
     * a null decode, no message is sent and the preview stays as it was.
     */
    private class DecodeBitmapThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                photoBm = PublicUtils.decodeSampledBitmap(BANK_PHOTO_F_PATH);
            } catch (IOException e) {
                e.printStackTrace();
                photoBm = null;
                return;
            }
            if (photoBm != null) {
                int degree = PublicUtils.readPictureDegree(BANK_PHOTO_F_PATH);
                LogUtil.printError(TAG, "degree : " + degree);
                photoBm = PublicUtils.rotate(photoBm, degree);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only on RESULT_OK has the camera written BANK_PHOTO_F_PATH.
            case 1:// 本地拍照完成后要保存到本地
                if (resultCode == RESULT_OK) {
                    new DecodeBitmapThread().start();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The image is set as the background with the foreground cleared, so onClick can later read it
     * as a BitmapDrawable. mBankFill is set at once, before the file is written, and
     * isSaveFileTask holds off onPost until the save finishes.
     */
    private void setImage(final Bitmap image) {
        BitmapDrawable bd = new BitmapDrawable(image);
        if (bd != null) {
            mBankImg.setImageBitmap(null);
            mBankImg.setBackground(bd);
        }
        Thread thread = new Thread() {
            @Override
            public void run() {
                isSaveFileTask = true;
                PublicUtils.saveImage(BANK_PHOTO_PATH, image);
                mHandler.sendEmptyMessage(12324324);
            }
        };
        // Set before start, so an onPost that runs before the thread is scheduled already sees the
        // save in progress.
        isSaveFileTask = true;
        thread.start();
        mBankFill = true;
    }

    /**
     * Takes the first picked photo, watermarks it, saves it and shows it the same way setImage
     * does. If the watermark step throws, a toast asks for another picture and mBankFill is left
     * unchanged.
     */
    @Override
    protected void onRestart() {
        if (mBankImg != null && Bimp.selectBitmap != null && Bimp.selectBitmap.size() > 0) {
            mBankItem = Bimp.selectBitmap.get(0);
            try {
                final Bitmap b = PublicUtils.createWaterCode(mContext,
                        R.drawable.wookong_watermark, mBankItem.getBitmap());
                if (mBankItem != null) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            isSaveFileTask = true;
                            PublicUtils.saveImage(BANK_PHOTO_PATH, b);
                            mHandler.sendEmptyMessage(12324324);
                        }
                    };
                    isSaveFileTask = true;
                    thread.start();
                    BitmapDrawable bd = new BitmapDrawable(b);
                    if (bd != null) {
                        mBankImg.setImageBitmap(null);
                        mBankImg.setBackground(bd);
                    }
                    mBankFill = true;
                }
            } catch (Exception e) {
                Toast.makeText(mContext, "您选择的图片是损坏文件,请重新选择上传图片", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRestart();
    }

}
