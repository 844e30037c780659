/*
 * Turns a LinearLayout into a trigger that opens a screen-sized PopupWindow anchored below itself
 * when clicked. The popup holds the view passed to setPopupView, fixed at 56% of the screen
 * height, over a translucent dark backdrop. The window is built on the first click and reused
 * afterwards. The listener gets onShow before every show and onHide on every dismissal.
 */
package com.valsatro.monkeyking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.calendar.doim.PopupButtonListener;

@SuppressLint("NewApi")
public class PopupLinear extends LinearLayout implements PopupWindow.OnDismissListener {
	
	/**
	 * Used to build the popup container in setPopupView.
	 */
	private Context context;
	/** 显示的popup */
	private PopupWindow popupWindow; 
	/** 背景状态 */
	private int normalBg;
	/**
	 * Background resource ids from the popupbtn styleable, or -1 when the attribute is absent.
	 */
	private int pressBg;
	/** 图标状态 */
	private int normalIcon;
	/**
	 * Icon resource ids read the same way as the backgrounds, defaulting to -1.
	 */
	private int pressIcon;
	/** 距离边框距离 */
	private int paddingTop;
	private int paddingLeft;
	private int paddingRight;
	private int paddingBottom;
	/**
	 * Filled only by initBtn, which only the two-argument constructor calls; with the other
	 * constructors they stay 0 and the popup is sized from that.
	 */
	private int screenWidth;
	private int screenHeight;
	/** 弹窗监听 */
	private PopupButtonListener listener;
	
	/**
	 * Unlike the two-argument constructor, this one reads neither the attributes nor the screen
	 * size.
	 */
	public PopupLinear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PopupLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttrs(context, attrs);
		initBtn(context);
	}

	public PopupLinear(Context context) {
		super(context);
		this.context = context;
	}
	
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.popupbtn);
		normalBg = typedArray.getResourceId(R.styleable.popupbtn_popup_normal_bg, -1);
		pressBg = typedArray.getResourceId(R.styleable.popupbtn_popup_press_bg, -1);
		normalIcon = typedArray.getResourceId(R.styleable.popupbtn_popup_normal_icon, -1);
		pressIcon = typedArray.getResourceId(R.styleable.popupbtn_popup_press_icon, -1);
		// The TypedArray has to be recycled after reading and must not be used again afterwards.
		typedArray.recycle();
	}

	private void initBtn(Context context) {
		paddingTop = getPaddingTop();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingBottom = getPaddingBottom();
		/** 获取手机分辨率 */
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display size in pixels read once at construction; later rotation does not update it.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}
	
	public void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	public void setListener(PopupButtonListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Replaces any click listener on this view. The given view is wrapped only on the first click;
	 * once popupWindow exists, a later call with a different view still shows the first one.
	 */
	public void setPopupView(final View view) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow == null) {
					LinearLayout layout = new LinearLayout(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			                LayoutParams.MATCH_PARENT, (int)(screenHeight*0.56));
					view.setLayoutParams(layoutParams);
					layout.addView(view);
					// Alpha 60 of 255 gives a black tint of about 24% over the part of the window
					// the content does not cover.
					layout.setBackgroundColor(Color.argb(60, 0, 0, 0));
					popupWindow = new PopupWindow(layout, screenWidth, screenHeight);
					popupWindow.setFocusable(true);
					// A non-null background lets outside touches and the back key dismiss the
					// popup on older Android versions.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setOnDismissListener(PopupLinear.this);
					// Tapping the tinted backdrop dismisses the popup, which then reaches
					// onDismiss below.
					layout.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
				}
				if (listener != null) {
					listener.onShow();
				}
				popupWindow.showAsDropDown(PopupLinear.this);
			}
		});
	}

	@Override
	public void onDismiss() {
		if (listener != null) {
			listener.onHide();
		}
	}

}
