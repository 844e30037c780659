/*
 * Records an offline deposit payment (by POS terminal or cash) for an order, with a proof photo,
 * and submits it to the server. Launch extras choose the car or violation deposit and the starting
 * amount. A photo from the camera or gallery is saved to one fixed file, shown, and uploaded by
 * PostImageAsyncTask, which stores the returned URL in picUrl. sure() checks the form and starts
 * ApplyAsyncTask, which posts the order change to "/order/modify". On success it saves the
 * terminal number to preferences, sets a result code and finishes. The payment type, transaction
 * type, picUrl and the current upload task are fields shared by the popups, the validation and
 * both background tasks.
 */
package com.valsatro.monkeyking.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.MyCarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.BaseResult;
import com.valsatro.monkeyking.bean.OrderModifyEntity;
import com.valsatro.monkeyking.bean.UploadResult;
import com.valsatro.monkeyking.callback.PostFileProgressCallback;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.network.HttpFileUpTool;
import com.valsatro.monkeyking.util.BitmapFileUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.LoadingDialog;
import com.valsatro.library.widget.ReboundScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 线下支付押金
 */
public class OfflinePayActivity extends BaseFragmentActivity {

	/**
	 * Reason texts sent with the order change; PAY_STATUS holds whichever one matches the payment
	 * type chosen.
	 */
	private static String POS = "线下POS机刷取押金";
	private static String CASH = "线下现金支付押金";
	
	private LinearLayout content_ll;
	private ImageView shadow_iv;
	private TextView title_tv;
	private TextView old_num_tv;
	/**
	 * 0 selects the car-deposit title, Deposit.car and OFFLINE_CAR_CODE; any other value selects
	 * the violation-deposit title, Deposit.illegal and OFFLINE_ILLEGAL_CODE.
	 */
	private int pay_class;
	private int pay_num;
	private RelativeLayout pay_type_rl;
	private TextView pay_type_tv;
	/**
	 * 0 means POS and 1 means cash; it starts at 0 to match PAY_STATUS = POS, so the terminal and
	 * reference fields are required until cash is picked.
	 */
	private int pay_type = 0;
	private RelativeLayout add_picture_rl;
	private ImageView picture_iv;
	private RelativeLayout picture_rl;
	private ProgressBar picture_pb;
	private AutoCompleteTextView pos_code_act;
	private LinearLayout pos_code_ll;
	private EditText deal_code_et;
	private EditText new_num_et;
	private LinearLayout deal_code_ll;
	private RelativeLayout pay_date_rl;
	private TextView pay_date_tv;
	private LinearLayout deal_type_ll;
	private RelativeLayout deal_type_rl;
	private TextView deal_type_tv;
	/**
	 * Transaction type code sent only for POS payments: "02" for the default option and "01" for
	 * the other choice in the transaction-type popup.
	 */
	private String deal_type = "02";
	
	private Context mContext;
	private int screenWidth;
	private int screenHeight;
	private LoadingDialog dialog; 
	private String orderId;
	private String start_time;
	/**
	 * Backing list of the terminal-number dropdown; getPosCode clears and refills this same
	 * instance, so it must exist before getPosCode runs.
	 */
	private ArrayList<String> pos_codes_list;
	
	private String PAY_STATUS = POS;
	/**
	 * URL from the last successful photo upload; it is null while an upload runs or after a failed
	 * one, and sure() refuses to submit in that case.
	 */
	private String picUrl;
	/**
	 * The most recently started upload; an older upload that finishes later compares itself with
	 * this field and drops its result.
	 */
	private PostImageAsyncTask currentImageTask;
	
	private CarLib mCarLib;
	/**
	 * Every captured or picked photo overwrites this single file under BitmapFileUtil.bitmapPath,
	 * and the upload reads the file back from there.
	 */
	private String bitmapFileName = "offline_pay.jpg";
	private ReboundScrollView mScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		dialog = new LoadingDialog(mContext);
		// Screen size is kept so the photo popup can cover the whole screen.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		// The keyboard starts hidden and the window resizes for it; the terminal field's focus
		// listener later switches between resize and pan.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.act_offline_pay);
		
		// Order matters: getExtra sets pay_class and pay_num before initData reads them, and
		// initView finds the views before initData and setListener use them.
		getExtra();
		initView();
		initData();
		setListener();
	}
	
	private void getExtra() {
		Intent intent = getIntent();
		// Missing extras give 0 for the ints, so a launch without pay_class follows the
		// car-deposit path; orderId and start_time may be null.
		pay_class = intent.getIntExtra("pay_class",0);
		pay_num = intent.getIntExtra("pay_num",0);
		orderId = intent.getStringExtra("orderId");
		start_time = intent.getStringExtra("start_time");
	}

	private void initView() {
		
		content_ll = (LinearLayout) findViewById(R.id.offline_pay_content_ll);
		shadow_iv = (ImageView) findViewById(R.id.offline_pay_shadow_iv);
		title_tv = (TextView) findViewById(R.id.offline_pay_title_tv);
		old_num_tv = (TextView) findViewById(R.id.offline_pay_old_num_tv);
		pay_type_rl = (RelativeLayout) findViewById(R.id.offline_pay_type_rl);
		pay_type_tv = (TextView) findViewById(R.id.offline_pay_type_tv);
		add_picture_rl = (RelativeLayout) findViewById(R.id.offline_pay_add_picture_rl);
		picture_iv = (ImageView) findViewById(R.id.offline_pay_picture_iv);
		picture_rl = (RelativeLayout) findViewById(R.id.offline_pay_picture_rl);
		picture_pb = (ProgressBar) findViewById(R.id.offline_pay_picture_pb);
		pos_code_ll = (LinearLayout) findViewById(R.id.offline_pay_pos_code_ll);
		pos_code_act = (AutoCompleteTextView) findViewById(R.id.offline_pay_pos_code_act);
		deal_code_ll = (LinearLayout) findViewById(R.id.offline_pay_deal_code_ll);
		deal_code_et = (EditText) findViewById(R.id.offline_pay_deal_code_et);
		new_num_et = (EditText) findViewById(R.id.offline_pay_new_num_et);
		pay_date_rl = (RelativeLayout) findViewById(R.id.offline_pay_date_rl);
		pay_date_tv = (TextView) findViewById(R.id.offline_pay_date_tv);
		deal_type_ll = (LinearLayout) findViewById(R.id.offline_pay_deal_type_ll);
		deal_type_rl = (RelativeLayout) findViewById(R.id.offline_pay_deal_type_rl);
		deal_type_tv = (TextView) findViewById(R.id.offline_pay_deal_type_tv);
	}

	private void initData() {
		if (pay_class == 0) {
			title_tv.setText("线下支付车辆押金");
		} else {
			title_tv.setText("线下支付违章押金");
		}
		// The amount gets a currency-sign prefix; for example, pay_num 500 shows "¥500" and fills
		// the editable field with "500".
		old_num_tv.setText("\u00a5" + pay_num);
		new_num_et.setText(pay_num + "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		pay_date_tv.setText(sdf.format(new Date()));
		
		pos_codes_list = new ArrayList<String>();
		getPosCode();
		
		// The adapter wraps the same list that getPosCode refills.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.pos_codes_list_item,R.id.pos_codes_list_item_tv,pos_codes_list);
		pos_code_act.setAdapter(adapter);
		int w_1_5 = getResources().getDimensionPixelSize(R.dimen.w_1_5);
		// The dropdown is moved up by w_1_5 pixels and given its own outlined background.
		pos_code_act.setDropDownVerticalOffset(-w_1_5);
		pos_code_act.setDropDownBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_corners_line3));
	}

	private void setListener() {
		shadow_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pay_type_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPayTypePopup(v);
			}
		});
		deal_type_rl.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				setDealTypePopup(v);
			}
		});
		pay_date_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Intent intent = new Intent(mContext, SelectDateTimeActivity.class);
				intent.putExtra("EXTRA_BUNDLE_KEY", "offline_pay");
				// The picker receives the start time and the current time, and it returns its
				// choice under DATE_KEY, which onActivityResult reads.
				intent.putExtra("EXTEA_START_TIME",start_time);
				intent.putExtra("EXTEA_DEF_TIME",sdf.format(new Date()));
				startActivityForResult(intent, MyCarEntity.OFFLINE_TIME_CODE);
			}
		});
		add_picture_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPhotoPopup(v);
			}
		});
		picture_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setPhotoPopup(v);
			}
		});
		pos_code_act.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Each click reloads the saved numbers and rebinds the adapter, so a number saved
				// after a recent submission appears; showDropDown opens the list even when the
				// field is empty.
				getPosCode();
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(OfflinePayActivity.this,R.layout.pos_codes_list_item,R.id.pos_codes_list_item_tv,pos_codes_list);
				pos_code_act.setAdapter(adapter);
				pos_code_act.showDropDown();
			}
		});
		pos_code_act.setOnFocusChangeListener(new OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus){
				// Resize while the terminal field has focus and pan otherwise; in both modes the
				// keyboard state stays hidden.
				if(hasFocus){
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}else{
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				}
				
			}
		});
	}

	// Keeps the two most recent terminal numbers: the new one in item1, the previous item1 in item2
	private void savePosCode(){
		String item1 = SharedPreferencesUtil.getInstance().getString("item1", "0");
		// An empty field, or one equal to item1, changes nothing. For example, with item1 "A" and
		// item2 "B", entering "C" gives item1 "C" and item2 "A"; entering "A" again leaves both as
		// they are.
		if(TextUtils.isEmpty((pos_code_act.getText().toString())) || item1.equals(pos_code_act.getText().toString())){
			return ;
		}
		// "0" is the default meaning nothing is stored, so it is never moved into item2.
		if(!item1.equals("0")){
			SharedPreferencesUtil.getInstance().setString("item2", item1);
		}
		SharedPreferencesUtil.getInstance().setString("item1", pos_code_act.getText().toString());
	}
	
	/**
	 * Rebuilds the list with item1 first and then item2, skipping empty values and the "0"
	 * default, so it holds zero, one or two entries.
	 */
	private void getPosCode(){
		pos_codes_list.clear();
		String item1 = SharedPreferencesUtil.getInstance().getString("item1", "0");
		if(!TextUtils.isEmpty(item1) && !item1.equals("0")){
			pos_codes_list.add(item1);
		}
		String item2 = SharedPreferencesUtil.getInstance().getString("item2", "0");
		if(!TextUtils.isEmpty(item2) && !item2.equals("0")){
			pos_codes_list.add(item2);
		}
	}
	
	private void dispatchTakePictureIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// When no app can handle the capture intent, nothing is started and no message is shown.
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(takePictureIntent, MyCarEntity.TAKE_PHONE_CODE);
		}
	}
	
	/**
	 * Both close and cancel finish without calling setResult, so the caller receives
	 * RESULT_CANCELED.
	 */
	public void close(View v){
		finish();
	}
	
	public void cancel(View v){
		finish();
	}
	
	private void setPhotoPopup(View view) {
		View contentView = View.inflate(mContext, R.layout.act_tenant_cer_pop, null);
		contentView.setBackgroundColor(getResources().getColor(R.color.transparent_gray_99));
		
		ImageView help_iv = (ImageView) contentView.findViewById(R.id.act_tenant_cer_pop_help_iv);
		// The help icon of the shared popup layout is hidden here.
		help_iv.setVisibility(View.GONE);
		Button take_picture_btn = (Button) contentView.findViewById(R.id.act_tenant_cer_pop_take_picture_btn);
		Button select_picture_btn = (Button) contentView.findViewById(R.id.act_tenant_cer_pop_select_picture_btn);
		Button pop_cancel_btn = (Button) contentView.findViewById(R.id.act_tenant_cer_pop_cancel_btn);

		final PopupWindow popupWindow = new PopupWindow(contentView, screenWidth, screenHeight);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		// A background drawable is set so that touching outside the popup, or pressing back,
		// dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		pop_cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		take_picture_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dispatchTakePictureIntent();
				// The photo arrives later in onActivityResult under TAKE_PHONE_CODE. The gallery
				// button below works the same way with SD_PHONE_CODE.
				popupWindow.dismiss();
			}
		});
		select_picture_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, MyCarEntity.SD_PHONE_CODE);
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Opens a popup just below the tapped row, the same width as the row: for example, a row at
	 * y=400 with height 120 and w_1_5 of 3 puts the popup at y=517.
	 */
	private void setPayTypePopup(View view){
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		
		View contentView = View.inflate(mContext, R.layout.offline_pay_type_pop, null);
		
		TextView pop_pos_tv = (TextView)contentView.findViewById(R.id.offline_pay_type_pop_pos_tv);
		TextView pop_cash_tv = (TextView)contentView.findViewById(R.id.offline_pay_type_pop_cash_tv);
		pop_pos_tv.setText("POS机支付");
		pop_cash_tv.setText("现金支付");
		
		int mar_60 = getResources().getDimensionPixelSize(R.dimen.mar_60);
		final PopupWindow popupWindow = new PopupWindow(contentView,view.getWidth(),mar_60);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		int w_1_5 = getResources().getDimensionPixelSize(R.dimen.w_1_5);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY ,location[0], location[1]+view.getHeight()-w_1_5);
		pop_pos_tv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Choosing POS shows the terminal, reference and transaction-type sections again.
				// Choosing cash hides them, skips their checks in sure() and leaves them out of
				// the payload.
				pay_type = 0;
				PAY_STATUS = POS;
				pay_type_tv.setText("POS机支付");
				pos_code_ll.setVisibility(View.VISIBLE);
				deal_code_ll.setVisibility(View.VISIBLE);
				deal_type_ll.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});
		pop_cash_tv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				pay_type = 1;
				PAY_STATUS = CASH;
				pay_type_tv.setText("现金支付");
				pos_code_ll.setVisibility(View.GONE);
				deal_code_ll.setVisibility(View.GONE);
				deal_type_ll.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Uses the same two-item popup layout as the payment-type popup, with the labels replaced by
	 * the two transaction types.
	 */
	private void setDealTypePopup(View view){
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		
		View contentView = View.inflate(mContext, R.layout.offline_pay_type_pop, null);
		
		TextView pop_pos_tv = (TextView)contentView.findViewById(R.id.offline_pay_type_pop_pos_tv);
		TextView pop_cash_tv = (TextView)contentView.findViewById(R.id.offline_pay_type_pop_cash_tv);
		pop_pos_tv.setText("预授权");
		pop_cash_tv.setText("消费");
		
		int mar_60 = getResources().getDimensionPixelSize(R.dimen.mar_60);
		final PopupWindow popupWindow = new PopupWindow(contentView,view.getWidth(),mar_60);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		int w_1_5 = getResources().getDimensionPixelSize(R.dimen.w_1_5);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY ,location[0], location[1]+view.getHeight()-w_1_5);
		pop_pos_tv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				deal_type_tv.setText("预授权");
				deal_type = "02";
				popupWindow.dismiss();
			}
		});
		pop_cash_tv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				deal_type_tv.setText("消费");
				deal_type = "01";
				popupWindow.dismiss();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen time is applied only when DATE_KEY holds a non-empty string; otherwise the
		// current text stays.
		if (requestCode == MyCarEntity.OFFLINE_TIME_CODE) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				String realTime = "";
				if (bundle != null && bundle.containsKey("DATE_KEY")) {
					realTime = bundle.getString("DATE_KEY");
				}
				if (realTime != null && realTime.length() > 0) {
					pay_date_tv.setText(realTime);
				}
			}
		} else if (requestCode == MyCarEntity.SD_PHONE_CODE) {
			// The gallery image is decoded at full size in ARGB_8888, and the stream is closed in
			// finally. The image is then saved to the shared file, shown from that file's URI, and
			// uploaded.
			if (resultCode == RESULT_OK) {
				Uri originalUri = data.getData();
				ContentResolver cr = getContentResolver();
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bmp;
				try {
					InputStream is = cr.openInputStream(originalUri);
					try {
						bmp = BitmapFactory.decodeStream(is, null, opt);
					} finally {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					picture_rl.setVisibility(View.VISIBLE);
					add_picture_rl.setVisibility(View.GONE);
					BitmapFileUtil.saveBitmap(bmp, bitmapFileName);
					ImageLoader.getInstance().displayImage(
							Uri.fromFile(new File(BitmapFileUtil.bitmapPath + bitmapFileName)).toString(), picture_iv);
					PostImageAsyncTask task = new PostImageAsyncTask();
					task.execute();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == MyCarEntity.TAKE_PHONE_CODE) {
			if (resultCode == RESULT_OK) {
				// The capture intent carries no output location, so the camera returns its image
				// as a small bitmap in the "data" extra.
				Bundle extras = data.getExtras();
				Bitmap imageBitmap = (Bitmap) extras.get("data");
				picture_rl.setVisibility(View.VISIBLE);
				add_picture_rl.setVisibility(View.GONE);
				BitmapFileUtil.saveBitmap(imageBitmap, bitmapFileName);
				ImageLoader.getInstance().displayImage(
						Uri.fromFile(new File(BitmapFileUtil.bitmapPath + bitmapFileName)).toString(), picture_iv);
				PostImageAsyncTask task = new PostImageAsyncTask();
				task.execute();
			}
		}
	}
	
	/**
	 * Checks run in order and the first one that fails stops with a message. The terminal and
	 * reference checks run only for POS. An amount of "0" or "-5" is rejected, and "12.5" passes.
	 * A photo must be shown, and its upload must have set picUrl.
	 */
	public void sure(View v){
		if(pay_type == 0){
			if(TextUtils.isEmpty(pos_code_act.getText().toString())){
				Toast.makeText(getApplicationContext(), "请输入终端编号", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(deal_code_et.getText().toString())){
				Toast.makeText(getApplicationContext(), "请输入交易参考号", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if (TextUtils.isEmpty(new_num_et.getText().toString()) || Float.parseFloat(new_num_et.getText().toString()) <= 0) {
			Toast.makeText(getApplicationContext(), "请输入交易金额", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(picture_iv.getDrawable()==null){
			Toast.makeText(getApplicationContext(), "请上传证明图片", Toast.LENGTH_SHORT).show();
		}else{
			if(TextUtils.isEmpty(picUrl)){
				Toast.makeText(getApplicationContext(), "图片上传失败，请重新上传", Toast.LENGTH_SHORT).show();
			}else{
				ApplyAsyncTask apply = new ApplyAsyncTask(picUrl);
				apply.execute();
			}
		}
	}
	
	/**
	 * Shows the loading dialog, builds and posts the deposit change in the background, then
	 * reports the outcome.
	 */
	class ApplyAsyncTask extends AsyncTask<Void,Void,BaseResult>{
		private String url;
		public ApplyAsyncTask(String url){
			this.url = url;
		}
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			dialog.setText("提交中...");
			dialog.show();
		}
		@Override
		protected BaseResult doInBackground(Void... params) {
			if(mCarLib == null){
				mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());
			}
			BaseResult br = null;
			// The payload nests as follows: the order change (type DEPOSIT, reason PAY_STATUS)
			// holds comments1 ("pos" or "cash"), which wraps comments2 with the time, amount,
			// photo URL and, for POS only, the terminal, reference and transaction type.
			OrderModifyEntity ome = new OrderModifyEntity();
			if(!TextUtils.isEmpty(orderId)){
				ome.setOrderid(orderId);
			}
			ome.setType("DEPOSIT");
			ome.setReason(PAY_STATUS);
			OrderModifyEntity.Comments2 comments2 = new OrderModifyEntity.Comments2();
			if(pay_type == 0){
				comments2.setTerminal_no(pos_code_act.getText().toString());
				comments2.setTransaction_no(deal_code_et.getText().toString());
				comments2.setTrans_type(deal_type);
			}
			comments2.setTime(pay_date_tv.getText().toString());
			comments2.setAmount(Float.parseFloat(new_num_et.getText().toString()));
			if(url!=null){
				comments2.setUrl(url);
			}			
			OrderModifyEntity.Comments1 comments1 = new OrderModifyEntity.Comments1();
			if(pay_type == 0){
				comments1.setType("pos");
			}else{
				comments1.setType("cash");
			}
			comments1.setComments(comments2);
			ome.setComments(comments1);
			// Only one of car or illegal is set to "0", chosen by pay_class.
			OrderModifyEntity.Deposit deposit = new OrderModifyEntity.Deposit();
			if(pay_class == 0){
				deposit.setCar("0");
			}else{
				deposit.setIllegal("0");
			}
			ome.setDeposit(deposit);
			// An IO, timeout or JSON error leaves br null, and onPostExecute reports a null result
			// as a network problem.
			try {                                                                      
				br = mCarLib.postRequest(ome.toJson(ome),"/order/modify", BaseResult.class);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (TimeoutException e) {
				e.printStackTrace();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			return br;
		}
		
		@Override
		protected void onPostExecute(BaseResult result){
			super.onPostExecute(result);
			// Any exception from dismissing the dialog is swallowed, so the result is still
			// reported.
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
			if(result != null){
				// Code "0" means success: the terminal number is saved, the result code is chosen
				// by pay_class, and the screen closes. Any other code shows the server message and
				// keeps the form open.
				if(result.getCode().equals("0")){
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					savePosCode();
					if(pay_class == 0){
						setResult(MyCarEntity.OFFLINE_CAR_CODE);
					}else{
						setResult(MyCarEntity.OFFLINE_ILLEGAL_CODE);
					}
					finish();
				}else{
					Toast.makeText(mContext, "提交失败:"+result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Uploads the saved photo file and, if this is still the latest upload, stores the returned
	 * URL in picUrl.
	 */
	class PostImageAsyncTask extends AsyncTask<Void, Integer, UploadResult> {
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			picture_pb.setVisibility(View.VISIBLE);
			// The task registers itself as current and clears picUrl before working, so sure()
			// blocks submission until this upload succeeds.
			currentImageTask = this;
			picUrl = null;
		}
		
		@Override
		protected UploadResult doInBackground(Void... params) {
			UploadResult ur = null;
			BitmapFileUtil.getCompressBitmap(bitmapFileName);
			String picPath = BitmapFileUtil.bitmapPath + bitmapFileName;
			File uploadFile = new File(picPath);
			if (uploadFile.exists()) {
				@SuppressWarnings("unused")
				long fileLen = uploadFile.length();
			}
			Map<String, String> map_params = new HashMap<String, String>();
			map_params.put("type", "91");
			try {
				// Progress reports are ignored; the progress bar is only shown in onPreExecute and
				// hidden in onPostExecute.
				ur = HttpFileUpTool.post(CarEntity.UploadActionUrl, map_params, uploadFile, new PostFileProgressCallback() {
					@Override
					public void onProgress(String fileName, final int percent) {}
				});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return ur;
		}

		@Override
		protected void onPostExecute(UploadResult result) {
			super.onPostExecute(result);
			// If another photo was chosen while this upload ran, this result is dropped, leaving
			// picUrl and the progress bar to the newer task.
			if (this != currentImageTask) {
				return;
			}
			picture_pb.setVisibility(View.GONE);
			if(result!=null){
				if (result.getCode().equals("0")) {
					Toast.makeText(mContext, "照片上传成功", Toast.LENGTH_SHORT).show();
					// This returned URL is what sure() passes to ApplyAsyncTask as the proof
					// image.
					picUrl = result.getFile1();
				} else {
					Toast.makeText(getApplicationContext(), "照片上传失败：" + result.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
