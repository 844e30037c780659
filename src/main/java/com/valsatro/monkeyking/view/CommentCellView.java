/*
 * Wraps one CommentCell in an inflated option button whose background and text colour show whether
 * the option is selected. The constructor draws the initial state from the cell's isSelected flag.
 * updateStatus redraws with a given flag, and refreshIvStatus briefly flashes the selected look.
 */
package com.valsatro.monkeyking.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CommentCell;
import com.valsatro.monkeyking.util.LogUtil;

public class CommentCellView extends RelativeLayout {
	private final static String TAG = "CommentCellView";
	private Context mContext;
	private Button option;
	private TextView optionText;
	private CommentCell mOption;
	private int mPosition;

	public CommentCellView(Context context, int position, CommentCell Option) {
		super(context);
		mContext = context;
		mPosition = position;
		mOption = Option;
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_comment_cell, null);
		option = (Button) view.findViewById(R.id.option);
		// Both fields point at the same view with id option, cast once as a Button for the
		// background and once as a TextView for text and colour.
		optionText = (TextView) view.findViewById(R.id.option);
		updateStatus(mOption.isSelected);
		this.addView(view);
	}

	public void refreshIvStatus() {
		option.setBackgroundResource(R.drawable.frame_red);
		optionText.setTextColor(getResources().getColor(R.color.orange));
		// After 150 ms the unselected look returns, whatever the cell's state is; the Handler
		// binds to the calling thread's looper, so call this on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				option.setBackgroundResource(R.drawable.frame_e8);
				optionText.setTextColor(getResources().getColor(
						R.color.color_gray_e8));
			}
		}, 150);

	}

	@SuppressLint("ResourceAsColor")
	public void updateStatus(boolean isSelect) {
		if (mOption != null) {
			LogUtil.printError(TAG, "updateStatus : " + isSelect);
			if (mOption.optionName != null) {
				optionText.setText(mOption.optionName);
			}
			option.setBackgroundResource(R.drawable.frame_e8);
			if (isSelect) {
				option.setBackgroundResource(R.drawable.frame_red);
				optionText.setTextColor(getResources().getColor(R.color.orange));
			} else {
				option.setBackgroundResource(R.drawable.frame_e8);
				optionText.setTextColor(getResources().getColor(
						R.color.color_gray_e8));
			}
			if ("+".equals(mOption.optionName)) {
				boolean isSelected = mOption.isSelected;
			}
		}
	}

	/**
	 * Only swaps the reference; the view is not redrawn until updateStatus is called.
	 */
	public void setCell(CommentCell Option) {
		mOption = Option;
	}

	public CommentCell getOption() {
		return mOption;
	}
}
