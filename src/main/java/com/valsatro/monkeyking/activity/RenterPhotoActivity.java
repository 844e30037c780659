/*
 * Shows a renter's profile and ID-document photos for the renterid passed in the launching Intent.
 * onCreate binds the views, then initData starts RenterThread. That thread posts the renter's uid
 * to /user/get_detail off the UI thread and hands the UserDetailResult to mHandler. The handler
 * fills in name, role, auth status and tags, then calls initPhoto, which downloads the ID card and
 * both driving-licence sides into temp1, temp2 and temp3. The see* methods show one of those
 * bitmaps in a full-screen overlay, which dispatchTouchEvent closes on the next tap, while
 * isRenterTaskRun and mRenterThread stop a second request from starting while one runs.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.library.widget.ReboundScrollView;
import com.valsatro.monkeyking.view.tagview.TagListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 承租人照片
 */
public class RenterPhotoActivity extends BaseFragmentActivity{
	private Context mContext;
	private static final String TAG = "RenterPhotoActivity";
	/**
	 * Stays "" until onCreate reads the renterid extra; it is sent as the uid of the request and
	 * forwarded to the verification screen.
	 */
	private String renterId = "";
	/**
	 * Photo URLs from the last successful response; each one is loaded only when it is non-empty
	 * and passes URLUtil.isHttpUrl.
	 */
	private String dirveUrl = "";
	private String idUrl = "";
	private String dirveBackUrl;
	private ReboundScrollView mScrollView;
	private LinearLayout mDottedTop;
	private LinearLayout mDottedBottom;
	private TagListView mTagListView;
	private RelativeLayout lead_shadow_rl; //引导页
	private PopupWindow pop = null;
	// imageloder
	private DisplayImageOptions options;

	private TextView renterName;
	private TextView renterRole;
	private TextView renterUid;
	private TextView renterAuthStauts;

	private ImageView idImg;
	private ImageView dirImg_front;
	
	private LinearLayout big_img_bg;
	private ImageView big_img;
	private TextView help_tv;
	
	private LinearLayout ll_popup; 
	/**
	 * Bitmaps for the enlarge overlay: temp1 is the ID card, temp2 the licence front and temp3 the
	 * licence back. Each starts as a bundled placeholder decoded in initView and is replaced when
	 * its download completes, so the overlay shows the placeholder until then.
	 */
	private Bitmap temp1;
	private Bitmap temp2;
	private Bitmap temp3;
	
	/**
	 * RenterThread flips this to true when it starts, and mHandler flips it back on either result.
	 * getRenterPhoto will not start the thread while it is true. Both sides flip it rather than
	 * assign it, so each run must flip it exactly twice to end at false.
	 */
	private boolean isRenterTaskRun = false;
	
	/**
	 * Message codes from RenterThread to mHandler; the values only need to differ from each other.
	 */
	private static final int GET_RENTER_SUCC = 35;
	private static final int GET_RENTER_FAIL = 33;
	
	/**
	 * mHandler clears this after each result because a finished Thread cannot be started again;
	 * getRenterPhoto then builds a fresh one.
	 */
	private RenterThread mRenterThread;
	
	private CarLib mCarLib;
	
	private HashMap<Integer, Bitmap> moreImgs = new HashMap<Integer, Bitmap>();
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_renter_img);
		mContext =this;
		// Lets ImageLoader keep downloaded photos in its disk cache.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).build();
		Intent intent = getIntent();
		// Views must be bound before the id check below, because that check writes into renterUid.
		initView();
		renterId = intent.getStringExtra("renterid");
		// A missing, empty or blank renterid leaves the screen without its title and never sends
		// the request.
		if (!TextUtils.isEmpty(renterId)&&renterId.trim().length() > 0) {
			renterUid.setText(renterId);
			initData(renterId);
		}
	}
	
	private void initView() {
		mScrollView = (ReboundScrollView) findViewById(R.id.mScrollView);
		renterName = (TextView) findViewById(R.id.renter_name);
		renterRole = (TextView) findViewById(R.id.renter_role);
		renterUid = (TextView) findViewById(R.id.renter_uid);
		renterAuthStauts = (TextView) findViewById(R.id.tv_authstatus);
		idImg = (ImageView) findViewById(R.id.idImg);
		dirImg_front = (ImageView) findViewById(R.id.dirImg_front);
		// Placeholder bitmaps that the see* methods show until the real photos arrive.
		temp1 = BitmapFactory.decodeResource(getResources(), R.drawable.id_bg_1);
		temp2 = BitmapFactory.decodeResource(getResources(), R.drawable.driver_license_bg_1);
		temp3 = BitmapFactory.decodeResource(getResources(), R.drawable.driver_license_bg_2);
		big_img_bg = (LinearLayout) findViewById(R.id.big_img_bg);
		big_img = (ImageView) findViewById(R.id.big_img);
		pop = new PopupWindow(this);  
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);  
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);  
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);  
        pop.setBackgroundDrawable(new BitmapDrawable());  
        pop.setFocusable(true);  
        pop.setOutsideTouchable(true);  
        pop.setContentView(view);
	    //标签布局开始
	    mDottedTop = (LinearLayout) findViewById(R.id.dotted_top);
	    mDottedBottom = (LinearLayout) findViewById(R.id.dotted_bottom);
	    mTagListView = (TagListView) findViewById(R.id.tagview);
	    mTagListView.setDotted(mDottedTop, mDottedBottom);
		//标签布局结束
	    lead_shadow_rl = (RelativeLayout) findViewById(R.id.lead_shadow_rl);
	}

	private void initData(String renterId) {
		Button titleName = (Button) this.findViewById(R.id.ivTitleName);
		titleName.setText(this.getResources().getString(R.string.renter_photo_title));
		RelativeLayout mRightFrame = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		mRightFrame.setVisibility(View.INVISIBLE);
		getRenterPhoto();
		// An empty listener still makes the guide overlay clickable, so taps on it are consumed
		// instead of reaching the views beneath.
		lead_shadow_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**<p>初始化图片的显示数据</p>*/
	private void initPhoto(String idUrl,String dirveUrl, String dirveBackUrl){
		if (!TextUtils.isEmpty(idUrl)&&URLUtil.isHttpUrl(idUrl)) {
			StringBuffer actionSB = new StringBuffer(idUrl);
			actionSB = CarLib.addSign20(actionSB);
			ImageLoader.getInstance().displayImage(actionSB.toString(),
					idImg, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Replaces the placeholder so that seeIdImg shows the downloaded
							// photo.
							temp1 = loadedImage;
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}
		if (!TextUtils.isEmpty(dirveBackUrl)&&URLUtil.isHttpUrl(dirveBackUrl)) {
			StringBuffer actionSB = new StringBuffer(dirveBackUrl);
			actionSB = CarLib.addSign20(actionSB);
			// The licence back has no view on this screen, so it is fetched with loadImage and
			// kept only in temp3 for seeDirImgBack.
			ImageLoader.getInstance().loadImage(actionSB.toString(),
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							temp3 = loadedImage;
						}
					});
		}
		if (!TextUtils.isEmpty(dirveUrl)&&URLUtil.isHttpUrl(dirveUrl)) {
			StringBuffer actionSB = new StringBuffer(dirveUrl);
			actionSB = CarLib.addSign20(actionSB);
			ImageLoader.getInstance().displayImage(actionSB.toString(),
					dirImg_front, options, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							// Stores the front for seeDirImg; displayImage has already put it into
							// dirImg_front.
							temp2 = loadedImage;
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		}
	}

	/**
	 * <p>
	 * 获取承租人的信息
	 * </p>
	 * */
	private void getRenterPhoto() {
		if(mRenterThread!=null){
			LogUtil.printError(TAG, "userDetail mUserDetailThread.isAlive() : "+mRenterThread.isAlive());
		}
		LogUtil.printError(TAG, "userDetail isUserDetailTask : "+isRenterTaskRun);
		// The thread object is reused while it exists and is started only when no request is
		// running. Calling start on a thread that already ran throws IllegalThreadStateException,
		// which is why mHandler nulls it after each result.
		if (mRenterThread==null) {
			mRenterThread = new RenterThread();
		}
		if (!isRenterTaskRun) {
			mRenterThread.start();
		}
	}

    /**
     * [查看身份证]
     * @param view
     */
	public void seeIdImg(View view) {
		// Opens the overlay with whatever temp1 holds at that moment: the placeholder or the
		// downloaded ID photo.
		big_img_bg.setVisibility(View.VISIBLE);
		big_img.setImageBitmap(temp1);
	}


    /**
     * [查看驾驶证]
     * @param view
     */
	public void seeDirImg(View view) {
		big_img_bg.setVisibility(View.VISIBLE);
		big_img.setImageBitmap(temp2);
	}
	
	/**
	 * [查看反面驾驶证]
	 * @param view
	 */
	public void seeDirImgBack(View view) {
		big_img_bg.setVisibility(View.VISIBLE);
		big_img.setImageBitmap(temp3);
	}

	/**
	 * [分发触屏事件处理方式]
	 * @param event
	 * @return
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While the overlay is open, the first finger-down anywhere hides it and returns true, so
		// that tap reaches no other view; otherwise touches dispatch normally.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (big_img_bg.getVisibility() == View.VISIBLE) {
				big_img_bg.setVisibility(View.GONE);
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * 用户角色映射
	 * **/
	private void resetRenterRole(int role) {
		// Maps numeric role codes to labels: 0, 4 and any unknown code show the ordinary-user
		// label, 1 the vehicle manager, 2 VIP and 3 owner.
		switch (role) {
		case 0:
		case 4:
			renterRole.setText("普通用户");
			break;
		case 1:
			renterRole.setText("车辆管理员");
			break;
		case 2:
			renterRole.setText("VIP");
			break;
		case 3:
			renterRole.setText("车主");
			break;
		default:
			renterRole.setText("普通用户");
			break;
		}
	}
	
	//resetRenterRole  
	private void resetRenterRole(String rolename) {
		// Shows a server-supplied role name as is. mHandler calls this after the numeric mapping,
		// so a non-empty rolename replaces the mapped label.
		renterRole.setText(rolename);
	}
	
	protected void onPause() {
		super.onPause();
		// Reports the page's pause and resume to Baidu Mobile Statistics.
		StatService.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		 StatService.onResume(this);
	}
	
	/**
	 * 用户认证状态映射
	 * **/
	private void resetUserStatus(int userStatus) {
		// Only status 0 also shows the guide overlay. Status 1 shows verified and 2 in progress,
		// and any other value shows the unverified text without the overlay.
		switch (userStatus) {
		case 0:
			renterAuthStauts.setText("(未认证)");
			lead_shadow_rl.setVisibility(View.VISIBLE);
			break;
		case 1:
			renterAuthStauts.setText("(已认证)");
			break;
		case 2:
			renterAuthStauts.setText("(认证中)");
			break;
		default:
			renterAuthStauts.setText("(未认证)");
			break;
		}
	}

	//去认证
	public void goNewTenantCer(View v){
		// The source screen and renter id are stored both in shared preferences and as Intent
		// extras. This screen then finishes, so it leaves the back stack.
		SharedPreferencesUtil.getInstance().setString("from", "formRenter");
		SharedPreferencesUtil.getInstance().setString("renterid", renterId);
		Intent renterIt = new Intent(mContext, NewTenantCerActivityA.class);
		renterIt.putExtra("EXTRA_BUNDLE_KEY", "formRenter");	 
		renterIt.putExtra("renterid", renterId);	 
		startActivity(renterIt);
		finish();
	}
	
	  private class RenterThread extends Thread {
	        @Override
	        public void run() {
	        	// The CarLib instance is created lazily on this worker thread from the application
	        	// context and kept for later runs.
	        	if(mCarLib==null){
        			mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
        		}
	        	// Flips the flag from false to true; mHandler flips it back when the result
	        	// arrives.
	        	isRenterTaskRun = !isRenterTaskRun;
	        	Message msg = new Message();
	        	UserDetailResult udr = null;
	    		JSONObject object = new JSONObject();
	    		try {
	    			object.put("uid", renterId);
	    			object.put("public_classification", "N");
	    		} catch (JSONException e1) {
	    			e1.printStackTrace();
	    			return;
	    		}
	    		
	    		try{
	            	// A blocking network call, which is why the request runs on this worker thread
	            	// and not on the UI thread.
	            	udr = mCarLib.postRequest(object.toString(), "/user/get_detail", UserDetailResult.class);
	            } catch(JsonSyntaxException e){
	            	e.printStackTrace();
	            }catch (TimeoutException e) {
	            	e.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}
	            LogUtil.printError(TAG, "LogoutThread lr : "+udr);
	            
	            // A non-null result is posted as success. When the request throws, udr
	            // stays null and a failure message reaches mHandler.
	            if(udr!=null){
	            	msg.what = GET_RENTER_SUCC;
	                msg.obj = udr;
	                mHandler.sendMessage(msg);
	            }else{
	            	mHandler.sendEmptyMessage(GET_RENTER_FAIL);
	            }

	        }

	    }
	  
	  /**
	   * Created during field initialisation on the UI thread, so messages posted by RenterThread
	   * are handled there and may update views.
	   */
	  private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_RENTER_SUCC:
					// Both branches undo RenterThread's flip and drop the finished thread before
					// updating the screen.
					isRenterTaskRun = !isRenterTaskRun;
					setPbVisible(false);
					UserDetailResult udr = (UserDetailResult)msg.obj;
					mRenterThread=null;
					if(udr!=null){
						//非空判断
						if(!TextUtils.isEmpty(udr.getName())){
							renterName.setText(udr.getName());
						}else{
							renterName.setText("租客姓名");
						}
						//用户认证状态
						resetUserStatus(udr.getUser_auth_status());
						//用户角色
						resetRenterRole(udr.getRole());
						//角色标签
						if(!TextUtils.isEmpty(udr.getRolename())){
							resetRenterRole(udr.getRolename());
						}
						//idUrl及dirveUrl
						RenterPhotoActivity.this.idUrl = udr.getId_card();
						RenterPhotoActivity.this.dirveUrl = udr.getDriver_card();
						RenterPhotoActivity.this.dirveBackUrl = udr.getDriver_card_back();
						initPhoto(idUrl,dirveUrl,dirveBackUrl);
						if(udr.getClassifications()!=null&&udr.getClassifications().length()>0){
							//************标签******************
							mTagListView.setTags(udr.getClassifications());
						}
					}
					break;
				case GET_RENTER_FAIL:
					isRenterTaskRun = !isRenterTaskRun;
					setPbVisible(false);
					mRenterThread=null;
					// The same toast covers every failure, whether the request threw or returned
					// null.
					Toast.makeText(RenterPhotoActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	
}
