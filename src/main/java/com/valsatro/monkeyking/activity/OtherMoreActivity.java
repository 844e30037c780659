/*
 * Lets the user fill four extra certification photo slots, watermark each new image, save it to a
 * per-slot file and upload the saved files one by one. A tap on a slot calls showPop, which
 * records the slot in pos, CUR_STEP, url and filePath. It then opens a chooser, or a large view if
 * the server reported that slot with status 1. A camera result is decoded on DecodeBitmapThread,
 * and images left in Bimp.selectBitmap are picked up in onRestart; both end in a watermarked
 * bitmap shown on the slot and saved on a worker thread. onPost queues the pending slots in
 * UpLoadQueue. UploadSingleThread uploads the queue head, and MyHandler removes it on success and
 * starts the next thread until the queue is empty.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
 * NewApi is suppressed for calls such as View.setBackground and Bitmap.getByteCount, which lint
 * flags when they are newer than the minimum SDK.
 */
@SuppressLint("NewApi")
public class OtherMoreActivity extends BaseFragmentActivity {

	private static final String TAG = "OtherMoreActivity";

	/**
	 * Message codes that UploadSingleThread posts to MyHandler with the outcome of one upload.
	 */
	private final static int UPLOAD_SINGLE_SUCC = 8192;

	private final static int UPLOAD_SINGLE_FAIL = 8193;

	private MyHandler mHandler;

	private Context mContext;

	private RelativeLayout mMainView;

	private Button mCommit;

	/**
	 * F_ paths are given to the popup as the raw image target, read back by DecodeBitmapThread and
	 * deleted in onDestroy.
	 */
	private static final String F_FILE1_PATH = FileUtils.SDPATH
			+ "/more_image_takephoto1.jpeg";

	private static final String F_FILE2_PATH = FileUtils.SDPATH
			+ "/more_image_takephoto2.jpeg";

	private static final String F_FILE3_PATH = FileUtils.SDPATH
			+ "/more_iamge_takephoto3.jpeg";

	private static final String F_FILE4_PATH = FileUtils.SDPATH
			+ "/more_iamge_takephoto4.jpeg";

	/**
	 * S_ paths hold the watermarked copies that onPost queues for upload; onDestroy does not
	 * delete them.
	 */
	private static final String S_FILE1_PATH = FileUtils.SDPATH
			+ "/ImagePhoto_image1.jpeg";

	private static final String S_FILE2_PATH = FileUtils.SDPATH
			+ "/ImagePhoto_image2.jpeg";

	private static final String S_FILE3_PATH = FileUtils.SDPATH
			+ "/ImagePhoto_image3.jpeg";

	private static final String S_FILE4_PATH = FileUtils.SDPATH
			+ "/ImagePhoto_image4.jpeg";

	private ImageView mImage1;
	private ImageView mImage2;
	private ImageView mImage3;
	private ImageView mImage4;

	/**
	 * These are final fields initialised with literals, so they are constant variables and can
	 * serve as case labels in the String switch in setImage.
	 */
	private final String CERT_MORE_1 = "CERT_MORE_1";
	private final String CERT_MORE_2 = "CERT_MORE_2";
	private final String CERT_MORE_3 = "CERT_MORE_3";
	private final String CERT_MORE_4 = "CERT_MORE_4";

	/**
	 * Slot that the current pick or capture belongs to. showPop sets it, and DecodeBitmapThread,
	 * setImage and onRestart read it; slot 1 is used until a slot is tapped.
	 */
	private String CUR_STEP = CERT_MORE_1;

	/**
	 * Written by DecodeBitmapThread on its worker thread, then watermarked and shown by MyHandler
	 * after message 1.
	 */
	private Bitmap photoBm;

	private ImageItem mMoreItem1;
	private ImageItem mMoreItem2;
	private ImageItem mMoreItem3;
	private ImageItem mMoreItem4;

	/**
	 * Preview bitmap handed to the popup; if neither source in showPop applies, it keeps the
	 * previous slot's value.
	 */
	private Bitmap temp;

	/**
	 * Set only to true, in initPhoto, when the server reports status 1 for the slot;
	 * showPoppwindow then opens the large view instead of the chooser.
	 */
	private boolean isUpload = false;
	private boolean isUpload2 = false;
	private boolean isUpload3 = false;
	private boolean isUpload4 = false;

	public static boolean isActivityShow = false;

	/**
	 * Each save thread sets this and message 12324324 clears it; while it is true, onPost refuses
	 * to upload and onDestroy skips recycling photoBm.
	 */
	public boolean isSaveFileTask = false;

	/**
	 * Becomes true once a new image is set or after onRestart; changeBtn enables the post button
	 * from it, and onPost picks its branch by it.
	 */
	private boolean isUpdate = false;

	/**
	 * True while a slot has a newly saved S_ file that has not yet been queued.
	 */
	private boolean CERT_MORE_1_FILE = false;
	private boolean CERT_MORE_2_FILE = false;
	private boolean CERT_MORE_3_FILE = false;
	private boolean CERT_MORE_4_FILE = false;

	private String filePath;
	private String url;

	private ChoosePopouWindow pop = null;

	/**
	 * Slot number 1 to 4 from the last tap; it is 0 until a slot is tapped, and an unknown view id
	 * keeps the old value.
	 */
	private int pos = 0;

	private LoadingDialog mLoading;

	private UserDetailResult mUserDetailResult;

	private UserDetailImpl mUserDetailImpl;

	private UserDatailListener mUserDatailListener;

	private String mMoreUrl_1;
	private String mMoreUrl_2;
	private String mMoreUrl_3;
	private String mMoreUrl_4;

	/**
	 * Created lazily in onPost and kept across presses, so entries that failed to upload stay
	 * queued.
	 */
	private UpLoadQueue queue;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_othermore);
		mContext = this;
		// initView must run first because initData may call initPhoto, which uses the slot views
		// and mCommit.
		initView();
		initData();
	}

	/**
	 * Uses cached user details when present; otherwise it requests them, and MyUserListener.onSucc
	 * renders the slots later.
	 */
	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText("其他认证");
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
				.setVisibility(Button.INVISIBLE);
		pop = new ChoosePopouWindow(mContext);
		mHandler = new MyHandler();
		mUserDetailImpl = UserDetailImpl.getInstance();
		mUserDatailListener = new MyUserListener(mContext);
		mUserDetailResult = mUserDetailImpl.getUserDetailResult();
		if (mUserDetailResult != null) {
			initPhoto(mUserDetailResult);
		} else {
			mUserDetailImpl.userDetailRest(mUserDatailListener);
		}
	}

	private void initView() {
		mImage1 = (ImageView) findViewById(R.id.Img_1);
		mImage2 = (ImageView) findViewById(R.id.Img_2);
		mImage3 = (ImageView) findViewById(R.id.Img_3);
		mImage4 = (ImageView) findViewById(R.id.Img_4);
		mCommit = (Button) findViewById(R.id.post);
		mMainView = (RelativeLayout) findViewById(R.id.mainView);
		mLoading = new LoadingDialog(mContext);
	}

	/**
	 * Clears Bimp.selectBitmap so that onRestart sees only an image chosen in this round. For
	 * example, tapping Img_3 sets pos 3, CERT_MORE_3, mMoreUrl_3 and F_FILE3_PATH.
	 */
	public void showPop(View view) {
		Bimp.selectBitmap.clear();
		switch (view.getId()) {
		case R.id.Img_1:
			pos = 1;
			CUR_STEP = CERT_MORE_1;
			url = mMoreUrl_1;
			filePath = F_FILE1_PATH;
			break;
		case R.id.Img_2:
			pos = 2;
			CUR_STEP = CERT_MORE_2;
			url = mMoreUrl_2;
			filePath = F_FILE2_PATH;
			break;
		case R.id.Img_3:
			pos = 3;
			CUR_STEP = CERT_MORE_3;
			url = mMoreUrl_3;
			filePath = F_FILE3_PATH;
			break;
		case R.id.Img_4:
			pos = 4;
			CUR_STEP = CERT_MORE_4;
			url = mMoreUrl_4;
			filePath = F_FILE4_PATH;
			break;
		default:
			filePath = F_FILE1_PATH;
			break;
		}
		// The preview prefers the locally cached copy of the server image, which needs a non-empty
		// URL, a saved file and a bitmap with a non-zero byte count. Otherwise it falls back to
		// the slot's current background when that is a bitmap, such as a freshly set watermarked
		// photo.
		try {
			if (!TextUtils.isEmpty(url) && BitmapManager.getInstance(mContext).isBitmapSaved(url)
					&& BitmapManager.getInstance(mContext).getLocalFileBitmap(url) != null
					 && BitmapManager.getInstance(mContext).getLocalFileBitmap(url).getByteCount() != 0) {
				temp = BitmapManager.getInstance(mContext).getLocalFileBitmap(url);
			} else if (view.getBackground() instanceof BitmapDrawable) {
				BitmapDrawable db = (BitmapDrawable) view.getBackground();
				temp = db.getBitmap();
			}
		} catch(Exception e) {
			// On any failure it shows a storage-card hint, and the popup still opens with whatever
			// temp holds.
			Toast.makeText(mContext, "请检测内存卡情况", Toast.LENGTH_SHORT).show();
		}
		
		showPoppwindow(pos);
	}

	/**
	 * Only the block that matches pos runs, so pos 0 opens nothing. For example, pos 2 with
	 * isUpload2 true calls showBigImage rather than the chooser.
	 */
	private void showPoppwindow(int pos) {
		if (!isUpload && pos == 1) {
			pop.showPopupWindow(mMainView, temp, filePath);
		} else if (isUpload && pos == 1) {
			pop.showBigImage(mMainView, temp, filePath);
		}

		if (!isUpload2 && pos == 2) {
			pop.showPopupWindow(mMainView, temp, filePath);
		} else if (isUpload2 && pos == 2) {
			pop.showBigImage(mMainView, temp, filePath);
		}

		if (!isUpload3 && pos == 3) {
			pop.showPopupWindow(mMainView, temp, filePath);
		} else if (isUpload3 && pos == 3) {
			pop.showBigImage(mMainView, temp, filePath);
		}

		if (!isUpload4 && pos == 4) {
			pop.showPopupWindow(mMainView, temp, filePath);
		} else if (isUpload4 && pos == 4) {
			pop.showBigImage(mMainView, temp, filePath);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the camera capture. Decoding runs off the UI thread and ends in
		// handler message 1; other request codes only go to super.
		switch (requestCode) {
		case 1: // 拍照
			if (resultCode == RESULT_OK) {
				new DecodeBitmapThread().start();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called on the main thread from MyHandler. It shows the image as the slot background with the
	 * foreground cleared, writes the S_ file on a worker thread, and marks the slot as pending.
	 */
	private void setImage(final Bitmap image) {
		switch (CUR_STEP) {
		case CERT_MORE_1:
			BitmapDrawable bd = new BitmapDrawable(image);
			if (bd != null) {
				mImage1.setImageBitmap(null);
				mImage1.setBackground(bd);
			}
			// Saving runs on a worker thread so the UI is not blocked; the empty message 12324324
			// tells MyHandler to clear isSaveFileTask.
			new Thread() {
				@Override
				public void run() {
					isSaveFileTask = true;
					PublicUtils.saveImage(S_FILE1_PATH, image);
					mHandler.sendEmptyMessage(12324324);
				}
			}.start();
			CERT_MORE_1_FILE = true;
			isUpdate = true;
			break;
		case CERT_MORE_2:
			BitmapDrawable bd2 = new BitmapDrawable(image);
			if (bd2 != null) {
				mImage2.setImageBitmap(null);
				mImage2.setBackground(bd2);
			}
			new Thread() {
				@Override
				public void run() {
					isSaveFileTask = true;
					PublicUtils.saveImage(S_FILE2_PATH, image);
					mHandler.sendEmptyMessage(12324324);
				}
			}.start();
			CERT_MORE_2_FILE = true;
			isUpdate = true;
			break;
		case CERT_MORE_3:
			BitmapDrawable bd3 = new BitmapDrawable(image);
			if (bd3 != null) {
				mImage3.setImageBitmap(null);
				mImage3.setBackground(bd3);
			}
			new Thread() {
				@Override
				public void run() {
					isSaveFileTask = true;
					PublicUtils.saveImage(S_FILE3_PATH, image);
					mHandler.sendEmptyMessage(12324324);
				}
			}.start();
			CERT_MORE_3_FILE = true;
			isUpdate = true;
			break;
		case CERT_MORE_4:
			BitmapDrawable bd4 = new BitmapDrawable(image);
			if (bd4 != null) {
				mImage4.setImageBitmap(null);
				mImage4.setBackground(bd4);
			}
			new Thread() {
				@Override
				public void run() {
					isSaveFileTask = true;
					PublicUtils.saveImage(S_FILE4_PATH, image);
					mHandler.sendEmptyMessage(12324324);
				}
			}.start();
			CERT_MORE_4_FILE = true;
			isUpdate = true;
			break;
		default:
			break;
		}
	}

	/**
	 * Refuses while a save thread is still writing, because the file to upload may be incomplete.
	 */
	public void onPost(View view) {
		if (isSaveFileTask) {
			// 保存文件中, 点击无效
			Toast.makeText(mContext, "保存文件中，请稍候...", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (isUpdate) {
				
				// Each QueBean pairs a slot's saved S_ file with a per-slot code; postFile uploads
				// getFileName() and sends getType() as the type field.
				if(queue == null) {
					queue = new UpLoadQueue();
				}
				
				// Each flag is cleared once its slot is queued; a slot whose upload fails stays in
				// the queue, so pressing again sends only what is still pending.
				if (CERT_MORE_1_FILE) {
					QueBean qb = new QueBean("upload_img1",
							S_FILE1_PATH, "60");
					queue.insert(qb);
					CERT_MORE_1_FILE = false;
				}

				if (CERT_MORE_2_FILE) {
					QueBean qb = new QueBean("upload_img2",
							S_FILE2_PATH, "61");
					queue.insert(qb);
					CERT_MORE_2_FILE = false;
				}

				if (CERT_MORE_3_FILE) {
					QueBean qb = new QueBean("upload_img3",
							S_FILE3_PATH, "62");
					queue.insert(qb);
					CERT_MORE_3_FILE = false;
				}

				if (CERT_MORE_4_FILE) {
					QueBean qb = new QueBean("upload_img4",
							S_FILE4_PATH, "63");
					queue.insert(qb);
					CERT_MORE_4_FILE = false;
				}

				// The queue was just created if needed, so only its size decides here; an empty
				// queue shows a hint instead of starting an upload.
				if(queue != null && queue.size() != 0) {
					new UploadSingleThread().start();
				} else {
					Toast.makeText(OtherMoreActivity.this, "请先上传相片", Toast.LENGTH_SHORT).show();
				}
			} else {
				// This branch queues every pending slot without clearing its flag, then starts the
				// thread even when nothing was queued; postFile does nothing on an empty queue.
				if(queue == null) {
					queue = new UpLoadQueue();
				}
				if (CERT_MORE_1_FILE) {
					QueBean qb1 = new QueBean("upload_img1",
							S_FILE1_PATH, "60");
					queue.insert(qb1);
				}

				if (CERT_MORE_2_FILE) {
					QueBean qb2 = new QueBean("upload_img2",
							S_FILE2_PATH, "61");
					queue.insert(qb2);
				}

				if (CERT_MORE_3_FILE) {
					QueBean qb3 = new QueBean("upload_img3",
							S_FILE3_PATH, "62");
					queue.insert(qb3);
				}

				if (CERT_MORE_4_FILE) {
					QueBean qb4 = new QueBean("upload_img4",
							S_FILE4_PATH, "63");
					queue.insert(qb4);
				}
				new UploadSingleThread().start();
			}
		}
	}

	/**
	 * Uploads only the queue head; the next upload is started by MyHandler after a success.
	 */
	private class UploadSingleThread extends Thread {

		/**
		 * The constructor runs on the caller's thread, normally the main thread, so the dialog is
		 * shown before start(), and only while the activity is in the foreground.
		 */
		public UploadSingleThread() {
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

		// 上传队列头部的文件, 成功后由 handler 取出并继续下一个
		private void postFile() {
			
			// peek rather than poll: the entry stays at the head until MyHandler sees code "0", so
			// a failed upload is retried on the next press.
			if(queue != null && queue.size() > 0) {
				QueBean qb = (QueBean) queue.peek();
				if(qb == null) {
					return;
				}
				String fileName = qb.getFileName();
				File file1 = new File(fileName);
				// A missing or empty file posts 112243344 and leaves the entry in the queue.
				if(!file1.exists() || file1.length() == 0) {
					mHandler.sendEmptyMessage(112243344);
					return;
				}
				Map<String, String> params = new HashMap<>();
				params.put("type", qb.getType());
				Map<String, File> files = new HashMap<String, File>();
				files.put("file1", file1);

				// One Message serves both outcomes; when an exception leaves ur null, only the
				// failure message is sent.
				Message msg = new Message();
				UploadResult ur = null;

				try {
					// Blocking network call, which is why it runs on this worker thread.
					ur = HttpFileUpTool.post(CarEntity.UploadActionUrl, params,
							files);
				} catch (IOException e) {
					e.printStackTrace(); // 上传失败
					msg.what = UPLOAD_SINGLE_FAIL;
					msg.obj = e.toString();
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace(); // 上传失败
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

	/**
	 * Created in initData with the no-argument constructor, so it is bound to the main thread's
	 * looper; worker threads route all UI work through it.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 照片解码完成
				// The decoded photo is watermarked on the main thread before it is shown and
				// saved.
				photoBm = PublicUtils.createWaterCode(mContext, R.drawable.wookong_watermark, photoBm);
				setImage(photoBm);
				break;
			case UPLOAD_SINGLE_SUCC: // 上传成功
				UploadResult urSingle = (UploadResult) msg.obj;
				// Dismiss errors are ignored, so a dialog that is already gone does not stop
				// handling.
				try {
					mLoading.dismiss();
				} catch (Exception e) {
				}
				if (urSingle != null) {
					if (urSingle.getCode() != null) {
						// Code "0" removes the uploaded head and chains the next thread, which
						// shows the dialog again. When the queue is empty, the user details are
						// refreshed and the page closes. For example, with three entries queued,
						// the third success empties the queue and calls finish.
						if (urSingle.getCode().equals("0")) {
							
							if(queue != null) {
								QueBean bean = (QueBean) queue.poll();
								if(queue != null && queue.size() > 0) {
									new UploadSingleThread().start();
								}
							}
							
							if(queue != null && queue.size() == 0) {
								mUserDetailImpl.userDetailRest(mUserDatailListener);
								finish();
							}
							Toast.makeText(getApplicationContext(), "上传成功",
									Toast.LENGTH_SHORT).show();
						} else if (urSingle.getCode().equals("2")) {
							if (!TextUtils.isEmpty(urSingle.getMsg())) {
								Toast.makeText(mContext, urSingle.getMsg(), Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case UPLOAD_SINGLE_FAIL: // 上传失败
				try {
					mLoading.dismiss();
				} catch (Exception e) {
				}
				// The entry that failed stays at the head of the queue.
				Toast.makeText(OtherMoreActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				break;
			case 12324324: // 图片保存完成
				isSaveFileTask = false;
				break;
			case 112243344: // 待上传文件不存在
				try {
					mLoading.dismiss();
				} catch (Exception e) {
				}
				Toast.makeText(mContext, "文件不存在，请检查", Toast.LENGTH_SHORT).show();
				break;
			// Posted from onDestroy. Messages already waiting are handled first; this drops upload
			// results and decode messages that were posted after it.
			case 1111111111: // 页面销毁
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
			default:
				break;
			}
		}
	}

	/**
	 * Chooses the raw F_ file for CUR_STEP, decodes a sampled bitmap, and rotates it by the degree
	 * PublicUtils reads from that file. An IOException ends the thread without sending message 1.
	 */
	private class DecodeBitmapThread extends Thread {
		@Override
		public void run() {
			super.run();
			String filename = null;
			if (CUR_STEP.equals(CERT_MORE_1)) {
				filename = F_FILE1_PATH;
			} else if (CUR_STEP.equals(CERT_MORE_2)) {
				filename = F_FILE2_PATH;
			} else if (CUR_STEP.equals(CERT_MORE_3)) {
				filename = F_FILE3_PATH;
			} else if (CUR_STEP.equals(CERT_MORE_4)) {
				filename = F_FILE4_PATH;
			} else {
				return;
			}
			try {
				photoBm = PublicUtils.decodeSampledBitmap(filename);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			int degree = PublicUtils.readPictureDegree(filename);
			LogUtil.printError(TAG, "degree : " + degree);
			photoBm = PublicUtils.rotate(photoBm, degree);
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The statistics calls are paired with those in onResume.
		StatService.onPause(this);
		// Static and shared by all instances. The upload code shows the loading dialog only while
		// it is true.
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
		// The onDestroy message to MyHandler cancels pending work, and a worker thread deletes the
		// four raw F_ files; delete results are ignored, so absent files are fine.
		super.onDestroy();
		// photoBm may still be referenced by a slot's background drawable when it is recycled
		// here. While a save thread still writes it, it is left to the collector.
		if (photoBm != null) {
			if (!isSaveFileTask) {
				photoBm.recycle();
			}
			photoBm = null;
		} // 清除未处理的消息并删除拍照临时文件
		mHandler.sendEmptyMessage(1111111111);
		new Thread() {
			@Override
			public void run() {
				File sf1 = new File(F_FILE1_PATH);
				sf1.delete();
				File sf2 = new File(F_FILE2_PATH);
				sf2.delete();
				File sf3 = new File(F_FILE3_PATH);
				sf3.delete();
				File sf4 = new File(F_FILE4_PATH);
				sf4.delete();
			}
		}.start();
	}

	/**
	 * Receives the requested user details and renders the slots through initPhoto.
	 */
	private class MyUserListener extends UserDatailListener {

		public MyUserListener(Context mContext) {
			super(mContext);
		}

		@Override
		public void onSucc(UserDetailResult udr) {
			initPhoto(udr);
		}
	}

	/**
	 * changeBtn runs first, so at startup the button is grey and not clickable because isUpdate is
	 * false. For each slot, status 1 sets its isUpload flag and the URL is kept for the preview in
	 * showPop; a non-empty URL is loaded into the view, otherwise a placeholder is shown. With no
	 * pics, all four slots get the placeholder.
	 */
	private void initPhoto(UserDetailResult udr) {
		changeBtn();
		if (udr.getPics() != null
				&& udr.getPics().getCert_more_1() != null) {
			if(udr.getPics().getCert_more_1().getStatus() == 1) {
				isUpload = true;
			}
			mMoreUrl_1 = udr.getPics().getCert_more_1().getUrl();
			if (!TextUtils.isEmpty(mMoreUrl_1)) {
				BitmapManager.getInstance(mContext).loadBitmap(mMoreUrl_1, mImage1);
			} else {
				mImage1.setImageBitmap(null);
				mImage1.setBackgroundResource(R.drawable.othermore);
			}
		} else {
			mImage1.setImageBitmap(null);
			mImage1.setBackgroundResource(R.drawable.othermore);
		}

		if (udr.getPics() != null
				&& udr.getPics().getCert_more_2() != null) {
			if(udr.getPics().getCert_more_2().getStatus() == 1) {
				isUpload2 = true;
			}
			mMoreUrl_2 = udr.getPics().getCert_more_2().getUrl();
			if (!TextUtils.isEmpty(mMoreUrl_2)) {
				BitmapManager.getInstance(mContext).loadBitmap(mMoreUrl_2, mImage2);
			} else {
				mImage2.setImageBitmap(null);
				mImage2.setBackgroundResource(R.drawable.othermore);
			}
		} else {
			mImage2.setImageBitmap(null);
			mImage2.setBackgroundResource(R.drawable.othermore);
		}

		if (udr.getPics() != null
				&& udr.getPics().getCert_more_3() != null) {
			if(udr.getPics().getCert_more_3().getStatus() == 1) {
				isUpload3 = true;
			}
			mMoreUrl_3 = udr.getPics().getCert_more_3().getUrl();
			if (!TextUtils.isEmpty(mMoreUrl_3)) {
				BitmapManager.getInstance(mContext).loadBitmap(mMoreUrl_3, mImage3);
			} else {
				mImage3.setImageBitmap(null);
				mImage3.setBackgroundResource(R.drawable.othermore);
			}
		} else {
			mImage3.setImageBitmap(null);
			mImage3.setBackgroundResource(R.drawable.othermore);
		}

		if (udr.getPics() != null
				&& udr.getPics().getCert_more_4() != null) {
			if(udr.getPics().getCert_more_4().getStatus() == 1) {
				isUpload4 = true;
			}
			mMoreUrl_4 = udr.getPics().getCert_more_4().getUrl();
			if (!TextUtils.isEmpty(mMoreUrl_4)) {
				BitmapManager.getInstance(mContext).loadBitmap(mMoreUrl_4, mImage4);
			} else {
				mImage4.setImageBitmap(null);
				mImage4.setBackgroundResource(R.drawable.othermore);
			}
		} else {
			mImage4.setImageBitmap(null);
			mImage4.setBackgroundResource(R.drawable.othermore);
		}
	}

	/**
	 * Runs when the activity comes back to the foreground. If Bimp.selectBitmap holds an image
	 * (showPop cleared it before), the first one is watermarked, saved on a worker thread and
	 * shown in the CUR_STEP slot. isUpdate is then set regardless, so the post button is enabled
	 * after any return.
	 */
	@Override
	protected void onRestart() {
		if (CUR_STEP.equals(CERT_MORE_1)) {
			if (mImage1 != null && Bimp.selectBitmap != null
					&& Bimp.selectBitmap.size() > 0) {
				mMoreItem1 = Bimp.selectBitmap.get(0);
				// A failure while watermarking the chosen bitmap shows a corrupt-file hint, and
				// the slot is left unchanged.
				try {
					final Bitmap b = PublicUtils.createWaterCode(mContext,
							R.drawable.wookong_watermark, mMoreItem1
									.getBitmap());
					if (mMoreItem1 != null) {
						new Thread() {
							@Override
							public void run() {
								isSaveFileTask = true;
								PublicUtils.saveImage(S_FILE1_PATH, b);
								mHandler.sendEmptyMessage(12324324);
							}
						}.start();
						BitmapDrawable bd = new BitmapDrawable(b);
						if (bd != null) {
							mImage1.setImageBitmap(null);
							mImage1.setBackground(bd);
						}
						CERT_MORE_1_FILE = true;
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "您选择的图片是损坏文件,请重新选择上传图片",
							Toast.LENGTH_SHORT).show();
				}
			}

		} else if (CUR_STEP.equals(CERT_MORE_2)) {
			if (mImage2 != null && Bimp.selectBitmap != null
					&& Bimp.selectBitmap.size() > 0) {
				mMoreItem2 = Bimp.selectBitmap.get(0);
				try {
					final Bitmap b = PublicUtils.createWaterCode(mContext,
							R.drawable.wookong_watermark, mMoreItem2
									.getBitmap());
					if (mMoreItem2 != null) {
						new Thread() {
							@Override
							public void run() {
								isSaveFileTask = true;
								PublicUtils.saveImage(S_FILE2_PATH, b);
								mHandler.sendEmptyMessage(12324324);
							}
						}.start();
						BitmapDrawable bd = new BitmapDrawable(b);
						if (bd != null) {
							mImage2.setImageBitmap(null);
							mImage2.setBackground(bd);
						}
						CERT_MORE_2_FILE = true;
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "您选择的图片是损坏文件,请重新选择上传图片",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (CUR_STEP.equals(CERT_MORE_3)) {
			if (mImage3 != null && Bimp.selectBitmap != null
					&& Bimp.selectBitmap.size() > 0) {
				mMoreItem3 = Bimp.selectBitmap.get(0);
				try {
					final Bitmap b = PublicUtils.createWaterCode(mContext,
							R.drawable.wookong_watermark, mMoreItem3
									.getBitmap());
					if (mMoreItem3 != null) {
						new Thread() {
							@Override
							public void run() {
								isSaveFileTask = true;
								PublicUtils.saveImage(S_FILE3_PATH, b);
								mHandler.sendEmptyMessage(12324324);
							}
						}.start();
						BitmapDrawable bd = new BitmapDrawable(b);
						if (bd != null) {
							mImage3.setImageBitmap(null);
							mImage3.setBackground(bd);
						}
						CERT_MORE_3_FILE = true;
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "您选择的图片是损坏文件,请重新选择上传图片",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (CUR_STEP.equals(CERT_MORE_4)) {
			if (mImage4 != null && Bimp.selectBitmap != null
					&& Bimp.selectBitmap.size() > 0) {
				mMoreItem4 = Bimp.selectBitmap.get(0);
				try {
					final Bitmap b = PublicUtils.createWaterCode(mContext,
							R.drawable.wookong_watermark, mMoreItem4
									.getBitmap());
					if (mMoreItem4 != null) {
						new Thread() {
							@Override
							public void run() {
								isSaveFileTask = true;
								PublicUtils.saveImage(S_FILE4_PATH, b);
								mHandler.sendEmptyMessage(12324324);
							}
						}.start();
						BitmapDrawable bd = new BitmapDrawable(b);
						if (bd != null) {
							mImage4.setImageBitmap(null);
							mImage4.setBackground(bd);
						}
						CERT_MORE_4_FILE = true;
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "您选择的图片是损坏文件,请重新选择上传图片",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		isUpdate = true;
		changeBtn();
		super.onRestart();
	}

	/**
	 * Switches the post button between grey and not clickable, and the selected background and
	 * clickable, according to isUpdate.
	 */
	private void changeBtn() {
		if (!isUpdate) {
			mCommit.setClickable(false);
			mCommit.setBackground(getResources().getDrawable(
					R.drawable.bg_button_gray));
		} else {
			mCommit.setClickable(true);
			mCommit.setBackground(getResources().getDrawable(
					R.drawable.bg_button_select));
		}
	}
}
