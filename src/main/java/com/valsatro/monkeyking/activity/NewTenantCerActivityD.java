/*
 * Runs the driving-licence step of tenant verification. It shows the licence photo already saved
 * on the device, uploads it in the background at once, and pre-fills the licence number,
 * first-issue date and vehicle class from the scan result passed in. The user can correct the date
 * through a separate picker screen and the class through a grid popup. A database row keyed by uid
 * ties the steps together: a successful upload writes driving_url into it and enables submit, and
 * submit reads both photo URLs back before sending the application. onCreate reads the extra
 * before initData, because initData needs the scan result to fill the fields.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.AuthInformationBean;
import com.valsatro.monkeyking.bean.RegistResult;
import com.valsatro.monkeyking.bean.TenantAuthEntity;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.callback.PostFileProgressCallback;
import com.valsatro.monkeyking.db.AuthInformationDao;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.HttpFileUpTool;
import com.valsatro.monkeyking.util.BitmapFileUtil;
import com.valsatro.monkeyking.util.IntentUtils;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.monkeyking.view.MyDialog;
import com.valsatro.monkeyking.view.TasksCompletedView;
import com.nostra13.universalimageloader.core.ImageLoader;

import dalravex.exocrengine.EXDRCardResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class NewTenantCerActivityD extends BaseFragmentActivity {

	private NewTenantCerActivityD mContext;

	//提交后的照片地址
	private String idUrl;								//身份证照片
	/**
	 * Both URLs stay null until submit copies them from the uid's database row, so the row
	 * inserted in initData starts with null URLs.
	 */
	private String drivingUrl;							//驾照照片
	/**
	 * Rows returned for the current uid; submit uses only the first one.
	 */
	private List<AuthInformationBean> mAuthPic;
	private AuthInformationDao dao;
	private CarLib mCarLib;
	/**
	 * Licence scan result from the intent; it may be null, and every pre-fill check tests for
	 * that.
	 */
	private EXDRCardResult mCardInfo;
	/**
	 * Key for the database row, read once in onCreate from the logged-in user.
	 */
	private String uid;

	private ImageView driver_img_iv;					//驾照图片
	private RelativeLayout shadow_rl;					//阴影布局
	private RelativeLayout progress_rl;					//进度布局
	private ImageView again_up_iv;						//重新上传图片
	private TasksCompletedView progress_tcv;			//进度

	private EditText driver_code_et;					//驾驶证编号
	private TextView driver_date_tv;					//初次领证日期
	private TextView driver_type_tv;					//准驾车型
	private Button submit_btn;			//提交

	private LoadingDialog dialog;					//提交加载框

	/**
	 * The screen size is used as the popup size, so the class picker and its shadow cover the
	 * whole display.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Class codes shown in the picker grid; the adapter and the click handler both index this
	 * array by grid position.
	 */
	private String[] types = {"C1", "C2", "C3", "C4", "B1", "B2", "A1", "A2", "A3", "D", "E", "F", "M", "N", "P"};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_tenant_cer_d);
		mContext = this;
		dialog = new LoadingDialog(mContext);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		dao = new AuthInformationDao(mContext);
		uid = SharedPreferencesUtil.getInstance().getUid();
		// getExtra runs before initData because initData reads mCardInfo; initView runs before
		// initData and setListener, which both use the views it finds.
		getExtra();
		initView();
		initData();
		setListener();
	}

	private void getExtra() {
		// Reads the parcelable under the scanner's result key; a missing value leaves mCardInfo
		// null.
		mCardInfo = getIntent().getExtras().getParcelable("dalravex.idcard.scanResult");
	}

	private void initView() {
		driver_img_iv = (ImageView) findViewById(R.id.act_tenant_cer_d_driver_img_iv);
		shadow_rl = (RelativeLayout) findViewById(R.id.act_tenant_cer_shadow_rl);
		progress_rl = (RelativeLayout) findViewById(R.id.act_tenant_cer_progress_rl);
		again_up_iv = (ImageView) findViewById(R.id.act_tenant_cer_again_up_iv);
		progress_tcv = (TasksCompletedView) findViewById(R.id.act_tenant_cer_progress_tcv);

		driver_code_et = (EditText) findViewById(R.id.act_tenant_cer_d_driver_code_et);
		driver_date_tv = (TextView) findViewById(R.id.act_tenant_cer_d_driver_date_tv);
		driver_type_tv = (TextView) findViewById(R.id.act_tenant_cer_d_driver_type_tv);
		submit_btn = (Button) findViewById(R.id.act_tenant_cer_d_submit_btn);
		// Clicks stay off until an upload returns code 0, so an application cannot be sent without
		// a licence photo URL.
		submit_btn.setClickable(false);
	}

	@SuppressLint("ResourceAsColor")
	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.tenantcer_title));
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.ivTitleRightText)).setText("如何上传");
		Drawable drawable = getResources().getDrawable(R.drawable.my_question1);
		// The icon is scaled to two fifths of its minimum size with integer division, so 50x50
		// becomes 20x20 and 48 becomes 19.
		drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 5, drawable.getMinimumHeight() * 2 / 5);
		((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawables(null, null, drawable, null);
		int mar_2 = getResources().getDimensionPixelSize(R.dimen.mar_2);
		((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawablePadding(mar_2);
		((ImageView) findViewById(R.id.tenant_cer_head_img1_iv)).setImageResource(R.drawable.cer_1_1);
		((ImageView) findViewById(R.id.tenant_cer_head_img2_iv)).setImageResource(R.drawable.cer_2);
		((TextView) findViewById(R.id.tenant_cer_head_text1_tv)).setTextColor(getResources().getColor(R.color.color_gray_b8));
		((TextView) findViewById(R.id.tenant_cer_head_text2_tv)).setTextColor(getResources().getColor(R.color.orange));
		//插入认证照片记录到数据库
		dao.insert(AuthInformationBean.class, new AuthInformationBean(uid, idUrl, drivingUrl));
        //加载驾驶证照片
		ImageLoader.getInstance().displayImage(Uri.fromFile(new File(BitmapFileUtil.bitmapPath + "select_drcard.jpg")).toString(), driver_img_iv);
		 // 上传驾驶证照片
		new PostImageAsyncTask().execute();

		// Each field is filled only when the scan gave a non-empty value, so a blank result leaves
		// the field empty for the user.
		if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.szCardID))
			driver_code_et.setText(mCardInfo.szCardID);
		if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.szIssue))
			driver_date_tv.setText(mCardInfo.szIssue);
		if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.szClass))
			if (mCardInfo.szClass.length() >= 2) {
				driver_type_tv.setText(mCardInfo.szClass.substring(0, 2));
			} else {
				driver_type_tv.setText(mCardInfo.szClass);
			}
	}

	private void setListener() {
		// Retry control: it starts a fresh upload of the same local file and is shown only after a
		// failure.
		again_up_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//重新上传驾驶证
				new PostImageAsyncTask().execute();
			}
		});
		driver_date_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SelectDateActivity.class);
				// The current date text goes to the picker as its starting value; onActivityResult
				// writes the chosen date back.
				intent.putExtra("cacheDate", driver_date_tv.getText().toString());
				startActivityForResult(intent, MyCarEntity.SELECT_DATE_CODE);
			}
		});
		driver_type_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDriverTypePopup(v);
			}

		});
	}

	/**
	 * 重新上传照片
	 * @param v
	 */
	public void rePostPicture(View v) {
		// Returns to the previous photo step and finishes this screen, so back navigation does not
		// come here again.
		startActivity(new Intent(this, NewTenantCerActivityC.class));
		finish();
	}

	/**
	 * 提交
	 * @param v
	 */
	public void submit(View v) {
		// Checks run in order and stop at the first failure: the number must be present, then
		// match the pattern, then a date and a class must be chosen.
		if (TextUtils.isEmpty(driver_code_et.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请输入驾驶证号", Toast.LENGTH_SHORT).show();
			return;
		}else if (!PublicUtils.matchers_input("^[0-9]{17}[0-9xX]$", driver_code_et.getText().toString())) {
			Toast.makeText(getApplicationContext(), "驾驶证号格式错误", Toast.LENGTH_SHORT).show();
			return;
		}else if (TextUtils.isEmpty(driver_date_tv.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择初次领证日期", Toast.LENGTH_SHORT).show();
			return;
		}else if (TextUtils.isEmpty(driver_type_tv.getText().toString())) {
			Toast.makeText(getApplicationContext(), "请选择准驾车型", Toast.LENGTH_SHORT).show();
			return;
		}
		//从数据库查询获取提交的两张照片
		mAuthPic = dao.queryForEq(AuthInformationBean.class, "uid", uid);
		// The URLs are taken from the first row for this uid. If no row exists, the fields keep
		// their earlier values and the empty ones are simply not sent.
		if (mAuthPic != null && mAuthPic.size() > 0) {
			idUrl = mAuthPic.get(0).getId_url();
			drivingUrl = mAuthPic.get(0).getDriving_url();
		}
		//申请认证
		new AuthApplyAsyncTask().execute();
	}

    @SuppressLint("NewApi")
	private void setPostFialDialog(){
    	// The dialog is built only while the activity reference is set.
    	if(mContext != null){
    		// "Later" only closes the dialog, leaving the retry icon visible. "Re-upload" starts a
    		// new upload task at once.
    		new MyDialog(mContext, "照片上传失败", "稍后上传", "重新上传", false,
					new MyDialog.OnDialogClickListener(){
						@Override
						public void onLeftClick() {
						}
						@Override
						public void onRightClick() {
							new PostImageAsyncTask().execute();
						}
					});
    	}
    }
    
    public void onTitleRight_ll(View view) {
		IntentUtils.startActivity(mContext);
	}
    
    /**
     * 准驾车型选择PopupWindow
     * @param view
     */
    private void setDriverTypePopup(View view){
    	final View v = View.inflate(mContext, R.layout.act_tenant_cer_driver_type_pop, null);
    	GridView pop_gv = (GridView) v.findViewById(R.id.act_tenant_cer_driver_type_pop_gv);
    	TypeGridViewAdapter adapter = new TypeGridViewAdapter();
    	pop_gv.setAdapter(adapter);
    	View pop_shadow_v = v.findViewById(R.id.pop_shadow_v);
    	// Because the window is full screen, the shadow view inside it acts as the outside area;
    	// tapping it dismisses the popup.
    	final PopupWindow popupWindow = new PopupWindow(v, screenWidth, screenHeight);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			// A background drawable is set along with focusable and outside-touchable, so back and
			// outside touches dismiss the window.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
			pop_shadow_v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});//点击阴影处自动消失
			pop_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The adapter returns the code string for a position, which is copied into the
					// class field after the popup closes.
					String type = (String) parent.getItemAtPosition(position);
					popupWindow.dismiss();
					driver_type_tv.setText(type);
				}
			});
    }

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		super.onActivityResult(arg0, arg1, data);
		// The date is applied only when both the request code and the result code equal
		// SELECT_DATE_CODE; any other result leaves the field unchanged.
		if (arg0 == MyCarEntity.SELECT_DATE_CODE && arg1 == MyCarEntity.SELECT_DATE_CODE) {
			String select_date = data.getStringExtra("select_date");
			driver_date_tv.setText(select_date);
		}
	}

    /**
     * 上传照片
     */
    class PostImageAsyncTask extends AsyncTask<Void, Integer, UploadResult> {

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// The shadow covers the photo for the whole upload and is removed only on success.
    		shadow_rl.setVisibility(View.VISIBLE);
    		again_up_iv.setVisibility(View.GONE);
    	}

    	@Override
    	protected UploadResult doInBackground(Void... params) {
    		// The saved file is compressed first, so the upload below sends the compressed image
    		// under the same path.
    		BitmapFileUtil.getCompressBitmap("select_drcard.jpg");

    		String uploadFile = BitmapFileUtil.bitmapPath + "select_drcard.jpg";//图片地址
    		
    		File file1 = new File(uploadFile);
    		if(file1.exists()){
    			long length = file1.length();//获取file的字节数 
    		}
    		
			//需要传递的字段值
			Map<String, String> map_params = new HashMap<String, String>();//post传值集合
			// A fixed upload-type field is sent with the file in the multipart form.
			map_params.put("type", "13");//图片上传类型
			try {
				// Progress is sent from the upload thread through publishProgress, so
				// onProgressUpdate applies it on the UI thread.
				return HttpFileUpTool.post(CarEntity.UploadActionUrl, map_params, file1, new PostFileProgressCallback(){
					@Override
					public void onProgress(String type, int progress) {
						publishProgress(progress);
					}
		        });
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Any I/O or JSON failure ends here with null, which onPostExecute treats like a
			// rejected upload.
			return null;
    	}
    	@Override
    	protected void onProgressUpdate(Integer... values) {
    		super.onProgressUpdate(values);
    		progress_rl.setVisibility(View.VISIBLE);
    		progress_tcv.setProgress(values[0]);
    		// The ring is hidden as soon as progress reaches 100, even before the server reply
    		// arrives.
    		if(values[0] == 100) progress_rl.setVisibility(View.GONE);
    	}
    	@Override
    	protected void onPostExecute(UploadResult result) {
    		super.onPostExecute(result);
    		progress_rl.setVisibility(View.GONE);
    		if (result != null) {
    			// Only code "0" counts as success. It removes the shadow, styles and enables
    			// submit, and stores the returned URL.
    			if (result.getCode().equals("0")) {
    				shadow_rl.setVisibility(View.GONE);
    				submit_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_select));
    				submit_btn.setClickable(true);
					//存储驾驶证照地址
					if (!TextUtils.isEmpty(result.getFile1())) {
						ContentValues values = new ContentValues();
						values.put("driving_url", result.getFile1());
						dao.update(AuthInformationBean.class, values, "uid", uid);
					}
				} else {
					// A rejected upload and a null result are handled the same way: the failure
					// dialog plus the retry icon.
					setPostFialDialog();
					again_up_iv.setVisibility(View.VISIBLE);
				}
			} else {
				setPostFialDialog();
				again_up_iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 准驾车型 适配器
	 */
	class TypeGridViewAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// The grid size follows the fixed types array.
			return types.length;
		}
		@Override
		public Object getItem(int position) {
			return types[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New item views are inflated only when there is no recycled view; recycled ones reuse
			// the holder stored in their tag.
			if (convertView == null){
				/**实例化view*/
				holder = new ViewHolder();
				convertView=View.inflate(mContext, R.layout.act_tenant_cer_driver_type_pop_gv_item, null);
				holder.name_tv = (TextView) convertView.findViewById(R.id.act_tenant_cer_driver_type_pop_gv_item_name_tv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.name_tv.setText(types[position]);
			return convertView;
		}
	}
	class ViewHolder {
		TextView name_tv;
	}

    /**
     * 申请认证
     */
	class AuthApplyAsyncTask extends AsyncTask<Void, Void, RegistResult> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setText("提交中...");
			dialog.show();
		}
		
		@Override
		protected RegistResult doInBackground(Void... params) {
			// The network client is created on first use from the application context, so it does
			// not hold onto this activity.
			if(mCarLib == null){
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			RegistResult rr = null;
			TenantAuthEntity tae = new TenantAuthEntity();
			SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
			// When the preference "from" equals "formRenter", the application is filed under the
			// stored "renterid"; otherwise it uses the logged-in uid.
			if(!TextUtils.isEmpty(spUtil.getString("from")) && spUtil.getString("from").equals("formRenter"))
				tae.setUid(spUtil.getString("renterid"));
			else
				tae.setUid(spUtil.getUid());
			// Each field is set only when it is non-empty. The name and ID number come from
			// preferences saved by the identity step.
			if(!TextUtils.isEmpty(idUrl)) tae.setId_card(idUrl);
			if(!TextUtils.isEmpty(drivingUrl)) tae.setDriver_card(drivingUrl);
			if(!TextUtils.isEmpty(spUtil.getString("id_name"))) tae.setName(spUtil.getString("id_name"));
			if(!TextUtils.isEmpty(spUtil.getString("id_code"))) tae.setId_no(spUtil.getString("id_code"));
			if(!TextUtils.isEmpty(driver_code_et.getText().toString())) tae.setDriver_card_no(driver_code_et.getText().toString());
			if(!TextUtils.isEmpty(driver_date_tv.getText().toString())) tae.setDriver_card_issue_date(driver_date_tv.getText().toString());
			if(!TextUtils.isEmpty(driver_type_tv.getText().toString())) tae.setDriver_card_class(driver_type_tv.getText().toString());

			try {
				// Any exception leaves rr null, which onPostExecute reports as a network problem.
				rr = mCarLib.postRequest(tae.toJson(tae), "/user/auth/apply", RegistResult.class);
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rr;
		}
		
		@Override
		protected void onPostExecute(RegistResult result) {
			super.onPostExecute(result);
			try {
				// Any exception from dismissing is swallowed, so the result is still handled.
				dialog.dismiss();
			} catch (Exception e) {
			}
			if (result != null) {
				// On code "0" a broadcast tells the earlier screen the flow is done. The success
				// screen then opens with the tenant extras, and this screen finishes.
				if (result.getCode().equals("0")) {
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					Intent receiverIntent=new Intent("NEW_TENANT_CER_BROADCAST_ACTION");
					sendBroadcast(receiverIntent);		//提交数据成功，发出广播告知上一页面完成
					Intent intent = new Intent(getApplicationContext(), SuccActivity.class);
					intent.putExtra("EXTRA_BUNDLE_KEY", "tenant");
					intent.putExtra("userStatus", 2);
					intent.putExtra("tenant", "实名认证");
					startActivity(intent);
					finish();
				} else {
					// Other codes keep the user on this screen and show the server message so they
					// can edit and resubmit.
					Toast.makeText(getApplicationContext(), "提交失败：" + result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
