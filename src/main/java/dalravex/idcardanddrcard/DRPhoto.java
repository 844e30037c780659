/*
 * Lets an activity pick a gallery image or pass in a bitmap, runs the native licence-card
 * recogniser on it off the UI thread, then reports the outcome. openPhoto starts the picker under
 * request code 4134, and photoRec decodes the returned Uri; photoRec2 accepts a bitmap directly.
 * Both show a progress dialog, run _photoRec on a new thread, and post a message to mHandler.
 * _photoRec writes mCardInfo, bSucceed and the static markedCardImage. mHandler reads them to
 * close the dialog and then either notify the listener or open NewTenantCerActivityD.
 */
package dalravex.idcardanddrcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.NewTenantCerActivityD;
import com.valsatro.monkeyking.util.BitmapFileUtil;
import com.valsatro.monkeyking.view.MyDialog;

import dalravex.exocrengine.EXDRCardResult;
import dalravex.exocrengine.DALRAVEXEngine;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DRPhoto {
    private static final String TAG = DRPhoto.class.getSimpleName();
    /**
     * Stays null until the first run. After a failed run it holds an empty result that carries
     * only the original bitmap and the rects.
     */
    private EXDRCardResult mCardInfo;
    private Dialog progressDialog;
    /**
     * Set true only when the engine reports a positive decoded length.
     */
    private boolean bSucceed;
    private static final int PHOTO_DATA_ENTRY = 0x555;

    /**
     * Static, so it is shared by every instance; the previous bitmap is recycled before each
     * replacement, so only the latest one stays alive.
     */
    static Bitmap markedCardImage = null;

    private Activity mActivity;

    /** With a listener the result goes to it instead of opening the licence screen. */
    public interface OnPhotoResultListener {
        void onPhotoResult(Boolean success);
    }

    /**
     * When set, the handler reports only to this listener and skips both navigation and the
     * failure dialog.
     */
    private OnPhotoResultListener mListener;

    private ProgressDialog pd;

    public DRPhoto(Activity activity) {
        mActivity=activity;
    }

    public void setPhotoResultListener(OnPhotoResultListener listener) {
        mListener = listener;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs DRPhoto, so that
     * thread must have one for the result code to run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closed before any branching, so the dialog also goes away on the listener path.
            cancelProgressDialog();
            if (mListener != null) {
                mListener.onPhotoResult(bSucceed);
                return;
            }
            // 通过执行效果跳转到不同界面
            if (EXDRCardResult.SHOW_RESULT_ACTIVITY_DR) {
                if (bSucceed) {
                    if (mCardInfo != null) {
                        Intent intent = new Intent(mActivity, NewTenantCerActivityD.class);
                        intent.putExtra("dalravex.idcard.scanResult", mCardInfo);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }
                } else {
                    setDialog();
                }
            }

        }
    };

    @SuppressLint("NewApi")
    private void setDialog() {

        if (mActivity != null) {
            // The right button opens the same screen with the fallback result, which has no
            // decoded fields; the left button has an empty handler.
            MyDialog myDialog = new MyDialog(mActivity, "证件无法识别", "重新传照片", "手动填写", false, new
                    MyDialog.OnDialogClickListener() {
                @Override
                public void onRightClick() {
                    Intent intent = new Intent(mActivity, NewTenantCerActivityD.class);
                    intent.putExtra("dalravex.idcard.scanResult", mCardInfo);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }

                @Override
                public void onLeftClick() {

                }
            });
        }
    }

    public void openPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The calling activity receives the chosen image under request code 4134.
        mActivity.startActivityForResult(intent, 4134);
    }

    private void _photoRec(Bitmap bitmap) {
        // rets[0] receives the number of bytes written into result. rects is filled by the engine
        // and stored on the result.
        byte[] result = new byte[4096];
        int rects[] = new int[64];
        int rets[] = new int[16];
        Bitmap cardim = DALRAVEXEngine.nativeRecoDRCardStillImage(bitmap, 1, 1,
                result, result.length, rects, rets);
        Log.i("nativeRecoStillImage", "return=" + rets[0]);
        int ret = rets[0];
        // For example, a return of 200 decodes the first 200 bytes of result; zero or a negative
        // value takes the fallback branch.
        if (ret > 0) {
            mCardInfo = EXDRCardResult.decode(result, ret);
            mCardInfo.SetBitmap(cardim);
            mCardInfo.setRects(rects);
            BitmapFileUtil.saveBitmap(cardim, "select_drcard.jpg");
            bSucceed = true;

            if (bSucceed) {
                // The isRecycled check avoids recycling a bitmap twice.
                if (markedCardImage != null && !markedCardImage.isRecycled()) {
                    markedCardImage.recycle();
                }

                // The static field takes the result's stdCardIm, not the cardim returned by the
                // engine.
                markedCardImage = mCardInfo.stdCardIm;
            }
        } else {
            bSucceed = false;
            mCardInfo = new EXDRCardResult();
            mCardInfo.SetBitmap(bitmap);
            mCardInfo.setRects(rects);
            BitmapFileUtil.saveBitmap(bitmap, "select_drcard.jpg");
            if (markedCardImage != null && !markedCardImage.isRecycled()) {
                markedCardImage.recycle();
            }
            markedCardImage = bitmap;
        }

    }

    /**
     * data and its Uri must be non-null, because uri.toString() is called before anything else.
     */
    public void photoRec(Intent data) {

        Uri uri = data.getData();
        Log.d(TAG, uri.toString());

        ContentResolver cr = mActivity.getContentResolver();
        try {

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;

            InputStream in = cr.openInputStream(uri);
            final Bitmap bitmap;
            try {
                bitmap = BitmapFactory
                        .decodeStream(in, null, opt);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Log.e("Exception", e.getMessage(), e);
                    }
                }
            }
            // If decoding fails it returns null, and then no dialog, thread or handler message
            // follows, so the listener is never called.
            if (bitmap != null) {

                setProgressDialog();
                new Thread() {
                    public void run() {
                        // Run photoRec Function
                        _photoRec(bitmap);
                        // The message is sent only after _photoRec finishes, so the handler reads
                        // fields that are already written.
                        mHandler.sendEmptyMessage(0);
                    }

                }.start();

            }
        } catch (FileNotFoundException e) {
            Log.e("Exception", e.getMessage(), e);
        }
    }

    /**
     * Runs the same pipeline on a bitmap already in memory; a null bitmap does nothing.
     */
    public void photoRec2(final Bitmap bitmap) {

        if (bitmap != null) {
            setProgressDialog();
            new Thread() {
                public void run() {
                    // Run photoRec Function
                    _photoRec(bitmap);
                    mHandler.sendEmptyMessage(0);
                }
            }.start();

        }
    }

    /**
     * Read this after the handler has fired; during a run it may still hold the previous or null
     * value.
     */
    public EXDRCardResult getRecoResult() {
        return mCardInfo;
    }

    @SuppressLint("NewApi")
    private void setProgressDialog() {

        if(mActivity != null) {
            View layout = View.inflate(mActivity, R.layout.tenant_cer_progress_dialog,null);

            progressDialog = new Dialog(mActivity, R.style.Dialog_bocop);
            progressDialog.setContentView(layout);
            progressDialog.setCanceledOnTouchOutside(false);
            // Showing can throw, for example when the activity window is already gone, so the
            // failure is only printed.
            try {
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }

    private void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
