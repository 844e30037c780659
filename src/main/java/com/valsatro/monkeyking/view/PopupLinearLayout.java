/*
 * Makes a LinearLayout act as a trigger that opens a screen-sized PopupWindow anchored below
 * itself on click. The popup holds the view passed to setPopupView at its own wrapped height,
 * above a translucent dark backdrop that fills the rest of the window. The window is created on
 * the first click and reused afterwards. The listener is told onShow before each show and onHide
 * on each dismissal.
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
public class PopupLinearLayout extends LinearLayout implements PopupWindow.OnDismissListener {

	/** 显示的popup */
	private PopupWindow popupWindow;
	/** 上下文 */
	private Context context;
	/** 背景状态 */
	@SuppressWarnings("unused")
	private int normalBg;
	/**
	 * Background resource ids from the popupbtn styleable, or -1 when the attribute is absent.
	 */
	@SuppressWarnings("unused")
	private int pressBg;
	/** 图标状态 */
	private int normalIcon;
	/**
	 * Icon resource ids, read alongside the backgrounds and defaulting to -1.
	 */
	private int pressIcon;
	/** 距离边框距离 */
	private int paddingTop;
	private int paddingLeft;
	private int paddingRight;
	private int paddingBottom;
	private int screenWidth;
	/**
	 * Set only by initBtn from the two-argument constructor; with the other constructors they stay
	 * 0, and the popup is created with that size.
	 */
	private int screenHeight;
	/** 弹窗监听 */
	private PopupButtonListener listener;
	
	/**
	 * Reads neither the attributes nor the screen size, unlike the two-argument constructor used
	 * for XML inflation.
	 */
	public PopupLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public PopupLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initAttrs(context, attrs);
		initBtn(context);
	}
	
	public PopupLinearLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.popupbtn);
		normalBg = typedArray.getResourceId(R.styleable.popupbtn_popup_normal_bg, -1);
		pressBg = typedArray.getResourceId(R.styleable.popupbtn_popup_press_bg, -1);
		normalIcon = typedArray.getResourceId(R.styleable.popupbtn_popup_normal_icon, -1);
		pressIcon = typedArray.getResourceId(R.styleable.popupbtn_popup_press_icon, -1);
		// Recycling returns the TypedArray for reuse, so it must not be read after this line.
		typedArray.recycle();
	}

	private void initBtn(Context context) {
		paddingTop = getPaddingTop();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		paddingBottom = getPaddingBottom();
		/** 获取手机分辨率 */
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Pixel size of the default display captured once; a later rotation does not change these
		// fields.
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
	 * Installs this view's click listener. The passed view is wrapped only on the first click, and
	 * once popupWindow exists, later calls with another view keep showing the first.
	 */
	public void setPopupView(final View view) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow == null) {
					LinearLayout layout = new LinearLayout(context);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(layoutParams);
					layout.addView(view);
					// Alpha 60 of 255 is roughly 24% black, visible wherever the content does not
					// cover the window.
					layout.setBackgroundColor(Color.argb(60, 0, 0, 0));
					popupWindow = new PopupWindow(layout, screenWidth, screenHeight);
					popupWindow.setFocusable(true);
					// A non-null background is what lets outside touches and the back key close
					// the popup on older Android versions.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setOnDismissListener(PopupLinearLayout.this);
					// A tap on the backdrop outside the content view dismisses the popup and so
					// reaches onDismiss.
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
				popupWindow.showAsDropDown(PopupLinearLayout.this);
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
