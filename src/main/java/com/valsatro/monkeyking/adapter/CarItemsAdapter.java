package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The car's accessories (R.array.itemArray), each with a take and a return check box whose states
 * are "Y" or "N" per item. Only the columns init() makes checkable are enabled; a tap on a row goes
 * to the ItemCheckCallback, which toggles the box in the row view it gets, and the adapter then
 * keeps the boxes' new states for the next bind.
 */
public class CarItemsAdapter extends BaseAdapter {

	public interface ItemCheckCallback {
		void onItemChecked(View view, int position);
	}

	private Context mContext;
	private String[] items;
	private List<String> takeStates = new ArrayList<String>();
	private List<String> returnStates = new ArrayList<String>();
	private boolean takeCheckable;
	private boolean returnCheckable;
	private ItemCheckCallback callback;

	public CarItemsAdapter(Context context) {
		this.mContext = context;
		this.items = context.getResources().getStringArray(R.array.itemArray);
	}

	public void init(boolean takeCheckable, boolean returnCheckable, ItemCheckCallback callback) {
		this.takeCheckable = takeCheckable;
		this.returnCheckable = returnCheckable;
		this.callback = callback;
		notifyDataSetChanged();
	}

	public void setTakeStates(List<String> states) {
		takeStates = new ArrayList<String>(states);
		notifyDataSetChanged();
	}

	public void setReturnStates(List<String> states) {
		returnStates = new ArrayList<String>(states);
		notifyDataSetChanged();
	}

	public void setAllChecked(boolean checked) {
		takeStates = allStates(checked);
		notifyDataSetChanged();
	}

	public void setAllReturnChecked(boolean checked) {
		returnStates = allStates(checked);
		notifyDataSetChanged();
	}

	private List<String> allStates(boolean checked) {
		List<String> states = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			states.add(checked ? "Y" : "N");
		}
		return states;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_itemlist, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_item)).setText(items[position]);
		bindState((CheckBox) convertView.findViewById(R.id.cb_take), takeStates, position, takeCheckable);
		bindState((CheckBox) convertView.findViewById(R.id.cb_return), returnStates, position, returnCheckable);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onItemChecked(v, position);
				}
				keepState(takeStates, position, (CheckBox) v.findViewById(R.id.cb_take));
				keepState(returnStates, position, (CheckBox) v.findViewById(R.id.cb_return));
			}
		});
		return convertView;
	}

	private void keepState(List<String> states, int position, CheckBox box) {
		while (states.size() <= position) {
			states.add("N");
		}
		states.set(position, box.isChecked() ? "Y" : "N");
	}

	private void bindState(CheckBox box, List<String> states, int position, boolean checkable) {
		// The row takes the taps, so the box itself is not clickable.
		box.setClickable(false);
		box.setEnabled(checkable);
		box.setChecked(position < states.size() && "Y".equals(states.get(position)));
	}
}
