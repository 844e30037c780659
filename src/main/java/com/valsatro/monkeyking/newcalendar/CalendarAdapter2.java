package com.valsatro.monkeyking.newcalendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The month page of the car's not-for-rent days: CalendarAdapter's days with their lunar day, and
 * under a marked day the image of its reason (markImages: item string -> drawable id, 0 for none).
 */
public class CalendarAdapter2 extends CalendarAdapter {

	private Map<String, Integer> markImages = new HashMap<String, Integer>();

	public CalendarAdapter2(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c,
			int day_c) {
		super(context, res, jumpMonth, jumpYear, year_c, month_c, day_c);
	}

	public void updateData(Map<String, Integer> markImages) {
		this.markImages = markImages;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Integer image = markImages.get(getItem(position));
		((TextView) view.findViewById(R.id.money)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
				image != null ? image : 0);
		return view;
	}
}
