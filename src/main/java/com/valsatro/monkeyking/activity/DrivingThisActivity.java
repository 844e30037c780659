/*
 * Lets the user supply a front and a back photo of a vehicle licence, shows them in two image
 * views, saves watermarked copies to fixed files and uploads them one at a time through a queue.
 * The photos already on record and their review status come from the user-detail result at
 * startup. That status decides whether a commit is allowed and whether tapping a photo offers a
 * new pick or only a large view. New images come either from the camera, through onActivityResult
 * and a decode thread that posts back to MyHandler, or from the picker selection in
 * Bimp.selectBitmap, which onRestart reads. Each save runs on a worker thread counted by
 * mSaveCount, and onPost refuses to start while a save is pending; MyHandler removes the queue
 * head on each successful upload, starts the next one, and finishes the screen once the queue is
 * empty.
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

@SuppressLint("NewApi")
public class DrivingThisActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance: true between onResume and onPause, and it gates
	 * the loading dialog and the failure toast.
	 */
	public static boolean isActivityShow = false;
	private Context mContext;
	private ImageView carimg_front, carimg_back;
	private static final String TAG = "DrivingThisActivity";
	private UpLoadQueue queue;
	/**
	 * Set by showPop for the tapped side: url is that side's server image URL, filePath its raw
	 * capture file passed to the popup.
	 */
	private String url, filePath;
	/**
	 * The _F_ files hold the raw picture that DecodeBitmapThread decodes and onDestroy deletes;
	 * the plain files hold the watermarked image that is uploaded.
	 */
	private static final String CAR_FRONT_F_PATH = FileUtils.SDPATH + "takephoto_car_f_front.jpeg";
	private static final String CAR_FRONT_PATH = FileUtils.SDPATH + "takephoto_car_front.jpeg";

	private static final String CAR_BACK_F_PATH = FileUtils.SDPATH + "takephoto_car_f_back.jpeg";
	private static final String CAR_BACK_PATH = FileUtils.SDPATH + "takephoto_car_back.jpeg";

	/**
	 * Message codes sent from UploadSingleThread to MyHandler.
	 */
	private static final int UPLOAD_SINGLE_SUCC = 0x2000;
	private static final int UPLOAD_SINGLE_FAIL = 0x2001;

	/**
	 * Bitmap handed to the popup; showPop fills it from the local cache of the server URL or from
	 * the view's background.
	 */
	private Bitmap temp;
	private Button btn_commit;
	private Bitmap photoBm;
	private final String CAR_FRONT = "CAR_FRONT";
	private final String CAR_BACK = "CAR_BACK";
	/**
	 * Side being edited; showPop sets it, and DecodeBitmapThread, setImage and onRestart read it
	 * to pick the view and file.
	 */
	private String CUR_STEP = CAR_FRONT;
	private LoadingDialog mLoading;
	private ChoosePopouWindow pop = null;
	private RelativeLayout mMainView;
	private UserDetailImpl mUserDetailImpl;
	private UserDetailResult mUserDetailResult;
	private UserDatailListener mUserDatailListener;
	private MyHandler mHandler;
	private ImageItem mCarFrontItem;
	/**
	 * True once a new front image has been set in this session; onPost uses it to decide what to
	 * queue.
	 */
	private boolean mCarFrontFill = false;

	private ImageItem mCarBackItem;
	private boolean mCarBackFill = false;
	private String mCarFrontUrl;
	private String mCarBackUrl;
	/**
	 * True when the server's front status is above 0; onPost then queues only the sides changed in
	 * this session.
	 */
	private boolean isUpdate = false;
	/**
	 * Cleared when the front status is 1; the commit button is then hidden and showPop opens only
	 * a large view.
	 */
	private boolean isUpload = true;
	/**
	 * Stays true while mSaveCount, the number of background saves still running, is above 0;
	 * message 12324324 decrements the count.
	 */
	public boolean isSaveFileTask = false;
	private int mSaveCount = 0;
	/**
	 * Set in onDestroy; after that MyHandler drops every message except 1111111111.
	 */
	private boolean mDestroyed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_driving);
		mContext = this;
		initView();
		initData();
	}

	/**
	 * Scales the title drawable to 2/5 of its intrinsic size with integer maths, so a 50x50 icon
	 * gets bounds of 20x20.
	 */
	private void initData() {
	    ((Button) findViewById(R.id.ivTitleName)).setText("行驶本认证");
        ((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ivTitleRightText)).setText("如何上传");
        //获取drawable对象
        Drawable drawable = getResources().getDrawable(R.drawable.my_question1);
        //调用setBounds()设置图片的范围（getMinimum---代表图片的本身宽高）
        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2/5, drawable.getMinimumHeight() * 2/5);
        ((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawables(null, null, drawable, null);
		pop = new ChoosePopouWindow(mContext);
		mHandler = new MyHandler();
		mUserDetailImpl = UserDetailImpl.getInstance();
		mUserDatailListener = new MyUserListener(mContext);
		mUserDetailResult = mUserDetailImpl.getUserDetailResult();
		// A cached user detail fills the views at once; otherwise a request is made, and
		// MyUserListener.onSucc later calls initPhoto.
		if (mUserDetailResult != null) {
			initPhoto(mUserDetailResult);
		} else {
			mUserDetailImpl.userDetailRest(mUserDatailListener);
		}
	}
	private void initView() {
		carimg_front = (ImageView) findViewById(R.id.driimg_front);
		carimg_back = (ImageView) findViewById(R.id.driimg_back);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setVisibility(View.VISIBLE);
		mMainView = (RelativeLayout) findViewById(R.id.mainView);
		btn_commit.setOnClickListener(this);
		mLoading = new LoadingDialog(mContext);
	}
	
	@Override
	public void onTitleLeft(View v) {
		finish();
	}
	
	public void onTitleRight_ll(View v) {
		// Clears the shared selection so that onRestart, on returning, does not apply an earlier
		// pick as a new photo.
		Bimp.selectBitmap.clear();
		Intent i = new Intent(this, ProcessActivity.class);
		i.putExtra("flag", "fromDriving");
		startActivity(i);
	}

	public void showPop(View v) {
		// Emptied first so that onRestart applies only an image picked through this popup.
		Bimp.selectBitmap.clear();
		switch (v.getId()) {
		case R.id.driimg_front:// 行驶证正面
			CUR_STEP = CAR_FRONT;
			url = mCarFrontUrl;
			filePath = CAR_FRONT_F_PATH;
			break;
		case R.id.driimg_back:// 行驶证反面
			CUR_STEP = CAR_BACK;
			url = mCarBackUrl;
			filePath = CAR_BACK_F_PATH;
			break;
		}
		try {
			// The cached copy of the server image is used only if it is saved and decodes to a
			// non-empty bitmap; otherwise the view's own background bitmap is used.
			if (!TextUtils.isEmpty(url) && BitmapManager.getInstance(mContext).isBitmapSaved(url) && BitmapManager.getInstance(mContext).getLocalFileBitmap(url) != null
					&& BitmapManager.getInstance(mContext).getLocalFileBitmap(url).getByteCount() != 0) {
				temp = BitmapManager.getInstance(mContext).getLocalFileBitmap(url);
			} else {
				if (v.getBackground() instanceof BitmapDrawable) {
					BitmapDrawable db = (BitmapDrawable) v.getBackground();
					temp = db.getBitmap();
				}
			}

		} catch (Exception e) {
			// Storage errors show a toast, and the popup still opens with whatever temp holds.
			Toast.makeText(mContext, "请检测内存卡情况", Toast.LENGTH_SHORT).show();
		}
		if (isUpload) { // 可以上传
			pop.showPopupWindow(mMainView, temp, filePath);
		} else { // 不可上传，走大图
			pop.showBigImage(mMainView, temp, filePath);
		}
	}

	/**
	 * Decodes the current side's raw file at a reduced sample size and rotates it by the degree
	 * read from the file. On an IOException it returns without posting, so the view keeps its old
	 * image.
	 */
	private class DecodeBitmapThread extends Thread {
		@Override
		public void run() {
			super.run();
			if (CUR_STEP.equals(CAR_FRONT)) {// 执行缓存图片的默认解析
				try {
					photoBm = PublicUtils.decodeSampledBitmap(CAR_FRONT_F_PATH);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				int degree = PublicUtils.readPictureDegree(CAR_FRONT_F_PATH);
				LogUtil.printError(TAG, "degree : " + degree);
				photoBm = PublicUtils.rotate(photoBm, degree);
			} else if (CUR_STEP.equals(CAR_BACK)) {
				try {
					photoBm = PublicUtils.decodeSampledBitmap(CAR_BACK_F_PATH);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				int degree = PublicUtils.readPictureDegree(CAR_BACK_F_PATH);
				LogUtil.printError(TAG, "degree : " + degree);
				photoBm = PublicUtils.rotate(photoBm, degree);
			}

			// Message 1 moves the watermarking and setImage onto the main thread, where the views
			// may be changed.
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created in initData on the main thread, so every case here runs there and may touch views
	 * and the shared counters without locking.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mDestroyed && msg.what != 1111111111) {
				return;
			}
			switch (msg.what) {
			case 1://加水印后进行回执渲染
				photoBm = PublicUtils.createWaterCode(mContext, R.drawable.wookong_watermark, photoBm);
				setImage(photoBm);
				break;

			// Errors from dismiss are ignored. On code "0" the head just sent is polled off, and
			// the next upload starts if entries remain. When none remain, the user detail is
			// refreshed and the screen finishes. Other codes leave the head in the queue, so the
			// next onPost replaces that non-empty queue with a new one.
			case UPLOAD_SINGLE_SUCC:
				UploadResult urSingle = (UploadResult) msg.obj;
				try {
					mLoading.dismiss();
				} catch (Exception e) {
				}
				if (urSingle != null) {
					if (urSingle.getCode() != null) {
						if (urSingle.getCode().equals("0")) { // 成功
							if (queue != null) {
								QueBean qb = (QueBean) queue.poll();
								if (queue != null && queue.size() > 0) {
									new UploadSingleThread().start();
								}
							}
							if (queue != null && queue.size() == 0) {// 所有照片已经上传完毕，此时刷新状态值：
								mUserDetailImpl.userDetailRest(mUserDatailListener);
								finish();
							}
							Toast.makeText(getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
						} else if (urSingle.getCode().equals("2")) {// 失败
							if (!TextUtils.isEmpty(urSingle.getMsg())){
								Toast.makeText(mContext, urSingle.getMsg(), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case UPLOAD_SINGLE_FAIL:
				// The dialog is dismissed even while the screen is paused, so it is gone on return;
				// the toast shows only between onResume and onPause.
				try {
					mLoading.dismiss();
				} catch (Exception e) {
				}
				if (isActivityShow) {
					Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				}
				break;
			// Posted by onDestroy and let through despite mDestroyed; it drops any pending decode,
			// success or failure messages so that no view or toast work runs afterwards.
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
			// Sent by postFile when the head file is missing or empty; that entry stays in the
			// queue.
			case 112243344:
				try {
					mLoading.dismiss();
				} catch (Exception e) {
				}
				Toast.makeText(mContext, "文件不存在，请检查", Toast.LENGTH_SHORT).show();
				break;
			// One message arrives per finished save; the count is floored at 0 and the save flag
			// is cleared, so onPost may run again.
			case 12324324:
				// 关闭任务执行状态
				if (--mSaveCount <= 0) {
					mSaveCount = 0;
					isSaveFileTask = false;
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_commit:
			onPost();
			break;
		}
	}

	// 访问系统拍照的Request code
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 starts a decode; every code still reaches the superclass.
		switch (requestCode) {
		case 1:
			// A cancelled capture leaves the current image untouched and starts no decode.
			if (resultCode == RESULT_OK) {
				new DecodeBitmapThread().start();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows the image as the current side's background, with the foreground bitmap cleared so the
	 * background is visible. It then saves a copy to the upload path on a worker thread and marks
	 * that side filled.
	 */
	private void setImage(final Bitmap image) {
		switch (CUR_STEP) {
		case CAR_FRONT:
			BitmapDrawable bd = new BitmapDrawable(image);
			if (bd != null) {
				carimg_front.setImageBitmap(null);
				carimg_front.setBackground(bd);
			}
			// 在后台线程保存图片
			mSaveCount++;
			isSaveFileTask = true;
			new Thread() {
				@Override
				public void run() {
					// Set on the main thread before the worker starts, and cleared only when the
					// handler has received 12324324 for every pending save.
					PublicUtils.saveImage(CAR_FRONT_PATH, image);
					mHandler.sendEmptyMessage(12324324);
				}
			}.start();
			mCarFrontFill = true;
			break;
		case CAR_BACK:
			BitmapDrawable bd1 = new BitmapDrawable(image);
			if (bd1 != null) {
				carimg_back.setImageBitmap(null);
				carimg_back.setBackground(bd1);
			}
			// 在后台线程保存图片
			mSaveCount++;
			isSaveFileTask = true;
			new Thread() {
				@Override
				public void run() {
					PublicUtils.saveImage(CAR_BACK_PATH, image);
					mHandler.sendEmptyMessage(12324324);
				}
			}.start();
			mCarBackFill = true;
			break;
		}
	}

	/**
	 * Blocked while any save is pending, so an upload never reads a half-written file.
	 */
	public void onPost() {
		if (isSaveFileTask) {
			Toast.makeText(mContext, "保存文件中，请稍候...", Toast.LENGTH_SHORT).show();
			return;
		}
		if (isUpdate) {
			// An existing queue is reused only if it is empty; one left non-empty by a failed
			// upload is replaced.
			if (queue == null || queue.size() != 0) {
				queue = new UpLoadQueue();
			}
			if (mCarFrontFill) {
				// The third argument becomes the "type" form field in postFile: "11" for the
				// front, "12" for the back. For example, if only the back changed, one entry of
				// type "12" is queued.
				QueBean qb = new QueBean("upload_img1", CAR_FRONT_PATH, "11");
				queue.insert(qb);
			}
			if (mCarBackFill) {
				QueBean qb = new QueBean("upload_img2", CAR_BACK_PATH, "12");
				queue.insert(qb);
			}
			if (queue != null && queue.size() != 0) {
				new UploadSingleThread().start();
			} else {
				// Update mode with neither side changed in this session queues nothing.
				Toast.makeText(mContext, "请先上传相片", Toast.LENGTH_SHORT).show();
			}
		} else {
			// First upload: the front is required, and both entries are always queued, front
			// first.
			if (!mCarFrontFill) {
				Toast.makeText(mContext, "请上传行驶证正面", Toast.LENGTH_SHORT).show();
				return;
			}
			if (queue == null || queue.size() != 0) {
				queue = new UpLoadQueue();
			}
			if (!mCarBackFill) {
				// With no back set in this session, its upload file is deleted; postFile checks
				// that file before sending it.
				new File(CAR_BACK_PATH).delete();
			}
			QueBean qb1 = new QueBean("upload_img1", CAR_FRONT_PATH, "11");
			QueBean qb2 = new QueBean("upload_img2", CAR_BACK_PATH, "12");
			queue.insert(qb1);
			queue.insert(qb2);
			new UploadSingleThread().start();
		}
	}

	// 上传单文件
	private class UploadSingleThread extends Thread {
		/**
		 * Built on the main thread from onPost or MyHandler, so the dialog is shown there, and
		 * only while the screen is visible. postFile only peeks at the head; the handler removes
		 * it on success.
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
		private void postFile() {
			if (queue != null && queue.size() > 0) {
				QueBean qb = (QueBean) queue.peek();

				if (qb != null) {
					LogUtil.printError(TAG, "UploadSingleThread postFile file1 : " + qb);
					String fileName = qb.getFileName();
					File file1 = new File(fileName);
					// A missing or zero-length file is reported as 112243344, and nothing is sent.
					if (!file1.exists() || file1.length() == 0) {
						mHandler.sendEmptyMessage(112243344);
						return;
					}
					LogUtil.printError(TAG, "UploadSingleThread postFile file1 : " + file1.getName());

					Map<String, String> params = new HashMap<String, String>();
					params.put("type", qb.getType());
					
					Map<String, File> files = new HashMap<String, File>();
					files.put("file1", file1);
					Message msg = new Message();
	                UploadResult ur = null;
                    try {
                        // Posts the "type" field and the file under the key "file1" to
                        // CarEntity.UploadActionUrl. Both exception types report
                        // UPLOAD_SINGLE_FAIL with the exception text as obj.
                        ur = HttpFileUpTool.post(CarEntity.UploadActionUrl, params, files);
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
				}
			}
		}
	}

	private class MyUserListener extends UserDatailListener {

		public MyUserListener(Context mContext) {
			super(mContext);
		}

		@Override
		public void onSucc(UserDetailResult res) {
			// Fills the views from the freshly fetched user detail.
			initPhoto(res);
		}
	}

	/**
	 * Front status sets the mode: above 0 sets isUpdate; exactly 1 also hides commit and clears
	 * isUpload; 0 or below clears isUpdate. For example, status 2 means update mode with uploads
	 * still allowed. The back side takes only its URL, and a missing URL or pics falls back to a
	 * placeholder.
	 */
	private void initPhoto(UserDetailResult res) {
		if (res.getPics() != null && res.getPics().getCar_front() != null) {
			int status = res.getPics().getCar_front().getStatus();
			if (status > 0) {
				isUpdate = true;
			} else {
				isUpdate = false;
			}
			if (res.getPics().getCar_front().getStatus() == 1) {
				btn_commit.setVisibility(View.GONE);
				isUpload = false;// 不可上传，走大图
			}
			mCarFrontUrl = res.getPics().getCar_front().getUrl();
			if (!TextUtils.isEmpty(mCarFrontUrl)) {
				BitmapManager.getInstance(mContext).loadBitmap(mCarFrontUrl, carimg_front);
			} else {
				carimg_front.setImageBitmap(null);
				carimg_front.setBackgroundResource(R.drawable.dri_img);
			}
		} else {
			carimg_front.setImageBitmap(null);
			carimg_front.setBackgroundResource(R.drawable.dri_img);
		}
		if (res.getPics() != null && res.getPics().getCar_back() != null) {
			mCarBackUrl = res.getPics().getCar_back().getUrl();
			if (!TextUtils.isEmpty(mCarBackUrl)) {
				BitmapManager.getInstance(mContext).loadBitmap(mCarBackUrl, carimg_back);
			} else {
				carimg_back.setImageBitmap(null);
				carimg_back.setBackgroundResource(R.drawable.dri_img_f);
			}
		} else {
			carimg_back.setImageBitmap(null);
			carimg_back.setBackgroundResource(R.drawable.dri_img_f);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Clearing this makes upload results that arrive while paused skip the dialog and toast
		// paths gated on it.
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
		mDestroyed = true;
		if (temp != null)
			temp = null;
		if (photoBm != null) {
			// The save threads from setImage receive this same bitmap, so it is recycled only when
			// no save is pending.
			if (!isSaveFileTask) {
				photoBm.recycle();
			}
			photoBm = null;
		}

		// Delivered after mDestroyed is set; 1111111111 is the one code MyHandler still handles.
		mHandler.sendEmptyMessage(1111111111);
		// The raw capture files are removed off the main thread; the watermarked upload files are
		// kept.
		new Thread() {
			@Override
			public void run() {
				File sf1 = new File(CAR_BACK_F_PATH);
				sf1.delete();
				File sf2 = new File(CAR_FRONT_F_PATH);
				sf2.delete();
			}
		}.start();
	}

	@Override
	protected void onRestart() {
		// Applies the first item of the shared picker selection to the current side after
		// returning from another screen. It watermarks the item, saves it in the background and
		// shows it, like setImage does. A failure while watermarking shows the damaged-file toast
		// and leaves the view as it was.
		if (CUR_STEP.equals(CAR_FRONT)) {
			if (carimg_front != null && Bimp.selectBitmap != null && Bimp.selectBitmap.size() > 0) {
				mCarFrontItem = Bimp.selectBitmap.get(0);
				try {
					final Bitmap b = PublicUtils.createWaterCode(mContext, R.drawable.wookong_watermark, mCarFrontItem.getBitmap());
					if (mCarFrontItem != null) {
						// 在后台线程保存图片
						mSaveCount++;
						isSaveFileTask = true;
						new Thread() {
							@Override
							public void run() {
								PublicUtils.saveImage(CAR_FRONT_PATH, b);
								mHandler.sendEmptyMessage(12324324);
							}
						}.start();
						BitmapDrawable bd = new BitmapDrawable(b);
						if (bd != null) {
							carimg_front.setImageBitmap(null);
							carimg_front.setBackground(bd);
						}
						mCarFrontFill = true;
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "您选择的图片是损坏文件,请重新选择上传图片", Toast.LENGTH_SHORT).show();
				}

			}
		} else if (CUR_STEP.equals(CAR_BACK)) {
			if (carimg_back != null && Bimp.selectBitmap != null && Bimp.selectBitmap.size() > 0) {
				mCarBackItem = Bimp.selectBitmap.get(0);
				try {
					final Bitmap b = PublicUtils.createWaterCode(mContext, R.drawable.wookong_watermark, mCarBackItem.getBitmap());
					if (mCarBackItem != null) {
						// 在后台线程保存图片
						mSaveCount++;
						isSaveFileTask = true;
						new Thread() {
							@Override
							public void run() {
								PublicUtils.saveImage(CAR_BACK_PATH, b);
								mHandler.sendEmptyMessage(12324324);
							}
						}.start();
						BitmapDrawable bd = new BitmapDrawable(b);
						if (bd != null) {
							carimg_back.setImageBitmap(null);
							carimg_back.setBackground(bd);
						}
						mCarBackFill = true;
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "您选择的图片是损坏文件,请重新选择上传图片", Toast.LENGTH_SHORT).show();
				}
			}
		}
		super.onRestart();
	}

}
