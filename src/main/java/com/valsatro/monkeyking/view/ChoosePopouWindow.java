/*
 * Shows a popup anchored to the bottom of the screen. It holds either a menu (view the image
 * enlarged, take a photo, pick from the gallery, cancel) or one bitmap shown enlarged. Both show
 * methods store the bitmap and the output file path for later clicks, and if the popup is already
 * open they only dismiss it. While the enlarged image panel is visible, the menu buttons in
 * onClick do nothing. The context must be an Activity, because the camera and gallery actions cast
 * it to start activities.
 */
package com.valsatro.monkeyking.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.ImageGridActivity;

import java.io.File;

public class ChoosePopouWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Request code passed to startActivityForResult in photo(); the hosting Activity's
	 * onActivityResult receives it back as 1.
	 */
	private static final int TAKE_PICTURE = 1;
	private Context mContext;
	private View view;
	private LinearLayout ll_popup;
	private ImageView big_img;
	private LinearLayout big_img_bg;

	/**
	 * Bitmap and camera output path from the last show call; onClick and photo() read them, so
	 * they stay null until one of the show methods has run.
	 */
	private Bitmap temp;
	private String filePath;

	public ChoosePopouWindow(Context context) {
		this.mContext = context;
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_popupwindows_tenant, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty background drawable is set together with focusable and outside-touchable so
		// that touches outside the window dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_showimg);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt4 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		big_img_bg = (LinearLayout) view.findViewById(R.id.big_img_bg);
		big_img = (ImageView) view.findViewById(R.id.big_img);

		parent.setOnClickListener(this);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		bt4.setOnClickListener(this);
	}

	/**
	 * 改变按钮的背景颜色
	 * 
	 * @param id
	 */
	public void setItemBackGround(int id, int color) {
		view.findViewById(id).setBackgroundColor(color);
	}

	public void showPopupWindow(View parent, Bitmap temp,String filePath) {
		this.temp = temp;
		this.filePath = filePath;
		if (!this.isShowing()) {
			// Resets the enlarged panel that an earlier showBigImage may have left visible, so the
			// menu is what appears.
			big_img_bg.setVisibility(View.GONE);
			ll_popup.setVisibility(View.VISIBLE);
			// 动画效果
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.activity_translate_in));
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		} else {
			this.dismiss();
		}
	}

	public void showBigImage(View parent,Bitmap temp,String filePath) {
		this.temp = temp;
		this.filePath = filePath;
		if (!this.isShowing()) {
			big_img_bg.setVisibility(View.VISIBLE);
			// INVISIBLE hides the menu but keeps its space in the layout, and the slide-in
			// animation still runs on it.
			ll_popup.setVisibility(View.INVISIBLE);
			big_img.setImageBitmap(temp);

			// 动画效果
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.activity_translate_in));
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.big_img_bg:
		case R.id.parent:
		case R.id.item_popupwindows_cancel:
			dismiss();
			ll_popup.clearAnimation();
			break;
		case R.id.item_popupwindows_showimg:
			// Swaps the menu for the enlarged bitmap inside the same open popup.
			if (big_img_bg.getVisibility() != View.VISIBLE) {
				big_img_bg.setVisibility(View.VISIBLE);
				big_img.setImageBitmap(temp);
				ll_popup.setVisibility(View.INVISIBLE);
			}

			break;
		case R.id.item_popupwindows_camera:
			if (big_img_bg.getVisibility() != View.VISIBLE) {
				photo();
				dismiss();
				ll_popup.clearAnimation();
			}
			
			break;
		case R.id.item_popupwindows_Photo:
			if (big_img_bg.getVisibility() != View.VISIBLE) {
				Intent intent = new Intent(mContext, ImageGridActivity.class);
				// ImageGridActivity receives the extra key BUNDLE_EXTRA_KEY with value FROM_OWNER,
				// and the popup closes right after the activity is started.
				intent.putExtra("BUNDLE_EXTRA_KEY", "FROM_OWNER");
				mContext.startActivity(intent); 		
				((Activity) mContext).overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				dismiss();
				ll_popup.clearAnimation();
			}			
			break;
		default:
			break;
		}
	}

	public void photo() {
		// 跳转到照相界面
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// new File throws a NullPointerException on a null path, so filePath must have been set by
		// a show call before the camera is chosen.
		Uri imageUri = Uri.fromFile(new File(filePath));
		if (imageUri != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}
		((Activity) mContext).startActivityForResult(intent, TAKE_PICTURE);
	}

}
