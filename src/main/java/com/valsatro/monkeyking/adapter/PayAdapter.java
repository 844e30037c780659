/*
 * Binds bank cards to recycled rows, reading each Card's bank and number when getView asks for a
 * position.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bank cards, one row per Card with its bank and number. setData keeps the caller's
 * list, so a removal from it shows after notifyDataSetChanged().
 */
public class PayAdapter extends BaseAdapter {

	private Context mContext;
	private List<Card> cards = new ArrayList<Card>();

	public PayAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<Card> list) {
		// A null list becomes an empty one, so getCount() returns 0 instead of failing.
		cards = list == null ? new ArrayList<Card>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public Card getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and shift when a card is
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no row is offered for reuse; otherwise both text fields are
		// overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_card_item, parent, false);
		}
		Card card = cards.get(position);
		((TextView) convertView.findViewById(R.id.bank_tv)).setText(card.getBank());
		((TextView) convertView.findViewById(R.id.card_no_tv)).setText(card.getCard_no());
		return convertView;
	}
}
