package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the drop-down lists of the old car and site screens. The row layout's root is a TextView.
 * The pressed row shows pressBackground and every other row normalBackground. The list is the
 * caller's own, so clear() empties it and the caller refills it before notifyDataSetChanged().
 */
public class PopupAdapter extends ArrayAdapter<String> {

	private int normalBackground;
	private int pressBackground;
	private int pressPosition = -1;

	public PopupAdapter(Context context, int layout, String[] items, int normalBackground, int pressBackground) {
		super(context, layout, items);
		this.normalBackground = normalBackground;
		this.pressBackground = pressBackground;
	}

	public PopupAdapter(Context context, int layout, List<String> items, int normalBackground, int pressBackground) {
		super(context, layout, items);
		this.normalBackground = normalBackground;
		this.pressBackground = pressBackground;
	}

	public void setPressPostion(int position) {
		pressPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundResource(position == pressPosition ? pressBackground : normalBackground);
		return view;
	}
}
