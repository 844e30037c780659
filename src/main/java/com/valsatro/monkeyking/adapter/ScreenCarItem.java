/*
 * A RelativeLayout that holds the TextView from R.layout.button and implements Checkable, so a
 * list or grid in choice mode can mark it. When checked it shows a white background with dark gray
 * text. Otherwise it shows an orange background with white text.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

public class ScreenCarItem extends RelativeLayout implements Checkable {
	private TextView btn;
	/**
	 * Starts false. Colors are applied only once setChecked runs, so until then the look comes
	 * from the layout.
	 */
	private boolean mChecked;

	private Context mContext;

	public ScreenCarItem(Context context) {
		this(context, null);
	}

	public ScreenCarItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 构造函数
	public ScreenCarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		// Inflates into this view itself, which is why btn can be found by id right after.
		LayoutInflater.from(mContext).inflate(R.layout.button, this);
		btn = (TextView) findViewById(R.id.btn);
	}

	/**
	 * 改变被选中条目视觉表现
	 */
	public void setChecked(boolean checked) {
		mChecked = checked;
		setBackgroundColor(checked ? // 被选中
		getResources().getColor(R.color.color_white)
				// 非选中
				: getResources().getColor(R.color.orange));
		btn.setTextColor(checked ? getResources().getColor(
				R.color.color_gray_44)
				: getResources().getColor(R.color.white));
	}

	// 返回改条目是否被选中
	public boolean isChecked() {
		return mChecked;
	}

	// 改变选中状态
	public void toggle() {
		setChecked(!mChecked);
	}

	/**
	 * Sets the background of the inner TextView, not of this layout. setChecked leaves it
	 * untouched.
	 */
	public void setImgResId(int resId) {
		if (btn != null) {
			btn.setBackgroundResource(resId);
		}
	}

}
