/*
 * A focusable popup, full width and as tall as its content, that holds a list and a panel named
 * linear2. Two buttons switch between them: the first shows the list and hides the panel, the
 * second does the reverse. The list shows a fixed set of five strings through an ArrayAdapter.
 */
package com.valsatro.monkeyking.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsatro.monkeyking.R;

import java.util.Arrays;
import java.util.LinkedList;

public class OperatePopWindow extends PopupWindow {
	private static final String TAG = "OperatePopWindow";
	private Activity mActivity = null;
	private ListView list = null;
	/**
	 * Copied into mListItems in initData; the adapter reads from that LinkedList, not from this
	 * array.
	 */
	private String[] mStrings = { "Abbaye de Belloc", "Abbaye du Mont des Cats", "Abertam", "Abondance", "Ackawi" };
	private LinkedList<String> mListItems;
	private ArrayAdapter<String> mAdapter;
	private Button btn1, btn2;
	private LinearLayout linear2;

	@SuppressWarnings("deprecation")
	public OperatePopWindow(Activity activity) {
		super(activity);
		this.mActivity = activity;
		View view = activity.getLayoutInflater().inflate(R.layout.operate_popwindow, null);
		this.setContentView(view);
		// FILL_PARENT is the deprecated name for MATCH_PARENT, hence the suppressed warning.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
		// Order matters: initData and setListener use the views that initView looks up.
		initView(view);
		initData();
		setListener();
	}

	private void initView(View view) {
		list = (ListView) view.findViewById(R.id.menu_list);
		btn1 = (Button) view.findViewById(R.id.menu_btn1);
		btn2 = (Button) view.findViewById(R.id.menu_btn2);
		linear2 = (LinearLayout) view.findViewById(R.id.linear2);
	}

	private void initData() {
		mListItems = new LinkedList<String>();
		mListItems.addAll(Arrays.asList(mStrings));
		mAdapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, mListItems);
		list.setAdapter(mAdapter);
	}

	private void setListener() {
		// If a button is missing from the layout it simply gets no listener.
		if (btn1 != null) {
			btn1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (linear2 != null) {
						linear2.setVisibility(View.GONE);
					}
					if (list != null) {
						list.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		if (btn2 != null) {
			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (linear2 != null) {
						linear2.setVisibility(View.VISIBLE);
					}
					if (list != null) {
						list.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
		refreshData();
	}

	private void refreshData() {
	}
}
