/*
 * Second step of the certification flow: it highlights step two in the header and, on a tap, opens
 * a full-screen popup for capturing a card or picking a picture. Capture starts CaptureActivity
 * with a "drcard" flag, and picking goes through DRPhoto.openPhoto. Results come back in
 * onActivityResult, where PHOTO_DR results go to drPhoto.photoRec. A REQUEST_SCAN result with data
 * reads take_picture.jpg from disk and passes it to photoRec2. drPhoto is created in initData
 * during onCreate, before the popup buttons can use it.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.BitmapFileUtil;
import com.valsatro.monkeyking.util.IntentUtils;

import dalravex.idcardanddrcard.CaptureActivity;
import dalravex.idcardanddrcard.DRPhoto;

/**
 * 上传证件照片
 */
public class NewTenantCerActivityC extends BaseFragmentActivity{
	
	private DRPhoto drPhoto;
	private Context mContext;
	/**
	 * 拍照
	 */
	private static final int REQUEST_SCAN = 0x200;
	/**
	 * onActivityResult sends results with this request code to drPhoto.photoRec, and only when the
	 * result is RESULT_OK.
	 */
	public static final int PHOTO_DR = 0x1026;//选择照片
	public static final int TAKE_PICTURE = 0x201;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	/**
	 * 屏幕高度
	 */
	private int screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Width and height are kept so setPopup can size the popup to cover the whole screen.
		screenWidth = NewTenantCerActivityC.this.getWindowManager()
				.getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		setContentView(R.layout.act_tenant_cer_c);
		initView();
		initData();
		setListener();
	}

	private void initView() {}
	
	@SuppressLint("ResourceAsColor")
	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.tenantcer_title));
		((RelativeLayout)findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.ivTitleRightText)).setText("如何上传");
		Drawable drawable= getResources().getDrawable(R.drawable.my_question1);
		// Same two-fifths scaling as the step-one screen, so a 50×50 icon becomes 20×20.
		drawable.setBounds(0, 0, drawable.getMinimumWidth()*2/5, drawable.getMinimumHeight()*2/5);
		((TextView)findViewById(R.id.ivTitleRightText)).setCompoundDrawables(null, null, drawable, null);
		//设置drawable与text之间的间距
		int p = getResources().getDimensionPixelSize(R.dimen.mar_2);
		((TextView)findViewById(R.id.ivTitleRightText)).setCompoundDrawablePadding(p);
		
		((ImageView)findViewById(R.id.tenant_cer_head_img1_iv)).setImageResource(R.drawable.cer_1_1);
		((ImageView)findViewById(R.id.tenant_cer_head_img2_iv)).setImageResource(R.drawable.cer_2);
		((TextView)findViewById(R.id.tenant_cer_head_text1_tv)).setTextColor(getResources().getColor(R.color.color_gray_b8));
		((TextView)findViewById(R.id.tenant_cer_head_text2_tv)).setTextColor(getResources().getColor(R.color.orange));
		// The popup button handlers and onActivityResult both use this instance.
		drPhoto = new DRPhoto(this);
	}

	private void setListener() {}

	/**
	 * Each call inflates and shows a new popup; none is reused between taps.
	 */
	public void click(View v) {
		setPopup(v);
	}
	
	private void setPopup(View view) {
		View layout = View.inflate(mContext, R.layout.act_tenant_cer_pop, null); 
		layout.setBackgroundColor(getResources().getColor(R.color.transparent_gray_cc));
		
		((ImageView)layout.findViewById(R.id.act_tenant_cer_pop_help_iv)).setImageResource(R.drawable.drcard_help);
		
		final Button take_picture_btn = (Button) layout.findViewById(R.id.act_tenant_cer_pop_take_picture_btn);
		Button select_picture_btn = (Button) layout.findViewById(R.id.act_tenant_cer_pop_select_picture_btn);
		Button pop_cancel_btn = (Button) layout.findViewById(R.id.act_tenant_cer_pop_cancel_btn);
		
	
		final PopupWindow popupWindow = new PopupWindow(layout, 
				screenWidth, screenHeight);
				
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//允许响应弹窗外部的点击
		popupWindow.setOutsideTouchable(true);
		
		// NO_GRAVITY at offset 0,0 puts the screen-sized popup at the top-left corner, so it
		// covers the window.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		
		pop_cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		take_picture_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
	// 跳转到自定义拍摄的界面
		Intent scanIntent = new Intent(mContext, CaptureActivity.class);
		// Marks the capture as a "drcard" request for CaptureActivity.
		scanIntent.putExtra("fromFlag","drcard");
		startActivityForResult(scanIntent, REQUEST_SCAN);
				popupWindow.dismiss();
			}
		});
		select_picture_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed right after the picker is opened, and the chosen picture
				// comes back through onActivityResult.
				drPhoto.openPhoto();
				popupWindow.dismiss();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests other than PHOTO_DR fall to the else branch. There, only REQUEST_SCAN with
		// non-null data is handled, and resultCode is not checked.
		if(requestCode == PHOTO_DR){
			if (resultCode == RESULT_OK) {
				drPhoto.photoRec(data);
			}
		}else{
			if (requestCode == REQUEST_SCAN && data != null) {
				// The captured image is read from the file take_picture.jpg rather than from the
				// returned intent.
				Bitmap bitmap = BitmapFileUtil.getBitmap("take_picture.jpg");
					drPhoto.photoRec2(bitmap);
			}
		}
		
	}
	public void onTitleRight_ll(View view){
		// The title-bar help link uses mContext, which was set to this activity in onCreate.
		IntentUtils.startActivity(mContext);
	}	
}
