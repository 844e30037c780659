/*
 * Shows the ID card photo saved by the previous step, uploads it in the background with a progress
 * ring, pre-fills name and number from the scan result, and checks them before moving to the next
 * screen. onCreate sets up the dao and uid before initData, which inserts the row for that uid and
 * starts the first upload. When the upload succeeds, onPostExecute makes the next button clickable
 * and writes the returned file URL into the same uid row. Any failure shows a retry dialog and
 * leaves the shadow overlay up, and tapping the overlay uploads again. A broadcast registered in
 * onCreate and unregistered in onDestroy closes the screen.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.AuthInformationBean;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.callback.PostFileProgressCallback;
import com.valsatro.monkeyking.db.AuthInformationDao;
import com.valsatro.monkeyking.network.HttpFileUpTool;
import com.valsatro.monkeyking.util.BitmapFileUtil;
import com.valsatro.monkeyking.util.IntentUtils;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.MyDialog;
import com.valsatro.monkeyking.view.TasksCompletedView;
import com.nostra13.universalimageloader.core.ImageLoader;

import dalravex.exocrengine.EXIDCardResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 上传身份证照片
 */
public class NewTenantCerActivityB extends BaseFragmentActivity{
	/**
	 * 租客名字输入框
	 */
	private EditText identity_name_et;
	/**
	 * 租客身份证号码
	 */
	private EditText identity_code_et;
	/**
	 * 下一步按钮
	 */
	private Button next_btn;
	/**
	 * 身份证照片
	 */
	private ImageView identity_img_iv;
	/**
	 * 再次上传							
	 */
	private ImageView again_up_iv;
	/**
	 * 全局黑色蒙版
	 */
	private RelativeLayout shadow_rl;
	/**
	 * 圆形进度条
	 */
	private RelativeLayout progress_rl;
	/**
	 * 进度条
	 */
	private TasksCompletedView progress_tcv;
	/**
	 * 广播接收器
	 */
	private MyBroadcastReceiver receiver;
	
	/**
	 * Scan result taken from the intent extras; it can be null, so initData checks it before
	 * pre-filling each field.
	 */
	private EXIDCardResult mCardInfo;
	
	/**
	 * 重新拍摄按钮
	 */
	private TextView repost_tv;
	
	/**
	 * Key of the AuthInformationDao row that initData inserts and onPostExecute later updates.
	 */
	private String uid;
	
	/**
	 * Both are passed into the initial insert; the id URL column is filled afterwards from the
	 * upload result.
	 */
	private String idUrl;
	private String drivingUrl;
	private AuthInformationDao dao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: getExtra must run before initData so the pre-fill sees mCardInfo, and
		// dao and uid must be set before initData inserts the row.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_tenant_cer_b);
		dao = new AuthInformationDao(this);
		uid = SharedPreferencesUtil.getInstance().getUid();
		getExtra();
		initView();
		initData();
		setListener();
		registerReceiver();
	}
	/**
	 * 注册关闭本界面的广播
	 */
	private void registerReceiver() {
		// Any broadcast carrying this action string reaches MyBroadcastReceiver, which finishes
		// this screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction("NEW_TENANT_CER_BROADCAST_ACTION");
		receiver= new MyBroadcastReceiver();
		registerReceiver(receiver, filter);
	}
	private void getExtra() {
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		mCardInfo = (EXIDCardResult)getIntent().getExtras().getParcelable("dalravex.idcard.scanResult");
	}
	private void initView() {
		identity_img_iv = (ImageView) findViewById(R.id.act_tenant_cer_b_identity_img_iv);
		shadow_rl = (RelativeLayout) findViewById(R.id.act_tenant_cer_shadow_rl);
		progress_rl = (RelativeLayout) findViewById(R.id.act_tenant_cer_progress_rl);
		again_up_iv = (ImageView) findViewById(R.id.act_tenant_cer_again_up_iv);
		progress_tcv = (TasksCompletedView) findViewById(R.id.act_tenant_cer_progress_tcv);
		identity_name_et = (EditText) findViewById(R.id.act_tenant_cer_b_identity_name_et);
		identity_code_et = (EditText) findViewById(R.id.act_tenant_cer_b_identity_code_et);
		next_btn = (Button) findViewById(R.id.act_tenant_cer_b_next_btn);
		// Stays unclickable until the upload returns code "0".
		next_btn.setClickable(false);
		repost_tv = (TextView) findViewById(R.id.act_tenant_cer_repost_tv);
	}
	
	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.tenantcer_title));
		((RelativeLayout)findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.ivTitleRightText)).setText("如何上传");
		Drawable drawable= getResources().getDrawable(R.drawable.my_question1);
		// Scales the icon to two fifths of its minimum size with integer division, so a 50×50
		// drawable becomes 20×20.
		drawable.setBounds(0, 0, drawable.getMinimumWidth()*2/5, drawable.getMinimumHeight()*2/5);
		((TextView)findViewById(R.id.ivTitleRightText)).setCompoundDrawables(null, null, drawable, null);
		//设置drawable与text之间的间距
		int p = getResources().getDimensionPixelSize(R.dimen.mar_2);
		((TextView)findViewById(R.id.ivTitleRightText)).setCompoundDrawablePadding(p);
		
		// The row is inserted before the upload starts, so the later update keyed on uid has a row
		// to change.
		dao.insert(AuthInformationBean.class, new AuthInformationBean(uid, idUrl, drivingUrl));
		// Shows the same local file that PostImageAsyncTask uploads, at bitmapPath plus
		// select_idcard.jpg.
		ImageLoader.getInstance().displayImage(Uri.fromFile(new File((BitmapFileUtil.bitmapPath+"select_idcard.jpg"))).toString(), identity_img_iv);
		new PostImageAsyncTask().execute();
		if(null != mCardInfo && !TextUtils.isEmpty(mCardInfo.name)) {
			identity_name_et.setText(mCardInfo.name);
		}
		if(null != mCardInfo && !TextUtils.isEmpty(mCardInfo.cardnum)) {
			identity_code_et.setText(mCardInfo.cardnum);
		}
	}
	private void setListener() {
		shadow_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The overlay stays visible while an upload is pending and after any failure, so a
				// tap here starts a new upload.
				new PostImageAsyncTask().execute();
			}
		});
	}
	
	/**
	 * 重新拍摄
	 */
	public void rePostPicture(View v){
		// Retaking goes back to NewTenantCerActivityA and closes this screen, so the new photo
		// comes back through a fresh instance.
		Intent renterIt = new Intent(getApplicationContext(),NewTenantCerActivityA.class);
		startActivity(renterIt);
		this.finish();
	}
	/**
	 * 下一步
	 */
	public void next(View v){
		// The checks run in order and only the first failure is shown. The number must be 17
		// digits followed by a digit or x/X, so 17 digits plus "X" passes, while 17 digits alone
		// or a letter in the middle fails.
		if(TextUtils.isEmpty(identity_name_et.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(identity_code_et.getText().toString())){
			Toast.makeText(getApplicationContext(), "请输入身份证号", Toast.LENGTH_SHORT).show();
		}else if(!PublicUtils.matchers_input("^[0-9]{17}[0-9xX]$", identity_code_et.getText().toString())){
			Toast.makeText(getApplicationContext(), "身份证号格式错误", Toast.LENGTH_SHORT).show();
		}else {
			// The name and number are kept in shared preferences under id_name and id_code before
			// NewTenantCerActivityC starts.
			SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
			spUtil.setString("id_name", identity_name_et.getText().toString());
			spUtil.setString("id_code", identity_code_et.getText().toString());
			startActivity(new Intent(this, NewTenantCerActivityC.class));
		}
	}
	
	@SuppressLint("NewApi")
	private void setPostFialDialog(){
		if(this != null){
			// "稍后上传" does nothing and "重新上传" starts another upload. The shadow overlay is still
			// visible either way, so it can also be tapped to retry.
			new MyDialog(this,"照片上传失败", "稍后上传", "重新上传", false,new MyDialog.OnDialogClickListener(){
				@Override
				public void onRightClick() {
					new PostImageAsyncTask().execute();
				}
				@Override
				public void onLeftClick() {
					
				}
			});	
		}
	}
	
	/**
	 * 异步上传 认证信息-身份证照片
	 */
	class PostImageAsyncTask extends AsyncTask<Void, Integer, UploadResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The overlay covers the screen for the whole upload, and the retry icon is hidden
			// until a failure shows it again.
			shadow_rl.setVisibility(View.VISIBLE);
			again_up_iv.setVisibility(View.GONE);
		}
		
		@Override
		protected com.valsatro.monkeyking.bean.UploadResult doInBackground(
				Void... params) {
			// Compression is requested on the same file name just before the upload reads it from
			// bitmapPath.
			BitmapFileUtil.getCompressBitmap("select_idcard.jpg");
			
			String path = BitmapFileUtil.bitmapPath + "select_idcard.jpg";
			File file = new File(path);
			if (file.exists())
				file.length();
			Map<String, String> map_params = new HashMap<String, String>();
			map_params.put("type", "15");
			try {
				// The callback runs on the background thread; publishProgress hands each value to
				// onProgressUpdate on the UI thread.
				UploadResult ur = HttpFileUpTool.post(CarEntity.UploadActionUrl, map_params, file,
						new PostFileProgressCallback(){
							@Override
							public void onProgress(String type,int progress) {
								publishProgress(progress);
							}
						});
				return ur;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If any of the three caught exceptions occurs, the result is null, and onPostExecute
			// treats that as a failed upload.
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			progress_rl.setVisibility(View.VISIBLE);
			progress_tcv.setProgress(values[0]);
			// The ring shows while progress arrives and is hidden again once a value of exactly
			// 100 is reported.
			if(values[0]==100){
				progress_rl.setVisibility(View.GONE);
			}
				
		}
		
		@Override
		protected void onPostExecute(
				com.valsatro.monkeyking.bean.UploadResult result) {
			super.onPostExecute(result);
			progress_rl.setVisibility(View.GONE);
			// Success needs both a non-null result and code "0". Otherwise the failure dialog and
			// retry icon appear and the next button keeps its earlier state.
			if (result != null){
				if(result.getCode().equals("0")) {
					//返回值为0代表服务器端保存图片成功
					shadow_rl.setVisibility(View.GONE);
					next_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_button_select));
					next_btn.setClickable(true);
					// An empty file1 leaves the stored id_url unchanged even though the upload
					// counted as successful.
					if(!TextUtils.isEmpty(result.getFile1())){
						ContentValues values = new ContentValues();
						values.put("id_url", result.getFile1());
						dao.update(AuthInformationBean.class, values, "uid", uid);
					}
				}else {
					setPostFialDialog();
					again_up_iv.setVisibility(View.VISIBLE);
				}
			}else{
				setPostFialDialog();
				again_up_iv.setVisibility(View.VISIBLE);
			}
		}
	}
	public void onTitleRight_ll(View view){
		IntentUtils.startActivity(this);
	}	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver field must be non-null by this
		// point.
		unregisterReceiver(receiver);
	}
	 class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//收到广播时关闭本界面
			finish();
		}
	} 
	
}
