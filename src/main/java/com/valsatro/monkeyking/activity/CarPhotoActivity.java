/*
 * Runs the photo step of publishing a car. The user fills five picture slots, a cover and four
 * more, from the camera or from a gallery picker; the slots must be filled in order unless
 * isUpdate is set. The static CUR_STEP records which slot was tapped. photo(), onRestart(),
 * decodeBitmapThread and handler case 1 all read it to pick the target ImageView and file pair.
 * Each shown bitmap is also written to a small file on external storage. Worker threads upload
 * those files with HttpFileUpTool and post results to mHandler, which stores the returned URLs in
 * PublishCarActivity.picsData and SharedPreferencesUtil, then finishes with result code 35.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.HttpFileUpTool;
import com.valsatro.monkeyking.network.QueBean;
import com.valsatro.monkeyking.network.UpLoadQueue;
import com.valsatro.monkeyking.util.Bimp;
import com.valsatro.monkeyking.util.ImageItem;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Per-slot fill flags control both the order in which slots may be filled and which files each
 * upload request carries.
 */
public class CarPhotoActivity extends BaseFragmentActivity {

	private static final String TAG = "CarPhotoActivity";

	/**
	 * Request code for the camera intent; onActivityResult acts only on this code.
	 */
	private static final int TAKE_PICTURE = 1;// 通过相机获取图片
	
	/**
	 * True between onResume and onPause. Most setPbVisible calls check it, so the progress
	 * indicator is only toggled while the screen is in front.
	 */
	private boolean isActivityShow = false;

	/**
	 * Static and public, so it outlives this instance until onDestroy resets it. While true, the
	 * slot order checks are skipped and onPost uploads each filled slot with its own request,
	 * through the queue.
	 */
	public static boolean isUpdate = false;

	/**
	 * Result codes for the one-at-a-time upload. They must differ from the other codes mHandler
	 * switches on: 1, 17, 256, 257, 4096 and 4097.
	 */
	private static final int UPLOAD_SINGLE_SUCC = 8192;

	private static final int UPLOAD_SINGLE_FAIL = 8193;

	/**
	 * Built once in initView and reused by every slot tap; its buttons read CUR_STEP only after
	 * the tap has set it.
	 */
	private PopupWindow pop = null;

	private ImageView idImg;

	private ImageView dirImg;

	private ImageView dirImg2;
	
	private ImageView dirImg3;
	
	private ImageView dirImg4;

	private RelativeLayout mainView;

	private LinearLayout ll_popup;
	
	/**
	 * These flags are only ever set to true in this class, by onRestart after a gallery pick or by
	 * handler case 1 after a camera shot. A new instance starts with all five false.
	 */
	private boolean idImgFill = false;
	
	private boolean dirImgFill = false;
	
	private boolean dirImg2Fill = false;
	
	private boolean dirImg3Fill = false;
	
	private boolean dirImg4Fill = false;

	/**
	 * Slot keys stored in CUR_STEP; ID_STEP is the cover, and DIR_STEP to DIR_STEP4 are slots two
	 * to five.
	 */
	protected static final String ID_STEP = "ID_STEP";

	protected static final String DIR_STEP = "DIR_STEP";

	protected static final String DIR_STEP2 = "DIR_STEP2";

	protected static final String DIR_STEP3 = "DIR_STEP3";
	
	protected static final String DIR_STEP4 = "DIR_STEP4";

	/**
	 * Static, so the chosen slot is still known when the camera or picker returns, even if this
	 * activity instance was rebuilt meanwhile.
	 */
	protected static String CUR_STEP = ID_STEP;

	/**
	 * Full-size camera outputs, one per slot, passed as EXTRA_OUTPUT by photo() and read back by
	 * decodeBitmapThread; onDestroy deletes them.
	 */
	private static final String F_FILE1_PATH = Environment.getExternalStorageDirectory() + "/takephoto1.jpeg";
	
	private static final String F_FILE2_PATH = Environment.getExternalStorageDirectory() + "/takephoto2.jpeg";
	
	private static final String F_FILE3_PATH = Environment.getExternalStorageDirectory() + "/takephoto3.jpeg";
	
	private static final String F_FILE4_PATH = Environment.getExternalStorageDirectory() + "/takephoto4.jpeg";
	
	private static final String F_FILE5_PATH = Environment.getExternalStorageDirectory() + "/takephoto5.jpeg";
	
	/**
	 * Copies saved from the bitmap each slot displays. These are the files actually uploaded, and
	 * onDestroy deletes them too.
	 */
	private static final String S_FILE1_PATH = Environment.getExternalStorageDirectory() + "/takephoto1_small.jpeg";
	
	private static final String S_FILE2_PATH = Environment.getExternalStorageDirectory() + "/takephoto2_small.jpeg";
	
	private static final String S_FILE3_PATH = Environment.getExternalStorageDirectory() + "/takephoto3_small.jpeg";

	private static final String S_FILE4_PATH = Environment.getExternalStorageDirectory() + "/takephoto4_small.jpeg";

	private static final String S_FILE5_PATH = Environment.getExternalStorageDirectory() + "/takephoto5_small.jpeg";

	/**
	 * Created on first use in onPost. UploadSingleThread peeks the head and the UPLOAD_SINGLE_SUCC
	 * case polls it, so an entry leaves only after a successful response.
	 */
	private UpLoadQueue queue;
	
	/**
	 * Disc caching for the remote pictures initPhoto loads when photos already exist.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		options = new DisplayImageOptions.Builder()
			.cacheOnDisc(true)
			.build();
		
		// Clears the cached photo results before any slot can be filled.
		SharedPreferencesUtil.getInstance().clearCarPhotoCache();
		
		setContentView(R.layout.act_carphoto);

		// initView must run before initData, because initPhoto loads into the ImageViews that
		// initView looks up.
		initView();
		initData();

	}

	private void initData() {
		// Shared request parameters; every upload thread sends this same map alongside its files.
		params.put("type", "2");
		((Button)findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.car_photo_title));
		((RelativeLayout)findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);
		
		// Shows photos already stored in picsData without setting any fill flag, so those slots
		// still count as empty for ordering and for upload.
		initPhoto();
	}
	
	private void initPhoto() {
		if (PublishCarActivity.picsData != null && PublishCarActivity.picsData.isPrepare()) {
			String idUrl = PublishCarActivity.picsData.getPic1();
			String url2 = PublishCarActivity.picsData.getPic2();
			String url3 = PublishCarActivity.picsData.getPic3();
			String url4 = PublishCarActivity.picsData.getPic4();
			String url5 = PublishCarActivity.picsData.getPic5();
			
			if (!TextUtils.isEmpty(idUrl) && URLUtil.isHttpUrl(idUrl)) {
				StringBuffer actionSB = new StringBuffer(idUrl);
				actionSB = CarLib.addSign20(actionSB);
				ImageLoader.getInstance().displayImage(actionSB.toString(), idImg, options, null);
			}
			if (!TextUtils.isEmpty(url2) && URLUtil.isHttpUrl(url2)) {
				StringBuffer actionSB = new StringBuffer(url2);
				actionSB = CarLib.addSign20(actionSB);
				ImageLoader.getInstance().displayImage(actionSB.toString(), dirImg, options, null);
			}
			if (!TextUtils.isEmpty(url3) && URLUtil.isHttpUrl(url3)) {
				StringBuffer actionSB = new StringBuffer(url3);
				actionSB = CarLib.addSign20(actionSB);
				ImageLoader.getInstance().displayImage(actionSB.toString(), dirImg2, options, null);
			}
			if (!TextUtils.isEmpty(url4) && URLUtil.isHttpUrl(url4)) {
				StringBuffer actionSB = new StringBuffer(url4);
				actionSB = CarLib.addSign20(actionSB);
				ImageLoader.getInstance().displayImage(actionSB.toString(), dirImg3, options, null);
			}
			if (!TextUtils.isEmpty(url5) && URLUtil.isHttpUrl(url5)) {
				StringBuffer actionSB = new StringBuffer(url5);
				actionSB = CarLib.addSign20(actionSB);
				ImageLoader.getInstance().displayImage(actionSB.toString(), dirImg4, options, null);
			}
		}
	}
	
	 /** 
     * 按钮将要响应的方法 
     * @param view 
     */  
    public void onIdCer(View view){
    	// The cover slot is always open. Clearing Bimp.selectBitmap means onRestart only sees a
    	// picture picked after this tap.
    	CUR_STEP = ID_STEP;
    	if (Bimp.selectBitmap != null)
    		Bimp.selectBitmap.clear();
        // The panel animation starts before the popup is shown at the bottom of mainView.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));  
        pop.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
    }
    
    /**
     * The second slot opens only after the cover is filled, unless isUpdate is set; otherwise a
     * toast asks for the cover first.
     */
    public void onDriCer(View view) {
    	if (isUpdate || idImgFill) {
	    	CUR_STEP = DIR_STEP;
	    	if (Bimp.selectBitmap != null)
	    		Bimp.selectBitmap.clear();
	    	ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));  
	        pop.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
    	} else {
    		Toast.makeText(this, "请先上传封面", Toast.LENGTH_SHORT).show();
    	}
    	
    }
    
    /**
     * Same gate as onDriCer, but every earlier slot must be filled. For example, with the cover
     * and slot two filled, this opens slot three.
     */
    public void onDriCer2(View view) {
    	if (isUpdate || (idImgFill && dirImgFill)) {
	    	CUR_STEP = DIR_STEP2;
	    	if (Bimp.selectBitmap != null)
	    		Bimp.selectBitmap.clear();
	    	ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));  
	        pop.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
    	}  else {
    		Toast.makeText(this, "请先上传前一张图片", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Needs the cover and slots two and three filled unless isUpdate is set.
     */
    public void onDriCer3(View view) {
    	if (isUpdate || (idImgFill && dirImgFill && dirImg2Fill)) {
    		CUR_STEP = DIR_STEP3;
    		if (Bimp.selectBitmap != null)
    			Bimp.selectBitmap.clear();
    		ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));  
    		pop.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
    	}  else {
    		Toast.makeText(this, "请先上传前一张图片", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Needs all four earlier slots filled unless isUpdate is set.
     */
    public void onDriCer4(View view) {
    	if (isUpdate || (idImgFill && dirImgFill && dirImg2Fill && dirImg3Fill)) {
    		CUR_STEP = DIR_STEP4;
    		if (Bimp.selectBitmap != null)
    			Bimp.selectBitmap.clear();
    		ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));  
    		pop.showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
    	}  else {
    		Toast.makeText(this, "请先上传前一张图片", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Takes one of three paths. With isUpdate set, each filled slot is queued in slot order and
     * uploaded one per request. Without isUpdate and with no cover, it shows a toast and stops.
     * Otherwise it runs the two-stage batch upload.
     */
    public void onPost(View view){
    	if (isUpdate) {
	    	if (queue == null)
	    		queue = new UpLoadQueue();
	    	
	    	// For example, with slots one and three filled, the queue receives upload_img1 then
	    	// upload_img3, and two requests follow.
	    	if (idImgFill) {
	    		QueBean qb = new QueBean("upload_img1", S_FILE1_PATH);
	    		queue.insert(qb);
	    	}
	    	if (dirImgFill) {
	    		QueBean qb = new QueBean("upload_img2", S_FILE2_PATH);
	    		queue.insert(qb);
	    	}
	    	if (dirImg2Fill) {
	    		QueBean qb = new QueBean("upload_img3", S_FILE3_PATH);
	    		queue.insert(qb);
	    	}
	    	if (dirImg3Fill) {
	    		QueBean qb = new QueBean("upload_img4", S_FILE4_PATH);
	    		queue.insert(qb);
	    	}
	    	if (dirImg4Fill) {
	    		QueBean qb = new QueBean("upload_img5", S_FILE5_PATH);
	    		queue.insert(qb);
	    	}
	    	
	    	// Nothing was filled, so nothing was queued; a toast is shown and no thread starts.
	    	if (queue == null || queue.size() == 0) {
	    		Toast.makeText(this, "请先上传相片", Toast.LENGTH_SHORT).show();
	    		return;
	    	}
	    	
	    	// The thread's constructor runs here on the main thread and shows the progress
	    	// indicator before the request begins.
	    	new UploadSingleThread().start();
    	} else if (!isUpdate && !idImgFill) {
    		Toast.makeText(this, "请上传封面", Toast.LENGTH_SHORT).show();
    		return;
    	}else {
    		// The progress indicator stays visible until mHandler handles case 256, 257, 4096 or
    		// 4097.
    		if (isActivityShow)
				setPbVisible(true);
    		new UploadSubmitThread().start();
    	}
    }
    

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Set after super.onResume, so later handler messages may toggle the progress indicator
		// again.
		isActivityShow = true;
	}

	// 初始化view视图
	@SuppressLint("InflateParams")
	public void initView() {
		// Looks up the five slot views and builds the source-choice popup. Every dismissing path
		// also clears the panel animation.
		mainView = (RelativeLayout) findViewById(R.id.mainView);
		
		idImg = (ImageView) findViewById(R.id.idImg);
		dirImg = (ImageView) findViewById(R.id.dirImg);
		dirImg2 = (ImageView) findViewById(R.id.dirImg2);
		dirImg3 = (ImageView) findViewById(R.id.dirImg3);
		dirImg4 = (ImageView) findViewById(R.id.dirImg4);
		

		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so a focusable popup can be closed by outside touches or
		// the back key.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// A tap on the popup's outer area, outside the button panel, closes it.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Camera path: the result comes back through onActivityResult and
				// decodeBitmapThread.
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Gallery path: the pick comes back through Bimp.selectBitmap, which onRestart
				// reads when this activity returns to the front.
				Intent intent = new Intent(CarPhotoActivity.this,
						ImageGridActivity.class);
				intent.putExtra("BUNDLE_EXTRA_KEY", "FROM_CAR_PHOTO");
				startActivity(intent);
				CarPhotoActivity.this.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			pop.dismiss();
			ll_popup.clearAnimation();
			}
		});

	}
	
	public String getString(String s) {
        String path = null;
        if(s == null) {
            path = "";
        } else {
            for(int i = s.length() - 1; i > 0; i--) {
                s.charAt(i);
            }
        }
        return path;
    }
	
	/**
	 * Kept as fields so the anonymous save threads in onRestart can read the picked item.
	 */
	ImageItem idii;
	ImageItem dirii;
	ImageItem dirii2;
	ImageItem dirii3;
	ImageItem dirii4;
	@Override
	protected void onRestart() {
		// Handles a return from the gallery picker by taking the first selected bitmap for the
		// current slot. After a camera shot the list was cleared by the slot tap and stays empty,
		// so nothing happens here. For example, if CUR_STEP is DIR_STEP2 and one image was picked,
		// it is shown in dirImg2, saved to S_FILE3_PATH, and dirImg2Fill becomes true.
		if (CUR_STEP.equals(ID_STEP)) {
			if (idImg != null && Bimp.selectBitmap != null && Bimp.selectBitmap.size() > 0) {
				idii = Bimp.selectBitmap.get(0); 
				LogUtil.printInfo(TAG, "CUR_STEP idii : " + idii);
				if (idii != null) {
					new Thread() {
						@Override
						public void run() {
							// The file write runs on its own thread, so the bitmap appears before
							// the copy exists on disk.
							PublicUtils.saveImage(S_FILE1_PATH, idii.getBitmap());
						}
					}.start();
					idImg.setImageBitmap(idii.getBitmap());
					idImgFill = true;
				}
			}
		} else if (CUR_STEP.equals(DIR_STEP)) {
			if (dirImg != null && Bimp.selectBitmap != null && Bimp.selectBitmap.size() > 0) {
				dirii = Bimp.selectBitmap.get(0); 
				LogUtil.printInfo(TAG, "CUR_STEP dirii : " + dirii);
				if (dirii != null) {
					new Thread() {
						@Override
						public void run() {
							PublicUtils.saveImage(S_FILE2_PATH, dirii.getBitmap());
						}
					}.start();
					dirImg.setImageBitmap(dirii.getBitmap());
					dirImgFill = true;

				}
			} 
		} else if (CUR_STEP.equals(DIR_STEP2)) {
			if (dirImg2 != null && Bimp.selectBitmap != null && Bimp.selectBitmap.size() > 0) {
				dirii2 = Bimp.selectBitmap.get(0); 
				LogUtil.printInfo(TAG, "CUR_STEP dirii : " + dirii);
				if (dirii2 != null) {
					new Thread() {
						@Override
						public void run() {
							PublicUtils.saveImage(S_FILE3_PATH, dirii2.getBitmap());
						}
					}.start();
					dirImg2.setImageBitmap(dirii2.getBitmap());
					dirImg2Fill = true;
				}
			}
		} else if (CUR_STEP.equals(DIR_STEP3)) {
			if (dirImg3 != null && Bimp.selectBitmap != null && Bimp.selectBitmap.size() > 0) {
				dirii3 = Bimp.selectBitmap.get(0); 
				LogUtil.printInfo(TAG, "CUR_STEP dirii3 : " + dirii3);
				if (dirii3 != null) {
					new Thread() {
						@Override
						public void run() {
							PublicUtils.saveImage(S_FILE4_PATH, dirii3.getBitmap());
						}
					}.start();
					dirImg3.setImageBitmap(dirii3.getBitmap());
					dirImg3Fill = true;
				}
			}
		} else if (CUR_STEP.equals(DIR_STEP4)) {
			if (dirImg4 != null && Bimp.selectBitmap != null && Bimp.selectBitmap.size() > 0) {
				dirii4 = Bimp.selectBitmap.get(0); 
				LogUtil.printInfo(TAG, "CUR_STEP dirii4 : " + dirii4);
				if (dirii4 != null) {
					new Thread() {
						@Override
						public void run() {
							PublicUtils.saveImage(S_FILE5_PATH, dirii4.getBitmap());
						}
					}.start();
					dirImg4.setImageBitmap(dirii4.getBitmap());
					dirImg4Fill = true;
				}
			}
		}
		super.onRestart();
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Cleared after super.onPause, so the progress indicator is left alone while the screen is
		// hidden.
		isActivityShow = false;
	}

	protected void onDestroy() {
		// Resets the static mode, so the next instance starts with the ordered flow.
		isUpdate = false;
		
		if (idImg != null)
			idImg = null;
		if (dirImg != null)
			dirImg = null;
		if (dirImg2 != null)
			dirImg2 = null;
		if (dirImg3 != null)
			dirImg3 = null;
		if (dirImg4 != null)
			dirImg4 = null;
		
		// Recycles the last camera bitmap; any ImageView still holding it is being torn down.
		if (photoBm != null) {
			photoBm.recycle();
			photoBm = null;
		}
		
		// Deletes all ten temporary files off the main thread. File.delete returns false, without
		// throwing, for a file that was never written.
		new Thread() {
			@Override
			public void run() {
				File f1 = new File(F_FILE1_PATH);
				f1.delete();
				
				File f2 = new File(F_FILE2_PATH);
				f2.delete();
				
				File f3 = new File(F_FILE3_PATH);
				f3.delete();
				
				File f4 = new File(F_FILE4_PATH);
				f4.delete();
				
				File f5 = new File(F_FILE5_PATH);
				f5.delete();
				
				File sf1 = new File(S_FILE1_PATH);
				sf1.delete();
				
				File sf2 = new File(S_FILE2_PATH);
				sf2.delete();
				
				File sf3 = new File(S_FILE3_PATH);
				sf3.delete();
				
				File sf4 = new File(S_FILE4_PATH);
				sf4.delete();
				
				File sf5 = new File(S_FILE5_PATH);
				sf5.delete();
			}
		}.start();
		super.onDestroy();
	}

	/**
	 * Points the camera at the full-size file of the current slot, so the image is written there
	 * rather than returned in the result intent.
	 */
	public void photo() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		Uri imageUri = null;
		if (CUR_STEP.equals(ID_STEP)) {
			imageUri = Uri.fromFile(new File(F_FILE1_PATH));
		} else if (CUR_STEP.equals(DIR_STEP)) {
			imageUri = Uri.fromFile(new File(F_FILE2_PATH));
		} else if (CUR_STEP.equals(DIR_STEP2)){
			imageUri = Uri.fromFile(new File(F_FILE3_PATH));
		} else if (CUR_STEP.equals(DIR_STEP3)){
			imageUri = Uri.fromFile(new File(F_FILE4_PATH));
		} else if (CUR_STEP.equals(DIR_STEP4)){
			imageUri = Uri.fromFile(new File(F_FILE5_PATH));
		}
		LogUtil.printError(TAG, "photo imageUri : " + F_FILE1_PATH);
		// A CUR_STEP outside the five keys leaves imageUri null, and the camera intent is sent
		// without an output path.
		if (imageUri != null)
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		this.startActivityForResult(intent, TAKE_PICTURE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Decodes the camera file of the current slot in two passes and posts message 1 so the UI
	 * update happens on the main thread.
	 */
	private class decodeBitmapThread extends Thread {
		@Override
		public void run() {
			super.run();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
			// outHeight, so photoBm is null after this first pass.
			options.inJustDecodeBounds = true;
			
			if (CUR_STEP.equals(ID_STEP)) {
				photoBm = BitmapFactory.decodeFile(F_FILE1_PATH, options);
			} else if (CUR_STEP.equals(DIR_STEP)) {
				photoBm = BitmapFactory.decodeFile(F_FILE2_PATH, options);
			} else if (CUR_STEP.equals(DIR_STEP2)){
				photoBm = BitmapFactory.decodeFile(F_FILE3_PATH, options);
			} else if (CUR_STEP.equals(DIR_STEP3)){
				photoBm = BitmapFactory.decodeFile(F_FILE4_PATH, options);
			} else if (CUR_STEP.equals(DIR_STEP4)){
				photoBm = BitmapFactory.decodeFile(F_FILE5_PATH, options);
			}
			
			Message msg = new Message();
			// Target size cached in preferences, read under these keys.
			int width = SharedPreferencesUtil.getInstance().getInt("CACHE_WIDTH_KEY");
			int height = SharedPreferencesUtil.getInstance().getInt("CACHE_HEIGHT_KEY");
			
			// Example: a 4000x3000 photo with a cached 1080x1920 target gives 4000/1080 = 3 and
			// 3000/1920 = 1, so inSampleSize becomes 3.
			int widthRatio = (int) Math.ceil(options.outWidth/ width);
			int heightRatio = (int) Math.ceil(options.outHeight/ height);
			
			// The larger ratio wins, so both sides fit inside the target. When neither ratio is
			// above 1, inSampleSize keeps its default and the image is decoded at full size.
			if (widthRatio > 1 || heightRatio > 1) {
				if (widthRatio >= heightRatio)
					options.inSampleSize = widthRatio;
				else 
					options.inSampleSize = heightRatio;
			}
			
			// The second pass decodes real pixels, using the sample size chosen above.
			options.inJustDecodeBounds = false;
			
			if (CUR_STEP.equals(ID_STEP)) {
				photoBm = BitmapFactory.decodeFile(F_FILE1_PATH, options);
				// The rotation read from the file's orientation data is applied, so the saved and
				// shown bitmap is upright.
				int degree = PublicUtils.readPictureDegree(F_FILE1_PATH);
				LogUtil.printError(TAG, "degree : " + degree);
				photoBm = PublicUtils.rotate(photoBm, degree);
			} else if (CUR_STEP.equals(DIR_STEP)) {
				photoBm = BitmapFactory.decodeFile(F_FILE2_PATH, options);
				int degree = PublicUtils.readPictureDegree(F_FILE2_PATH);
				LogUtil.printError(TAG, "degree : " + degree);
				photoBm = PublicUtils.rotate(photoBm, degree);
			} else if (CUR_STEP.equals(DIR_STEP2)){
				photoBm = BitmapFactory.decodeFile(F_FILE3_PATH, options);
				int degree = PublicUtils.readPictureDegree(F_FILE3_PATH);
				LogUtil.printError(TAG, "degree : " + degree);
				photoBm = PublicUtils.rotate(photoBm, degree);
			} else if (CUR_STEP.equals(DIR_STEP3)){
				photoBm = BitmapFactory.decodeFile(F_FILE4_PATH, options);
				int degree = PublicUtils.readPictureDegree(F_FILE4_PATH);
				LogUtil.printError(TAG, "degree : " + degree);
				photoBm = PublicUtils.rotate(photoBm, degree);
			} else if (CUR_STEP.equals(DIR_STEP4)){
				photoBm = BitmapFactory.decodeFile(F_FILE5_PATH, options);
				int degree = PublicUtils.readPictureDegree(F_FILE5_PATH);
				LogUtil.printError(TAG, "degree : " + degree);
				photoBm = PublicUtils.rotate(photoBm, degree);
			}
			
			// Only this message hands photoBm to the main thread, where case 1 puts it in the view
			// and saves it.
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A cancelled capture leaves the slot as it was.
			if (resultCode == RESULT_OK) {
				new decodeBitmapThread().start();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Written by decodeBitmapThread, then read by handler case 1 and its save thread; recycled in
	 * onDestroy.
	 */
	private Bitmap photoBm = null;
	
	private Map<String, String> params = new HashMap<String, String>();
	
	/**
	 * First stage of the batch upload, carrying up to three files under keys file1 to file3, one
	 * for each filled slot among the first three.
	 */
	private class UploadSubmitThread extends Thread{
		@Override
		public void run() {
			super.run();
			postFile();
		}

		private void postFile() {
			File file1 = new File(S_FILE1_PATH);
			File file2 = new File(S_FILE2_PATH);
			File file3 = new File(S_FILE3_PATH);
			LogUtil.printError(TAG, "postFile... file1 : " + file1.exists());
			
			Map<String, File> files = new HashMap<String, File>();
			if (idImgFill)
				files.put("file1", file1);
			if (dirImgFill)
				files.put("file2", file2);
			if (dirImg2Fill)
				files.put("file3", file3);
			
			// One Message serves both outcomes. After an exception, ur stays null, so only the
			// failure message (257, with the exception text) is sent.
			Message msg = new Message();
			UploadResult ur = null;
			try {
				ur = HttpFileUpTool.post(CarEntity.UploadActionUrl, params, files);
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 257;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = 257;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			
			if (ur != null) {
				// Case 256 decides from the response and the fill flags whether to finish or start
				// the second stage.
				msg.what = 256;
				msg.obj = ur;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	private class UploadSingleThread extends Thread {
		
		/**
		 * The constructor runs on the thread that creates the object, the main thread from onPost
		 * or mHandler, so the progress indicator is changed there.
		 */
		UploadSingleThread() {
			if (isActivityShow)
				setPbVisible(true);
		}
		
		@Override
		public void run() {
			super.run();
			postFile();
		}

		/**
		 * Uploads the file of the queue head without removing it. The head's imgKey picks the
		 * small file: upload_img3, for example, maps to S_FILE3_PATH.
		 */
		private void postFile() {
			QueBean qb;
			if (queue != null && queue.size() > 0) {
				qb = (QueBean) queue.peek();
				if (qb != null) {
					LogUtil.printError(TAG, "UploadSingleThread postFile file1 : " + qb);
					String fileName = "";
					if (qb.imgKey.equals("upload_img1")) {
						fileName = S_FILE1_PATH;
					} else if (qb.imgKey.equals("upload_img2")) {
						fileName = S_FILE2_PATH;
					} else if (qb.imgKey.equals("upload_img3")) {
						fileName = S_FILE3_PATH;
					} else if (qb.imgKey.equals("upload_img4")) {
						fileName = S_FILE4_PATH;
					} else if (qb.imgKey.equals("upload_img5")) {
						fileName = S_FILE5_PATH;
					}
					
					File file1 = new File(fileName);
					LogUtil.printError(TAG, "UploadSingleThread postFile file1 : " + file1.getName());

					// Every branch uses the key file1, so the map holds at most one entry: the
					// head's file, present when any slot is filled. The server reply for it is
					// read through getFile1.
					Map<String, File> files = new HashMap<String, File>();
					if (idImgFill)
						files.put("file1", file1);
					if (dirImgFill)
						files.put("file1", file1);
					if (dirImg2Fill)
						files.put("file1", file1);
					if (dirImg3Fill)
						files.put("file1", file1);
					if (dirImg4Fill)
						files.put("file1", file1);
					Message msg = new Message();
					UploadResult ur = null;
					try {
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
						// Success is reported with the response, so the handler can poll the head
						// and record its URL.
						msg.what = UPLOAD_SINGLE_SUCC;
						msg.obj = ur;
						mHandler.sendMessage(msg);
					}
				}
				
				
			}
			
			
		}
	}
	
	/**
	 * Runs on the main thread. Worker threads post here: 1 for a decoded photo, 256/257/4096/4097 for
	 * the batch requests, 8192/8193 for single uploads, and 17 for an error toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dispatches on msg.what. The pending slot comes from CUR_STEP, and the batch branches
			// use the fill flags.
			switch (msg.what) {
			case 1:
				// Shows the decoded photo in the current slot, saves it to that slot's small file
				// on a background thread, and marks the slot filled.
				if (CUR_STEP.equals(ID_STEP)) {
					idImg.setImageBitmap(photoBm);
					new Thread() {
						@Override
						public void run() {
							PublicUtils.saveImage(S_FILE1_PATH, photoBm);
						}
					}.start();
					idImgFill = true;
				} else if (CUR_STEP.equals(DIR_STEP)) {
					dirImg.setImageBitmap(photoBm);
					new Thread() {
						@Override
						public void run() {
							PublicUtils.saveImage(S_FILE2_PATH, photoBm);
						}
					}.start();
					dirImgFill = true;
					
				} else if (CUR_STEP.equals(DIR_STEP2)) {
					dirImg2.setImageBitmap(photoBm);
					new Thread() {
						@Override
						public void run() {
							PublicUtils.saveImage(S_FILE3_PATH, photoBm);
						}
					}.start();
					dirImg2Fill = true;
				} else if (CUR_STEP.equals(DIR_STEP3)) {
					dirImg3.setImageBitmap(photoBm);
					new Thread() {
						@Override
						public void run() {
							PublicUtils.saveImage(S_FILE4_PATH, photoBm);
						}
					}.start();
					dirImg3Fill = true;
				} else if (CUR_STEP.equals(DIR_STEP4)) {
					dirImg4.setImageBitmap(photoBm);
					new Thread() {
						@Override
						public void run() {
							PublicUtils.saveImage(S_FILE5_PATH, photoBm);
						}
					}.start();
					dirImg4Fill = true;
				}
				break;
			case 256:
				// 前三张图片上传结果
				UploadResult ur = (UploadResult) msg.obj;
				if (ur != null) {
					if (ur.getCode() != null && ur.getCode().equals("0") && PublishCarActivity.picsData != null) {
						SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
						String file1Result = ur.getFile1();
						String file2Result = ur.getFile2();
						String file3Result = ur.getFile3();
						
						// Example: only the cover is filled and the server returns file1 with
						// empty file2 and file3. Pic1 is stored and the activity finishes with
						// result 35.
						if (idImgFill && !TextUtils.isEmpty(file1Result)
								&& TextUtils.isEmpty(file2Result) && TextUtils.isEmpty(file3Result)) {
							spUtil.saveCarPhoto1(ur.getFile1());
							PublishCarActivity.picsData.setPic1(ur.getFile1());
							
							if (isActivityShow)
								setPbVisible(false);
							Intent intent = new Intent();
							setResult(35, intent);
							finish();
						} else if (idImgFill && dirImgFill
								&& !TextUtils.isEmpty(file1Result) && !TextUtils.isEmpty(file2Result)
								&& TextUtils.isEmpty(file3Result)) {
							spUtil.saveCarPhoto1(ur.getFile1());
							PublishCarActivity.picsData.setPic1(ur.getFile1());
							spUtil.saveCarPhoto2(ur.getFile2());
							PublishCarActivity.picsData.setPic2(ur.getFile2());
							if (isActivityShow)
								setPbVisible(false);
							Intent intent = new Intent();
							setResult(35, intent);
							finish();
						} else if (idImgFill && dirImgFill && dirImg2Fill
								&& !dirImg3Fill
								&& !TextUtils.isEmpty(file1Result) && !TextUtils.isEmpty(file2Result)
								&& !TextUtils.isEmpty(file3Result)) {
							spUtil.saveCarPhoto1(ur.getFile1());
							PublishCarActivity.picsData.setPic1(ur.getFile1());
							spUtil.saveCarPhoto2(ur.getFile2());
							PublishCarActivity.picsData.setPic2(ur.getFile2());
							spUtil.saveCarPhoto3(ur.getFile3());
							PublishCarActivity.picsData.setPic3(ur.getFile3());
							if (isActivityShow)
								setPbVisible(false);
							Intent intent = new Intent();
							setResult(35, intent);
							finish();
						} else {
							// Reached with slot four filled, or when the response does not match
							// the other branches. Non-null URLs are stored and the remaining two
							// slots are sent next.
							if (ur.getFile1() != null) {
								spUtil.saveCarPhoto1(ur.getFile1());
								PublishCarActivity.picsData.setPic1(ur.getFile1());
							}
							if (ur.getFile2() != null) {
								spUtil.saveCarPhoto2(ur.getFile2());
								PublishCarActivity.picsData.setPic2(ur.getFile2());
							}
							if (ur.getFile3() != null) {
								spUtil.saveCarPhoto3(ur.getFile3());
								PublishCarActivity.picsData.setPic3(ur.getFile3());
							}
							// 继续上传第四、五张图片
							new UploadSubmitThread2().start();
						}
					}else {
						setPbVisible(false);
						Toast.makeText(CarPhotoActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 4096: {
				// 第四、五张图片上传结果
				UploadResult ur2 = (UploadResult) msg.obj;
				if (isActivityShow)
					setPbVisible(false);
				if (ur2 != null) {
					// On code "0", every branch below stores what came back and finishes with
					// result 35; only a different code keeps the activity open, with a failure
					// toast.
					if (ur2.getCode() != null && ur2.getCode().equals("0")) {
						Toast.makeText(CarPhotoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
						SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
						String file1Result = ur2.getFile1();
						String file2Result = ur2.getFile2();
						
						if (dirImg3Fill && !TextUtils.isEmpty(file1Result)
								&& TextUtils.isEmpty(file2Result)) {
							spUtil.saveCarPhoto4(ur2.getFile1());
							PublishCarActivity.picsData.setPic4(ur2.getFile1());
							if (isActivityShow)
								setPbVisible(false);
							Intent intent = new Intent();
							setResult(35, intent);
							finish();
						} else if (dirImg3Fill && dirImg4Fill
								&& !TextUtils.isEmpty(file1Result) && !TextUtils.isEmpty(file2Result)) {
							spUtil.saveCarPhoto4(ur2.getFile1());
							PublishCarActivity.picsData.setPic4(ur2.getFile1());
							spUtil.saveCarPhoto5(ur2.getFile2());
							PublishCarActivity.picsData.setPic5(ur2.getFile2());
							if (isActivityShow)
								setPbVisible(false);
							Intent intent = new Intent();
							setResult(35, intent);
							finish();
						} else {
							if (ur2.getFile1() != null) {
								PublishCarActivity.picsData.setPic4(ur2.getFile1());
								spUtil.saveCarPhoto4(ur2.getFile1());
							}
							if (ur2.getFile2() != null) {
								PublishCarActivity.picsData.setPic5(ur2.getFile2());
								spUtil.saveCarPhoto5(ur2.getFile2());
							}
							Intent intent = new Intent();
							setResult(35, intent);
							finish();
						}
					} else {
						Toast.makeText(CarPhotoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			// Both batch stages report transport or JSON failures here; the activity stays open so
			// the user can post again.
			case 257:
			case 4097:
				Toast.makeText(CarPhotoActivity.this, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
				if (isActivityShow)
					setPbVisible(false);
				break;
			case 17:
				// Shows the current slot key with an error marker.
				Toast.makeText(CarPhotoActivity.this, CUR_STEP + ":" + "ERROR", Toast.LENGTH_SHORT).show();
				break;
			// One queued file finished. On code "0" the head is polled and its URL is stored under
			// the slot named by its imgKey. Example: a queue of upload_img1 then upload_img3 first
			// stores pic1 and starts another thread, then stores pic3 and finishes with 35. Any
			// other code hides the progress indicator and leaves the head in place.
			case UPLOAD_SINGLE_SUCC: {
				
				if (isActivityShow)
					setPbVisible(false);
				UploadResult urSingle = (UploadResult) msg.obj;
				if (urSingle != null) {
					if (urSingle.getCode() != null && urSingle.getCode().equals("0") && queue != null) {
						QueBean qb = (QueBean) queue.poll();
						if (qb != null && qb.imgKey != null && !TextUtils.isEmpty(urSingle.getFile1())) {
							SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
							if (qb.imgKey.equals("upload_img1")) {
								String file1Result = urSingle.getFile1();
								spUtil.saveCarPhoto1(file1Result);
								PublishCarActivity.picsData.setPic1(file1Result);
							} else if (qb.imgKey.equals("upload_img2")) {
								String file2Result = urSingle.getFile1();
								spUtil.saveCarPhoto2(file2Result);
								PublishCarActivity.picsData.setPic2(file2Result);
							} else if (qb.imgKey.equals("upload_img3")) {
								String file3Result = urSingle.getFile1();
								spUtil.saveCarPhoto3(file3Result);
								PublishCarActivity.picsData.setPic3(file3Result);
							} else if (qb.imgKey.equals("upload_img4")) {
								String file4Result = urSingle.getFile1();
								spUtil.saveCarPhoto4(file4Result);
								PublishCarActivity.picsData.setPic4(file4Result);
							} else if (qb.imgKey.equals("upload_img5")) {
								String file5Result = urSingle.getFile1();
								spUtil.saveCarPhoto5(file5Result);
								PublishCarActivity.picsData.setPic5(file5Result);
							}
						}
						
						// An empty queue means every queued slot has a URL, so the result is
						// returned. Otherwise the next head is uploaded by a new thread.
						if (queue == null || queue.size() == 0) {
							if (isActivityShow)
								setPbVisible(false);
							Intent intent = new Intent();
							setResult(35, intent);
							finish();
							return;
						}
						new UploadSingleThread().start();
					}
				}
				break;
			}
			case UPLOAD_SINGLE_FAIL:
				// The head stays queued, so nothing recorded so far is lost.
				if (isActivityShow)
					setPbVisible(false);
				Toast.makeText(CarPhotoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Second stage of the batch upload, started only from case 256. It sends slot four as file1
	 * and slot five as file2, each only when filled, and reports 4096 with the response or 4097
	 * with the exception text.
	 */
	private class UploadSubmitThread2 extends Thread{
		@Override
		public void run() {
			super.run();
			postFile2();
		}

		private void postFile2() {
			File file1 = new File(S_FILE4_PATH);
			File file2 = new File(S_FILE5_PATH);
			LogUtil.printError(TAG, "postFile... file1 : " + file1.exists());
			
			Map<String, File> files = new HashMap<String, File>();
			if (dirImg3Fill)
				files.put("file1", file1);
			if (dirImg4Fill)
				files.put("file2", file2);
			
			Message msg = new Message();
			UploadResult ur = null;
			try {
				ur = HttpFileUpTool.post(CarEntity.UploadActionUrl, params, files);
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = 4097;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = 4097;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			
			if (ur != null) {
				msg.what = 4096;
				msg.obj = ur;
				mHandler.sendMessage(msg);
			}
		}
	}
	
}
