package com.valsatro.monkeyking.newcalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;

/** One month page of the calendar pagers: a grid of day cells, without the list selector's highlight. */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	}
}
