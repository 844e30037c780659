/*
 * Items from addItems and the cancel title become views only in showMenu, so every setter must run
 * before it. Each showMenu builds a new panel from the current list, and that panel replaces the
 * dialog's content. The window is made transparent, pinned to the bottom and given full width, so
 * only the white panel of rows shows.
 */
package com.valsatro.monkeyking.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu sliding up from the bottom: one row per item and a cancel row. A click on an item closes the
 * sheet and tells MenuItemClickListener the item's index (in the order of addItems).
 */
public class ActionSheet extends Dialog {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	private final List<String> items = new ArrayList<String>();
	/**
	 * Label of the last row unless setCancelButtonTitle replaces it before showMenu.
	 */
	private String cancelTitle = "取消";
	private MenuItemClickListener listener;

	public ActionSheet(Context context) {
		super(context);
		// Must come before any content is set, because Android refuses window features once
		// setContentView has run.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void setCancelButtonTitle(String title) {
		cancelTitle = title;
	}

	public void addItems(String... titles) {
		for (String title : titles) {
			items.add(title);
		}
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		this.listener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void showMenu() {
		LinearLayout panel = new LinearLayout(getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < items.size(); i++) {
			// Each listener keeps its own copy of the index: with three items the rows report 0, 1
			// and 2, and the cancel row reports nothing.
			final int position = i;
			panel.addView(row(items.get(i), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dismiss, not cancel, so picking an item does not fire an OnCancelListener;
					// only the cancel row, tapping outside or the back button cancel the sheet.
					dismiss();
					// Without a listener the sheet still closes.
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			}));
		}
		panel.addView(row(cancelTitle, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		}));
		setContentView(panel);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		show();
	}

	private TextView row(String title, View.OnClickListener click) {
		TextView row = new TextView(getContext());
		row.setText(title);
		row.setGravity(Gravity.CENTER);
		row.setTextColor(0xFF1E88E5);
		row.setTextSize(17);
		// 14 dp in pixels: at density 2.0 each side gets 28 px.
		int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setOnClickListener(click);
		return row;
	}
}
