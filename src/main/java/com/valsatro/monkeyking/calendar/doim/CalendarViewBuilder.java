package com.valsatro.monkeyking.calendar.doim;

import android.content.Context;

import com.valsatro.monkeyking.calendar.widget.CalendarView;

/**
 * Builds the month pages of the calendar pager. The last page is this month and each page before
 * it a month earlier, so a pager set past its end opens on today's month.
 */
public class CalendarViewBuilder {

	private CalendarView[] views = new CalendarView[0];

	public CalendarView[] createMassCalendarViews(Context context, int count, CalendarView.CallBack callBack) {
		views = new CalendarView[count];
		for (int i = 0; i < count; i++) {
			views[i] = new CalendarView(context, callBack);
		}
		backTodayCalendarViews();
		return views;
	}

	/** Points the pages at the months around today again (after the date changed). */
	public void backTodayCalendarViews() {
		for (int i = 0; i < views.length; i++) {
			views[i].showMonth(i - (views.length - 1));
		}
	}
}
