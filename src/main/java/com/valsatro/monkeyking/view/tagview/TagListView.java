package com.valsatro.monkeyking.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The renter's tags (the user detail's "classifications", separated by commas) as a row of labels;
 * the dotted lines above and below show only while there are tags.
 */
public class TagListView extends LinearLayout {

	private View mDottedTop;
	private View mDottedBottom;

	public TagListView(Context context) {
		super(context);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotted(View top, View bottom) {
		mDottedTop = top;
		mDottedBottom = bottom;
		showDotted(getChildCount() > 0);
	}

	public void setTags(String tags) {
		removeAllViews();
		if (tags != null) {
			for (String tag : tags.split("[,，;；]")) {
				if (tag.trim().length() == 0) continue;
				TextView tv = new TextView(getContext());
				tv.setText(tag.trim());
				tv.setPadding(12, 6, 12, 6);
				addView(tv);
			}
		}
		showDotted(getChildCount() > 0);
	}

	private void showDotted(boolean show) {
		int v = show ? View.VISIBLE : View.GONE;
		if (mDottedTop != null) mDottedTop.setVisibility(v);
		if (mDottedBottom != null) mDottedBottom.setVisibility(v);
	}
}
