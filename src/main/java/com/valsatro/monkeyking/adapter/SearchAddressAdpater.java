/*
 * Gathers suggestion results in its own list and shows each one's key in the search-address row
 * layout. addItems appends rather than replaces, so showing a fresh batch takes clear() first.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKSuggestionInfo;
import com.valsatro.monkeyking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's suggestions for the address being typed; each row shows the suggestion's key.
 */
public class SearchAddressAdpater extends BaseAdapter {

	private Context mContext;
	private ArrayList<MKSuggestionInfo> suggestions = new ArrayList<MKSuggestionInfo>();

	public SearchAddressAdpater(Context context) {
		this.mContext = context;
	}

	/**
	 * Appends a copy of the list; a null list is ignored.
	 */
	public void addItems(List<MKSuggestionInfo> list) {
		if (list == null) {
			return;
		}
		// Copies the elements into the adapter's own list, so later structural changes to the
		// caller's list don't reach the rows.
		suggestions.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		suggestions.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return suggestions.size();
	}

	@Override
	public MKSuggestionInfo getItem(int position) {
		return suggestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root's own layout parameters are dropped and the
			// list supplies defaults.
			convertView = View.inflate(mContext, R.layout.item_for_search_address, null);
			// Hidden only at inflation; this adapter never shows the name line, so a recycled row
			// keeps it hidden.
			convertView.findViewById(R.id.name_tv).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.address_tv)).setText(suggestions.get(position).key);
		return convertView;
	}
}
